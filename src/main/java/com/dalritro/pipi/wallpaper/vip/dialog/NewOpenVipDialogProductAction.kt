/*
 * A no-argument function that, when invoked, starts dialog.purchase for the product it was built
 * with.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

class NewOpenVipDialogProductAction(private val dialog: NewOpenVipDialog, private val product: VipProductBean) : Function0<Unit> {
    override fun invoke() {
        dialog.purchase(product)
    }
}
