/*
 * Fills a home-screen widget with the calendar date, the time and a highlighted weekday, and binds
 * a cover image whose click fires a pending intent. refreshViews calls CalendarData.refresh before
 * it reads any of CalendarData's fields. It then sets all seven weekday cells back to transparent
 * before it marks one, so yesterday's highlight does not stay lit next to today's.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews

import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CalendarRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    /**
     * weekDay 1 maps to Sunday and 7 to Saturday. A value outside 1..7 matches no branch, so all
     * seven cells stay transparent.
     */
    private fun updateDayHighlight() {
        remoteViews.setInt(R.id.monday, StringCipher.decode(""), R.drawable.bg_transparent)
        remoteViews.setInt(R.id.tuesday, StringCipher.decode(""), R.drawable.bg_transparent)
        remoteViews.setInt(R.id.wednesday, StringCipher.decode(""), R.drawable.bg_transparent)
        remoteViews.setInt(R.id.thursday, StringCipher.decode(""), R.drawable.bg_transparent)
        remoteViews.setInt(R.id.friday, StringCipher.decode(""), R.drawable.bg_transparent)
        remoteViews.setInt(R.id.saturday, StringCipher.decode(""), R.drawable.bg_transparent)
        remoteViews.setInt(R.id.sunday, StringCipher.decode(""), R.drawable.bg_transparent)

        when (CalendarData.weekDay) {
            1 -> remoteViews.setInt(R.id.sunday, StringCipher.decode(""), R.drawable.bg_ffffff_c4_s2)
            2 -> remoteViews.setInt(R.id.monday, StringCipher.decode(""), R.drawable.bg_ffffff_c4_s2)
            3 -> remoteViews.setInt(R.id.tuesday, StringCipher.decode(""), R.drawable.bg_ffffff_c4_s2)
            4 -> remoteViews.setInt(R.id.wednesday, StringCipher.decode(""), R.drawable.bg_ffffff_c4_s2)
            5 -> remoteViews.setInt(R.id.thursday, StringCipher.decode(""), R.drawable.bg_ffffff_c4_s2)
            6 -> remoteViews.setInt(R.id.friday, StringCipher.decode(""), R.drawable.bg_ffffff_c4_s2)
            7 -> remoteViews.setInt(R.id.saturday, StringCipher.decode(""), R.drawable.bg_ffffff_c4_s2)
        }
    }

    override fun refreshViews() {
        CalendarData.refresh()
        remoteViews.setTextViewText(R.id.years, CalendarData.year)
        remoteViews.setTextViewText(
            R.id.month, "${CalendarData.month}.${CalendarData.day}"
        )
        // Hour and minute are joined as they are, with no padding added here, so any leading zero
        // must already be present in CalendarData's values.
        remoteViews.setTextViewText(
            R.id.hm, "${CalendarData.hour}:${CalendarData.minute}"
        )
        updateDayHighlight()
    }

    override fun createRemoteViews() =
        RemoteViews(context.packageName, R.layout.layout_rv_code_428)

    override fun bindData() {
        loadBitmap(widgetBean.coverUrl, R.id.imgSet)
        // The pending intent takes the update interval and the widget width, which come from the
        // fixed overrides below, 2 and 4.
        val pi = createPendingIntent(getUpdateInterval(), getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pi)
    }

    /**
     * The widget size is fixed at 4 by 5 and the update interval at 2, in whatever units the base
     * class uses.
     */
    override fun getWidgetWidth() = 4

    override fun getWidgetHeight() = 5

    override fun getUpdateInterval() = 2
}
