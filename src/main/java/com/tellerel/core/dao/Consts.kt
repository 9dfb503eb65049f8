/*
 * Intent extra keys, the news page address and mutable values shared between screens.
 */
package com.tellerel.core.dao

import com.tellerel.core.base.Base

object GlobalConsts {
    /**
     * A getter, so it follows any later change to Base.BASEURL, as the tests make.
     */
    val NEWS_XQ get() = Base.BASEURL + "/news/"
}

object GlobalKeys {
    const val TITLE = "title"
    const val LINK = "link"
}

object SpConsts {
    var sort = 0
    var sortPos = 0
    var gid = ""
}
