/*
 * Describes a battery widget's text color, background and alpha, and create maps a widget code to
 * its starting values. The two expression panels get white text on a transparent background. The
 * milk-tea bear panel gets its own background image, and any other code gets a transparent
 * background. None of the branches passes alpha, so it stays at its default of 100.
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
 * 通用电池自定义数据
 *
 * @param textColor      文字颜色
 * @param backgroundColor 背景组件
 * @param alpha         透明度
 */
@Keep
data class BatteryCustomConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int = 100, // 透明度
) {

    companion object {

        fun create(widgetCode: String): BatteryCustomConfig {

            return when (widgetCode) {
                // Both expression codes share this one branch through the comma-separated when
                // conditions.
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code,
                    -> BatteryCustomConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromResId(android.R.color.transparent)
                )

                // Here the text color is a decoded string read by Color.parseColor, as in the
                // fallback branch.
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code, // 奶茶熊
                    -> BatteryCustomConfig(
                    textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.bg_widget_milk_tea_bear_22_1), // 奶茶熊背景 1
                )

                else -> BatteryCustomConfig(
                    textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.fromResId(android.R.color.transparent), // 无背景
                )
            }
        }
    }
}
