package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * desc:2*2日历小组件
 */
class CalendarWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun getWidgetWidth() = 2

    override fun getWidgetHeight(): Int = getUnitDay()

    override fun getUpdateInterval(): Int = 2

    override fun createRemoteViews() = RemoteViews(context.packageName, R.layout.layout_widget_photo_22_1)

    override fun bindData() {
        setRemoteImageViewDefClip(widgetBean.coverUrl, R.id.imgSet)
        // 按钮点击事件
        val pendingIntent =
            createPendingIntent(getUpdateInterval(), getWidgetWidth())

        getRemoteViews().setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun refreshViews() {
        val calendarData = CalendarData.apply {
           init()
        }
        getRemoteViews().apply {
            val 年月 = "${calendarData.getYear()}${calendarData.getMonth()}"
            val 今天日期 = calendarData.getDayOfMonth()
            val 农历日期 = calendarData.getLunarMonthDay()
            val 星期 = calendarData.getWeekday()
            val 这个月的 = "${calendarData.getDayNumber()}"
            val 第多少周 = "${calendarData.getWeekNumber()}"

            setTextViewText(R.id.ym,  年月)
            setTextViewText(R.id.day,  今天日期)
            setTextViewText(R.id.lunarCalendarMD,  农历日期)
            setTextViewText(R.id.week,  星期)
            setTextViewText(R.id.someDay,  这个月的)
            setTextViewText(R.id.someWeek,  第多少周)



        }
    }
}
