/*
 * Groups widgets under one category code, as one entry of a list response.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

@Keep
data class WidgetInfoDto(
    val categoryCode: String? = "",
    val widgetList: ArrayList<WidgetInfoBean>? = arrayListOf(),
)
