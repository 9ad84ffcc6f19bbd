/*
 * Full-screen popup that offers a new user two more reward choices, each behind a rewarded ad run
 * through NewUserGiftManage. onCreate fills an optional remaining-count hint, wires the buttons
 * and reports a show event. Every exit, whether a button or an ad callback, goes through the
 * overridden dismiss, which reports a close event before tearing the popup down. The once-more
 * button picks the follow-up reward by whether the ad finished, while the double button opens the
 * double reward once the ad callback returns, whatever its result.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * 新用户双倍奖励弹窗
 */
class NewUserDoubleRewardDialog(var mContext: Activity) : BaseFullScreenPopupView(mContext) {

    private val viewCache = mutableMapOf<Int, View>() // 缓存控件

    /**
     * Looks each view up once and caches it by id; a missing view is not cached, so the next call
     * searches again, and the unchecked cast hands null back to the caller.
     */
    private fun <T : View?> findView(id: Int): T {
        return (viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }) as T
    }

    private fun trackEvent(s: String, source: String = StringDecoder.decode("")) {
        EventTracker2.report(
            StringDecoder.decode(""),
            event = EventTracker2.buildEvent(
                StringDecoder.decode(""),
                sen = StringDecoder.decode(""),
                sa = s, sb = source
            )
        )
    }

    /**
     * The close buttons and both ad callbacks reach this override, so the close event is reported
     * before the base class tears the popup down.
     */
    override fun dismiss() {
        trackEvent(StringDecoder.decode(""))
        super.dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_double_reward
    }

    override fun onCreate() {
        // A count of -1 leaves the hint as laid out; any other value is placed between decoded
        // prefix and suffix text, and the count is read a second time when the text is built.
        if (NewUserGiftManage.getRemainingNum() != -1){
            findView<TextView>(R.id.vipHint).text = StringDecoder.decode("")+NewUserGiftManage.getRemainingNum()+StringDecoder.decode("")
        }

        initViewEvent()
        trackEvent("", StringDecoder.decode(""))
    }

    private fun initViewEvent() {
        // 关闭按钮
        findView<ImageView>(R.id.close).setOnClickListener {
            WallPaperModuleHelper.addToCounter(1)
            dismiss()
        }

        //再领一周
        findView<ConstraintLayout>(R.id.onceMore).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            NewUserGiftManage.showRewardAd(mContext as Activity, tag = StringDecoder.decode(""),
                action = StringDecoder.decode(""), findView(R.id.loadAdMasks), true){
                // true means the ad was watched to the end and grants a week of VIP; false falls
                // back to the free setup reward.
                if (it) {
                    NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.weekVip)
                } else {
                    //没看完广告
                    NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.freeSetup)
                }
                WallPaperModuleHelper.addToCounter(1)
                dismiss()
            }
        }
        //免费领取双倍
        findView<ConstraintLayout>(R.id.doubleReceive).setOnClickListener {
            trackEvent(StringDecoder.decode(""))

            NewUserGiftManage.showRewardAd(mContext as Activity, tag = StringDecoder.decode(""),
                action = StringDecoder.decode(""), findView(R.id.loadAdMasks)){
                NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.freeDoubleSetup)
                dismiss()
            }
        }

    }
}
