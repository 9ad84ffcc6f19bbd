/*
 * Draws one hit cell of the lock pattern on a canvas, given the error state, view mode and style
 * number.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** 击中单元格的画笔 */
interface HitCellPainter {
    fun draw(canvas: Canvas, cell: LockViewData, isError: Boolean, mode: LockViewMode, style: Int)
}
