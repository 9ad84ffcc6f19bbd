/*
 * Shows a centered VIP retention popup with the product's price, its original price, an animated
 * open button and a countdown. Tapping close records a tracking event, calls closeCallback and
 * then dismisses. Tapping open records an event, dismisses and then hands the product to
 * openCallback. The countdown runs on a Timer, and each tick is posted to the main thread.
 * onDismiss cancels that Timer.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.widget.TimerTextView
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import java.util.Timer
import java.util.TimerTask
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * 开会员挽留弹窗
 */

@SuppressLint("ViewConstructor")
class RetainVipDialog(
    var mContext: Context,
    var vipProductBean: VipProductBean,
    var closeCallback: () -> Unit,
    var openCallback: (bean: VipProductBean) -> Unit,
) : BaseCenterPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip_layout
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvPrice).text = vipProductBean.showAmount
        findViewById<TextView>(R.id.tvOriginPrice).text =
            "${StringDecoder.decode("")}${vipProductBean.originAmount}"
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            closeCallback.invoke()
            dismiss()
        }
        // apply returns the button, so playBoomAnimation runs on the same view after its click
        // listener is set.
        findViewById<BoomTextView>(R.id.imgOpen).apply {
            setOnClickListener {
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                dismiss()
                openCallback.invoke(vipProductBean)
            }
        }.playBoomAnimation()
        startTime()
    }

    override fun onShow() {
        super.onShow()
        // 第三个参数使用默认值
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                status = StringDecoder.decode("")
            )
        )
    }

    /**
     * lazy creates the Timer and its background thread only when the property is first accessed.
     */
    private val timer by lazy { Timer() }
    private fun startTime() {
        // Ticks start at once and repeat every 1000 ms. Each tick shows the remaining time and
        // then subtracts one second. With the default 1,800,000 ms, 1800 ticks display values, and
        // the 1801st hides the timer view.
        timer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the Timer's thread, so view updates are posted to the
                // main thread.
                postToMain {
                    if (startTimeLong > 0) {
                        findViewById<TimerTextView>(R.id.ttvTimer).setTime(startTimeLong)
                        startTimeLong -= 1000
                    } else {
                        findViewById<TimerTextView>(R.id.ttvTimer).visibility = View.GONE
                    }
                }
            }
        }, 0, 1000L)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Cancelling stops further ticks from touching views after the popup closes.
        timer.cancel()
    }

    /**
     * 1000 × 60 × 30 = 1,800,000 ms, evaluated as an Int before conversion to Long.
     */
    var startTimeLong = (1000 * 60 * 30).toLong()//默认30分钟倒计时
}
