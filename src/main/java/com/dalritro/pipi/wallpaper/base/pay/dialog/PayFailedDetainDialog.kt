/*
 * Shows a bottom popup after a failed payment that offers the goods in PayArgs again, with a
 * price, free-day text and a countdown. initView starts a Timer that ticks once a second from 180
 * and posts the formatted remaining count to tvCountInfo. The open button calls onPayClick on the
 * callback and sets state to 1 before dismissing. onDismiss stops the timer and calls close only
 * while state is still 0, so only the pay path skips close. Clicks and exposure each send an event
 * through EventTracker2.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.annotation.SuppressLint
import android.view.View
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import kotlinx.android.synthetic.main.dialog_pay_failed_detain.view.*
import unnamed.EventTracker2
import unnamed.PayArgs
import unnamed.PayFailedDetainCallback
import unnamed.StringDecoder
import java.util.Timer
import java.util.TimerTask

/**
 *@Description 支付失败留存弹窗
 */
@SuppressLint("SetTextI18n")
class PayFailedDetainDialog(
    var payArg: PayArgs,
    var payFailedDetainDialogCallback: PayFailedDetainCallback
) : BaseBottomPopupView(payArg.context) {
    /**
     * Read in onDismiss. It stays 0 unless onOpenClick gets past its debounce check.
     */
    var state = 0//标记关闭弹窗的状态 0 默认 1 拉起支付

    var timer: Timer = Timer()
    /**
     * Seconds left on the countdown. It is decremented before it is shown, so the first tick
     * displays 179.
     */
    var count = 180
    override fun onCreate() {
        super.onCreate()
        initView()
        setClickListeners()
    }

    private fun initView() {
        tvPrice.text = payArg.goods.showAmount
        tvInfo.text = "${payArg.goods.freeDay}${StringDecoder.decode("")}"
        // Delay 0 and period 1000 ms, so the first tick runs at once and then once a second. The
        // 180th tick brings count to 0, cancels the timer and hides the countdown.
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    if (--count <= 0) {
                        timer.cancel()
                        tvCountInfo.visibility = View.GONE
                    } else {
                        tvCountInfo.visibility = View.VISIBLE
                        val countText = StringDecoder.decode("") + formatCountdown(count)
                        // Timer ticks run on the timer's own thread, so the text is set through
                        // postToMain.
                        postToMain {
                            tvCountInfo.text = countText
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, 0, 1000)
    }

    /**
     * The first part is count / 60 and the second is count % 60. Each part below 10 gets a
     * StringDecoder prefix. For example, 125 gives 2 and 5, and both are prefixed.
     */
    private fun formatCountdown(count: Int): String {
        val hours = count / 60
        val hourStr = if (hours < 10) StringDecoder.decode("") + hours else hours.toString()
        val minutes = count % 60
        val minStr = if (minutes < 10) StringDecoder.decode("") + minutes else minutes.toString()
        return "$hourStr:$minStr"
    }

    private fun setClickListeners() {
        imgClose.setOnClickListener { onCloseClick(it) }
        tvOpen.setOnClickListener { onOpenClick(it) }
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

    private fun onOpenClick(view: View) {
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                payArg.goods.showGoodsName ?: ""
            )
        )
        // The event above is sent before this check. A second tap within 1000 ms is still tracked,
        // but it does not trigger payment again.
        if (!DebouncingUtils.isValid(
                tvOpen,
                1000
            )
        ) return
        payFailedDetainDialogCallback.onPayClick()
        // This must be set before dismiss(), so that onDismiss sees 1 and skips close.
        state = 1
        dismiss()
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
        // Stops the ticks once the popup is gone, whichever way it was dismissed.
        timer.cancel()
        if (state == 0) {
            payFailedDetainDialogCallback.close()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_failed_detain
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

}
