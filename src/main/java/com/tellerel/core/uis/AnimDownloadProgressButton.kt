/*
 * Setting progress invalidates the view, and onDraw fills the bar before the button draws its text
 * on top.
 */
package com.tellerel.core.uis

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.Button

/** A button that shows its current text over a bar of the download's progress (0 to 100). */
class AnimDownloadProgressButton(context: Context, attrs: AttributeSet?) : Button(context, attrs) {
    private val paint = Paint().apply { color = 0xFF81C784.toInt() }

    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Takes pixels, unlike Button's setTextSize(Float), which takes scaled sp.
     */
    fun setTextSize(px: Int) = setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())

    fun setCurrentText(text: CharSequence) {
        this.text = text
    }

    override fun onDraw(canvas: Canvas) {
        // The bar is width × progress / 100 wide: on a 200 px button, progress 42 fills 84 px.
        canvas.drawRect(0f, 0f, width * progress / 100, height.toFloat(), paint)
        super.onDraw(canvas)
    }
}
