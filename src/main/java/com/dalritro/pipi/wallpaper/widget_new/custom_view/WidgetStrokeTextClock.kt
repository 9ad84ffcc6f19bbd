/*
 * Paints clock text with an outline by drawing it twice: first as a stroke in strokeColor at
 * strokeWidth, then filled in the view's normal text color on top. Color and width can come from
 * XML attributes, otherwise black and the pipi_dp_2 dimension.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2

/**
 * 描边字体clock
 */
class WidgetStrokeTextClock @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : WidgetTextClock(context, attrs, defStyle) {
    private var strokeWidth =
        context.getDimensionPixelSize2(R.dimen.pipi_dp_2)
    private var strokeColor = Color.BLACK

    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.WidgetStrokeTextClock)
            // Indices 0 and 1 are positions in the WidgetStrokeTextClock styleable array, so they
            // depend on the order of its declared attributes.
            strokeColor = ta.getColor(0, Color.BLACK)
            strokeWidth = ta.getDimensionPixelOffset(
                1,
                context.getDimensionPixelSize2(R.dimen.pipi_dp_2)
            )
            ta.recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        val paint = getPaint()
        // The normal color is saved before setTextColor overwrites it for the outline pass, and
        // restored for the fill pass.
        val currentTextColor = currentTextColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth.toFloat()
        setTextColor(strokeColor)

        super.onDraw(canvas)
        // The fill pass comes second, so it covers the inner half of the stroke and leaves only
        // the outer edge visible.
        paint.style = Paint.Style.FILL
        setTextColor(currentTextColor)
        super.onDraw(canvas)
    }
}
