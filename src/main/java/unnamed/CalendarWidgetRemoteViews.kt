/*
 * Drives a calendar home-screen widget two units wide. bindData loads the cover image into imgSet
 * and makes that image clickable. refreshViews refreshes the shared CalendarData and writes its
 * fields into six text views. Those fields are year-month, day, lunar date, weekday, day of year
 * and week of year.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * desc:2*2日历小组件
 */
class CalendarWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun getWidgetWidth() = 2

    override fun getWidgetHeight(): Int = unitDay

    override fun getUpdateInterval(): Int = 2

    override fun createRemoteViews() = RemoteViews(context.packageName, R.layout.layout_widget_photo_22_1)

    override fun bindData() {
        loadBitmap(widgetBean.coverUrl, R.id.imgSet)
        // 按钮点击事件
        val pendingIntent =
            createPendingIntent(getUpdateInterval(), getWidgetWidth())

        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun refreshViews() {
        // refresh() runs before any field is read, so the values below come from CalendarData
        // after that call.
        val calendarData = CalendarData.apply {
           refresh()
        }
        remoteViews.apply {
            // Year and month are joined with no separator between them.
            val 年月 = "${calendarData.year}${calendarData.month}"
            val 今天日期 = calendarData.day
            val 农历日期 = MyAppWidgetHelper.getLunarDateText()
            val 星期 = calendarData.week
            // This holds dayOfYear, shown in someDay; the string template converts the number to
            // text.
            val 这个月的 = "${calendarData.dayOfYear}"
            val 第多少周 = "${calendarData.weekOfYear}"

            setTextViewText(R.id.ym,  年月)
            setTextViewText(R.id.day,  今天日期)
            setTextViewText(R.id.lunarCalendarMD,  农历日期)
            setTextViewText(R.id.week,  星期)
            setTextViewText(R.id.someDay,  这个月的)
            setTextViewText(R.id.someWeek,  第多少周)



        }
    }
}
