/*
 * Draws the connecting line of a nine-point lock pattern. drawLinkedLine builds one path through
 * the selected points in selection order and may extend it to the current touch point. It then
 * strokes the path with a rounded 4dp paint. The stroke color is chosen on each call from whether
 * the touch lies in the selected region.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

import androidx.annotation.ColorInt

import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

import unnamed.ColorLineStyle
import unnamed.LockViewData
import unnamed.LinkedLinePainter
import unnamed.StringDecoder

/**
 * 九宫格内线条绘制layer
 */
open class DefaultLockerLinkedLineView(lockerConfig: ColorLineStyle) : LinkedLinePainter {
    val lockerConfig: ColorLineStyle

    private val paintLazy = lazy {
        Paint().apply {
            this.isDither =true
            this.isAntiAlias = true
            this.strokeJoin = Paint.Join.ROUND
            this.strokeCap = Paint.Cap.ROUND
            this.strokeWidth = ConvertUtils.dp2px(4f).toFloat()
        }
    }

    /**
     * Every read goes through the lazy delegate, so one Paint is built and then reused across all
     * draws.
     */
    private val paint:Paint get() = paintLazy.value

    init {
        this.lockerConfig = lockerConfig
        // Reading paint here builds the lazy Paint during construction and fixes its style to
        // STROKE.
        paint.style = Paint.Style.STROKE
    }

    @ColorInt
    private fun colors(b:Boolean): Int {
        return Color.parseColor(StringDecoder.decode(if (b) "" else ""))
    }


    /**
     * 绘制图形
     * @param canvas 画布
     * @param verifies 被选中的下标
     * @param datas 数据源
     * @param x ontouch 中的x轴
     * @param y ontouch 中的y轴
     * @param isCorrespondingRegion 是否在已经选中的区域内
     * @param model 手势模式
     * @param clickIndex 点击事件的下标
     */
    override fun drawLinkedLine(
        canvas: Canvas,
        verifies: MutableList<Int>,
        datas: MutableList<LockViewData>,
        x: Float,
        y: Float,
        isCorrespondingRegion: Boolean,
        model: LockViewMode,
        clickIndex: Int
    ) {
        // Nothing is drawn when there are no selected indices or no point data.
        if (verifies.isEmpty() || datas.isEmpty()){
            return
        }
        // The save count is kept so that restoreToCount returns the canvas to exactly this state.
        val saveValue = canvas.save()
        val path = Path()
        // While findo is true, no in-range point has been placed yet. The first valid index starts
        // the path with moveTo, and later ones add lineTo segments. For example, with verifies [4,
        // 12, 2] and 9 points, the path moves to point 4, skips 12 and draws a line to point 2.
        var findo = true
        verifies.forEach{vertify->
            //查找所要连接的点，越界的下标跳过
            if (vertify >= 0 && vertify < datas.size) {
                val find = datas[vertify]
                when{
                    findo ->{ path.moveTo(find.x, find.y) }
                    !findo->{ path.lineTo(find.x, find.y) }
                }
                findo = false
            }
        }

        //此时如果喜欢画线到当前点，则添加直线处理逻辑
        if ((x != 0f || y != 0f) && verifies.size < 9) {
            path.lineTo(x, y)
        }
        paint.color = colors(isCorrespondingRegion)
        canvas.drawPath(path, paint)
        canvas.restoreToCount(saveValue)
    }

    companion object {
        private val emptyTag = StringDecoder.decode("")
    }
}
