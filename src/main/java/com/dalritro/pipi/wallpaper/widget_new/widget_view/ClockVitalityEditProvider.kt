/*
 * Runs the edit preview for a clock widget. It keeps a ClockCustomConfig, and each setter stores
 * the new value in it and then applies that value to the preview views. setupPreview gathers the
 * TextViews, then replays the stored background, text colour, alpha and time format through those
 * same setters, and finally sets a weekday image. getEditConfigs lists the current values, and
 * getProviderName returns the config as JSON.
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
import java.util.Calendar
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetConfigPresenter
import unnamed.WidgetHelper

class ClockVitalityEditProvider(appWidgetPo: ExecConfig) : WidgetConfigPresenter(appWidgetPo) {

    /**
     * Parsed from the host on first access, or built as defaults for the widget code; every setter
     * writes here, so getProviderName's JSON holds the edits.
     */
    private val configLazy by lazy {
        host.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.forWidgetCode(appWidgetPo.code)
    }

    /**
     * Always the defaults for the widget code, never the parsed values; it is read only inside the
     * update callbacks.
     */
    private val config = ClockCustomConfig.forWidgetCode(appWidgetPo.code)

    /**
     * Filled by setupPreview; until then setTextColor3 only records the colour.
     */
    private val textViews = ArrayList<TextView>()

    override fun setAutoStart(isEnable: Boolean) {
        super.setAutoStart(isEnable)
        configLazy.is24HourFormat = isEnable

        // Both patterns get the same string, so the system 12/24-hour setting does not change the
        // shown format.
        rootView.findViewById<TextClock>(R.id.textClock2)?.apply {
            if (host.code == WidgetType.Clock_Vitality_22.code) {
                val format =
                    StringDecoder.decode(if (isEnable) "" else "")
                format12Hour = format
                format24Hour = format
            } else {
                val format =
                    StringDecoder.decode(if (isEnable) "" else "")
                format12Hour = format
                format24Hour = format
            }
        }
    }

    override fun setTextColor3(bean: ColorBean) {
        configLazy.textColor = bean
        textViews.forEach { textView ->
            TextColorUpdater.update(
                textView,
                bean
            ) {
                // The callback applies the default config's text colour, not bean.
                textView.setTextColor(config.textColor.color)
            }
        }
    }

    override fun setPreviewMode(mode: Int) {
        super.setPreviewMode(mode)
        configLazy.alpha = mode
        rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg)?.apply {
            BgAlphaUpdater.update(this, mode)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TimeFormat(configLazy.is24HourFormat),
            EditConfig.BackgroundColor(configLazy.backgroundColor),
            EditConfig.Alpha(configLazy.alpha),
            EditConfig.TextColor(configLazy.textColor)
        )
    }

    override fun setupPreview(context: Context) {
        // Cleared first, so repeated setupPreview calls don't collect the same views twice.
        textViews.clear()
        WidgetHelper.collectTextViews(rootView, textViews)
        setBackgroundChoice(configLazy.backgroundColor)
        setTextColor3(configLazy.textColor)
        setPreviewMode(configLazy.alpha)
        // The TextViews must already be collected when setTextColor3 runs.
        setAutoStart(configLazy.is24HourFormat)

        // The weekday image is looked up by resource name built from the day of week
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is appended to the name prefix; on
        // a Tuesday, for example, the prefix plus 3 is looked up.
        val identifier = context.resources.getIdentifier(
            StringDecoder.decode("")
                    + day, StringDecoder.decode(""), context.packageName
        )
        // getIdentifier returns 0 when no resource matches, so the image is left as it is.
        if (identifier != 0) {
            rootView.findViewById<ImageView>(R.id.ivWeekDay).setImageResource(identifier)
        }
    }

    override fun resolveLayoutId(code: String): Int {
        // Any code except Clock_Vitality_42 gets the 22 layout.
        return if (code == WidgetType.Clock_Vitality_42.code)
            R.layout.layout_widget_clock_vitality_42_1
        else
            R.layout.layout_widget_clock_vitality_22_1
    }
    override fun getProviderName(): String {
        return GsonUtils.toJson(configLazy)
    }

    override fun setBackgroundChoice(choice: BackgroundColorChoose) {
        configLazy.backgroundColor = choice
        val context = rootView.context
        // The choice is stored before this early return, so it is still saved when the layout has
        // no ivBg.
        val ivBg = rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg) ?: return
        BackgroundColorUpdater.update(
            context,
            ivBg,
            choice
        ) {
            ivBg.setImageResource(config.backgroundColor.resId)
        }
    }
}
