/*
 * Pairs an int type with an optional WallPaperBean; toString prints type, then data, where a null
 * data prints "null".
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class HomeItemBean {
    var data: WallPaperBean? = null
    var type: Int = 0

    override fun toString(): String {
        return StringDecoder.decode("") + type +
                StringDecoder.decode("") + data + ")"
    }
}
