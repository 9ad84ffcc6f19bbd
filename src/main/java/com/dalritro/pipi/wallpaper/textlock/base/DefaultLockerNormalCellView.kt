/*
 * Paints an idle cell in two passes on one reused Paint: a filled disc in fillColor, then an
 * outline in normalColor, lineWidth wide.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Paint
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.ColorLineStyle
import unnamed.LockViewData
import unnamed.LockViewPainter

/** 未击中单元格：填充圆加描边 */
open class DefaultLockerNormalCellView(val lockerConfig: ColorLineStyle) : LockViewPainter {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun draw(canvas: Canvas, lockView: LockViewData, mode: LockViewMode, wh: Int) {
        paint.style = Paint.Style.FILL
        paint.color = lockerConfig.fillColor
        canvas.drawCircle(lockView.x, lockView.y, lockView.radius, paint)
        // The stroke comes second so it lies over the fill. Android centres it on the radius, so
        // half the line width falls outside the disc.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = lockerConfig.lineWidth
        paint.color = lockerConfig.normalColor
        canvas.drawCircle(lockView.x, lockView.y, lockView.radius, paint)
    }
}
