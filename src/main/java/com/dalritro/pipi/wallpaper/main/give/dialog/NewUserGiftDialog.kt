/*
 * Full-screen new-user gift popup whose reward is granted through a rewarded ad, started either by
 * the extract button or by a timer armed in onCreate. Both routes go through showAd, whose
 * callback first picks the follow-up dialog in giveReward and only then calls dismiss. dismiss
 * marks the gift as shown and resets the manager only when the gift has not been marked yet, then
 * runs the caller's closeCallBack. The main-looper handler holds the pending auto-ad, so both
 * buttons clear it before acting.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import unnamed.AppConfig2
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * 新用户礼包弹窗（整合免费领取逻辑）
 */
class NewUserGiftDialog(
    activity: Activity,
    val source: TriggerSource,
    hf: () -> Unit
) : BaseFullScreenPopupView(activity) {

    var mContext = activity
    private val viewCache = mutableMapOf<Int, View>() // 缓存控件
    private val handler = Handler(Looper.getMainLooper())//延时自动弹出广告

    private fun <T : View?> findView(id: Int): T {
        return (viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }) as T
    }

    /**
     * Reports like the other dialog, but also attaches the trigger source name as an extra field.
     */
    private fun trackEvent(s: String, source: String = StringDecoder.decode("")) {
        EventTracker2.report(
            StringDecoder.decode(""),
            event = EventTracker2.buildEvent(
                StringDecoder.decode(""), sen = StringDecoder.decode(""),
                sa = s, sb = source, s1 = this.source.sourceName.toString()
            )
        )
    }

    var closeCallBack : () -> Unit = hf

    /**
     * giveReward runs before this in showAd's callback, so it still sees the shown flag as it was
     * before this dismissal sets it.
     */
    override fun dismiss() {
        trackEvent(StringDecoder.decode(""))
        if (!NewUserGiftManage.isNewUserGiftShown()) {
            NewUserGiftManage.markNewUserGiftShown()
            NewUserGiftManage.reset()
        }
        closeCallBack.invoke()
        super.dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_gift
    }

    override fun onCreate() {
        trackEvent("", StringDecoder.decode(""))
        initView()
        initViewEvent()
        scheduleAutoShowAd()
    }

    private fun scheduleAutoShowAd() {
        // The auto-ad is armed only when isXfReady is false and the config carries a positive
        // delay in seconds; a delay of 5 posts the ad 5000 ms after creation, while a null config
        // or 0 arms nothing.
        if (!AppConfig2.isXfReady()){
            if (AdManager.innerAdConfig != null) {
                val showAdTime = AdManager.innerAdConfig?.newUserGiftShowAdTime ?: 0
                if (showAdTime > 0) {
                    // 延时自动弹出广告
                    handler.postDelayed(
                        {
                            trackEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                            showAd(true)
                        },
                        showAdTime * 1000L
                    )
                }
            }
        }
    }

    private fun showAd(isAuto: Boolean) {
        Tag.printLog(StringDecoder.decode("") + isAuto + " ")

        // FirstSetUpWallpaper gets its own ad tag, and every other trigger source shares the
        // second one.
        val action = if (source == TriggerSource.FirstSetUpWallpaper) StringDecoder.decode("") else StringDecoder.decode("")
        NewUserGiftManage.showRewardAd(mContext as Activity, tag = action,
            action = StringDecoder.decode(""), findView(R.id.loadAdMasks), true) {
            Tag.printLog(StringDecoder.decode("") + it)
            giveReward(it)
            dismiss()
        }
    }

    /**
     * On a failed ad the shown flag decides the follow-up: before the gift has ever been marked
     * shown the user gets the first reward, and once it has been marked the double reward dialog
     * is offered instead.
     */
    private fun giveReward(success: Boolean) {
        if (success) {
            // 发放奖励
            NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.weekVip)
        } else {
            if (NewUserGiftManage.isNewUserGiftShown()) {
                NewUserGiftManage.showDoubleRewardDialog(mContext as Activity)
            } else {
                NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.firstReward)
            }
        }
    }

    fun initViewEvent() {
        // 关闭按钮
        findView<ImageView>(R.id.close).setOnClickListener {
            // Clears the pending auto-ad so it cannot start after the popup has been closed by
            // hand.
            handler.removeCallbacksAndMessages(null)
            dismiss()
        }

        findView<LottieAnimationView>(R.id.extract).setOnClickListener {
            // Clears the timer so a manual tap and the auto-ad cannot both start an ad.
            handler.removeCallbacksAndMessages(null)
            trackEvent(StringDecoder.decode(""))
            showAd(false)
        }
    }

    fun initView() {
        // The info text appears only under the same isXfReady state that keeps the auto-ad timer
        // from being armed.
        findView<TextView>(R.id.tvInfo).visibility = if (AppConfig2.isXfReady()) View.VISIBLE else View.GONE

        val newUserGiftCloseViewTime = AdManager.innerAdConfig?.newUserGiftCloseViewTime ?: 0
        // When isXfReady holds, the close button shows at once; otherwise it appears after
        // newUserGiftCloseViewTime seconds, so 3 gives 3000 ms and a missing config gives 0 ms.
        if (AppConfig2.isXfReady()){
            findView<ImageView>(R.id.close)?.visibility = View.VISIBLE
        }else{
            findView<ImageView>(R.id.close)?.postDelayed({
                findView<ImageView>(R.id.close)?.visibility = View.VISIBLE
            }, newUserGiftCloseViewTime * 1000L)
        }


    }

}
