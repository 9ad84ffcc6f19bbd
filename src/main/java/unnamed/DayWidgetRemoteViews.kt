/*
 * Builds a remote view with width 2 that shows the day from the shared CalendarData object.
 * bindData tints both labels and the day with the widget's text color, loads the cover image into
 * the settings image view, and gives that view a click intent built from the update interval and
 * width.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews

import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun refreshViews() {

        val item = CalendarData
        // refresh() runs before day is read, so the text uses the refreshed values.
        item.refresh()
        remoteViews.setTextViewText(R.id.day, item.day)

    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_226)
    }

    override fun getWidgetHeight(): Int {
        return unitDay
    }

    override fun bindData() {

        setTextColor2(R.id.tv1, widgetBean.textColor)
        setTextColor2(R.id.tv2, widgetBean.textColor)

        setTextColor2(R.id.day, widgetBean.textColor)

        loadBitmap(widgetBean.coverUrl, R.id.imgSet)

        val pendingIntent: PendingIntent =
            createPendingIntent(getUpdateInterval(), getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun getWidgetWidth(): Int {
        return 2
    }

    override fun getUpdateInterval(): Int {
        return 2
    }

}
