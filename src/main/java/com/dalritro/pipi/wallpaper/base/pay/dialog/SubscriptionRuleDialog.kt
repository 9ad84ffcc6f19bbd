/*
 * A bottom popup that shows subscription rule text with a free-trial end time worked out from the
 * goods info, and keeps its agree button disabled during a countdown. onCreate fills the rule text
 * and wires the buttons, then starts the countdown. Each tick lowers the shared remaining-seconds
 * field and posts itself again on the agree button until the count reaches zero; onDismiss cancels
 * the pending tick. Close passes 0 and agree passes 1 to the callback, each after tracking an
 * event, and then the popup dismisses itself. Views are fetched through a per-instance cache keyed
 * by id.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import unnamed.AppConfig
import unnamed.Callback2
import unnamed.EventTracker2
import unnamed.PayArgs
import unnamed.Statistics
import unnamed.StringDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 订阅规则弹窗
 */
class SubscriptionRuleDialog(
    private val subscriptionData: PayArgs,
    private val resultCallback: Callback2<Int>
): BottomPopupView(subscriptionData.getContext()) {

    /**
     * Filled lazily by getCachedView and kept for the life of this dialog instance.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Countdown length in seconds, taken from the inner ad config or 3 when that config is absent;
     * the tick runnable decrements this same field.
     */
    private var remainSeconds = AdManager.innerAdConfig?.alipayRemainTime ?: 3

    /**
     * updateAgreeButton posts this runnable again while time remains, so it runs about once a
     * second until the count hits zero.
     */
    private val countdownTask = Runnable {
        remainSeconds--
        updateAgreeButton()
    }

    /**
     * Example with 3: label shows 3 and the button is disabled, ticks show 2 and then 1, and the
     * third tick reaches 0 and enables the button.
     */
    private fun updateAgreeButton() {
        if (remainSeconds > 0) {
            getCachedView(R.id.tvAgree)!!.findViewById<TextView>(R.id.tvAgree)?.text = StringDecoder.decode("") + remainSeconds + StringDecoder.decode("")
            // Posted on the agree button's handler, so onDismiss can cancel it with
            // removeCallbacks on the same view.
            getCachedView(R.id.tvAgree)!!.findViewById<TextView>(R.id.tvAgree)?.postDelayed(countdownTask, 1000)
            getCachedView(R.id.tvAgree)!!.findViewById<TextView>(R.id.tvAgree)?.isEnabled = false
        } else {
            getCachedView(R.id.tvAgree)!!.findViewById<TextView>(R.id.tvAgree)?.text = StringDecoder.decode("")
            getCachedView(R.id.tvAgree)!!.findViewById<TextView>(R.id.tvAgree)?.isEnabled = true
        }
    }



    private fun setupContent() {
        val inputFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault())
        val calendar = Calendar.getInstance()
        // The start date is the current time, and both dates use the same format.
        val startDate = TimeUtils.date2String(calendar.time, inputFormat)
        // 解析免费天数类型
        val unit = when (subscriptionData.getGoodsInfo().freeDayType) {
            2 -> Calendar.HOUR_OF_DAY // 按小时
            3 -> Calendar.MINUTE      // 按分钟
            else -> Calendar.DATE     // 按天
        }
        // 解析免费天数数值
        val amount = subscriptionData.getGoodsInfo().freeDay

        // 计算到期日期
        calendar.add(unit, amount)
        // Example: freeDayType 2 with freeDay 24 puts the end 24 hours after the start; unlisted
        // types count days.
        var endDate = TimeUtils.date2String(calendar.time, inputFormat)

        // commodityAttention is used as a format template that receives the start date and then
        // the end date; when it is null, the rule text is empty.
        getCachedView(R.id.tvRule)!!.findViewById<TextView>(R.id.tvRule)?.text = subscriptionData.getGoodsInfo().commodityAttention?.let { String.format(it, startDate, endDate) } ?:
                ""

        getCachedView(R.id.ivClose)!!.findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {

            EventTracker2.track(
                subscriptionData.getEventHelper()?.eventName?:"",
                EventTracker2.buildParams(subscriptionData.getEventHelper()?.activityType?:"",StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),subscriptionData.getGoodsInfo().showGoodsName?:""))

            // Result 0 means closed without agreeing.
            resultCallback.call(0)
            dismiss()
        }
        getCachedView(R.id.tvAgree)!!.findViewById<TextView>(R.id.tvAgree)?.setOnClickListener {

            Statistics.report(AppConfig.getSource(), subscriptionData.getGoodsInfo().showGoodsId, StringDecoder.decode(""), StringDecoder.decode(""))

            EventTracker2.track(
                subscriptionData.getEventHelper()?.eventName?:"",
                EventTracker2.buildParams(subscriptionData.getEventHelper()?.activityType?:"",StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),subscriptionData.getGoodsInfo().showGoodsName?:""))

            // Result 1 means agreed; the callback runs before dismiss.
            resultCallback.call(1)
            dismiss()

        }
    }

    public override fun onCreate() {
        // The layout must be inflated by super before any view lookup.
        super.onCreate()
        setupContent()
        updateAgreeButton()

    }

    public override fun onShow() {
        super.onShow()
        // Each show reports one statistic and one tracked event.
        Statistics.report(AppConfig.getSource(), subscriptionData.getGoodsInfo().showGoodsId, StringDecoder.decode(""), StringDecoder.decode(""))

        EventTracker2.track(
            subscriptionData.getEventHelper()?.eventName?:"",
            EventTracker2.buildParams(subscriptionData.getEventHelper()?.activityType?:"",StringDecoder.decode(""),status = StringDecoder.decode(""),goodsName = subscriptionData.getGoodsInfo().showGoodsName?:""))
    }

    public override fun onDismiss() {
        // Without this, the tick would keep posting itself after the popup is gone.
        super.onDismiss()
        // 停止倒计时
        getCachedView(R.id.tvAgree)!!.findViewById<TextView>(R.id.tvAgree)?.removeCallbacks(countdownTask)
    }

    public override fun getImplLayoutId() = R.layout.dialog_subscription_rule



    /**
     *  根据ID获取缓存的视图。如果视图尚未缓存，则通过findViewById方法获取并缓存，以供后续使用。
     * @param id Int 视图的ID。
     * @return View? 返回视图对象，如果找不到对应的视图，则返回null。
     */
    fun getCachedView(id: Int): View? {
        // 检查缓存中是否已经存在该视图
        var view = viewCache[id]
        // Ids that are not found are not cached, so they are looked up again on every call.
        if (view == null) {
            // 视图未缓存，尝试通过findViewById找到并缓存
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // 返回视图对象或null
        return view
    }
}
