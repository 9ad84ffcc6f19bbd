/*
 * Fills a hit cell as a circle of the cell's radius. While an error shows, every hit cell takes
 * the error color; otherwise it takes the hit color. One Paint is reused and recolored on each
 * draw.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Paint
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.ColorLineStyle
import unnamed.HitCellPainter
import unnamed.LockViewData

/** 击中单元格：按是否出错用 hit / error 颜色填充 */
open class DefaultLockerHitCellView(val lockerConfig: ColorLineStyle) : HitCellPainter {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun draw(canvas: Canvas, cell: LockViewData, isError: Boolean, mode: LockViewMode, style: Int) {
        paint.color = if (isError) lockerConfig.errorColor else lockerConfig.hitColor
        canvas.drawCircle(cell.x, cell.y, cell.radius, paint)
    }
}
