/*
 * Draws the connecting line of the lock grid onto a canvas, given the cells, the touch point, the
 * lock mode and the clicked index.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** 单元格之间连线的画笔 */
interface LinkedLinePainter {
    fun drawLinkedLine(
        canvas: Canvas, verifies: MutableList<Int>, datas: MutableList<LockViewData>, x: Float, y: Float,
        isCorrespondingRegion: Boolean, model: LockViewMode, clickIndex: Int
    )
}
