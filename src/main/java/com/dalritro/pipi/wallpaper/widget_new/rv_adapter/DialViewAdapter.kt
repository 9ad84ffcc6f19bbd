/*
 * Renders dial-style clock widgets by inflating an ordinary view layout offscreen, letting
 * DialViewLogic fill it, capturing it as a bitmap and putting that bitmap into RemoteViews sent
 * through AppWidgetManager. performUpdate stores the Context and picks one of five render methods
 * by config.code. Device status events and weather results later re-run the same methods, which
 * return early until a Context has been stored. The Vintage and Broken Screen dials register a
 * weather query in performUpdate, read the cached result each time they render, and cancel the
 * query in onStop.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AbstractWidgetProvider
import unnamed.BackgroundColorUpdater
import unnamed.DeviceStatusEvent
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.WidgetData
import unnamed.WidgetHelper

class DialViewAdapter(appWidgetId: Int, spec: ExecConfig) : AbstractWidgetProvider(appWidgetId, spec) {

    /**
     * One helper per adapter, reused by every render method on each redraw.
     */
    private val dialLogic = DialViewLogic()
    /**
     * Null until performUpdate runs; every render method returns early without it, so events or
     * weather results that arrive before the first update draw nothing.
     */
    private var context: Context? = null

    /**
     * Runs on the main thread through EventBus and redraws only the dial type this adapter holds;
     * Clock_Dial_Simple has no branch here, so status events never redraw it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Macaron and Taikongren redraw only when changedKeys contains the single key that
        // StringDecoder returns for their branch.
        if (config.code == WidgetType.XPanel_Dial_Macaron.code) {
            if (event.changedKeys.contains(StringDecoder.decode(""))) {
                updateMacaronDial()
            }
        } else if (config.code == WidgetType.XPanel_Dial_Taikongren.code) {
            if (event.changedKeys.contains(StringDecoder.decode(""))) {
                updateTaikongrenDial()
            }
        } else if (config.code == WidgetType.XPanel_Dial_Vintage.code) {
            // intersect keeps the shared elements, so one matching key out of the three is enough:
            // changedKeys {k1, z} against {k1, k2, k3} gives {k1}, which is not empty, so the dial
            // redraws.
            if (event.changedKeys.intersect(listOf(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )).isNotEmpty()) {
                updateVintageDial()
            }
        } else if (config.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            // The Broken Screen branch does not check changedKeys, so it redraws on every status
            // event.
            dialBrokenScreen()
        }
    }

    /**
     * Cancels the weather query only for the two dial types that registered one in performUpdate.
     */
    override fun onStop() {
        super.onStop()
        if (config.code == WidgetType.XPanel_Dial_Vintage.code ||
            config.code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            WeatherQueryManager.INSTANCE.cancelQuery(widgetId)
        }
    }

    /**
     * Used as a trigger only: the render methods read the weather again through getWeatherResult
     * rather than taking body from here.
     */
    private val weatherCallback = object : WeatherQueryManager.ResultCallback {
        override fun onResult(appWidgetId: Int, body: WeatherFetcher.LocationWeather) {
            // Results for other widget ids are ignored, so each adapter redraws only its own
            // widget.
            if (widgetId != appWidgetId) return
            if (config.code == WidgetType.XPanel_Dial_Vintage.code) {
                updateVintageDial()
            } else if (config.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
                dialBrokenScreen()
            }
        }
    }

    /**
     * The Context is stored before dispatch because each render method reads it from the field
     * rather than from a parameter.
     */
    override fun performUpdate(
        context: Context, manager: AppWidgetManager,
        widgetData: WidgetData, execConfig: ExecConfig
    ) {
        this.context = context
        when (config.code) {
            WidgetType.XPanel_Dial_Macaron.code -> {
                updateMacaronDial()
            }

            WidgetType.XPanel_Dial_Taikongren.code -> {
                updateTaikongrenDial()
            }

            WidgetType.Clock_Dial_Simple.code -> {
                updateClockSimpleDial()
            }

            WidgetType.XPanel_Dial_Vintage.code -> {
                updateVintageDial()
            }

            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                dialBrokenScreen()
            }
        }
        // Registration comes after the first draw, so that draw uses whatever result is already
        // cached for this id, and a later result redraws through weatherCallback. If parseConfig
        // returns null, a default ClockWeatherConfig supplies the location and daily count.
        if (config.code == WidgetType.XPanel_Dial_Vintage.code ||
            config.code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            // 带天气的表盘需要注册天气查询
            val widgetConfig = config.parseConfig(ClockWeatherConfig::class.java)
                ?: ClockWeatherConfig()
            WeatherQueryManager.INSTANCE.registerQuery(
                widgetId,
                widgetConfig.customArea.locationBean,
                widgetConfig.customArea.dailyNum, weatherCallback
            )
        }
    }

    /**
     * Builds two bitmaps. The dial with its temperature goes to bg. A separate ImageView, tinted
     * with backgroundColor and captured with rounded corners at widgetConfig.alpha, goes to ivBg.
     */
    private fun dialBrokenScreen() {
        val context = this.context ?: return
        //创建子布局，
        val subView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_xpanel_broken_screen_clock_22_1, null)
        val widgetConfig = config.parseConfig(ClockWeatherConfig::class.java)
            ?: ClockWeatherConfig()
        //1.刷新表盘
        dialLogic.refreshDial(subView, context, config)
        // Reads the weather cached for this widget id, which updateTemperature receives as it is.
        val locationWeather =
            WeatherQueryManager.INSTANCE.getWeatherResult(widgetId)
        dialLogic.updateTemperature(
            subView,
            context,
            config,
            widgetConfig,
            locationWeather
        )
        val views = createRemoteViews(
            context,
            R.layout.layout_widget_xpanel_broken_screen_clock_22_1
        )
        views.setImageViewBitmap(
            com.vellalia.dddtbz.R.id.bg,
            WidgetHelper.captureViewWithSize(subView, config)
        )

        // The template layout is inflated only to get a standalone ImageView to tint and capture;
        // it is never attached to a parent.
        val bg = LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_custom_remote_temple_22, null)
            .findViewById<ImageView>(com.vellalia.dddtbz.R.id.bg)
        // The trailing lambda is empty, so nothing runs on completion, and the capture below reads
        // bg as it stands once update returns.
        BackgroundColorUpdater
            .update(context, bg, widgetConfig.backgroundColor) {

            }
        views.setImageViewBitmap(
            com.vellalia.dddtbz.R.id.ivBg,
            (WidgetHelper
                .captureRoundedView(bg, config, alphaPercent = widgetConfig.alpha))
        )
        // Tapping rootView fires the PendingIntent built for this widget id.
        views.setOnClickPendingIntent(com.vellalia.dddtbz.R.id.rootView, getPendingIntent(context, widgetId))
        // 创建一个新的 RemoteViews 作为容器
        val container = createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        // The slot is cleared before each add so repeated redraws replace the dial instead of
        // stacking copies of it.
        container.removeAllViews(R.id.flAnimationContainer)
        // 将您实际的 RemoteViews 添加到容器中的动画槽中
        container.addView(R.id.flAnimationContainer, views)
        // The container, with the dial nested in its animation slot, becomes the widget's whole
        // layout.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, container)
    }

    /**
     * Unlike Broken Screen, background and alpha are drawn into subView by dialLogic, and a single
     * rounded capture holds the whole dial.
     */
    private fun updateVintageDial() {
        val context = this.context ?: return
        //创建子布局，
        val subView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_xpanel_vintage_clock_44_1, null)
        val widgetConfig = config.parseConfig(ClockWeatherConfig::class.java)
            ?: ClockWeatherConfig()
        //1.刷新表盘
        dialLogic.refreshDial(subView, context, config)
        // Background and alpha are applied before the temperature and before the capture, so the
        // bitmap shows them.
        dialLogic.updateBackground(subView, context, config, widgetConfig)
        dialLogic.updateAlpha(subView, context, config, widgetConfig)
        val locationWeather =
            WeatherQueryManager.INSTANCE.getWeatherResult(widgetId)
        dialLogic.updateTemperature(
            subView,
            context,
            config,
            widgetConfig,
            locationWeather
        )
        val views = createRemoteViews(
            context,
            R.layout.layout_widget_xpanel_vintage_clock_44_1
        )
        views.setImageViewBitmap(
            com.vellalia.dddtbz.R.id.bg,
            WidgetHelper.captureRoundedView(subView, config)
        )
        views.setOnClickPendingIntent(com.vellalia.dddtbz.R.id.rootView, getPendingIntent(context, widgetId))
        // 创建一个新的 RemoteViews 作为容器
        val container = createRemoteViews(context, R.layout.layout_widget_anim_container_44)
        container.removeAllViews(R.id.flAnimationContainer)
        // 将您实际的 RemoteViews 添加到容器中的动画槽中
        container.addView(R.id.flAnimationContainer, views)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, container)
    }

    /**
     * 极简
     */
    private fun updateClockSimpleDial() {
        val context = this.context ?: return
        //创建子布局，
        val subView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_dial_simple_22_1, null)
        // If no ClockCustomConfig can be parsed, forWidgetCode supplies the defaults for this
        // widget code.
        val widgetConfig = config.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.forWidgetCode(config.code)
        //1.刷新表盘
        dialLogic.refreshDial(subView, context, config)
        // All three styling steps change subView before it is captured, because the bitmap is
        // fixed once it is taken.
        dialLogic.updateTextColor(subView, context, config, widgetConfig)
        dialLogic.updateBackground(subView, context, config, widgetConfig)
        dialLogic.updateAlpha(subView, context, config, widgetConfig)
        val views = createRemoteViews(
            context,
            R.layout.layout_widget_dial_simple_22_1
        )
        views.setImageViewBitmap(
            com.vellalia.dddtbz.R.id.ivBg,
            WidgetHelper.captureRoundedView(subView, config)
        )
        views.setOnClickPendingIntent(com.vellalia.dddtbz.R.id.rootView, getPendingIntent(context, widgetId))
        // This dial is the only one that passes its RemoteViews straight to the widget, without
        // the animation container.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
    }

    /**
     * 太空人
     */
    private fun updateTaikongrenDial() {
        // No widget config is parsed, so this dial's look comes only from refreshDial and the
        // layout itself.
        val context = this.context ?: return
        //创建子布局，
        val subView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_dial_taikongren_22_1, null)
        //1.刷新表盘
        dialLogic.refreshDial(subView, context, config)
        val views = createRemoteViews(
            context,
            R.layout.layout_widget_dial_taikongren_22_1
        )
        // captureViewWithSize is used here instead of captureRoundedView, so this capture takes no
        // corner rounding step.
        views.setImageViewBitmap(
            com.vellalia.dddtbz.R.id.ivBg,
            WidgetHelper.captureViewWithSize(subView, config)
        )
        views.setOnClickPendingIntent(com.vellalia.dddtbz.R.id.rootView, getPendingIntent(context, widgetId))
        // 创建一个新的 RemoteViews 作为容器
        val container = createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        container.removeAllViews(R.id.flAnimationContainer)
        // 将您实际的 RemoteViews 添加到容器中的动画槽中
        container.addView(R.id.flAnimationContainer, views)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, container)
    }

    /**
     * 马卡龙
     */
    private fun updateMacaronDial() {
        // Follows the same path as Taikongren and differs only in the layouts it inflates.
        val context = this.context ?: return
        //创建子布局，
        val subView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_dial_macaron_22_1, null)
        //1.刷新表盘
        dialLogic.refreshDial(subView, context, config)
        val views = createRemoteViews(
            context,
            R.layout.layout_widget_dial_macaron_22_1
        )
        views.setImageViewBitmap(
            com.vellalia.dddtbz.R.id.ivBg,
            WidgetHelper.captureViewWithSize(subView, config)
        )
        views.setOnClickPendingIntent(com.vellalia.dddtbz.R.id.rootView, getPendingIntent(context, widgetId))
        // 创建一个新的 RemoteViews 作为容器
        val container = createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        // Cleared before the add for the same reason as in the other container dials, so a redraw
        // never nests a second dial.
        container.removeAllViews(R.id.flAnimationContainer)
        // 将您实际的 RemoteViews 添加到容器中的动画槽中
        container.addView(R.id.flAnimationContainer, views)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, container)
    }
}
