/*
 * A named group of wallpapers with an id; its itemType comes from the constructor, defaults to 0,
 * and can be reassigned.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

@Keep
class TagGroupBean(override var itemType: Int = 0) : MultiItemEntity, Serializable {
    var id = 0
    var name: String? = ""
    var list: ArrayList<WallPaperBean>? = null
}
