// Stand-in for the video player view of com.shuyu.gsyvideoplayer (no registry serves it; a renderer is
// not rebuilt): it decodes no video, and shows the cover and the buttons that move its state.
package com.shuyu.gsyvideoplayer.video.base

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import java.io.File

class GSYVideoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val buttons = LinearLayout(context).also { it.gravity = Gravity.BOTTOM; addView(it) }
    private val startButton = button("播放")
    private val fullscreenButton = button("全屏")
    private val backButton = button("返回")
    private var currentState = CURRENT_STATE_NORMAL
    var isLooping = false

    var thumbImageView: View? = null
        set(value) {
            removeView(field)
            field = value
            addView(value, 0)
        }

    private fun button(text: String) = TextView(context).also {
        it.text = text
        buttons.addView(it)
    }

    fun getStartButton(): View = startButton

    fun getFullscreenButton(): View = fullscreenButton

    fun getBackButton(): View = backButton

    fun getCurrentState() = currentState

    private fun setState(state: Int) {
        currentState = state
        startButton.text = if (state == CURRENT_STATE_PLAYING) "暂停" else "播放"
    }

    fun setUp(url: String, cacheWithPlay: Boolean, cachePath: File?, header: Map<String, String>?, title: String) =
        setState(CURRENT_STATE_NORMAL)

    /**
     * Play goes straight to the playing state here, whereas the library's player first passes
     * through a preparing state while the video loads.
     */
    fun startPlayLogic() = setState(CURRENT_STATE_PLAYING)

    fun onVideoPause() = setState(CURRENT_STATE_PAUSE)

    fun onVideoResume(seek: Boolean) = setState(CURRENT_STATE_PLAYING)

    fun startWindowFullscreen(context: Context, actionBar: Boolean, statusBar: Boolean) =
        (context as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

    /**
     * These setters are empty in this stub; the library stores each option for playback or touch
     * handling.
     */
    fun setNeedShowWifiTip(show: Boolean) {}

    fun setDismissControlTime(millis: Int) {}

    fun setIsTouchWiget(touch: Boolean) {}

    fun setThumbPlay(play: Boolean) {}

    companion object {
        const val CURRENT_STATE_NORMAL = 0
        const val CURRENT_STATE_PLAYING = 2
        const val CURRENT_STATE_PAUSE = 5
    }
}
