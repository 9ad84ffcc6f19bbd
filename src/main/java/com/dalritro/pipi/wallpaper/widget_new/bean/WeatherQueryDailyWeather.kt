/*
 * Holds one day's date, sky condition and high and low temperatures; omitted fields default to
 * empty or 0.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class WeatherQueryDailyWeather(
    val date: String? = "",
    val skycon: String? = "",
    val skyconDes: String? = "",
    val temperatureMax: Int? = 0,
    val temperatureMin: Int? = 0
)
