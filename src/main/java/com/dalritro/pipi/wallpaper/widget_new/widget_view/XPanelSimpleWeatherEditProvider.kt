/*
 * Edits the simple weather panel widget. A lazily loaded config backs the preview, whose layout is
 * chosen from the widget code. Each editor setter writes its value into that config and repaints
 * the preview through one shared logic helper. setupPreview collects the preview's text views,
 * then replays the stored background, alpha and text color through those same setters, so
 * restoring and editing share one path. getProviderName returns the config as JSON, and on resume
 * an event carrying the location source and city is tracked.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic
import unnamed.EventTracker2
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.WidgetConfigPresenter

class XPanelSimpleWeatherEditProvider(
    execConfig: ExecConfig
) : WidgetConfigPresenter(execConfig) {

    private val logic = XPanelSimpleWeatherLogic()

    /**
     * Parsed from the host on first access; if parsing yields null, a default built from the
     * host's code is used. Every setter below mutates this single instance.
     */
    private val config by lazy {
        host.parseConfig(XPanelSimpleWeatherConfig::class.java)
            ?: XPanelSimpleWeatherConfig.fromCode(host.code)
    }

    override fun getProviderName(): String = GsonUtils.toJson(config)

    /**
     * The column count follows the custom area's daily count, so editing that value changes the
     * preview grid.
     */
    override fun getColumnCount(): Int = config.customArea.dailyNum

    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.customArea,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor)
    )

    /**
     * Only the 42 weather code gets the wider preview layout; any other code, unknown ones
     * included, falls back to the 22 layout.
     */
    override fun resolveLayoutId(code: String): Int {
        return if (code == WidgetType.XPanel_Simple_Weather_42.code)
            R.layout.layout_widget_simple_weather_42_1_preview
        else
            R.layout.layout_widget_simple_weather_22_1_preview
    }

    override fun setupPreview(context: Context) {
        // Text views must be gathered before the setters below run, because the helper recolors
        // the views it collected.
        logic.collectTextViews(rootView)
        // 还原背景选色
        setBackgroundChoice(config.backgroundColor)
        // 还原透明度
        setPreviewMode(config.alpha)
        // 还原字体颜色
        setTextColor3(config.textColor)
    }

    override fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather?) {
        super.onWeatherLoaded(weather)
        // Super runs first, then the helper redraws; a null weather is passed to the helper
        // unchanged.
        logic.refreshWeather(rootView, host, weather)
    }

    override fun setTextColor3(bean: ColorBean) {
        super.setTextColor3(bean)
        config.textColor = bean
        logic.updateTextColor(bean, host)
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        super.setBackgroundChoice(choose)
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, host)
    }

    override fun setPreviewMode(i: Int) {
        super.setPreviewMode(i)
        config.alpha = i
        logic.updateBackgroundAlpha(rootView, i)
    }

    override fun onResume() {
        super.onResume()
        // Sources 1, 2 and 3 each pick their own detail value; any other source, including unset
        // ones, takes the else branch.
        val s = when (config.customArea.locationBean.source) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        // Unlock way and entrance fall back to an empty string when there is no pending unlock or
        // its activity reference is gone.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildEvent(StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""), config.customArea.locationBean.city,WidgetDetailAct.pendingUnlock?.unlockWay?: "",entrance = WidgetDetailAct.pendingUnlock?.weakAct?.get()?.buildDisplayName()?: "",detail = s,code = host.code)
        )
    }
}
