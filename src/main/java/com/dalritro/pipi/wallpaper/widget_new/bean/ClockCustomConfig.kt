/*
 * Holds the editable settings of a clock widget (text color, background, background alpha, 12- or
 * 24-hour format) and builds starting values from a widget code. The factory tests the code
 * against WidgetType codes from top to bottom, and the first match wins. Unknown codes get black
 * text on a background built from a decoded color string. Every branch passes alpha 100 and leaves
 * is24HourFormat at true.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

/**
 * Open so that other configs, such as ClockWeatherConfig, can inherit these fields and their
 * defaults.
 */
@Keep
open class ClockCustomConfig (
    /** 文字颜色 */
    var textColor : ColorBean = ColorBean.fromColor(Color.BLACK),
    /** 背景颜色 */
    var backgroundColor : BackgroundColorChoose = BackgroundColorChoose.fromColor(StringDecoder.decode("")),
    /** 背景透明度 */
    var alpha : Int = 100,
    /** 是否上 24小时制 */
    var is24HourFormat : Boolean = true){
    companion object ClockCustomConfigFactory{
        fun forWidgetCode(widgetCode: String):ClockCustomConfig{
            return when{
                widgetCode == WidgetType.Clock_Kulomi_22.code -> ClockCustomConfig(ColorBean.fromColor(Color.WHITE), BackgroundColorChoose.fromResId(R.mipmap.bg_widget_kulomi_clock_22_1),100)
                widgetCode == WidgetType.Clock_Kulomi_42.code -> ClockCustomConfig(ColorBean.fromColor(Color.WHITE),BackgroundColorChoose.fromResId(R.mipmap.bg_widget_kulomi_clock_42_1), 100)
                // The three Simple sizes share one parsed text color and differ only in background
                // image.
                widgetCode == WidgetType.Clock_Simple_22.code || widgetCode == WidgetType.Clock_Simple_42.code || widgetCode == WidgetType.Clock_Simple_44.code -> ClockCustomConfig(ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),BackgroundColorChoose.fromResId(when{
                    // Clock_Simple_22 reaches the else branch here and takes the 22 image.
                    widgetCode == WidgetType.Clock_Simple_42.code -> R.mipmap.bg_widget_simple_clock_42_1
                    widgetCode == WidgetType.Clock_Simple_44.code -> R.mipmap.bg_widget_simple_clock_44_1
                    else -> R.mipmap.bg_widget_simple_clock_22_1
                }), 100)
                widgetCode == WidgetType.Clock_Vitality_22.code || widgetCode == WidgetType.Clock_Vitality_42.code -> ClockCustomConfig(ColorBean.fromColor(Color.WHITE),BackgroundColorChoose.fromResId(when{
                    // Any Vitality code other than 42 falls to the 22 image.
                    widgetCode == WidgetType.Clock_Vitality_42.code -> R.mipmap.bg_widget_vitality_clock_42_1
                    else -> R.mipmap.bg_widget_vitality_clock_22_1
                }), 100)
                else -> ClockCustomConfig(ColorBean.fromColor(Color.BLACK),BackgroundColorChoose.fromColor(StringDecoder.decode("")), 100)
            }
        }
    }
}
