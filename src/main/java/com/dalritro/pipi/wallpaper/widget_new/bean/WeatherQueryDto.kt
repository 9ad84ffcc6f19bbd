/*
 * Bundles the current weather with daily entries; if they are omitted, the current weather is null
 * and the list is empty.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class WeatherQueryDto(
    val curWeather: WeatherQueryCurWeather? = null,
    val dailyWeather: List<WeatherQueryDailyWeather>? = emptyList()
)
