// Stand-in for com.shuyu.gsyvideoplayer (no registry serves it): leaves the player's full screen.
package com.shuyu.gsyvideoplayer

import android.app.Activity
import android.content.Context
import android.view.WindowManager

object GSYVideoManager {
    fun backFromWindowFull(context: Context) =
        (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}
