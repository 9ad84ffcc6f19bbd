/*
 * Renders the Apple Color (42) and Apple Watch dial widgets by inflating an ordinary layout,
 * styling it through XPanelIOSStyleLogic, capturing it as a bitmap and pushing that into
 * RemoteViews. performUpdate stores the Context and triggers the first render. Afterwards,
 * device-status events re-render through the same updateWidgetView path on the main thread.
 * config.code selects the layout, the config class and which RemoteViews branch runs.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.RemoteViews

import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * XPanel 苹果风格小组件：Apple Color（42）与 Apple Watch 表盘
 */
class XPanelAppleAdapter(widgetId: Int, execConfig: ExecConfig) :
    AbstractWidgetProvider(widgetId, execConfig) {
    private val logic = XPanelIOSStyleLogic()
    /**
     * Null until performUpdate runs, and updateWidgetView returns early while it is null, so
     * events that arrive earlier cause no redraw.
     */
    private var widgetContext: Context? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Each changed key is compared against the decoded strings below. Every matching key
        // triggers a full redraw, so an event with three matching keys renders three times; keys
        // with no branch are ignored.
        if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
            event.changedKeys().forEach {
                when (it) {
                    StringDecoder.decode("") -> {
                        updateWidgetView()
                    }
                    StringDecoder.decode("") -> {
                        updateWidgetView()
                    }
                    StringDecoder.decode("") -> {
                        updateWidgetView()
                    }
                    StringDecoder.decode("") -> {
                        updateWidgetView()
                    }
                    StringDecoder.decode("") -> {
                        updateWidgetView()
                    }
                    StringDecoder.decode("") -> {
                        updateWidgetView()
                    }
                }
            }
        } else 
        if (config.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            event.changedKeys().forEach {
                when (it) {
                    StringDecoder.decode("") -> {
                        updateWidgetView()
                    }
                    StringDecoder.decode("") -> {
                        updateWidgetView()
                    }
                }
            }
        }
    }

    private fun updateWidgetView() {
        val context = widgetContext ?: return

        // Any code other than the two handled types falls back to the color layout, but neither
        // push branch below runs for it.
        val widgetView = LayoutInflater.from(context).inflate(
            if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
                R.layout.view_widget_xpanel_color_42_1
            } else if (config.code == WidgetType.XPanel_Dial_AppleWatch.code) {
                R.layout.view_widget_xpanel_applewatch_22_1
            } else {
                R.layout.view_widget_xpanel_color_42_1
            }, null
        )
        // When parseConfig returns null, defaults are used: widget-code defaults for the color
        // widget and an empty XPanelAppleWatchConfig for the dial.
        val xPanelConfig = if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
            config.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromWidgetCode(config.code)
        } else {
            config.parseConfig(XPanelAppleWatchConfig::class.java) ?: XPanelAppleWatchConfig()
        }
        // All styling steps mutate this same inflated view, so they must finish before the capture
        // below or the bitmap will not show them.
        logic.collectTextViews(widgetView)

        logic.refreshWidget(widgetView, config)

        logic.updateBackgroundColor(
            widgetView, xPanelConfig.backgroundColor, config
        )

        logic.updateBackgroundImage(
            widgetView, xPanelConfig.alpha
        )

        logic.updateTextColor(
            widgetView, xPanelConfig.textColor, config
        )
        if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
            val rv = createRemoteViews(context, R.layout.layout_widget_xpanel_color_42_1)

            // The styled view becomes a single bitmap in the bg ImageView, while taps are handled
            // by the separate click views bound below.
            val bitmap = WidgetHelper.captureViewWithSize(widgetView, config)
            rv.setImageViewBitmap(R.id.bg, bitmap)
            val helper = WidgetHelper
            // The four hotspots open, in order, a component intent, a URI intent and shortcuts for
            // the two AppEnum packages.
            helper.setClickIntent(rv, context, R.id.click1, widgetId, helper.buildComponentIntent())
            helper.setClickIntent(rv, context, R.id.click2, widgetId, helper.buildUriIntent())
            helper.setClickIntent(rv, context, R.id.click3, widgetId, helper.buildShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage))
            helper.setClickIntent(rv, context, R.id.click4, widgetId, helper.buildShortcutIntent(AppEnum.DOU_YIN.appPackage))

            // The root view gets the provider's own PendingIntent for this widgetId.
            rv.setOnClickPendingIntent(R.id.rootView, getPendingIntent(context, widgetId))
            val awm = AppWidgetManager.getInstance(context)
            awm.updateAppWidget(widgetId, rv)
        } else if (config.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // Only the dial draws an avatar, and it does so before its capture.
            logic.updateAvatar(widgetView, xPanelConfig, config)

            val rv = createRemoteViews(context, R.layout.layout_widget_xpanel_applewatch_22_1)
            val bitmap = WidgetHelper.captureViewWithSize(widgetView, config)
            rv.setImageViewBitmap(R.id.bg, bitmap)

            // A disabled text colour falls back to white. The clock colours are set on the
            // RemoteViews directly rather than baked into the bitmap.
            val curTextColor = (if (xPanelConfig.textColor.disable) Color.WHITE else xPanelConfig.textColor.color)

            rv.setTextColor(R.id.textClock1, curTextColor)
            rv.setTextColor(R.id.textClock2, curTextColor)
            rv.setTextColor(R.id.textClock3, curTextColor)

            rv.setOnClickPendingIntent(R.id.rootView, getPendingIntent(context, widgetId))
            val awm = AppWidgetManager.getInstance(context)
            awm.updateAppWidget(widgetId, rv)
        }

    }

    override fun performUpdate(
        context: Context, manager: AppWidgetManager, widgetData: WidgetData, execConfig: ExecConfig
    ) {
        // Stored so that later event-driven redraws have a Context to inflate with and to pass to
        // AppWidgetManager.
        widgetContext = context
        updateWidgetView()
    }
}
