/*
 * Renders a memorial-day widget: it inflates a layout, fills it through MemorialDayViewLogic,
 * captures it as a rounded bitmap and pushes that bitmap into RemoteViews for this widget id.
 * performUpdate stores the context that refreshWidget needs, and until then refreshWidget returns
 * at once. An event bus subscriber also triggers a refresh when a matching device-status key
 * changes.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemorialDayWidgetProvider(widgetId: Int, executionConfig: ExecConfig) :
    AbstractWidgetProvider(widgetId, executionConfig) {

    private val viewLogic = MemorialDayViewLogic()
    private var mContext: Context? = null

    private fun refreshWidget() {
        val context: Context = mContext ?: return
        // The saved config is used first, and if it cannot be parsed, defaults for this code are
        // used.
        val localConfig = config.parseConfig(MemorialDayConfig::class.java)
            ?: MemorialDayConfig.createMemorialConfig(config.code)

        // A fresh default config, passed alongside the saved one to updateBackground.
        val originalConfig = MemorialDayConfig.createMemorialConfig(config.code)

        val view = LayoutInflater.from(context).inflate(
            when (config.code) {
                WidgetType.Memorial_Cute_Rabbit_22.code, WidgetType.Memorial_Love_22.code -> R.layout.view_widget_memorial_day_custom_22_1
                WidgetType.Memorial_Cute_Rabbit_42.code, WidgetType.Memorial_Love_42.code, WidgetType.Memorial_Birthday_42.code -> R.layout.view_widget_memorial_day_custom_42_1
                else -> R.layout.view_widget_memorial_day_custom_22_1
            },
            null
        )
        viewLogic.updateText(view, context, localConfig)
        viewLogic.updateBackground(view, context, localConfig, originalConfig)
        viewLogic.updateTextColor(view, context, localConfig)
        viewLogic.updateAlpha(view, context, localConfig)

        // The bitmap is captured after all four updates, so it shows their results.
        val bitmap = WidgetHelper.captureRoundedView(view, config)
        // Uses the same code mapping as the inflated layout, so a 42 view goes into the 42
        // template.
        val layoutRes = when (config.code) {
            WidgetType.Memorial_Cute_Rabbit_22.code, WidgetType.Memorial_Love_22.code  -> R.layout.layout_widget_custom_remote_temple_22
            WidgetType.Memorial_Cute_Rabbit_42.code, WidgetType.Memorial_Love_42.code, WidgetType.Memorial_Birthday_42.code -> R.layout.layout_widget_custom_remote_temple_42
            else -> R.layout.layout_widget_custom_remote_temple_22
        }

        val remoteViews = createRemoteViews(context, layoutRes)
        remoteViews.setImageViewBitmap(R.id.bg, bitmap)
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            getPendingIntent(context, widgetId)
        )
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(gw: DeviceStatusEvent) {
        // Refreshes once per matching key, so the same key listed twice redraws twice.
        for (key in gw.changedKeys) {
            if (key == StringDecoder.decode("")) {
                refreshWidget()
            }
        }
    }

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetData: WidgetData,
        executionConfig: ExecConfig
    ) {
        mContext = context
        refreshWidget()
    }
}
