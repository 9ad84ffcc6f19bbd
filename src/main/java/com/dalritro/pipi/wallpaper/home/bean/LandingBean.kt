/*
 * Models a landing wallpaper item: images, counts, an author and element groups, exposed through
 * ExecItem. getExecId returns the id as text, getExecVipFeatures returns vipFeatures, and
 * getExecAuthorPhoto always returns null. itemType returns the constructor's type, which defaults
 * to 0.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import unnamed.ExecItem
import unnamed.StringDecoder

@Keep
class LandingBean(var type: Int = 0) : BaseBean(), ExecItem {
    var id = 0 //单条id
    var sourceImage: String? = null
    var previewImage: String? = null
    var wallpaperName: String? = null
    var size = 0
    var likeCount = 0
    var downloadCount = 0
    var userMake = false
    var make = false
        /**
         * The setter is private, so make stays false unless this class changes it.
         */
        private set
    var vipFeatures = 0
    var auhor: String? = null
    /**
     * Starts as an empty list and is never null.
     */
    var elementGroup = arrayListOf<LandingElementGroupBean>()

    override val itemType: Int
        get() = type

    override fun getExecId(): String {
        return id.toString()
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    override fun getExecAuthorPhoto(): AuthorBean? = null

    override fun toString(): String {
        // Prints type, auhor, downloadCount, elementGroup, id, likeCount, previewImage,
        // sourceImage, size, vipFeatures, wallpaperName, userMake and make. Each one follows a
        // StringDecoder.decode result, and the text ends with ")".
        return StringDecoder.decode("") + type +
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
}
