/*
 * Fills the dial-style widget layouts with live readings. refreshDial picks a branch by the
 * widget's type code and writes date text, a lunar day, a step count and device-status
 * percentages. The other methods apply background, alpha, text color and weather for their own
 * sets of codes, and do nothing for other codes. No state is kept between calls, so the methods
 * can run in any order, and each one re-reads the calendar or device status itself.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar
import java.util.TimeZone
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.ExecConfig
import unnamed.IconResolver
import unnamed.LunarCalendar
import unnamed.StepCountStore
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetHelper

/**
 * Has no fields, so each call depends only on the view and config passed in, and one instance can
 * serve any widget.
 */
class DialViewLogic {
    /**
     * Precondition: view must be inflated from the layout that matches appWidgetPo.code, because
     * each branch looks up only the ids its own layout holds.
     */
    fun refreshDial(view: View, context: Context, appWidgetPo: ExecConfig) {
        when (appWidgetPo.code) {
            WidgetType.Clock_Dial_Simple.code -> {
                val calendar = Calendar.getInstance()
                val tvWeekDay = view.findViewById<TextView>(R.id.tvWeekDay)
                val tvDay = view.findViewById<TextView>(R.id.tvDay)

                // DAY_OF_WEEK yields 1 (SUNDAY) to 7 (SATURDAY), so one of the seven arms always
                // matches and the else arm only completes the when.
                val weekday = calendar.get(Calendar.DAY_OF_WEEK)
                val dayText = when (weekday) {
                    Calendar.SUNDAY -> StringDecoder.decryptString("")
                    Calendar.MONDAY -> StringDecoder.decryptString("")
                    Calendar.TUESDAY -> StringDecoder.decryptString("")
                    Calendar.WEDNESDAY -> StringDecoder.decryptString("")
                    Calendar.THURSDAY -> StringDecoder.decryptString("")
                    Calendar.FRIDAY -> StringDecoder.decryptString("")
                    Calendar.SATURDAY -> StringDecoder.decryptString("")
                    else -> ""
                }
                tvWeekDay.text = dayText
                // Uses the device's default time zone, unlike the vintage branch; on the 5th of a
                // month this writes "5".
                val day = calendar.get(Calendar.DAY_OF_MONTH).toString()
                tvDay.text = day
            }

            WidgetType.XPanel_Dial_Vintage.code -> {
                val tvLunar = view.findViewById<TextView>(R.id.tvLunar)
                val tvBattery = view.findViewById<TextView>(com.vellalia.dddtbz.R.id.tvBattery)
                val tvStorageNew = view.findViewById<TextView>(R.id.tvStorage)
                val tvStep = view.findViewById<TextView>(R.id.tvStep)

                // One status snapshot feeds every percentage in this branch, so all the texts come
                // from the same read.
                val dto = NewAppWidgetManager.getDeviceStatus()
                tvBattery.setText("${dto.maxCount}%")
                tvStorageNew.setText("${dto.internalUsage.usedPercentInt}%")

                val calendar = Calendar.getInstance()
                // The date fields below are read in this explicitly set zone; TimeZone.getTimeZone
                // falls back to GMT for an ID it does not recognize.
                calendar.setTimeZone(TimeZone.getTimeZone(StringDecoder.decryptString("")))
                val year = calendar.get(Calendar.YEAR)
                // Calendar.MONTH is zero-based, so March reads 2 and is passed on as 3.
                val month = calendar.get(Calendar.MONTH) + 1
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                // solarToLunar returns an array; only element 2 is used, turned into a day name
                // and shown after a decoded prefix.
                val lunarDate = LunarCalendar.solarToLunar(year, month, day)
                tvLunar.setText(StringDecoder.decryptString("") + LunarCalendar.getLunarDayName(lunarDate[2]))
                tvStep.setText("${StepCountStore.getTodaySteps()}")
            }


            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                val tvBattery = view.findViewById<TextView>(com.vellalia.dddtbz.R.id.tvBattery)
                val tvStorageNew = view.findViewById<TextView>(R.id.tvStorage)
                val tvStep = view.findViewById<TextView>(R.id.tvStep)
                val tvBrightness = view.findViewById<TextView>(R.id.tvBrightness)
                val pbMemory = view.findViewById<CircularProgressBar>(R.id.pbMemory)
                val tvMemory = view.findViewById<TextView>(R.id.tvMemory)

                // The text fields append "%" to the raw snapshot values with no scaling, so a
                // value of 73 shows as "73%".
                val dto = NewAppWidgetManager.getDeviceStatus()
                tvBattery.setText("${dto.maxCount}%")
                tvStorageNew.setText("${dto.internalUsage.usedPercentInt}%")
                tvStep.setText("${StepCountStore.getTodaySteps()}")
                tvBrightness.setText("${dto.currentCount}%")

                // The ring takes the fractional value and the label the integer form, both from
                // externalUsage, while tvStorage above reads internalUsage.
                pbMemory.progress = dto.externalUsage.usedPercent
                tvMemory.setText("${dto.externalUsage.usedPercentInt}%")
            }

            else -> {
                // 其余表盘：显示电量和存储进度
                val pbBattery = view.findViewById<SimpleSectorProgressBar>(com.vellalia.dddtbz.R.id.pbBattery)
                val tvBattery = view.findViewById<TextView>(com.vellalia.dddtbz.R.id.tvBattery)
                val pbStorage = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
                val tvStorage = view.findViewById<TextView>(R.id.tvStorage)

                // The sector bar and its label share dto.maxCount, so both reflect the same
                // reading.
                val dto = NewAppWidgetManager.getDeviceStatus()
                pbBattery.setProgress(dto.maxCount)
                // Builds two spans in one TextView, the number at size 10 and a decoded suffix at
                // size 8, with the true flag making SpanUtils treat both sizes as sp; create()
                // applies the result to tvBattery.
                SpanUtils.with(tvBattery)
                    .append("${dto.maxCount}")
                    .setFontSize(10, true)
                    .append(StringDecoder.decryptString(""))
                    .setFontSize(8, true)
                    .create()

                // The bar gets the fractional internal percentage, while the label truncates it
                // with toInt, so 57.8 shows as "57".
                val storageP = dto.internalUsage.usedPercent
                pbStorage.setProgress(storageP)
                SpanUtils.with(tvStorage)
                    .append("${storageP.toInt()}")
                    .setFontSize(10, true)
                    .append(StringDecoder.decryptString(""))
                    .setFontSize(8, true)
                    .create()
            }
        }

    }

    /**
     * Only the three listed codes get a background update; for any other code the call does
     * nothing.
     */
    fun updateBackground(
        view: View,
        context: Context,
        appWidgetPo: ExecConfig,
        clockConfig: ClockCustomConfig
    ) {
        if (appWidgetPo.code == WidgetType.Clock_Dial_Simple.code
            || appWidgetPo.code == WidgetType.XPanel_Dial_Vintage.code
            || appWidgetPo.code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            val ivBg = view.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg)
            // The trailing lambda is handed to BackgroundColorUpdater together with
            // clockConfig.backgroundColor. Whether and when it runs is decided there, and it
            // resets ivBg to a per-type default.
            BackgroundColorUpdater.update(
                context,
                ivBg,
                clockConfig.backgroundColor
            ) {
                // The simple dial gets its own image resource, while both panels get a transparent
                // color resource.
                if (appWidgetPo.code == WidgetType.Clock_Dial_Simple.code) {
                    ivBg.setImageResource(R.mipmap.img_widget_dial_simple_22_1)
                } else {
                    ivBg.setImageResource(R.color.transparent)
                }
            }
        }
    }

    /**
     * Only the two panel codes show temperature. A null data still updates both views: the text
     * gets a decoded placeholder and the icon is resolved from an empty condition string.
     */
    fun updateTemperature(
        view: View,
        context: Context,
        appWidgetPo: ExecConfig,
        clockConfig: ClockCustomConfig,
        data: WeatherFetcher.LocationWeather?
    ) {
        val code = appWidgetPo.code
        if (code == WidgetType.XPanel_Dial_Broken_Screen.code
            || code == WidgetType.XPanel_Dial_Vintage.code
        ) {
            val tvTemperature = view.findViewById<TextView>(com.vellalia.dddtbz.R.id.tvTemperature)
            // When data is present but curWeather or its temperature is null, the text falls back
            // to 0, so a reading of 23 shows "23°" and a missing one "0°".
            tvTemperature.setText(
                if (data == null) StringDecoder.decryptString("") else
                    "${data.weatherQuery.curWeather?.temperature ?: 0}°"
            )
            val ivTemperature = view.findViewById<ImageView>(R.id.ivTemperature)
            // The night icon lookup is used here no matter the time of day, keyed by
            // curWeather.skycon.
            ivTemperature.setImageResource(
                IconResolver.getNightIconResId(
                    data?.weatherQuery?.curWeather?.skycon ?: ""
                )
            )
        }
    }

    /**
     * Covers the same three codes as updateBackground, since those layouts hold the ivBg whose
     * alpha this sets.
     */
    fun updateAlpha(
        view: View,
        context: Context,
        appWidgetPo: ExecConfig,
        clockConfig: ClockCustomConfig
    ) {
        if (appWidgetPo.code == WidgetType.Clock_Dial_Simple.code
            || appWidgetPo.code == WidgetType.XPanel_Dial_Vintage.code
            || appWidgetPo.code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            val ivBg = view.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg)
            // clockConfig.alpha is passed on unchanged; how it is applied to ivBg is left to
            // BgAlphaUpdater.
            BgAlphaUpdater.update(ivBg, clockConfig.alpha)
        }
    }

    fun updateTextColor(
        view: View,
        context: Context,
        appWidgetPo: ExecConfig,
        clockConfig: ClockCustomConfig
    ) {
        // Only the simple dial gets text color changes; every other code returns before the view
        // tree is walked.
        if (appWidgetPo.code != WidgetType.Clock_Dial_Simple.code) return
        val list = ArrayList<TextView>()
        // WidgetHelper fills list from view, and each TextView in it is then updated with
        // clockConfig.textColor.
        WidgetHelper.collectTextViews(view, list)
        if (appWidgetPo.code == WidgetType.Clock_Dial_Simple.code) {
            list.forEach {
                // The lambda gives per-id fallback colors: the date texts share one decoded color
                // and the four hour labels share another, while other ids are left as they are.
                // Whether it runs is up to TextColorUpdater.
                TextColorUpdater.update(it, clockConfig.textColor) {
                    when (it.id) {
                        R.id.tvDay, R.id.tvWeekDay -> {
                            it.setTextColor(Color.parseColor(StringDecoder.decryptString("")))
                        }

                        // tv3 is resolved from a different R class than the other three labels, so
                        // that id must stay defined in that package's resources.
                        R.id.tv12, com.vellalia.dddtbz.R.id.tv3, R.id.tv6, R.id.tv9 -> {
                            it.setTextColor(Color.parseColor(StringDecoder.decryptString("")))
                        }

                        else -> {

                        }
                    }
                }
            }
        }
    }
}
