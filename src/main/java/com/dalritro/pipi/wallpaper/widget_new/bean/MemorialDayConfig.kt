/*
 * Holds a memorial-day widget's settings (text, MemorialDaySetting, background, text colour,
 * alpha) and builds a preset from a widget code. createMemorialConfig matches the code against
 * WidgetType entries and passes only the fields that preset changes, so every other field keeps
 * its constructor default. The two rabbit presets get their date from getSaturdayTimeMillis, and
 * any unknown code gets an all-default config.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import java.util.Calendar

import unnamed.StringDecoder

/**
 * Text colour starts black and alpha starts at 100 for every preset that does not override them.
 */
@Keep
class MemorialDayConfig(
     val text: EditConfig.CustomText = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""),10),
     val memorialSetting: EditConfig.MemorialDaySetting = EditConfig.MemorialDaySetting(0,1684565598000),
     var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromColor(StringDecoder.decode("")),
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var alpha: Int = 100
){
    companion object MemorialDayCompanion{
        /**
         * Returns the current moment moved to a Saturday, keeping the current time of day because
         * only date fields change. On Sunday that is yesterday, and on any other day it is this
         * week's Saturday.
         */
        private fun getSaturdayTimeMillis(): Long {
            val calendar = Calendar.getInstance()
            if (calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) {
                // On the 1st this sets day 0, which the default lenient Calendar rolls back to the
                // previous month's last day.
                calendar[Calendar.DAY_OF_MONTH] =
                    calendar[Calendar.DAY_OF_MONTH] - 1 // 移动到上一个星期六
            } else {
                // Wednesday the 10th becomes Monday the 8th and then Saturday the 13th. Reading
                // DAY_OF_MONTH on the next line resolves the Monday before five days are added.
                calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                calendar[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH] + 5 // 移动到本周星期六
            }
            return calendar.timeInMillis
        }
        /**
         * The rabbit presets call getSaturdayTimeMillis here, so the stored timestamp depends on
         * the day the config is built.
         */
        fun createMemorialConfig(widgetCode: String): MemorialDayConfig {
            return when (widgetCode) {
                WidgetType.Memorial_Cute_Rabbit_22.code -> {
                    val time = getSaturdayTimeMillis()
                    MemorialDayConfig(
                        text = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
                        memorialSetting = EditConfig.MemorialDaySetting(3,  time),
                        backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.img_widget_memorial_day_cuterabbit_22_1))
                }

                WidgetType.Memorial_Cute_Rabbit_42.code -> {
                    val time = getSaturdayTimeMillis()
                    MemorialDayConfig(
                        text = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
                        memorialSetting = EditConfig.MemorialDaySetting(3,  time),
                        backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.img_widget_memorial_day_cuterabbit_42_1))
                }

                // Both love presets change only the background image, and text and memorialSetting
                // keep their defaults.
                WidgetType.Memorial_Love_22.code -> {
                    MemorialDayConfig(
                        backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.img_widget_memorial_love_22_1))
                }

                WidgetType.Memorial_Love_42.code -> {
                    MemorialDayConfig(
                        backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.img_widget_memorial_love_42_1))
                }

                WidgetType.Memorial_Birthday_42.code -> {
                    MemorialDayConfig(
                        text = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
                        backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.img_widget_memorial_birthday_42_1))
                }

                else -> {
                    MemorialDayConfig()
                }
            }
        }
    }
}
