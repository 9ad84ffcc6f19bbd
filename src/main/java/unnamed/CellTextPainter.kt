/*
 * Draws one lock-view cell's text on a canvas, varying with error state, view mode and style.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** 单元格文字的画笔 */
interface CellTextPainter {
    fun draw(canvas: Canvas, cell: LockViewData, isError: Boolean, mode: LockViewMode, style: Int)
}
