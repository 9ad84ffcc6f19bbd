/*
 * Holds one device user's identity, level, sex and VIP state, with the VIP details in an optional
 * WallpaperVipDto.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
class DevicesUserInfo {
    var deviceId: String = ""
    var prdId: Int = 0
    var userLevel: Int = 0
    var useNum: Int = 0
    var id: Int = 0
    var sex = 0
    var vip = 0
    var curVipName: String? = ""
    var wallpaperVipDto: WallpaperVipDto? = null
    /**
     * Defaults to true, so a user counts as first-day until something sets it to false.
     */
    var firstDay = true //首日用户
    var qqWxSkinAB = 1

    var firstStartAdPositionAB:Int = 0
    var isPopAdForSlideHomeList:Int = 0
    /**
     * Unlike the nullable vipDoc in DeviceInfo, this one is non-null and starts empty.
     */
    var vipDoc:String= ""
    var popVipWindows:Int = 0
    var vipFeatures : Int = 0

    /**
     * Shows only prdId, userLevel, useNum, id, deviceId and vip; sex, the VIP details and the
     * switches are left out.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + prdId +
                StringDecoder.decode("") + userLevel +
                StringDecoder.decode("") + useNum +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + deviceId +
                StringDecoder.decode("") + vip +
                ")"
    }


}
