package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/**
 * 图案锁画笔的统一接口，方便自定义图案的画笔实现
 */
interface LockViewPainter {


    /**
     * 绘制图案
     *
     * @param canvas   画布
     * @param lockView 图案数据
     * @param mode     图案模式
     * @param wh       宽高
     */
    fun draw(canvas: Canvas, lockView: LockViewData, mode: LockViewMode, wh: Int)


}
