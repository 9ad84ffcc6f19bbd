/*
 * Describes one magic wallpaper, with its images, counters and element list, and presents it as an
 * ExecItem: the type passed in becomes itemType, id is handed over as text and the author photo is
 * null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

import unnamed.ExecItem
import unnamed.StringDecoder

@Keep
class MagicBean(
    var type: Int = 0
) : BaseBean(), ExecItem {

    /**
     * Read from type on each access, so reassigning type changes the reported item type.
     */
    override val itemType: Int
        get() = type

    /**
     * The numeric id as text, e.g. id 42 gives "42".
     */
    override fun getExecId(): String = "$id"
    override fun getExecVipFeatures(): Int = vipFeatures
    override fun getExecAuthorPhoto(): AuthorBean? = null

    var id = 0

    var wallpaperName: String? = null

    var previewImage: String? = null

    var sourceImage: String? = null

    var size = 0

    // 壁纸作者
    var auhor: String? = null

    // 下载量
    var downloadCount = 0

    var likeCount = 0

    var vipFeatures = 0

    var userMake = false
    /**
     * Readable everywhere but assignable only inside this class.
     */
    var make = false
        private set

    var elementGroup = arrayListOf<ElementBean>()

    /**
     * Joins decoded label pieces with each field value in a fixed order and closes with a
     * parenthesis.
     */
    override fun toString() =
        StringDecoder.decode("") + type +
            StringDecoder.decode("") + auhor +
            StringDecoder.decode("") + downloadCount +
            StringDecoder.decode("") + elementGroup +
            StringDecoder.decode("") + id +
            StringDecoder.decode("") + likeCount +
            StringDecoder.decode("") + previewImage +
            StringDecoder.decode("") + sourceImage +
            StringDecoder.decode("") + size +
            StringDecoder.decode("") + vipFeatures +
            StringDecoder.decode("") + wallpaperName +
            StringDecoder.decode("") + userMake +
            StringDecoder.decode("") + make + ")"

}
