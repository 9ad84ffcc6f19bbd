/*
 * Serializable payload for a push message: message ID, background image and colour, copy ID, image
 * list, and a numeric target page that the subclass maps to a screen.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

@Keep
open class JpushCustomBean : Serializable {
    /**
     * 消息的ID
     */
    var messageId: String = ""

    /**
     * 消息的背景图片
     */
    var backgroundImage: String = ""

    /**
     * 消息的背景颜色
     */
    var backgroundColor: String = ""

    /**
     * 消息文案的ID
     */
    var copywritingId: String = ""

    /**
     * 消息的图片列表
     */
    var imageArrList: ArrayList<String> = ArrayList()

    /**
     * 推送打开后跳转页面id
     */
    var targetPage: Int = 0

    /**
     * Each field is printed after its own decoded prefix and the string closes with ")"; the image
     * list prints through ArrayList's own toString.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + messageId +
                StringDecoder.decode("") + backgroundImage +
                StringDecoder.decode("") + backgroundColor +
                StringDecoder.decode("") + copywritingId +
                StringDecoder.decode("") + imageArrList +
                StringDecoder.decode("") + targetPage + ")"
    }
}
