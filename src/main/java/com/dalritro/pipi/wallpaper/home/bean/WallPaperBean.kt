/*
 * Holds one wallpaper's data (video and image addresses, counts, tags, author and UI flags) as a
 * mutable bean that also serves as an ExecItem. Two derived getters read cover and background URLs
 * from the first two image-group entries, giving an empty string when an entry is missing. The
 * ExecItem overrides expose vipFeatures, the id as text and the author, and itemType reports
 * whatever type currently holds.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import unnamed.ExecItem
import unnamed.StringDecoder

@Keep
open class WallPaperBean(type: Int = 0) : BaseBean(), ExecItem {
    /**
     * The constructor value is copied into a var, so it can be reassigned later and itemType
     * follows the new value.
     */
    var type = type
    var videoUrl: String? = "" //视频地址
    var downloadUrl: String? = "" //视频地址（下载时使用）
    var collectNum = 0 //收藏数
    var collectNumStr: String = ""
    var designer: String = "" //设计师
    var likeNum = 0 //喜欢人数
    var likeNumStr: String = "" //喜欢人数
    var tags: String? = "" //标签
    var downloadNum = 0 //下载人数
    var wallpaperImg: String = ""
    var likeStatus = false
    var id = 0
    var isSelect = false//是否被选择
    var wallpaperName: String = "" //壁纸名称
    var categoryId = 0 //分类ID
    var collectStatus = false //是否收藏过
    /**
     * Nullable; coverUrl and bgUrl turn a null group into an empty string rather than failing.
     */
    var imageGroup: ArrayList<BigImageBean>? = ArrayList()
    var videoSize: String = ""
    var reSizeImg: String = ""
    var vipFeatures: Int = 0

    var author: AuthorBean? = null

    var imgUrls: ArrayList<String>? = ArrayList()
    var videoImg: String? = ""
    var tagDes: String? = ""
    var tagName: String? = ""
    var tagDayStr: String? = ""
    var rowDoc: String? = ""

    var week: String? = ""

    var startPlayTime: Long = 0//实时视频开始播放的时间戳
    var localPathBean: LocalPathBean? = null


    var make = false
    var isOccupy = false

    var isClick = false//点击了那个

    var wds: ArrayList<KeyWordsBean> = ArrayList()
    var previewImage: String? = ""
    var userMakeWallpaper = false
    var userMakeWallpaperId: String? = null

    //图组第一张图片，没有则为空串
    val coverUrl: String
        get() = imageGroup?.run {
            // A one-image group gives that image's imgUrl here, while bgUrl stays empty because
            // its size check fails.
            if (size >= 1) {
                get(0)?.imgUrl ?: ""
            } else {
                ""
            }
        } ?: ""

    //图组第二张图片，没有则为空串
    val bgUrl: String
        get() = imageGroup?.run {
            // Needs at least two entries; a null entry or null imgUrl at index 1 also yields an
            // empty string.
            if (size >= 2) {
                get(1)?.imgUrl ?: ""
            } else {
                ""
            }
        } ?: ""

    override fun toString(): String {
        // Joins decoded labels with field values, some of which are not declared in this class,
        // and closes with a parenthesis.
        return StringDecoder.decode("") + type + StringDecoder.decode("") + pageNo + StringDecoder.decode("") + videoUrl + StringDecoder.decode("") + downloadUrl + StringDecoder.decode("") + collectNum + StringDecoder.decode("") + collectNumStr + StringDecoder.decode("") + designer + StringDecoder.decode("") + likeNum + StringDecoder.decode("") + likeNumStr + StringDecoder.decode("") + tags + StringDecoder.decode("") + downloadNum + StringDecoder.decode("") + wallpaperImg + StringDecoder.decode("") + likeStatus + StringDecoder.decode("") + id + StringDecoder.decode("") + wallpaperName + StringDecoder.decode("") + categoryId + StringDecoder.decode("") + collectStatus + StringDecoder.decode("") + imageGroup + StringDecoder.decode("") + videoSize + StringDecoder.decode("") + reSizeImg + StringDecoder.decode("") + vipFeatures + StringDecoder.decode("") + author + StringDecoder.decode("") + wallpaperExposure + StringDecoder.decode("") + wallpaperIntentionPercent + StringDecoder.decode("") + imgUrls + StringDecoder.decode("") + tagDes + StringDecoder.decode("") + tagName + StringDecoder.decode("") + tagDayStr + StringDecoder.decode("") + rowDoc + StringDecoder.decode("") + week + StringDecoder.decode("") + itemType + ")"
    }

    override fun getExecVipFeatures(): Int = vipFeatures

    /**
     * The numeric id becomes text, so the default 0 gives "0".
     */
    override fun getExecId(): String = id.toString()

    override fun getExecAuthorPhoto(): AuthorBean? = author


    override val itemType: Int
        get() = type
}
