/*
 * Holds the main screen tab list together with two switches that both default to on.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import java.util.ArrayList

import unnamed.StringDecoder

@Keep
class MainTabBean {
    var tabList: ArrayList<MainTab>? = null
    var naturalStatus = true    // 自然量开关
    var controlAppStyle = true  // Tab样式开关
    /**
     * Prints only tabList; a null list prints as null.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + tabList +
                ")"
    }

}
