/*
 * Describes one category: name, own and parent ids, wallpaper type, icon, code and tab position.
 * It is Serializable, and toString prints every field.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

/**
 * 分类
 */
@Keep
class CategoryBean : Serializable {
    var defaultShow = false
    var name: String? = ""
    var id = 0
    var parentId = 0
    var wallpaperType = 0
    var beforeIcon: String? = ""
    var code: String? = ""
    var tabPos = 0

    override fun toString(): String {
        // Joins each StringDecoder.decode result with the next field, in this order: name, id,
        // parentId, wallpaperType, defaultShow, beforeIcon, code, tabPos, then ")". A null name,
        // beforeIcon or code prints as "null".
        return StringDecoder.decode("") + name +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + parentId +
                StringDecoder.decode("") + wallpaperType +
                StringDecoder.decode("") + defaultShow +
                StringDecoder.decode("") + beforeIcon +
                StringDecoder.decode("") + code +
                StringDecoder.decode("") + tabPos + ")"
    }
}
