/*
 * Fills a comic-style widget view with today's Chinese weekday and lunar date.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.util.Date

/** 漫画风挂件：星期与农历日期（无定位，不取实时天气） */
class ComicStyleHelper {
    fun setupWeatherView(view: View) {
        // Date() is read when this runs, so the texts stay as they are until setupWeatherView is
        // called again.
        view.findViewById<TextView>(R.id.tvWeek).text = TimeUtils.getChineseWeek(Date())
        view.findViewById<TextView>(R.id.tvDate).text = MyAppWidgetHelper.getLunarDateText()
    }
}
