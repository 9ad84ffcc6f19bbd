/*
 * Remote-view widget definition for a mood layout: it supplies the layout, a width of 4, a height
 * taken from the inherited unitDay value and an update interval of 2, while bindData and
 * refreshViews leave the views as created.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class MoodWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_mood_widget)
    }

    override fun getWidgetWidth(): Int = 4
    override fun getWidgetHeight(): Int = unitDay
    override fun getUpdateInterval(): Int = 2

    override fun bindData() {

    }

    override fun refreshViews() {

    }

}
