/*
 * Fills the date and weekday text of the skeuomorphic widget from the current time.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import java.util.Calendar
import java.util.Date

/** 拟物挂件：绑定日期和星期 */
class QuasiObjectViewBinder {
    fun bind(view: View) {
        // Calendar.MONTH counts from 0, so +1 gives 1 to 12. For example, March 5 becomes
        // getMonthName(3) followed by "5".
        view.findViewById<TextView>(R.id.tvDate).text = WidgetHelper.getMonthName(
            TimeUtils.getValueByCalendarField(Calendar.MONTH) + 1
        ) + TimeUtils.getValueByCalendarField(Calendar.DAY_OF_MONTH)
        view.findViewById<TextView>(R.id.tvWeek).text = TimeUtils.getChineseWeek(Date())
    }
}
