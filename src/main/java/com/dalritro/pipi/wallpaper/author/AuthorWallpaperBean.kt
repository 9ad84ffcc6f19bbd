/*
 * Holds an author's dynamic and static wallpaper counts, both 0 until set.
 */
package com.dalritro.pipi.wallpaper.author

import androidx.annotation.Keep

/** 作者的动态、静态壁纸数 */
@Keep
class AuthorWallpaperBean {
    var dynamicCount = 0
    var staticCount = 0
}
