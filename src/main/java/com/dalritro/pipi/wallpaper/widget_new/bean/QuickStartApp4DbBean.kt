/*
 * Stores a quick-start app entry for the database, with a package name, an app name, an icon file
 * URL and resource ids. getPath finds an icon path from the transformed package name, and toBean
 * converts the entry to a QuickStartAppBean.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import unnamed.IconPathHelper
import unnamed.StringUtils2
import unnamed.StringDecoder

@Keep
data class QuickStartApp4DbBean(
    val appPackName: String,
    val appName: String,
    var fileUrl: String = "",
    var resId: Int = 0,
    var horizontalResId: Int = 0,
    val verticalResId: Int = 0,
) {
    fun getPath(): String {
        return IconPathHelper.getIconPath(
            MainApplication.getInstance(),
            StringUtils2.replace(appPackName, StringDecoder.decode(""), StringDecoder.decode(""))
        )
    }

    fun toBean(): QuickStartAppBean {
        // Looks up the id again in AppEnum by package name instead of using the stored resId
        // field. A package with no match gives 0.
        val resId = AppEnum.values().find { it.appPackage == appPackName }?.resId ?: 0
        return QuickStartAppBean(
            appPackName,
            appName,
            null,
            fileUrl,
            resId
        )
    }
}
