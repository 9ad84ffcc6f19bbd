/*
 * Holds one topic tag with its wallpapers, follower count text, description, background image and
 * whether it is already followed.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class TopicWallPaperBean {
    var id = 0
    var wallpaperList: ArrayList<WallPaperBean>? = null

    // 关注
    var concernCount: String = ""
    var tagName: String = ""
    var tagDes: String = ""

    // 背景图
    var bgImgUrl: String = ""

    // 是否订阅过
    var alreadyConcern = false
}
