/*
 * Holds the data for one widget: its app widget id, code, name, image URLs, grid size, custom
 * settings and text color. It is Serializable so it can be passed around whole, and the adapter
 * reads its fields.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.push.WidgetCustomBean
import java.io.Serializable
import unnamed.StringDecoder

/**
 * appWidgetId defaults to -1 when no id is given.
 */
@Keep
class WidgetBean(var appWidgetId: Int = -1) : Serializable {
    var code: String? = ""
    var name: String? = ""
    var coverUrl: String? = ""
    var rowNum = 0
    /**
     * rowNum and colNum default to 0. The adapter formats them as colNum*rowNum.
     */
    var colNum = 0
    var previewUrl: String? = ""
    var customBean: WidgetCustomBean? = null
    var textColor: String? = ""

    /**
     * The output leaves out customBean and textColor.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + appWidgetId +
                StringDecoder.decode("") + code +
                StringDecoder.decode("") + name +
                StringDecoder.decode("") + coverUrl +
                StringDecoder.decode("") + rowNum +
                StringDecoder.decode("") + colNum +
                StringDecoder.decode("") + previewUrl + ")"
    }
}
