/*
 * Holds one discount option: the original and discounted prices as strings, the discount label,
 * and the goods id that is actually bought.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

@Keep
class VipRealBean {

    var discountId: Int = 0

    //原价
    var discountAmount: String = ""

    //折扣文案
    var discountDoc: String = ""

    //折扣后价格
    var actualAmount: String = ""

    //实际购买的id
    var actualGoodsId: String = ""

}
