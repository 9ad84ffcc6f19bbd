/*
 * Renders a home-screen widget. It inflates a view, fills it with any cached weather for this
 * widget id, captures it as a bitmap into RemoteViews, and attaches click intents to the icons and
 * the root. performUpdate stores the context, draws once, then registers a weather query. The
 * query's listener redraws whenever a result for this widget id arrives. Device-status events
 * whose keys overlap a fixed set of three also trigger a redraw.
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

class MoonNightWidget constructor(
    widgetId: Int,
    execConfig: ExecConfig,
) : AbstractWidgetProvider(widgetId, execConfig) {
    /**
     * Set only in performUpdate. refreshViews returns early while it is null, so weather results
     * or device events that arrive before the first update draw nothing.
     */
    private var context: Context? = null
    private val viewHelper = SimpleMoonNightViewBinder()
    private val listener = object : WeatherQueryManager.ResultCallback {
        override fun onResult(id: Int, weather: WeatherFetcher.LocationWeather) {
            // Results for other widget ids are ignored, so one shared manager can serve several
            // widgets.
            if (this@MoonNightWidget.widgetId != id) {
                return
            }
            this@MoonNightWidget.refreshViews()
        }
    }

    private fun refreshViews() {
        val context = this.context ?: return
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_super_widget_simple_moonnight_46_1, null)
        val viewBinder = viewHelper
        viewBinder.bind(inflate)
        // Weather binding is skipped when no result is cached yet, for example on the first draw
        // before the query registered in performUpdate answers. The rest of the widget still
        // renders.
        WeatherQueryManager.INSTANCE.getWeatherResult(widgetId)?.let {
            viewHelper.bindWeather(inflate, it)
        }

        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_simple_moonnight_46_1)
        with(WidgetHelper){
            remoteViews.setImageViewBitmap(R.id.ivBg, captureViewWithSize(inflate, config))
            setClickIntent(remoteViews, context, R.id.ivTel, widgetId, buildViewUriIntent())
            setClickIntent(remoteViews, context, R.id.ivSms, widgetId, getResolvedViewIntent())
            setClickIntent(remoteViews, context, R.id.ivWechat, widgetId, buildComponentIntent())
            setClickIntent(remoteViews, context, R.id.ivAlipay, widgetId, buildUriIntent())
            setClickIntent(remoteViews, context, R.id.ivWangyiyun, widgetId, buildShortcutIntent(
                AppEnum.WANG_YI_YUN_YIN_YUE.appPackage))
            setClickIntent(remoteViews, context, R.id.ivKuaishou, widgetId, buildShortcutIntent(
                AppEnum.KUAI_SHOU.appPackage))
            setClickIntent(remoteViews, context, R.id.ivDouyin, widgetId, buildShortcutIntent(
                AppEnum.DOU_YIN.appPackage))
            // The root click passes widgetId + 1000 (widget 7 gives 1007), while the icon clicks
            // pass widgetId itself.
            setClickIntent(remoteViews, context, R.id.rootView, widgetId + 1000, buildWidgetIntent())
        }

        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        if(event.statusKeys().intersect(listOf(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""))).isNotEmpty()){
            refreshViews()
        }
    }

    override fun performUpdate(
        context: Context,
        mAppWidgetManager: AppWidgetManager,
        widgetData: WidgetData,
        execConfig: ExecConfig
    ) {
        this.context = context
        refreshViews()
        // Registered after the first draw. Each later result for this widget comes back through
        // listener and calls refreshViews.
        WeatherQueryManager.INSTANCE.registerQuery(widgetId, null, 4, listener)
    }
}
