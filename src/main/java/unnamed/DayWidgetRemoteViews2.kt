/*
 * Drives a calendar widget two units wide that shows only the day of the month. bindData puts the
 * cover image into imgSet and attaches a click PendingIntent built from the update interval and
 * width. refreshViews refreshes CalendarData, then writes its day field into the day text view.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * desc: 日历2*2小组件
 */
class DayWidgetRemoteViews2(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun getWidgetWidth() = 2

    override fun getWidgetHeight(): Int = unitDay

    override fun getUpdateInterval(): Int =2

    override fun createRemoteViews() = RemoteViews(context.packageName, R.layout.layout_rv_code_228)

    override fun bindData() {
        loadBitmap(widgetBean.coverUrl, R.id.imgSet)
        // 按钮点击事件
        val pendingIntent =
            createPendingIntent(getUpdateInterval(), getWidgetWidth())

        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun refreshViews() {
        // The refresh must run before day is read, otherwise the text would come from
        // CalendarData's earlier state.
        val calendarData = CalendarData.apply {
            refresh()
        }
        remoteViews.apply {
            val 日 = calendarData.day
            setTextViewText(R.id.day,  日)
        }
    }
}
