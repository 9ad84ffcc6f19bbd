package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.PayArgs

/** Open-VIP popup: [NewOpenVipDialogProductAction] buys the product picked in it. */
class NewOpenVipDialog(private val activity: Activity) {
    fun purchase(product: VipProductBean) = PayManager.startPay(PayArgs(activity, product))
}
