/*
 * Binds weather data and appearance settings onto the view of two simple weather widget layouts.
 * The object keeps the TextViews gathered by collectTextViews, which updateTextColor later walks,
 * so collectTextViews must run for a view before its colours are updated. refreshWeather picks a
 * binder by matching the config code against the two widget types and does nothing for null
 * weather or any other code. The background methods act on the ivBg image view and return quietly
 * when it is absent.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.ExecConfig
import unnamed.IconResolver

/**
 * Logic for:
 * - XPanel_Simple_Weather_22
 * - XPanel_Simple_Weather_42
 */
class XPanelSimpleWeatherLogic {
    /**
     * Filled only by collectTextViews and holds the TextViews of the last view passed in.
     */
    private val textViews: MutableList<TextView> = mutableListOf()

    /**
     * Clears first, so calling it again for a new view replaces the list rather than adding to it.
     */
    fun collectTextViews(view: View) {
        textViews.clear()
        val tmp = mutableListOf<TextView>()
        unnamed.WidgetHelper.collectTextViews(view, tmp)
        textViews.addAll(tmp)
    }

    /**
     * Hands each collected TextView and the bean to TextColorUpdater, along with a block that sets
     * white text.
     */
    fun updateTextColor(bean: ColorBean, cfg: ExecConfig) {
        textViews.forEach { tv ->
            unnamed.TextColorUpdater.update(tv, bean) {
                tv.setTextColor(android.graphics.Color.WHITE)
            }
        }
    }

    /**
     * A null weather result leaves the view as it was.
     */
    fun refreshWeather(view: View, cfg: ExecConfig, lw: WeatherFetcher.LocationWeather?) {
        lw ?: return

        // For example, a config with the 42 type's code skips this branch and goes to
        // bindWeather42.
        if (cfg.code == WidgetType.XPanel_Simple_Weather_22.code) {
            bindWeather22(view, lw)
        } else if (cfg.code == WidgetType.XPanel_Simple_Weather_42.code) {
            bindWeather42(view, lw)
        }
    }

    fun updateBackgroundAlpha(view: View, alpha: Int) {
        // With no ivBg in the view, the safe call skips the update.
        view.findViewById<ImageView?>(com.vellalia.dddtbz.R.id.ivBg)?.let { unnamed.BgAlphaUpdater.update(it, alpha) }
    }

    fun updateBackgroundColor(view: View, bean: BackgroundColorChoose, cfg: ExecConfig) {
        val ctx = view.context
        val iv = view.findViewById<ImageView?>(com.vellalia.dddtbz.R.id.ivBg) ?: return
        // Passes a block that paints the image view with a fixed colour parsed from a decoded
        // string.
        unnamed.BackgroundColorUpdater.update(ctx, iv, bean) {
            iv.setBackgroundColor(android.graphics.Color.parseColor(unnamed.StringDecoder.decode("DldfAHICdgYN")))
        }
    }

    private fun bindWeather22(view: View, lw: WeatherFetcher.LocationWeather) {
        val tvLocation = view.findViewById<TextView>(R.id.tvLocation)
        val ivTemp = view.findViewById<ImageView>(R.id.ivTemperature)
        val tvDetailTemp = view.findViewById<TextView>(com.vellalia.dddtbz.R.id.tvTemperature)
        val tvMinMaxTemp = view.findViewById<TextView>(R.id.tvMaxMinTemperature)
        val tvApparentTemperature = view.findViewById<TextView>(R.id.tvApparentTemperature)
        val tvApparent = view.findViewById<TextView>(R.id.tvApparent)

        val loc = lw.location
        val q = lw.weatherQuery

        // Shows the city when it equals the district, otherwise the district; city "A" with
        // district "B" shows "B".
        tvLocation.text = if (loc.city == loc.district) loc.city else loc.district

        val cur = q.curWeather
        // Missing current weather falls back to empty sky codes and zero temperatures below.
        val skycon = cur?.skycon ?: ""
        val skyconDes = cur?.skyconDes ?: ""

        ivTemp.setImageResource(IconResolver.getNightIconResId(skycon))
        tvDetailTemp.text = IconResolver.normalizeCode(skycon, skyconDes)

        val tMin = cur?.temperatureMin ?: 0
        val tMax = cur?.temperatureMax ?: 0
        // For example, a minimum of 12 and a maximum of 20 show "12/20".
        tvMinMaxTemp.text = "$tMin/$tMax"

        val at = cur?.apparentTemperature ?: 0
        tvApparentTemperature.text = "$at°"
        tvApparent.text = cur?.comfortDes ?: ""
    }

