/*
 * Carries a nested DevicesUserInfo plus VIP text and integer switches, several of which share
 * names with fields of DevicesUserInfo.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
class DeviceInfo {
    var userInfo: DevicesUserInfo? = null
    var vipDoc:String? = ""
    var popVipWindows :Int = 0
    var isPopAdForSlideHomeList :Int = 0
    var firstStartAdPositionAB = 0
    var taskAB : Int = 0

    var qqWxSkinAB = 1

    /**
     * Prints only userInfo, which goes through its own toString, then vipDoc and popVipWindows; a
     * null userInfo prints as null.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + userInfo +
                StringDecoder.decode("") + vipDoc +
                StringDecoder.decode("") + popVipWindows +
                ")"
    }


}
