/*
 * Drives the edit preview for the regular calendar widget. It loads the saved CalendarCustomConfig
 * from the host once, or builds a default for the widget code. Each setter writes the new value
 * into that config and repaints the preview. setupPreview gathers the TextViews, replays
 * background, text color and alpha, then fills in the weekday and lunar date. getProviderName
 * returns the edited config as JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.ExecConfig
import unnamed.TextColorUpdater
import unnamed.WidgetConfigPresenter
import unnamed.WidgetHelper

class CalendarRegularEditProvider(appWidgetPo: ExecConfig) : WidgetConfigPresenter(appWidgetPo) {
    /**
     * Parsed on first access only. A null parse result falls back to a default built from the
     * widget code, and every later edit changes this same instance.
     */
    private val configLazy : Lazy<CalendarCustomConfig> = lazy{
        host.parseConfig(CalendarCustomConfig::class.java) ?: CalendarCustomConfig.create(appWidgetPo.code)
    }
    /**
     * A separate default that is never edited. The updater callbacks below read from it, so they
     * apply default values, not the user's current choice.
     */
    private val customConfig : CalendarCustomConfig = CalendarCustomConfig.create(appWidgetPo.code)
    private val getConfigValue: CalendarCustomConfig get() = configLazy.value
    /**
     * The choice is stored before the ivBg lookup, so it is kept even when the layout has no ivBg
     * and the method returns early.
     */
    override fun setBackgroundChoice(colorBean: BackgroundColorChoose) {
        getConfigValue.backgroundColor = colorBean
        val context = rootView.context
        val bgImageView : ImageView = rootView.findViewById(com.vellalia.dddtbz.R.id.ivBg)?: return
        BackgroundColorUpdater.update(context, bgImageView, colorBean) {
            bgImageView.setImageResource(customConfig.backgroundColor.resId)
        }
    }

    override fun getProviderName(): String {
        return GsonUtils.toJson(getConfigValue)
    }

    /**
     * The widgetType argument is ignored and host.code picks the layout. Any unlisted code gets
     * the same layout as Calendar_Regular_2.
     */
    override fun resolveLayoutId(widgetType: String ): Int {
        return when(host.code){
            WidgetType.Calendar_Regular_1.code  -> R.layout.layout_widget_non_mainstream_red_22
            WidgetType.Calendar_Regular_2.code  -> R.layout.layout_widget_cute_clouds_22
            else -> R.layout.layout_widget_cute_clouds_22
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(getConfigValue.backgroundColor),
            EditConfig.Alpha(getConfigValue.alpha),
            EditConfig.TextColor(getConfigValue.textColor),
        )
    }

    override fun setPreviewMode(alpha: Int) {
        super.setPreviewMode(alpha)
        getConfigValue.alpha = alpha
        val bgImageView : ImageView = rootView.findViewById(com.vellalia.dddtbz.R.id.ivBg)?:return
        BgAlphaUpdater.update(bgImageView, alpha)
    }

    /**
     * Filled only by setupPreview. Until then setTextColor3 stores the color but has no views to
     * recolor.
     */
    private val textViews = mutableListOf<TextView>()

    override fun setTextColor3(colorBean: ColorBean) {
        getConfigValue.textColor = colorBean
        textViews.forEach {
            TextColorUpdater.update(it, colorBean, { it.setTextColor(customConfig.textColor.color) })
        }
    }

    override fun setupPreview(context: Context) {
        // Clearing first keeps a repeated setupPreview from collecting the same views twice.
        textViews.clear()
        WidgetHelper.collectTextViews(rootView, textViews)
        setBackgroundChoice(getConfigValue.backgroundColor)
        setTextColor3(getConfigValue.textColor)
        setPreviewMode(getConfigValue.alpha)

        val currentDate = WidgetHelper.getWeekdayName()
        val textView2: TextView = rootView.findViewById(R.id.textClock2)
        textView2.text = currentDate

        val textView4: TextView = rootView.findViewById(R.id.textClock4)
        val lunarDay = MyAppWidgetHelper.getLunarDateText()
        textView4.text = lunarDay
    }
}
