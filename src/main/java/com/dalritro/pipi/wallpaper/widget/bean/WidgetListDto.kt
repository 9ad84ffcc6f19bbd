/*
 * The top-level widget response, made of the category list and the widget groups for each
 * category.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

@Keep
data class WidgetListDto(
    val widgetCategoryList: List<WidgetCategoryDto>? = emptyList(),
    val widgetInfoList: List<WidgetInfoDto>? = emptyList(),
)
