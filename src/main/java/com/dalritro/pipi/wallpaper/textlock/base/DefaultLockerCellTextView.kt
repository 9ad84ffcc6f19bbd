/*
 * Draws each cell's text centred on the cell, sized to the cell radius. The error color is used
 * only for hit cells while an error shows.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Paint
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.CellTextPainter
import unnamed.ColorLineStyle
import unnamed.LockViewData

/** 单元格中央的文字 */
open class DefaultLockerCellTextView(val lockerConfig: ColorLineStyle) : CellTextPainter {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    override fun draw(canvas: Canvas, cell: LockViewData, isError: Boolean, mode: LockViewMode, style: Int) {
        paint.color = if (isError && cell.isHit) lockerConfig.errorColor else lockerConfig.normalColor
        paint.textSize = cell.radius
        // drawText takes a baseline and ascent is negative. With ascent -30 and descent 8 the
        // baseline moves down 11, which centres the glyphs on cell.y.
        canvas.drawText(cell.text(), cell.x, cell.y - (paint.ascent() + paint.descent()) / 2, paint)
    }
}
