/*
 * Fills a step panel with today's steps, the days left in the month with a progress bar, and the
 * current month name and day. All values are read at call time, so bindView must be run again to
 * refresh them.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import java.util.Calendar

/**
 * 步数面板数据绑定器 - 负责绑定步数和日期数据
 */
class StepPanelBinder {
    
    /**
     * 绑定数据到 Step 布局
     * @param view Step 布局视图
     */
    fun bindView(view: View) {
        // 今日步数
        view.findViewById<TextView>(R.id.tvTodayStep).text =
            StepCountStore.getTodaySteps().toString()
        
        // 月度剩余天数和进度
        val tvMonthLast = view.findViewById<TextView>(R.id.tvMonthLast)
        val pbMonthLast = view.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        
        tvMonthLast.text = StringDecoder.decode("") + WidgetHelper.getDaysLeftInMonth() + ""
        // toInt drops any fractional part of the month progress before it reaches the bar.
        pbMonthLast.progress = WidgetHelper.getMonthProgress().toInt()
        
        // 日期
        val tvDate = view.findViewById<TextView>(R.id.tvDate)
        // Calendar.MONTH is zero-based, so adding one gives 1 for January through 12 for December.
        val month = WidgetHelper.getMonthName(
            TimeUtils.getValueByCalendarField(Calendar.MONTH) + 1
        )
        val day =
            TimeUtils.getValueByCalendarField(Calendar.DAY_OF_MONTH)
        tvDate.text = month + StringDecoder.decode("") + day + ""
    }
}
