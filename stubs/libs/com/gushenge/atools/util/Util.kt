// Stand-in for com.gushenge.atools (no registry serves it): the version of the installed app,
// and a view's size set on its layout params.
package com.gushenge.atools.util

import android.content.Context
import android.view.View

object ASystem {
    @Suppress("DEPRECATION")
    fun getAppVersionCode(context: Context) = context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    fun getAppVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
}

fun View.setHeight(px: Int) {
    layoutParams = layoutParams.apply { height = px }
}

fun View.setWidth(px: Int) {
    layoutParams = layoutParams.apply { width = px }
}
