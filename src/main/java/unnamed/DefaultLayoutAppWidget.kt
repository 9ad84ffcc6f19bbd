/*
 * A default widget that picks its layout from the configured category. A tap opens the widget
 * selection screen for this widget id and category, so the user can choose real content.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context

import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

/**
 * Default Widget
 **/
class DefaultLayoutAppWidget(widgetId: Int, config: ExecConfig) :
    AbstractWidgetProvider(widgetId, config, false) {
    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        data: WidgetData,
        config: ExecConfig
    ) {
        // The branches are checked from top to bottom and the first match wins. Any category that
        // matches none of them, including an unknown one, falls back to new_widget_default_2_2.
        val layout = when (config.category) { // 布局类型
            StringDecoder.decode("") -> R.layout.new_widget_default_4_2
            StringDecoder.decode("") -> R.layout.new_widget_default_4_4
            StringDecoder.decode("") -> R.layout.new_widget_default_4_6
            StringDecoder.decode("") -> R.layout.new_widget_default_2_1
            StringDecoder.decode("") -> R.layout.new_widget_default_1_2
            else -> {
                R.layout.new_widget_default_2_2
            }
        }
        val rv = createRemoteViews(context, layout)

        val intent = AppWidgetSelectAct.createIntent(context, widgetId, config.category)
        // The request code is offset by the widget id, so taps on different widgets keep their own
        // id and category instead of sharing one PendingIntent.
        rv.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context,
                widgetId + 1000,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // The views are handed to pushUpdate rather than sent with updateAppWidget directly.
        pushUpdate(context, rv)
    }
}
