package unnamed

import androidx.annotation.ColorInt

/** 线条配置风格 */
data class ColorLineStyle(
    /**
     * 绘制的颜色
     */
    @ColorInt
    var normalColor: Int,
    /**
     * 填充颜色
     */
    @ColorInt
    var fillColor: Int,
    /**
     * hit颜色
     */
    @ColorInt
    var hitColor: Int,
    /**
     * 异常效果颜色
     */
    @ColorInt
    var errorColor: Int,
    /**
     * 线条宽度
     */
    var lineWidth: Float
)
