/*
 * Serializable pet record with id, name, preview image and archive URL. As an EventBean it reports
 * its id as a string and a VIP value of 0 for every pet.
 */
package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.EventBean

/** 桌面宠物；downloadUrl 为宠物动画压缩包（PetLoader 下载） */
@Keep
class PetBean : Serializable, EventBean {
    var id = 0
    var wallpaperName: String? = ""
    var previewImage: String? = ""
    var downloadUrl: String? = ""

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = 0
}
