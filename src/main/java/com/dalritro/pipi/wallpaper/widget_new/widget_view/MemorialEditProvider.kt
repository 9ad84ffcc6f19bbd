/*
 * Edits a memorial-day widget. One MemorialDayConfig is read from the host or built from the
 * widget code, the setters change it, and MemorialDayViewLogic redraws it on rootView one part at
 * a time. setupPreview paints every part, while each setter repaints only what it changed.
 * getProviderName and getEditConfigs read this same object, so every edit shows up in both.
 * onResume reports the current cycle and remaining-days state to EventTracker2.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import unnamed.EventTracker2
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.WidgetConfigPresenter

class MemorialEditProvider(execConfig: ExecConfig) : WidgetConfigPresenter(execConfig) {

    /**
     * When the host has no config to parse, this falls back to a default built for host.code. The
     * block runs once, on the first read of config.
     */
    private val configLazy = lazy {
        val parseConfig =
            host.parseConfig(
                MemorialDayConfig::class.java
            )
        parseConfig ?: MemorialDayConfig.createMemorialConfig(host.code)
    }

    private val viewLogic = MemorialDayViewLogic()

    /**
     * Every member reads and changes this one cached instance, so edits last as long as the
     * provider does.
     */
    private val config: MemorialDayConfig by configLazy

    override fun getProviderName(): String {
        // This serializes the live config, so the string includes every edit made so far.
        val json = GsonUtils.toJson(config)
        return json
    }

    override fun setTextColor3(colorBean: ColorBean) {
        config.textColor = colorBean
        viewLogic.updateTextColor(rootView, rootView.context, config)
    }

    override fun setPreviewMode(alpha: Int) {
        config.alpha = alpha
        viewLogic.updateAlpha(rootView, rootView.context, config)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The edit entries appear in this order. text and memorialSetting are passed as stored,
        // and the other three are wrapped in new EditConfig objects holding their current values.
        return listOf(
            config.text,
            config.memorialSetting,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor),
        )
    }

    override fun setupPreview(
        context: Context
    ) {
        // A fresh default for the same code is passed to updateBackground alongside the edited
        // config.
        val defaultConfig = MemorialDayConfig.createMemorialConfig(host.code)
        viewLogic.updateText(rootView, context, config)
        viewLogic.updateBackground(rootView, context, config, defaultConfig)
        viewLogic.updateTextColor(rootView, context, config)
        viewLogic.updateAlpha(rootView, context, config)
    }

    /**
     * Only the text is redrawn here. Background, text color and alpha keep whatever setupPreview
     * or the setters last drew.
     */
    override fun refreshPreview() {
        viewLogic.updateText(rootView, rootView.context, config)
    }

    override fun resolveLayoutId(
        code: String
    ): Int {
        // Only the 4x2 widget types use the wide layout; everything else falls back to the 2x2 one
        return if (code == WidgetType.Memorial_Cute_Rabbit_22.code || code == WidgetType.Memorial_Love_22.code) {
            R.layout.view_widget_memorial_day_custom_22_1
        } else if (code == WidgetType.Memorial_Cute_Rabbit_42.code || code == WidgetType.Memorial_Love_42.code || code == WidgetType.Memorial_Birthday_42.code) {
            R.layout.view_widget_memorial_day_custom_42_1
        } else {
            R.layout.view_widget_memorial_day_custom_22_1
        }
    }

    override fun onResume() {

        // The label is chosen by cycleTime 1, 2 or 3. Every other value, 0 included, takes the
        // else label.
        val cycleText = when (config.memorialSetting.cycleTime) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

        // The remaining-days label is set only when cycleTime is 0, and it depends on whether
        // viewLogic.remainingDays is above zero. For any other cycle it stays empty.
        val remainingText = if (config.memorialSetting.cycleTime == 0) {
            if (viewLogic.remainingDays > 0) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
            }
        } else {
            ""
        }
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cycleText,
                remainingText,
                widgetName = WidgetDetailAct.pendingUnlock?.weakAct?.get()?.buildDisplayName() ?: "",
                widgetCode = host.code
            )
        )
    }


    override fun setBackgroundChoice(
        choose: BackgroundColorChoose
    ) {
        config.backgroundColor = choose
        val defaultConfig = MemorialDayConfig.createMemorialConfig(host.code)
        viewLogic.updateBackground(rootView, rootView.context, config, defaultConfig)
    }

    override fun dismiss() {
        // Like refreshPreview, this redraws only the text.
        viewLogic.updateText(rootView, rootView.context, config)
    }
}
