package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

/**
 * AirPods - 耳机相关配置
 *
 * @param widgetCode 小组件编码
 * @param customName AirPods 名称
 */
@Keep
data class AirpodsConfig(
    val widgetCode: String = "",
    val customName: String = "",
)
