/*
 * Converts dp to pixels and makes nav items open their link in BrowserActivity.
 */
package com.tellerel.core.utils

import android.content.Context
import android.content.res.Resources
import android.view.View
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.beans.Nav
import com.tellerel.core.dao.GlobalKeys
import org.jetbrains.anko.startActivity

object ViewUtils {
    /**
     * Uses the system display density rather than a context's. With density 2.0, getDp(4) gives 8,
     * and toInt drops any fraction.
     */
    fun getDp(dp: Int) = (dp * Resources.getSystem().displayMetrics.density).toInt()

    val Int.dp @JvmName("intDp") get() = getDp(this)

    fun Context.getPx(dp: Int) = (dp * resources.displayMetrics.density).toInt()

    /** A tap opens the nav's link in BrowserActivity, titled with its name. */
    fun View.navClick(nav: Nav) = setOnClickListener {
        context.startActivity<BrowserActivity>(GlobalKeys.TITLE to nav.name, GlobalKeys.LINK to nav.url)
    }
}
