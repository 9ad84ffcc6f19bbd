/*
 * Adds an outline to an image view. While the view is selected, it draws a black rounded-rectangle
 * stroke over the image, and while it is not selected it draws nothing extra. The outline path is
 * rebuilt on each size change with fixed dp corner radii. The stroke is centred on the view's
 * edge, so part of it falls outside the bounds.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2

/**
 * 选中时有描边效果，未选中时，没效果
 */
class SelectedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val path:Path = Path()

    private val paint = run {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.BLACK
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = context.getDimensionPixelSize2(R.dimen.pipi_dp_4).toFloat()
        paint
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The outline is drawn after super.onDraw so that it sits on top of the image.
        if (isSelected){
            canvas?.drawPath(path,paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        // The path follows the full view bounds. The corner radius of the pipi_dp_8 dimension is
        // read twice, once for the x radius and once for the y radius.
        path.addRoundRect(RectF(0f,0f,w*1f,h*1f),context.getDimensionPixelSize2(R.dimen.pipi_dp_8).toFloat(),context.getDimensionPixelSize2(R.dimen.pipi_dp_8).toFloat(),Path.Direction.CW)
    }

}
