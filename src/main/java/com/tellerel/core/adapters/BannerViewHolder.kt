/*
 * Fills one banner page from a Banner with a rounded cover image, an icon, the name, an optional
 * tagline, a point and type line, a horizontal tag list and a size text. The icon and the game row
 * are fixed at 54 through ViewUtils.getDp. The name and type lines are forced to white.
 */
package com.tellerel.core.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gushenge.atools.util.setHeight
import com.gushenge.atools.util.setWidth
import com.tellerel.core.R
import com.tellerel.core.beans.Banner
import com.tellerel.core.utils.ViewUtils
import com.tellerel.core.utils.loadImage
import com.tellerel.core.utils.setVisibility
import com.makeramen.roundedimageview.RoundedImageView
import com.zhpan.bannerview.BaseViewHolder

class BannerViewHolder(itemView: View) : BaseViewHolder<Banner>(itemView) {
    override fun bindData(data: Banner, position: Int, pageSize: Int) {

        itemView.findViewById<RoundedImageView>(R.id.image1).apply {
            loadImage(data.image, 20)
        }

        // Both icon dimensions are set on every bind, so the icon stays square at 54 regardless of
        // the layout file.
        itemView.findViewById<ImageView>(R.id.image).apply {
            loadImage(data.icon)
            setWidth(ViewUtils.getDp(54))
            setHeight(ViewUtils.getDp(54))
        }

        itemView.findViewById<View>(R.id.itemGame).apply {
            setHeight(ViewUtils.getDp(54))
        }
        itemView.findViewById<TextView>(R.id.name).apply {
            text = data.name
            setTextColor(ContextCompat.getColor(context, R.color.white))
        }

        itemView.findViewById<TextView>(R.id.tv1).apply {
            // The view is hidden when the text is empty and shown again when it has some.
            setVisibility(!data.text.isNullOrEmpty())
            text = data.text
        }

        itemView.findViewById<TextView>(R.id.type).apply {
            // Leading and inner spaces are joined by plain concatenation, so point "9.0" and type
            // "RPG" give " 9.0   RPG".
            text = " " + data.point + "   " + data.type
            setTextColor(ContextCompat.getColor(context, R.color.white))
        }

        // A fresh layout manager and adapter are created on each bind, so a recycled holder shows
        // only this banner's biaoqian tags.
        itemView.findViewById<RecyclerView>(R.id.bq).apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = NewBqBannerAdapter(R.layout.bq_item, data.biaoqian)

        }
        // The size is converted with toString, so it is shown as is, without formatting or units.
        itemView.findViewById<TextView>(R.id.tv_size).text = data.size.toString()
    }
}
