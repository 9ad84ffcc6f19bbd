/*
 * Builds a home-screen widget whose RemoteViews show the date, time and weekday from CalendarData
 * over a cover image. bindData applies the text color and wires the image click, and refreshViews
 * rewrites the three texts. The width, height and update interval are fixed constants, and two of
 * them also go into the click intent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ClockRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName, R.layout.layout_rv_code_427
        )
    }

    /**
     * All three text fields get the same color, and the click intent is built from the update
     * interval (2) and the width (4) returned below.
     */
    override fun bindData() {
        setTextColor2(R.id.ymd, widgetBean.textColor)
        setTextColor2(R.id.hms, widgetBean.textColor)
        setTextColor2(R.id.week, widgetBean.textColor)
        loadBitmap(widgetBean.coverUrl, R.id.imgSet)

        //点击事件
        val clickPendingIntent =
            createPendingIntent(getUpdateInterval(), getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, clickPendingIntent)
    }

    /**
     * CalendarData is refreshed first so that every field read afterwards reflects the current
     * moment. The parts are joined with "." and ":", and no padding is added here.
     */
    override fun refreshViews() {

        val mCalendar = CalendarData
        //刷新当前时间
        mCalendar.refresh()
        remoteViews.setTextViewText(
            R.id.ymd, (mCalendar.year.toString() + "."
                    + mCalendar.month
                    + "."
                    + mCalendar.day)
        )
        remoteViews.setTextViewText(
            R.id.hms, (mCalendar.hour.toString() + ":"
                    + mCalendar.minute)
        )
        remoteViews.setTextViewText(R.id.week, mCalendar.week)
    }

    override fun getWidgetWidth(): Int {
        return 4
    }

    override fun getWidgetHeight(): Int {
        return 5
    }

    override fun getUpdateInterval(): Int {
        return 2
    }

}
