package com.dalritro.pipi.wallpaper.widget

/** 小组件点击 PendingIntent 的 requestCode */
enum class WidgetPendingEnum(val code: Int) {
    ICON_WIDGET_ACTIVITY_DAY_RECOMMEND(3001)
}
