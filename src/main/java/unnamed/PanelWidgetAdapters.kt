/*
 * Turns several widget styles into home-screen updates. Each adapter inflates an ordinary preview
 * view, styles it from the widget's stored config and draws it as a bitmap into a RemoteViews
 * template. Each adapter parses its style config from ExecConfig and builds defaults from
 * config.code when parsing gives null. The four panel adapters keep the Context from performUpdate
 * so later refreshes can redraw: three on EventBus device-status events, the weather one when a
 * result for its widget id arrives. A refresh before the first update returns without drawing. The
 * template size is chosen by matching config.code against the style's size codes.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Home-screen adapters of the styles whose preview is drawn by a view logic: the same view is rendered,
// drawn into the slot's background, and a tap opens the widget's page (or the app the widget starts).
private fun AbstractWidgetProvider.showRendered(context: Context, view: View, layoutId: Int, click: PendingIntent? = null) {
    val views = createRemoteViews(context, layoutId)
    // The view must already be fully styled here, because it is captured once as a bitmap and
    // later changes to it no longer reach the widget.
    views.setImageViewBitmap(R.id.bg, WidgetHelper.captureRoundedView(view, config))
    // Without an explicit click, a tap uses getPendingIntent for this widget id; only
    // QuickStartAppAdapter passes its own activity intent.
    views.setOnClickPendingIntent(R.id.rootView, click ?: getPendingIntent(context, widgetId))
    // Nothing reaches the home screen until this push, so every view setting must come before it.
    pushUpdate(context, views)
}

/**
 * Picks the remote template by size code: code42 gives the 42 layout, code44 the 44 layout and
 * anything else the 22 layout. A null code44 never equals the non-null code, so then only 42 or 22
 * can result; for example, XPanel_Cool_44's code with code44 set to that same code gives the 44
 * template.
 */
private fun sizedLayout(code: String, code42: String, code44: String?) = when (code) {
    code42 -> R.layout.layout_widget_custom_remote_temple_42
    code44 -> R.layout.layout_widget_custom_remote_temple_44
    else -> R.layout.layout_widget_custom_remote_temple_22
}

/**
 * Cool panel style: every update and device-status event inflates a new preview and builds a new
 * view logic.
 */
class XPanelCoolAdapter(widgetId: Int, config: ExecConfig) : AbstractWidgetProvider(widgetId, config) {
    /**
     * Null until performUpdate sets it; refresh returns early while it is null.
     */
    private var context: Context? = null

    private fun refresh() {
        val context = context ?: return
        // The preview size follows the same codes used for the template at the end, and unknown
        // codes fall back to the 22 preview.
        val view = LayoutInflater.from(context).inflate(
            when (config.code) {
                WidgetType.XPanel_Cool_42.code -> R.layout.layout_widget_xpanel_cool_42_1_preview
                WidgetType.XPanel_Cool_44.code -> R.layout.layout_widget_xpanel_cool_44_1_preview
                else -> R.layout.layout_widget_xpanel_cool_22_1_preview
            }, null
        )
        // When parseConfig gives null, the defaults for this code supply text color, background
        // color and alpha.
        val panel = config.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromWidgetCode(config.code)
        val logic = XPanelCoolViewLogic(config)
        // bind must come first, because the later calls take no view and act on what bind
        // received; data is refreshed before colors and alpha are applied over it.
        logic.bind(view, config)
        logic.refresh()
        logic.updateTextColor(panel.textColor)
        logic.updateBackgroundColor(panel.backgroundColor)
        logic.setBackgroundAlpha(panel.alpha)
        showRendered(context, view, sizedLayout(config.code, WidgetType.XPanel_Cool_42.code, WidgetType.XPanel_Cool_44.code))
    }

    /**
     * EventBus calls this on the main thread for each DeviceStatusEvent while the adapter is
     * registered, redrawing with the stored context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) = refresh()

    override fun performUpdate(context: Context, manager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) {
        // Stored before refresh, which reads the field and the provider's config rather than these
        // parameters.
        this.context = context
        refresh()
    }
}

/**
 * Battery character style: BatteryViewLogic creates the view itself, and it is always drawn into
 * the 22 template whatever the code.
 */
class XPanelCharacterAdapter(widgetId: Int, config: ExecConfig) : AbstractWidgetProvider(widgetId, config) {
    private var context: Context? = null

