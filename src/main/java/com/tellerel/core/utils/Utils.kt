/*
 * Small extensions: loading images with Glide, with rounded corners if asked, showing a short
 * toast from a view holder, setting a view visible or gone by a flag, and opening a game's detail
 * from a context or a fragment.
 */
package com.tellerel.core.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.tellerel.core.activities.GameDetailActivity1

fun ImageView.loadImage(url: String, radius: Int = 0) {
    val request = Glide.with(this).load(url)
    (if (radius > 0) request.transform(RoundedCorners(radius)) else request).into(this)
}

fun RecyclerView.ViewHolder.toast(text: String) = Toast.makeText(itemView.context, text, Toast.LENGTH_SHORT).show()

fun View.setVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun Context.startGameDetailActivity(gid: String) = GameDetailActivity1.start(this, gid)

fun Fragment.startGameDetailActivity(gid: String) = requireContext().startGameDetailActivity(gid)
