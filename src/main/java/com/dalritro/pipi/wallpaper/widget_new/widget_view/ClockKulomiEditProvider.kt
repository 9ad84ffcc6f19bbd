/*
 * Drives the edit preview for the Kulomi clock widget by keeping one ClockCustomConfig that every
 * edit setter writes into before restyling the inflated rootView. getProviderName serializes that
 * config to JSON, so it carries every change made through the setters. setupPreview needs rootView
 * to be ready: it gathers the text views and then replays each stored setting through the setters
 * so the preview matches the saved state. getEditConfigs offers the same four settings (time
 * format, background, alpha and text color) to the editing UI.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.WidgetConfigPresenter
import unnamed.WidgetHelper
import unnamed.TextColorUpdater

class ClockKulomiEditProvider(
    appWidgetPo: ExecConfig
) : WidgetConfigPresenter(
    appWidgetPo
) {
    /**
     * Built on first access from the host's saved config, or from the default config for this
     * widget code if parsing gives null.
     */
    private val configLazy: Lazy<ClockCustomConfig> = lazy {
        host.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.forWidgetCode(appWidgetPo.code)
    }

    /**
     * A separate default for the same code that no setter edits; the fallback lambdas below read
     * from it, so they apply the code's defaults rather than the current edit.
     */
    private val customConfig = ClockCustomConfig.forWidgetCode(appWidgetPo.code)

    private val config: ClockCustomConfig
        get() = configLazy.value

    /**
     * Filled only by setupPreview, and setTextColor3 recolors only what is in this list, so a text
     * color set before setup changes no views.
     */
    private val textViews = mutableListOf<TextView>()

    override fun getProviderName(): String = GsonUtils.toJson(config)

    override fun setAutoStart(autoStart: Boolean) {
        super.setAutoStart(autoStart)
        config.is24HourFormat = autoStart
        // The same pattern goes into both format properties, so the TextClock shows it whether or
        // not the device uses 24-hour time.
        rootView.findViewById<TextClock>(R.id.textClock1)?.apply { val format = StringDecoder.decode(if (autoStart) "" else ""); format12Hour = format; format24Hour = format }
    }

    override fun setTextColor3(colorBean: ColorBean) {
        config.textColor = colorBean
        textViews.forEach { TextColorUpdater.update(it, colorBean) { it.setTextColor(customConfig.textColor.color) } }
    }

    override fun setPreviewMode(mode: Int) {
        super.setPreviewMode(mode)
        config.alpha = mode
        rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg)?.let { BgAlphaUpdater.update(it, mode) }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(EditConfig.TimeFormat(config.is24HourFormat), EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(config.alpha), EditConfig.TextColor(config.textColor))
    }

    override fun setupPreview(context: Context) {
        // Cleared first so that running setup again does not add the same views twice.
        textViews.clear()
        WidgetHelper.collectTextViews(rootView, textViews)
        // Each setter also writes its argument back into config, so replaying the stored values
        // leaves config unchanged while styling the views.
        setBackgroundChoice(config.backgroundColor)
        setTextColor3(config.textColor)
        setPreviewMode(config.alpha)
        setAutoStart(config.is24HourFormat)

        // Only the 42 layout has a weekday label to fill.
        if (host.code == WidgetType.Clock_Kulomi_42.code) {
            rootView.findViewById<TextView>(R.id.textClock3).text = WidgetHelper.getWeekdayName()
        }
    }

    override fun resolveLayoutId(code: String): Int {
        return if (code == WidgetType.Clock_Kulomi_42.code) R.layout.layout_widget_clock_kulomi_42_1 else R.layout.layout_widget_clock_kulomi_22_1
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val root = rootView
        val context = root.context
        // config was already updated, so a layout without ivBg still keeps the chosen background.
        val imgBgView = root.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg) ?: return
        BackgroundColorUpdater.update(context, imgBgView, choose) { imgBgView.setImageResource(customConfig.backgroundColor.resId) }
    }
}
