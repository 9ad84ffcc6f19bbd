/*
 * Builds a 4-wide clock widget showing date, hour:minute and weekday from CalendarData over the
 * bean's cover image. bindData applies the text colour, the image and its click intent, while
 * refreshViews only rewrites the three texts.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ClockRemoteViews2(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun refreshViews() {
        // Runs before any field is read so the three texts use the values it has just set.
        CalendarData.refresh()
        remoteViews.setTextViewText(R.id.ymd, "${CalendarData.year}/${CalendarData.month}/${CalendarData.day}")
        remoteViews.setTextViewText(R.id.hms, "${CalendarData.hour}:${CalendarData.minute}")
        remoteViews.setTextViewText(R.id.week, CalendarData.week)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_4214)
    }

    override fun getWidgetHeight(): Int {
        return unitHour
    }

    override fun bindData() {
        setTextColor2(R.id.hms,widgetBean.textColor)
        setTextColor2(R.id.ymd,widgetBean.textColor)
        setTextColor2(R.id.week,widgetBean.textColor)
        loadBitmap(widgetBean.coverUrl, R.id.imgSet)
        // 组件内部点击事件
        val pendingIntent =
            createPendingIntent(getUpdateInterval(),getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun getWidgetWidth(): Int {
        return 4
    }

    override fun getUpdateInterval(): Int = 2
}
