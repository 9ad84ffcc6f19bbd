/*
 * Shows a centered popup confirming that auto-renewal was turned on. When the goods have free
 * days, their count is put into tvInfo. The confirm button and the close button each send a
 * tracking event and then dismiss. Because onDismiss always calls the callback's close, the caller
 * gets the same signal whichever button was used. Exposure reports an event carrying the goods
 * name.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_pay_successful_for_auto_renewal.view.*
import unnamed.EventTracker2
import unnamed.PayArgs
import unnamed.PaySuccessfulCallback
import unnamed.StringDecoder

/**
 * @description 自动续费开启成功弹窗
 */
class PaySuccessful4AutoRenewalDialog(
    var payArg: PayArgs,
    var callback: PaySuccessfulCallback
) : BaseCenterPopupView(payArg.context) {
    override fun onCreate() {
        super.onCreate()
        val freeDay = payArg.goods.freeDay
        // When freeDay is 0 or negative, tvInfo keeps whatever text the layout gives it.
        if (freeDay > 0) {
            tvInfo.text = "${StringDecoder.decode("")}$freeDay${StringDecoder.decode("")}"
        }
        tvSure.setOnClickListener { onSureClick(it) }
        imgClose.setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        dismiss()
    }

    private fun onSureClick(view: View) {
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_successful_for_auto_renewal
    }

    /**
     * Lets the popup span the full screen width.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun reportExposure() {
        super.reportExposure()
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                content = payArg.goods.showGoodsName ?: ""
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs on every dismissal, unlike the failed-payment dialog, which skips close on its pay
        // path.
        callback.close()
    }


}