    private fun refresh() {
        val context = context ?: return
        val logic = BatteryViewLogic(config)
        val view = logic.createView(context, config)
        val battery = config.parseConfig(BatteryCustomConfig::class.java) ?: BatteryCustomConfig.create(config.code)
        // These calls take no view, so they act on the view that createView returned; the battery
        // value goes in before the colors and alpha.
        logic.updateBattery()
        logic.updateTextColor(battery.textColor)
        logic.updateBackgroundColor(battery.backgroundColor)
        logic.setBackgroundLevel(battery.alpha)
        showRendered(context, view, R.layout.layout_widget_custom_remote_temple_22)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) = refresh()

    override fun performUpdate(context: Context, manager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) {
        this.context = context
        refresh()
    }
}

/**
 * Fat shark panel style: it is sized and redrawn like the cool panel, but uses one logic object
 * for the adapter's whole life.
 */
class XPanelFatSharkAdapter(widgetId: Int, config: ExecConfig) : AbstractWidgetProvider(widgetId, config) {
    private var context: Context? = null
    /**
     * Reused across refreshes, so per-view state has to be gathered again from each newly inflated
     * view.
     */
    private val logic = XPanelFatSharkLogic()

    private fun refresh() {
        val context = context ?: return
        val view = LayoutInflater.from(context).inflate(
            when (config.code) {
                WidgetType.XPanel_Fat_Shark_42.code -> R.layout.view_widget_xpanel_fat_shark_42_1_preview
                WidgetType.XPanel_Fat_Shark_44.code -> R.layout.view_widget_xpanel_fat_shark_44_1_preview
                else -> R.layout.view_widget_xpanel_fat_shark_22_1_preview
            }, null
        )
        val panel = config.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromWidgetCode(config.code)
        // This runs first on every refresh, so that updateTextColors, which takes no view, works
        // on the text views of the view just inflated.
        logic.collectTextViews(view)
        logic.refreshAll(view, config)
        logic.updateTextColors(panel.textColor, config)
        logic.updateBackgroundColor(view, panel.backgroundColor, config)
        logic.setBackgroundAlpha(view, panel.alpha)
        showRendered(context, view, sizedLayout(config.code, WidgetType.XPanel_Fat_Shark_42.code, WidgetType.XPanel_Fat_Shark_44.code))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) = refresh()

    override fun performUpdate(context: Context, manager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) {
        this.context = context
        refresh()
    }
}

/**
 * Simple weather style: it redraws when a weather result for this widget's id arrives and cancels
 * its query in onStop.
 */
class XPanelWeatherAdapter(widgetId: Int, config: ExecConfig) : AbstractWidgetProvider(widgetId, config, false) {
    private var context: Context? = null
    private val logic = XPanelSimpleWeatherLogic()
    /**
     * The query is registered under widgetId, so results reported for any other id are ignored
     * here.
     */
    private val listener = object : WeatherQueryManager.ResultCallback {
        override fun onResult(cityId: Int, weather: WeatherFetcher.LocationWeather) {
            if (cityId == widgetId) refresh()
        }
    }

    private fun refresh() {
        val context = context ?: return
        // Only the 42 code gets the 42 preview and template; every other code uses the 22 pair.
        val is42 = config.code == WidgetType.XPanel_Simple_Weather_42.code
        val view = LayoutInflater.from(context).inflate(
            if (is42) R.layout.layout_widget_simple_weather_42_1_preview else R.layout.layout_widget_simple_weather_22_1_preview, null
        )
        val weather = config.parseConfig(XPanelSimpleWeatherConfig::class.java) ?: XPanelSimpleWeatherConfig.fromCode(config.code)
        logic.collectTextViews(view)
        // Draws with whatever result WeatherQueryManager currently holds for this widget id; each
        // new result for the id triggers another refresh through the listener.
        logic.refreshWeather(view, config, WeatherQueryManager.INSTANCE.getWeatherResult(widgetId))
        logic.updateTextColor(weather.textColor, config)
        logic.updateBackgroundColor(view, weather.backgroundColor, config)
        logic.updateBackgroundAlpha(view, weather.alpha)
        showRendered(context, view, if (is42) R.layout.layout_widget_custom_remote_temple_42 else R.layout.layout_widget_custom_remote_temple_22)
    }

    /**
     * Cancels the query that performUpdate registered, using the same widget id as the key.
     */
    override fun onStop() = WeatherQueryManager.INSTANCE.cancelQuery(widgetId)

