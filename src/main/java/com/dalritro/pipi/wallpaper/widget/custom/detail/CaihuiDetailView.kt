/*
 * Builds the detail preview for a widget that shows how much of the current year remains, as a
 * percentage on a progress bar and its text label. setupChildViews inflates two layouts into this
 * view, then looks up the bar and the label that those layouts provide.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder
import java.util.Calendar

/**
 * 描述 彩绘小屋桌面挂件详情视图类
 *
 */
class CaihuiDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupChildViews() {
        inflateAndAddView(R.layout.view_super_widget_caihui_46_1)
        inflateAndAddView(R.layout.layout_super_widget_caihui_46_1)

        val remainingDays = helper.getRemainingDaysInYear()
        // getActualMaximum gives 366 in a leap year and 365 otherwise, so the percentage follows
        // the real length of the year.
        val maxdays = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR)
        // 百分比进度 = 剩余天数 / 总天数 * 100
        val dayStr = ((remainingDays.toFloat()/maxdays*100).toInt())
        findViewById<ProgressBar>(com.vellalia.dddtbz.R.id.tvProgress).apply {
            this@CaihuiDetailView.findViewById<TextView>(R.id.tvProgressText).text = StringDecoder.decode("")+dayStr+"%"
            progress = dayStr
        }
    }
}
