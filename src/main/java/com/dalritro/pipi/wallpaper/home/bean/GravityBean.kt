/*
 * Models a wallpaper item with image groups, counters, flags and a VIP value, and exposes it
 * through ExecItem. getExecId returns the numeric id as text, getExecVipFeatures returns
 * vipFeatures, and getExecAuthorPhoto always returns null. itemType returns the constructor's
 * type, which defaults to 0.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import unnamed.ExecItem
import unnamed.StringDecoder

@Keep
class GravityBean(var type: Int = 0) : BaseBean(), ExecItem {
    var imageGroup: ArrayList<GravityGroup>? = null//图片组
    var id = 0 //单条id
    var depth = 0
    var previewImage: String?=null
    var wallpaperName: String?=null
    var sourceType = 0
    var downloadCount = 0
    var likeCount = 0
    /**
     * A Long, unlike the Int size in LandingBean.
     */
    var size: Long = 0
    var maskAble = false
    var xlist: ArrayList<Float>? = null
    /**
     * fm starts true and mb starts false, so a fresh instance prints "true" and "false" for them.
     */
    var fm = true
    var mb = false
    var collectNum = 0
    var likeNum = 0
    var collectStatus = false
    var likeStatus = false
    /**
     * The setter is private, so code outside this class can read the value but cannot assign it.
     */
    var vipFeatures:Int=0
        private set

    override fun toString(): String {
        // Each StringDecoder.decode result is followed by one field, ending with ")". imageGroup
        // and xlist print through their list toString, or as "null".
        return StringDecoder.decode("") + type +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + depth +
                StringDecoder.decode("") + downloadCount +
                StringDecoder.decode("") + likeCount +
                StringDecoder.decode("") + previewImage +
                StringDecoder.decode("") + size +
                StringDecoder.decode("") + wallpaperName +
                StringDecoder.decode("") + imageGroup +
                StringDecoder.decode("") + maskAble +
                StringDecoder.decode("") + sourceType +
                StringDecoder.decode("") + xlist +
                StringDecoder.decode("") + fm + StringDecoder.decode("") +
                mb + StringDecoder.decode("") + vipFeatures + ")"
    }

    override fun getExecAuthorPhoto(): AuthorBean? = null

    /**
     * An id of 42 yields "42".
     */
    override fun getExecId(): String {
        return id.toString()
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    override val itemType: Int
        get() = type

}
