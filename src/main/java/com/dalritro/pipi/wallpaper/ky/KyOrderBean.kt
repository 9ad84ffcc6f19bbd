/*
 * Wraps one order status code, defaulting to zero; toString appends it between a decoded prefix
 * and ')'.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * <p>根据酷音返回状态组装自己的实体类</p>
 *
 */
@Keep
data class KyOrderBean(
    var orderStatus: Int = 0
) {
    override fun toString(): String {
        return StringDecoder.decode("") +
            orderStatus + ")"
    }
}
