/*
 * Describes one VIP product offer as mutable text and flag fields: display name, prices, promotion
 * copy, auto-renew and free-period settings, the payment channels it supports, and its discount
 * options. The constructor's type value is reported as the ExecItem item type. All prices are kept
 * as strings.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep
import unnamed.ExecItem

@Keep
class VipProductBean(var type: Int = 0) : ExecItem {
    /**
     * This getter reads type on each access, so reassigning type later changes the item type
     * reported.
     */
    override val itemType: Int
        get() = type

    /**
     * 当前商品是否选中
     * */
    var checkStatus: Boolean = false

    // 默认显示商品-优惠
    var showDoc: String? = ""

    // 默认显示商品-商品名称
    var showGoodsName: String? = ""

    // 默认显示商品-商品实际价格
    var showAmount: String? = ""

    // 默认显示商品-商品id
    var showGoodsId: String = ""

    // 默认显示商品-商品促销标识
    var showDayAmount: String? = ""

    // 默认显示商品-商品文案描述
    var showDayAmountStr: String? = ""

    // 默认显示商品-商品原价文案描述
    var originAmountDoc: String? = ""

    // 默认显示商品-商品原价
    var originAmount: String? = ""

    // 默认显示商品-免密签约支付
    var signType: Int = 0

    // 默认显示商品-4秒自动支付
    var isPay4Second: Boolean = false

    // 默认显示商品-超级推荐商品
    var supperGood: Boolean = false

    // 默认显示商品-规格描述
    var goodsExtDoc: String? = ""

    // 默认显示商品-是否属于多人专享
    var commodityProperty: String? = ""

    // 默认显示商品-体验结束的下一天，开始自动续费
    var freeDay: Int = 0

    // 免费期类型，0：商品结束，1：商品开始
    var freeDayType: Int = 1

    // 默认显示商品-文案注意事项
    var commodityAttention: String? = ""

    //该商品下的支持支付渠道
    var payChannel: ArrayList<PayChannel>? = null

    // 默认显示商品-优惠折扣
    var discountAmount: DiscountBean? = null

    /**
     * These discount options each carry their own price and purchase goods id. The list is null
     * until assigned.
     */
    var discountList: ArrayList<VipRealBean>? = null


}
