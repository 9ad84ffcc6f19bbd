package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

/**
 * 自定义快捷方式 - 数据实体类
 *
 * 存储快捷方式的应用信息和自定义主题信息
 */
@Keep
class CustomizeQuickBean : Serializable {
    /** 原始应用图标 */
    var appIcon: Drawable? = null

    /** 原始应用名称 */
    var appName: String? = StringDecoder.decode("")

    /** 应用包名 */
    var appPackName: String? = null

    /** 自定义主题应用图标 */
    var themeAppIcon: Bitmap? = null

    /** 自定义主题应用名称 */
    var themeAppName: String = StringDecoder.decode("")

    /** 拼音分组（用于分组显示） */
    var pingYin: String? = null

    /** 是否为该拼音组的第一个应用 */
    var firstPingYin: Boolean = false

    /** 是否已被选中 */
    var beenSelected: Boolean = false
}
