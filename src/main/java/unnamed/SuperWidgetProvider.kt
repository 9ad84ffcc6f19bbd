/*
 * Home-screen widget that draws its content offscreen and pushes it as a bitmap. performUpdate
 * stores the context and rebuilds. Main-thread device-status events trigger the same rebuild. Each
 * rebuild inflates a view, fills in step and battery data, captures it as the background image,
 * wires click intents for several icons and the root, and replaces the widget's RemoteViews.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperWidgetProvider(widgetId: Int, xu: ExecConfig) :
    AbstractWidgetProvider(widgetId, xu) {

    private val viewCapturer = StepBatteryBinder()
    /**
     * Stays null until the first performUpdate, so status events arriving earlier are ignored by
     * updateWidget.
     */
    private var context: Context? = null

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        wu: WidgetData,
        xu: ExecConfig
    ) {
        this.context = context
        updateWidget()
    }

    /**
     * 更新整个widget
     * */
    private fun updateWidget() {
        val context = this.context ?: return

        // The view is inflated with no parent because it is only drawn to a bitmap, never
        // attached.
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.view_super_widget_kulomi_46_1, null)
        viewCapturer.updateStepAndBattery(itemView)

        val views =
            createRemoteViews(context, R.layout.layout_super_widget_kulomi_46_1)
        val ey = WidgetHelper
        // The capture happens after updateStepAndBattery, so the bitmap shows the freshly filled
        // values.
        views.setImageViewBitmap(R.id.ivBg, ey.captureViewWithSize(itemView, config))
        ey.setClickIntent(views, context, R.id.ivAlipay, widgetId, ey.buildUriIntent())
        ey.setClickIntent(views, context, R.id.ivWechat, widgetId, ey.buildComponentIntent())
        ey.setClickIntent(
            views,
            context,
            R.id.ivQQ,
            widgetId,
            ey.buildShortcutIntent(AppEnum.QQ.appPackage)
        )
        ey.setClickIntent(views, context, R.id.ivTel, widgetId, ey.buildViewUriIntent())
        // The root click passes widgetId + 1000 rather than widgetId, so widget 7 uses 1007 here
        // while its icons use 7.
        ey.setClickIntent(views, context, R.id.rootView, widgetId + 1000, ey.buildWidgetIntent())

        val ex = AppWidgetManager.getInstance(context)
        // This replaces the whole RemoteViews set, so every click intent must be set again on each
        // rebuild, as above.
        ex.updateAppWidget(widgetId, views)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(gw: DeviceStatusEvent) {
        val msgList = gw.statusTypes()
        // The flag is reset for each entry, and each matching entry triggers its own full rebuild,
        // so a list with two matching statuses rebuilds twice.
        for (msg in msgList) {
            var jj = false
            when (msg) {
                SystemMsg.decode("") -> {
                    jj = true
                }
                SystemMsg.decode("") -> {
                    jj = true
                }
                SystemMsg.decode("") -> {
                    jj = true
                }
            }

            if (jj) updateWidget()
        }
    }
}
