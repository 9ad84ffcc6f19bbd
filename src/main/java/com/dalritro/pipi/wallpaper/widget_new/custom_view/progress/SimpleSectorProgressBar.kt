/*
 * Draws a round gauge; every setter stores its value and calls invalidate, so onDraw repaints with
 * the new progress or colours.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

// Round gauge: a full background disc and a sector for the progress (0..100) from 12 o'clock.
class SimpleSectorProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var progress = 0f
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val rect = RectF()

    fun setProgress(value: Number) {
        // Any number is converted to float and clamped, so 150 draws as 100 and -5 draws as 0.
        progress = value.toFloat().coerceIn(0f, 100f)
        invalidate()
    }

    fun setProgressBarColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setBackgroundProgressBarColor(color: Int) {
        bgPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawOval(rect, bgPaint)
        // Each percent is 3.6 degrees, so 25 sweeps 90 degrees clockwise from the top. useCenter
        // makes the sweep a wedge, and a non-square view stretches both the disc and the wedge
        // into ovals.
        canvas.drawArc(rect, -90f, progress * 3.6f, true, paint)
    }
}
