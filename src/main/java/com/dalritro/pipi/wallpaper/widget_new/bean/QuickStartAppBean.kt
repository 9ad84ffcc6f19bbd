/*
 * Holds one quick-start app entry with its package, label and image sources, and converts it to
 * QuickStartApp4DbBean for storage.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Bitmap

import androidx.annotation.Keep

@Keep
data class QuickStartAppBean(
    val appPackName:String,
    val appName:String,
    var bitmap: Bitmap? = null,
    var fileUrl:String = "",
    var resId: Int = 0,
    /**
     * 横向桌面小部件图片资源id
     */
    var horizontalResId: Int = 0,
    /**
     * 纵向桌面小部件图片资源id
     */
    var verticalResId: Int = 0,
) {
    /**
     * Only appPackName, appName, fileUrl and resId are carried over, so bitmap, horizontalResId
     * and verticalResId are lost in the stored form.
     */
    fun toDbBean():QuickStartApp4DbBean{
        return QuickStartApp4DbBean(
            appPackName,
            appName,
            fileUrl,
            resId
        )
    }
}