    override fun performUpdate(context: Context, manager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) {
        this.context = context
        refresh()
        // This config is the parameter, which shadows the provider's property that refresh reads;
        // the query area and daily count come from it.
        val weather = config.parseConfig(XPanelSimpleWeatherConfig::class.java) ?: XPanelSimpleWeatherConfig.fromCode(config.code)
        // Registered after the first draw, so the widget shows the stored result at once and
        // redraws when the listener receives one for widgetId.
        WeatherQueryManager.INSTANCE.registerQuery(widgetId, weather.customArea.locationBean, weather.customArea.dailyNum, listener)
    }
}

// Alipay / WeChat quick start: a tap opens the app's scan page.
class QuickStartAppAdapter(widgetId: Int, config: ExecConfig) : AbstractWidgetProvider(widgetId, config, false) {
    /**
     * A new view logic and view are built on every update; with no event handler here, the widget
     * changes only when performUpdate runs.
     */
    override fun performUpdate(context: Context, manager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) {
        val logic = QuickStartAlipayOrWeChatViewLogic()
        val view = logic.createView(context, config)
        val custom = config.parseConfig(QuickStartCustomConfig::class.java) ?: QuickStartCustomConfig.createByCode(config.code)
        logic.bindData(context, view, config)
        logic.updateTextColor(view, custom.textColor)
        // The last argument is always the default background for this code, taken from a fresh
        // default config even when a stored one exists.
        logic.updateBackgroundColor(view, custom.backgroundColor, QuickStartCustomConfig.createByCode(config.code).backgroundColor)
        logic.setBackgroundAlpha(view, custom.alpha)
        // A code among the three Quick_Start_Alipay sizes selects the URI intent and that family's
        // size codes; every other code is handled as the WeChat family.
        val alipay = config.code in listOf(WidgetType.Quick_Start_Alipay_22.code, WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_Alipay_44.code)
        val intent = if (alipay) WidgetHelper.buildUriIntent() else WidgetHelper.buildComponentIntent()
        // The request code is widgetId, so each widget keeps its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces an existing one's extras with this intent's, and
        // FLAG_IMMUTABLE stops the sender from filling it in.
        showRendered(
            context, view,
            sizedLayout(config.code, if (alipay) WidgetType.Quick_Start_Alipay_42.code else WidgetType.Quick_Start_WeChat_42.code,
                if (alipay) WidgetType.Quick_Start_Alipay_44.code else WidgetType.Quick_Start_WeChat_44.code),
            PendingIntent.getActivity(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
    }
}

/**
 * Picture wall: always the 42 preview from the wallpaper module's R, drawn into the 42 template
 * with only the border taken from config.
 */
class PictureWallAdapter(widgetId: Int, config: ExecConfig) : AbstractWidgetProvider(widgetId, config, false) {
    override fun performUpdate(context: Context, manager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) {
        val view = LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_picture_wall_1_42_1, null)
        val picture = config.parseConfig(PictureConfig::class.java) ?: PictureConfig.createForWidgetCode(config.code)
        // The border name comes from the parsed config, or from the defaults for this code.
        BorderHelper.showBorder(view.findViewById<ImageView>(R.id.ivBorder), config, picture.border.borderBean.borderName)
        showRendered(context, view, R.layout.layout_widget_custom_remote_temple_42)
    }
}

/**
 * Picture scroll: only the background is captured as a bitmap, while PictureScrollViewLogic writes
 * the pictures and border straight into the remote views.
 */
class PictureScrollAdapter(widgetId: Int, config: ExecConfig) : AbstractWidgetProvider(widgetId, config, false) {
    private val logic = PictureScrollViewLogic()

    override fun performUpdate(context: Context, manager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) {
        val album = config.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.createPictureAlbumConfig(config.code)
        val views = createRemoteViews(context, R.layout.layout_widget_picture_scroll_42_1)
        // The 42 template is inflated as an ordinary view only to paint the background color and
        // alpha, then captured for R.id.bg.
        val bg = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_42, null)
        logic.updateBackgroundColor(bg, config, album.backgroundColor)
        logic.setBackgroundAlpha(bg, album.alpha)
        views.setImageViewBitmap(R.id.bg, WidgetHelper.captureRoundedView(bg, config))
        // Picture slots 0 and 1 are each filled separately from the album config.
        logic.updateRemoteImage(views, context, album, 0)
        logic.updateRemoteImage(views, context, album, 1)
        logic.drawBorderRemote(views, context, config, album)
        // The click is set after all images, and pushUpdate then sends every change at once.
        views.setOnClickPendingIntent(R.id.rootView, getPendingIntent(context, widgetId))
        pushUpdate(context, views)
    }
}
