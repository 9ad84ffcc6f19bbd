/*
 * Holds the air-conditioner widget's settings: an effect flag plus the background and alpha passed
 * up to CreativityConfig, with a factory keyed by widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

/**
 * 空调
 */
@Keep
class AirConditionerConfig(
    var effect: Boolean = false,
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResId(R.mipmap.bg_widget_crativity_shake_avatar_1), // 背景图
    alpha: Int = 100,
) : CreativityConfig(backgroundColor, alpha) {

    companion object {

        fun create(widgetCode: String): AirConditionerConfig {

            // The when has only an else branch, so every widget code gets the same defaults:
            // effect off, the first shake-avatar background, alpha 100.
            return when (widgetCode) {


                else -> AirConditionerConfig()
            }
        }
    }
}
