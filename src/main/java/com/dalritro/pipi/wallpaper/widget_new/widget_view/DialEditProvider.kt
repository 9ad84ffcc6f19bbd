/*
 * Drives the edit screen for dial (clock face) widgets: it picks a preview layout by widget code,
 * applies the user's edits to a preview view, and keeps those edits in a config object. The config
 * is parsed lazily from the widget record and changed in place by each setter. After each change,
 * DialViewLogic redraws the matching part of rootView. getProviderName turns the same config into
 * JSON. The host.code value decides throughout which edit options, redraw steps, analytics events
 * and pause animations apply.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.ExecConfig
import unnamed.WidgetConfigPresenter

/**
 * 表盘组件配置提供者
 */
class DialEditProvider(
    appWidgetPo: ExecConfig
) : WidgetConfigPresenter(appWidgetPo) {

    /**
     * Stateless helper that all redraws go through; every call gets rootView, a context, host and
     * config passed in explicitly.
     */
    private val viewLogic = DialViewLogic()

    /**
     * Created on first access and then shared by every edit and redraw, so setters change this one
     * instance. The Vintage and Broken Screen codes get the ClockWeatherConfig subtype, which the
     * weather-related casts below depend on. Other codes fall back to a per-code default when
     * parsing returns null.
     */
    private val config: ClockCustomConfig by lazy {
        when (host.code) {
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                appWidgetPo.parseConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()
            }
            else -> {
                appWidgetPo.parseConfig(ClockCustomConfig::class.java)
                    ?: ClockCustomConfig.forWidgetCode(host.code)
            }
        }
    }

    /**
     * Only the Taikongren, Macaron and Simple codes count as supported sources here; Vintage and
     * Broken Screen are not in this list.
     */
    override fun isSupportedSource(code: String): Boolean {
        return code == WidgetType.XPanel_Dial_Taikongren.code ||
                code == WidgetType.XPanel_Dial_Macaron.code ||
                code == WidgetType.Clock_Dial_Simple.code
    }

    /**
     * For Vintage, Broken Screen and Simple, the result is the current edited config as JSON, so
     * it reflects every setter call made before it.
     */
    override fun getProviderName(): String {
        return when (host.code) {
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code,
            WidgetType.Clock_Dial_Simple.code -> {
                GsonUtils.toJson(config)
            }

            else -> StringDecoder.getting_resources_content_type("")
        }
    }

    /**
     * 设置文字颜色
     */
    override fun setTextColor3(bean: ColorBean) {
        // The superclass is updated first; then the shared config is updated and only the text
        // layer is redrawn.
        super.setTextColor3(bean)
        config.textColor = bean
        viewLogic.updateTextColor(rootView, rootView.context, host, config)
    }

    /**
     * 设置组件透明度
     */
    override fun setPreviewMode(alpha: Int) {
        // The alpha value is stored in config so that getEditConfigs and getProviderName later
        // report it.
        super.setPreviewMode(alpha)
        config.alpha = alpha
        viewLogic.updateAlpha(rootView, rootView.context, host, config)
    }

    /**
     * Weather dials use the forecast day count from customArea. If config is not a
     * ClockWeatherConfig, the superclass default is used instead.
     */
    override fun getColumnCount(): Int {
        when (host.code) {
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                return (config as? ClockWeatherConfig)?.customArea?.dailyNum ?: super.getColumnCount()
            }
            else -> {
                return super.getColumnCount()
            }
        }
    }

    /**
     * Taikongren, Macaron and any other code get an empty list, meaning they have no editable
     * options.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return when (host.code) {
            WidgetType.Clock_Dial_Simple.code -> listOf(
                EditConfig.TextColor(config.textColor),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
            )

            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                // If the weather config cast succeeds, customArea comes first, followed by
                // background and alpha. Otherwise only background and alpha are offered.
                return (config as? ClockWeatherConfig)?.let {
                    listOf(
                        it.customArea,
                        EditConfig.BackgroundColor(config.backgroundColor),
                        EditConfig.Alpha(config.alpha),
                    )
                } ?: listOf(
                    EditConfig.BackgroundColor(config.backgroundColor),
                    EditConfig.Alpha(config.alpha),
                )
            }

            else -> emptyList()
        }
    }

    /**
     * 设置预览视图
     */
    override fun setupPreview(context: Context) {
        // The dial is always refreshed first, so the later update calls draw on top of a freshly
        // refreshed face.
        viewLogic.refreshDial(rootView, context, host)
        // Simple also applies text color. The weather dials skip it because they do not offer a
        // text color option. All other codes show only the refreshed dial.
        when {
            host.code == WidgetType.Clock_Dial_Simple.code -> {
                viewLogic.updateTextColor(rootView, context, host, config)
                viewLogic.updateBackground(rootView, context, host, config)
                viewLogic.updateAlpha(rootView, context, host, config)
            }

            host.code == WidgetType.XPanel_Dial_Vintage.code ||
                    host.code == WidgetType.XPanel_Dial_Broken_Screen.code -> {
                viewLogic.updateBackground(rootView, context, host, config)
                viewLogic.updateAlpha(rootView, context, host, config)
            }
        }
    }

    override fun resolveLayoutId(code: String): Int {
        // Codes that match no branch, Macaron included, fall through to the Macaron preview
        // layout.
        return when (code) {
            WidgetType.XPanel_Dial_Taikongren.code -> {
                R.layout.layout_widget_dial_taikongren_22_1_preview
            }

            WidgetType.Clock_Dial_Simple.code -> {
                R.layout.layout_widget_dial_simple_22_1_preview
            }

            WidgetType.XPanel_Dial_Vintage.code -> {
                R.layout.layout_widget_xpanel_vintage_clock_44_1_preview
            }

            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                R.layout.layout_widget_xpanel_broken_screen_clock_22_1_preview
            }

            else -> {
                R.layout.layout_widget_dial_macaron_22_1_preview
            }
        }
    }

    /**
     * 天气数据变化时刷新表盘
     */
    override fun onWeatherLoaded(locationWeather: WeatherFetcher.LocationWeather?) {
        // The weather value can be null and is passed on as is; updateTemperature receives the
        // current config together with it.
        viewLogic.updateTemperature(rootView, rootView.context, host, config, locationWeather)
    }

    override fun onResume() {
        super.onResume()
        // Analytics are sent on resume only for the weather dials, and only when config is a
        // ClockWeatherConfig.
        if (host.code == WidgetType.XPanel_Dial_Vintage.code ||
            host.code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            (config as? ClockWeatherConfig)?.let {
                // 按定位来源上报事件
                val action = when (it.customArea.locationBean.source) {
                    // The location source value picks the action label: 1, 2 and 3 each have their
                    // own label, and any other value uses the default.
                    1 -> StringDecoder.getting_resources_content_type("")
                    2 -> StringDecoder.getting_resources_content_type("")
                    3 -> StringDecoder.getting_resources_content_type("")
                    else -> StringDecoder.getting_resources_content_type("")
                }
                // Unlock fields default to empty strings when there is no pending unlock or when
                // the weakly held activity has already been collected.
                EventTracker2.report_drop_new_folder(
                    StringDecoder.getting_resources_content_type(""),
                    EventTracker2.报告翻页(
                        StringDecoder.getting_resources_content_type(""),
                        StringDecoder.getting_resources_content_type(""),
                        StringDecoder.getting_resources_content_type(""),
                        StringDecoder.getting_resources_content_type(""),
                        it.customArea.locationBean.city,
                        WidgetDetailAct.pendingUnlock?.unlockWay ?: "",
                        unlockType = WidgetDetailAct.pendingUnlock?.weakAct?.get()
                            ?.let { act -> act.buildDisplayName() } ?: "",
                        action = action,
                        widgetCode = host.code,
                    )
                )
            }
        }
    }

    /**
     * As with the other setters, the config is changed in place before the background is redrawn
     * from it.
     */
    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        super.setBackgroundChoice(choose)
        config.backgroundColor = choose
        viewLogic.updateBackground(rootView, rootView.context, host, config)
    }

    override fun onPause() {
        // Each code schedules layout animations on its own frame IDs. Simple matches no branch, so
        // nothing happens for it. A missing view is skipped through the safe call.
        when {
            (host.code == WidgetType.XPanel_Dial_Macaron.code ||
                    host.code == WidgetType.XPanel_Dial_Vintage.code ||
                    host.code == WidgetType.XPanel_Dial_Broken_Screen.code) -> {
                rootView.findViewById<FrameLayout>(R.id.flSecond)?.scheduleLayoutAnimation()
            }

            // Taikongren schedules animations on four frames: the same second frame as the other
            // dials plus three translate and light frames.
            host.code == WidgetType.XPanel_Dial_Taikongren.code -> {
                rootView.findViewById<FrameLayout>(R.id.flSecond)?.scheduleLayoutAnimation()
                rootView.findViewById<FrameLayout>(R.id.flTranslate1)?.scheduleLayoutAnimation()
                rootView.findViewById<FrameLayout>(R.id.flTranslate2)?.scheduleLayoutAnimation()
                rootView.findViewById<FrameLayout>(R.id.flTranslateLight)?.scheduleLayoutAnimation()
            }
        }
    }
}
