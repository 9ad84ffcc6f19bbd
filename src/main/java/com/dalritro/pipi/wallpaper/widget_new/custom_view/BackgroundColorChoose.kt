/*
 * Kept data item for one background choice, given as a color string, a resource id or a file path,
 * plus an index and an item type. Both factories set index and itemType to -1 and fill only their
 * own source field. The other fields keep their defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import unnamed.ExecItem
import unnamed.StringDecoder

@Keep
class BackgroundColorChoose(var index: Int, override val itemType: Int = -1): ExecItem {

    var color: String? = StringDecoder.decode("")
    /**
     * -1 means no resource was chosen.
     */
    var resId: Int = -1
    var filePath: String? = ""

    companion object {
        fun fromColor(color: String): BackgroundColorChoose {
            val item = BackgroundColorChoose(-1, -1)
            item.color = color
            return item
        }

        fun fromResId(resId: Int): BackgroundColorChoose {
            val item = BackgroundColorChoose(-1, -1)
            item.resId = resId
            return item
        }
    }

    /**
     * Joins every field into one string. A null color or filePath appears as the text "null".
     */
    override fun toString(): String {
        return StringDecoder.decode("") + index +
                StringDecoder.decode("") + itemType +
                StringDecoder.decode("") + color +
                StringDecoder.decode("") + resId +
                StringDecoder.decode("") + filePath +
                ")"
    }
}
