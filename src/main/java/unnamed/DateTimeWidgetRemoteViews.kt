/*
 * Builds a remote view with width 4 that shows year, month.day, hour:minute:second and weekday
 * from the shared CalendarData object. bindData gives the settings image a click intent built from
 * this widget's update interval and width.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews

import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DateTimeWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun refreshViews() {

        val item = CalendarData
        // refresh() runs before any field is read, so the text uses the refreshed values.
        item.refresh()
        remoteViews.setTextViewText(R.id.years, item.year)
        // Joins month and day with a dot, so "5" and "12" show as "5.12".
        remoteViews.setTextViewText(
            R.id.month,
            item.month + "." + item.day
        )
        remoteViews.setTextViewText(
            R.id.hms,
            item.hour + ":" + item.minute + ":" + item.second
        )
        remoteViews.setTextViewText(R.id.week, item.week)

    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongtiantianquan_42_1)
    }

    override fun getWidgetHeight(): Int {
        return unitMinute
    }

    override fun bindData() {

        val pendingIntent: PendingIntent =
            createPendingIntent(getUpdateInterval(), getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun getWidgetWidth(): Int {
        return 4
    }

    override fun getUpdateInterval(): Int {
        return 2
    }

}