    private fun bindWeather42(view: View, lw: WeatherFetcher.LocationWeather) {
        val tvLocation = view.findViewById<TextView>(R.id.tvLocation)
        val tvApparentTemperature = view.findViewById<TextView>(R.id.tvApparentTemperature)
        val ivApparent = view.findViewById<ImageView>(R.id.ivApparent)

        val loc = lw.location
        val q = lw.weatherQuery
        tvLocation.text = if (loc.city == loc.district) loc.city else loc.district

        val cur = q.curWeather
        val at = cur?.apparentTemperature ?: 0
        tvApparentTemperature.text = "$at°"
        val level = cur?.comfortLevel ?: unnamed.StringDecoder.decode("")
        // The comfort level chooses this icon through getIconResId, while the sky icons use
        // getNightIconResId.
        ivApparent.setImageResource(IconResolver.getIconResId(level))

        // Binds one day of the forecast; needs at least four days of data
        fun bindDaily(ivId: Int, tvDetailId: Int, tvDayId: Int, tvMinMaxId: Int, idx: Int) {
            val weather = q.dailyWeather ?: emptyList()
            // The list is read again on every call, and with fewer than four days each of the four
            // slots keeps its old content.
            if (weather.size < 4) return
            val day = weather[idx]
            val code = day.skycon ?: ""
            val des = day.skyconDes ?: ""
            view.findViewById<ImageView>(ivId).setImageResource(IconResolver.getNightIconResId(code))
            view.findViewById<TextView>(tvDetailId).text = IconResolver.normalizeCode(code, des)

            val min = day.temperatureMin ?: 0
            val max = day.temperatureMax ?: 0
            view.findViewById<TextView>(tvMinMaxId).text = "$min/$max"

            // Only slots 2 and 3 get a weekday label, so slots 0 and 1 keep whatever label the
            // layout gives them.
            if (idx >= 2) {
                val cal = java.util.Calendar.getInstance()
                // Moves the date forward idx days from now; on a Friday, idx 2 gives Sunday.
                cal.add(java.util.Calendar.DAY_OF_WEEK, idx)
                val dayText = when (cal.get(java.util.Calendar.DAY_OF_WEEK)) {
                    java.util.Calendar.SUNDAY -> unnamed.StringDecoder.decode("")
                    java.util.Calendar.MONDAY -> unnamed.StringDecoder.decode("")
                    java.util.Calendar.TUESDAY -> unnamed.StringDecoder.decode("")
                    java.util.Calendar.WEDNESDAY -> unnamed.StringDecoder.decode("")
                    java.util.Calendar.THURSDAY -> unnamed.StringDecoder.decode("")
                    java.util.Calendar.FRIDAY -> unnamed.StringDecoder.decode("")
                    java.util.Calendar.SATURDAY -> unnamed.StringDecoder.decode("")
                    else -> ""
                }
                view.findViewById<TextView>(tvDayId).text = dayText
            }
        }

        // Slots 0 to 3 map to the layout IDs with no suffix, then 2, 3 and 4.
        bindDaily(R.id.ivTemperature, com.vellalia.dddtbz.R.id.tvTemperature, R.id.tvDay, R.id.tvMaxMinTemperature, 0)
        bindDaily(R.id.ivTemperature2, com.vellalia.dddtbz.R.id.tvTemperature2, R.id.tvDay2, R.id.tvMaxMinTemperature2, 1)
        bindDaily(R.id.ivTemperature3, R.id.tvTemperature3, R.id.tvDay3, R.id.tvMaxMinTemperature3, 2)
        bindDaily(R.id.ivTemperature4, R.id.tvTemperature4, R.id.tvDay4, R.id.tvMaxMinTemperature4, 3)
    }
}
