/*
 * Draws a widget that combines weather with a row of app shortcut icons. It renders an offscreen
 * layout into a background bitmap and attaches a click intent to each icon. performUpdate stores
 * the context, renders at once, and registers a weather query. That query's callback, along with
 * matching device-status events, triggers a fresh render. Each render reads the latest cached
 * weather result, so an early render shows the layout without weather bound.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SmartPurpleWidget(widgetId: Int, execConfig: ExecConfig) :
    AbstractWidgetProvider(widgetId, execConfig) {

    // -------------------- 天气相关 --------------------

    private var context: Context? = null
    /**
     * Stateless across renders here: every render passes it a freshly inflated view.
     */
    private val weatherLogic = SmartPurpleViewBinder()

    // 处理 EventBus 发来的状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Re-renders when the event's changed types share at least one entry with the seven
        // watched types.
        if (event.getChangedTypes().intersect(
                listOf(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            ).isNotEmpty()
        ) {
            updateWeatherViews()
        }
    }
    private val weatherListener = object : WeatherQueryManager.ResultCallback {
        override fun onResult(widgetId: Int, result: WeatherFetcher.LocationWeather) {
            // Results arrive tagged with a widget id, and any that belong to another widget are
            // dropped.
            if (this@SmartPurpleWidget.widgetId != widgetId) return
            updateWeatherViews()
        }
    }

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetData: WidgetData,
        execConfig: ExecConfig
    ) {
        this.context = context
        // The widget is drawn before the query is registered, so it appears without waiting for
        // weather.
        updateWeatherViews()

        // 注册天气监听
        WeatherQueryManager.INSTANCE.registerQuery(widgetId, null, 3, weatherListener)
    }

    private fun updateWeatherViews() {
        // The context is null until performUpdate runs, so callbacks or events arriving earlier do
        // nothing.
        val ctx = context ?: return
        val weatherView = LayoutInflater.from(ctx)
            .inflate(R.layout.view_super_widget_smart_purple_46_1, null)

        // 绑定 view
        weatherLogic.bind(weatherView)

        // 获取最新天气数据
        val locationWeather = WeatherQueryManager.INSTANCE.getWeatherResult(widgetId)
        // With no cached result, the weather step is skipped but the background is still captured
        // and published.
        if (locationWeather != null) {
            // 更新天气 UI
            weatherLogic.bindWeather(weatherView, locationWeather)
        }

        val remoteViews = createRemoteViews(ctx, R.layout.layout_super_widget_smart_purple_46_1)
        val widgetHelper = WidgetHelper

        // Unlike the calendar widget, the bitmap size is derived from config inside
        // captureViewWithSize.
        remoteViews.setImageViewBitmap(
            R.id.ivBg,
            widgetHelper.captureViewWithSize(weatherView, config)
        )

        // 点击事件绑定
        widgetHelper.setClickIntent(
            remoteViews, ctx, R.id.ivTaobao, widgetId,
            widgetHelper.buildShortcutIntent(AppEnum.TAO_BAO.appPackage)
        )
        widgetHelper.setClickIntent(
            remoteViews, ctx, R.id.ivWangyiyun, widgetId,
            widgetHelper.buildShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
        )
        // Most icons open an app by package through buildShortcutIntent. This icon, and the
        // message, chat, payment and album icons, use dedicated intent builders instead.
        widgetHelper.setClickIntent(
            remoteViews, ctx, R.id.ivTel, widgetId,
            widgetHelper.buildViewUriIntent()
        )
        widgetHelper.setClickIntent(
            remoteViews, ctx, R.id.ivWeibo, widgetId,
            widgetHelper.buildShortcutIntent(AppEnum.WEI_BO.appPackage)
        )
        widgetHelper.setClickIntent(
            remoteViews, ctx, R.id.ivXiaohongshu, widgetId,
            widgetHelper.buildShortcutIntent(AppEnum.XIAO_HONG_SHU.appPackage)
        )
        widgetHelper.setClickIntent(
            remoteViews, ctx, R.id.ivSms, widgetId,
            widgetHelper.getResolvedViewIntent()
        )
        widgetHelper.setClickIntent(
            remoteViews, ctx, R.id.ivWechat, widgetId,
            widgetHelper.buildComponentIntent()
        )
        widgetHelper.setClickIntent(
            remoteViews, ctx, R.id.ivAlipay, widgetId,
            widgetHelper.buildUriIntent()
        )
        widgetHelper.setClickIntent(
            remoteViews, ctx, R.id.ivAlbum, widgetId,
            widgetHelper.getGalleryIntent()
        )
        // Every icon passes widgetId as its code. The root view below passes widgetId + 1000, so
        // widget 7 uses 7 for its icons and 1007 for its root.
        widgetHelper.setClickIntent(
            remoteViews, ctx, R.id.ivDouyin, widgetId,
            widgetHelper.buildShortcutIntent(AppEnum.DOU_YIN.appPackage)
        )
        // 根布局点击使用独立的请求码
        widgetHelper.setClickIntent(
            remoteViews, ctx, R.id.rootView, widgetId + 1000,
            widgetHelper.buildWidgetIntent()
        )

        // 更新 Widget
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, remoteViews)
    }
}
