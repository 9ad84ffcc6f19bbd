/*
 * Centered dialog shown after a failed payment: it names the product and reports the user's choice
 * through callBack before closing. Retry reports 1 and the close icon reports 0.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.Callback2

/** The payment failed: the user pays again (1) or leaves (0). */
class PayFailedDialog(
    context: Context,
    var callBack: Callback2<Int>,
    var vipProductBean: VipProductBean?,
    var eventHelper: EventHelper?
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_pay_failed

    override fun onCreate() {
        super.onCreate()
        // With no product the text is set to null, which a TextView shows as empty.
        findViewById<TextView>(R.id.tvGoodsName).text = vipProductBean?.showGoodsName
        findViewById<TextView>(R.id.tvRetry).setOnClickListener { close(1) }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { close(0) }
    }

    /**
     * Both buttons come through here, so the state is reported first and the dialog then
     * dismisses, once per click.
     */
    private fun close(state: Int) {
        callBack.call(state)
        dismiss()
    }
}
