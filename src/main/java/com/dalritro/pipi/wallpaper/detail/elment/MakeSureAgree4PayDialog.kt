/*
 * Centered payment agreement popup whose agree button stays disabled during a countdown. The
 * countdown comes from AdManager's inner ad config and defaults to 3 seconds. onCreate renders the
 * countdown before wiring the buttons. Each tick is a Runnable posted on the agree view that
 * decrements the counter and renders again until it reaches zero, and onDismiss removes any
 * pending tick. Cancel and agree send a tracking event and dismiss, and agree then passes 1 to
 * callback. The other two links open a destination built from decoded text plus a user or platform
 * tag, and showing the popup also sends a tracking event.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import unnamed.AppConfig2
import unnamed.ContextMessenger
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * callback receives 1 only from the agree button, and cancel never invokes it.
 */
class MakeSureAgree4PayDialog(mContext: Context, var callback: (Int) -> Unit) :
    BaseCenterPopupView(mContext) {

    // 同意按钮可点击前的倒计时（秒）
    private var countdown: Int

    init {
        val innerAdConfig = AdManager.innerAdConfig
        // A null config falls back to 3, and a configured value of 0 or less enables the button at
        // once.
        countdown = innerAdConfig?.alipayRemainTime ?: 3
    }

    /**
     * Kept as a single instance so that removeCallbacks in onDismiss matches the posted tick.
     */
    private val countdownTask = Runnable { onCountdownTick() }

    override fun onCreate() {
        super.onCreate()
        startCountdown()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { onCancelClick(it) }
        findViewById<TextView>(R.id.tvAgree).setOnClickListener { onAgreeClick(it) }
        findViewById<TextView>(R.id.tvAgreeVip).setOnClickListener { onAgreeVipClick(it) }
        findViewById<TextView>(R.id.tvAgreeAuto).setOnClickListener { onAgreeAutoClick(it) }
    }

    private fun onCancelClick(view: View?) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.fromProtocol(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        dismiss()
    }

    private fun onAgreeClick(view: View?) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.fromProtocol(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        dismiss()
        // The popup is dismissed before the caller receives the result.
        callback.invoke(1)
    }

    private fun onAgreeVipClick(view: View?) {
        // Unlike cancel and agree, this does not dismiss the popup.
        ContextMessenger.open(
            context,
            StringDecoder.decode("") + AppConfig2.getUserTag() + StringDecoder.decode("") +
                StringDecoder.decode("") + StringDecoder.decode("")
        )
    }

    private fun onAgreeAutoClick(view: View?) {
        ContextMessenger.open(
            context,
            StringDecoder.decode("") + AppConfig2.getPlatformTag() + StringDecoder.decode("") +
                StringDecoder.decode("") + StringDecoder.decode("")
        )
    }

    private fun startCountdown() {
        // The first render happens immediately, and later renders come only from countdownTask.
        updateAgreeButton()
    }

    private fun onCountdownTick() {
        // Example: starting at 3, ticks give 2, 1 and 0, and the button is enabled on the third
        // tick, about three seconds after onCreate.
        countdown--
        updateAgreeButton()
    }

    // 倒计时未结束时禁用同意按钮并每秒刷新一次
    private fun updateAgreeButton() {
        // Each pass while the count is positive posts one new tick, so at most one tick is pending
        // at a time.
        if (countdown > 0) {
            findViewById<TextView>(R.id.tvAgree).text = "${StringDecoder.decode("")}$countdown${StringDecoder.decode("")}"
            findViewById<TextView>(R.id.tvAgree).postDelayed(countdownTask, 1000)
            findViewById<TextView>(R.id.tvAgree).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tvAgree).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAgree).isEnabled = true
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_agree_for_pay_dialog
    }

    override fun getMaxWidth(): Int {
        // Subtracts a 64 dp margin, which is wider than the margin used by the multiclass dialog.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onShow() {
        super.onShow()
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.fromProtocol(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                event = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Without this, a pending tick could keep decrementing and rendering after the popup has
        // closed.
        findViewById<TextView>(R.id.tvAgree).removeCallbacks(countdownTask)
    }
}
