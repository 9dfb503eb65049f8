// Stand-in for org.jetbrains.anko (no longer served in the versions used here): sp() and startActivity().
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.TypedValue

fun Context.sp(value: Int) =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(), resources.displayMetrics).toInt()

/**
 * Takes only String extras, where Anko takes any value.
 */
inline fun <reified T : Activity> Context.startActivity(vararg extras: Pair<String, String>) =
    startActivity(Intent(this, T::class.java).apply { extras.forEach { putExtra(it.first, it.second) } })
