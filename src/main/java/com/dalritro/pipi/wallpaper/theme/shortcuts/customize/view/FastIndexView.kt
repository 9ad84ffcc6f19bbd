/*
 * Lays the 27 labels out in equal rows down the view and turns any touch into the label of the row
 * under the finger, which is passed to the function given to setListener. onDraw and onTouchEvent
 * both take height divided by the label count as the row size, so the label that is drawn and the
 * label that is picked stay aligned.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils

/** A–Z and # down the side of an app list: touching a letter hands it to the listener. */
class FastIndexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = ConvertUtils.sp2px(11f).toFloat()
        textAlign = Paint.Align.CENTER
    }
    private var listener: ((String) -> Unit)? = null

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val cell = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter -> canvas.drawText(letter, width / 2f, cell * i + (cell + paint.textSize) / 2, paint) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // For example, at y = 270 in a 540 px view, 270 / 540 * 27 = 13.5 picks index 13, "N".
        // coerceIn pins touches past either edge to A or #. Returning true keeps the later move
        // events coming to this view.
        if (height > 0) listener?.invoke(letters[(event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)])
        return true
    }
}
