/*
 * Holds the settings a wooden-fish widget can edit: text colour, click text, tap effect,
 * auto-tapping switch and tap sound. Background and alpha are passed up to CreativityConfig. Every
 * parameter has a default, so a no-argument call gives a complete config. fromWidgetCode picks one
 * of two constructor calls from the widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * 木鱼小组件的配置
 */
@Keep
class WoodenFishConfig(
    /**
     * 字体颜色
     */
    var textColor: ColorBean = ColorBean(Color.parseColor(StringDecoder.decode(""))),

    /**
     * 字体+文案
     */
    var clickText: EditConfig.CustomText = EditConfig.CustomText(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        8,
    ),

    /**
     * 点击特效
     */
    var specialEffects: EditConfig.SpecialEffects = EditConfig.SpecialEffects("", 0),

    /**
     * 自动点击的木鱼
     */
    var autoClick: EditConfig.WoodenFishTappingMethod = EditConfig.WoodenFishTappingMethod(false),

    /**
     * 点击的音效
     */
    var sound: EditConfig.WoodenFishSound = EditConfig.WoodenFishSound(WoodenFishSound.Crisp.soundName),

    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromColor(StringDecoder.decode("")),
    alpha: Int = 100
) : CreativityConfig(backgroundColor, alpha) {
    companion object {
        fun fromWidgetCode(code: String): WoodenFishConfig {
            return if (WidgetType.Creativity_WoodenFish2_22.code == code || WidgetType.Creativity_WoodenFish2_42.code == code) {
                // Only the background is passed here. All other fields keep their defaults, so
                // auto-tap is off, the sound is Crisp and alpha is 100.
                WoodenFishConfig(backgroundColor = BackgroundColorChoose.fromColor(StringDecoder.decode("")))
            } else {
                // The match is exact string equality, so any code other than the two WoodenFish2
                // codes, including an unknown one, gets the all-defaults config.
                WoodenFishConfig()
            }
        }
    }
}
