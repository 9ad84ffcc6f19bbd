/*
 * Runs a new-user gift offer: it decides whether the offer may appear, binds a floating entry view
 * on the home screen, opens the gift and reward dialogs, and plays rewarded ads. All state lives
 * in this singleton: the bound float view, the gift task bean, and cached activity user info with
 * its fetch time. attachFloatView must run before attachScrollListener, which otherwise does
 * nothing. A persisted flag splits first-time users, who get the dialog at once, from returning
 * ones, whose float view fades back in when they scroll. Network results arrive asynchronously and
 * replace the cached beans only on success.
 */
package com.dalritro.pipi.wallpaper.main.give

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.bean.GiftUserInfo
import com.dalritro.pipi.wallpaper.main.give.bean.NewUserGiftBean
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserDoubleRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.RewardType
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource

import org.json.JSONObject

import unnamed.AdContainer
import unnamed.AdListenerAdapter
import unnamed.ApiRequestClient
import unnamed.AppConfig2
import unnamed.CustomToast
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.InterstitialAd
import unnamed.JsonCallback
import unnamed.StringDecoder
import unnamed.ViewAnimator

/**
 * The object is a process-wide singleton that keeps a View in floatView; the lint suppression
 * covers that, and the reference stays held until dismissFloatView clears it.
 */
@SuppressLint("StaticFieldLeak")
object NewUserGiftManage : RecyclerView.OnScrollListener() {

    // 接口返回前为 null，取值方法会给出默认值
    private var giftUserInfo: GiftUserInfo? = null
    /**
     * Set only in fetchGiftUserInfo's success callback, so a failed request leaves the throttle
     * window open and the next call tries again.
     */
    private var lastFetchTime: Long = 0L

    /* ************************** 内部状态 ************************** */
    private var floatView: View? = null
    /**
     * Preference key for the persisted first-shown flag; isNewUserGiftShown reads it and
     * markNewUserGiftShown writes it.
     */
    private val newUserGiftShownKey = StringDecoder.decode("")
    /**
     * Bound to the looper of the thread that first touches this object, which must have a Looper
     * or the non-null assertion throws. Its queue carries only the delayed reset posted from
     * scroll callbacks.
     */
    private val handler = Handler(Looper.myLooper()!!)

    /**
     * Latest gift task stored by refreshGiftBean; while it is null, getRemainingNum returns -1 and
     * isTaskCompleted returns false.
     */
    private var giftBean: NewUserGiftBean? = null

    /**
     * Needs all of these: not VIP, ads allowed, the config flag not 0, and exactly one
     * AllWallpaper entry. With no ad config the left side is null, and null != 0 is true, so
     * missing config does not block the offer.
     */
    fun canShowNewUserGift(): Boolean =
        !AppConfig2.isVip &&
                AdManager.canShowAd() &&
                (AdManager.innerAdConfig?.showNewUserGift != 0) &&
                WallPaperModuleHelper.getTypeCount(WallpaperEnumType.AllWallpaper) == 1

    /* ------------------------------------------------------------------
     * 1) 首页触发：绑定浮球并判断是否首刷
     * ------------------------------------------------------------------ */
    fun attachFloatView(container: View) {
        // Same gates as canShowNewUserGift without the wallpaper count; null == 0 is false, so
        // missing config passes here too. On an early return floatView stays unbound and later
        // attachScrollListener calls are ignored.
        if (AppConfig2.isVip || !AdManager.canShowAd() || AdManager.innerAdConfig?.showNewUserGift == 0) return
        floatView = container
        bindFloatView()
        // If the persisted flag is set, only reset is called; otherwise the dialog opens on the
        // current top activity. This method never sets the flag itself.
        if (isNewUserGiftShown()) {
            reset()
        } else {
            showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.NewUserHome)
        }
    }

    /*只有当前用户不是专享视频会员才能展示*/
    fun shouldAutoShowGift(): Boolean =
        !AppConfig2.isVip && AdManager.canShowAd() && AdManager.innerAdConfig?.showNewUserGift != 0 &&
                !isNewUserGiftShown()

    /**
     * 新手引导看一支广告
     * @param callback 有的地方不需要刷新
     */
    fun showRewardAd(
        activity: Activity, tag: String, action: String,
        highLight: View? = null,
        callback: Boolean = false,
        result: (getReward: Boolean) -> Unit
    ) {
        // The highlight view is shown while the ad loads and is hidden again in onAdShown or
        // onAdFailed.
        highLight?.visibility = View.VISIBLE
        InterstitialAd.Builder(tag, action, AdType.MOTIVATIONAL).setForceShow()
            .setAdView(AdContainer())
            .setListener(object : AdListenerAdapter() {
                // Per-request flag set by both onAdFinish and onAdShown, so an ad that was shown
                // counts as rewarded even if it is closed before it finishes.
                private var getReward = false
                override fun onAdFinish(ad: InterstitialAd) {
                    getReward = true
                }

                override fun onAdClosed(ad: InterstitialAd) {
                    EventTracker2.event(
                        StringDecoder.decode(""),
                        EventTracker2.createEvent(
                            StringDecoder.decode(""),
                            action,
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    // result fires only on close and only when the flag is set, so a failed ad
                    // never calls it. The value passed is isTaskCompleted read at close time,
                    // reflecting whatever giftBean refreshGiftBean has stored by then.
                    if (getReward) {
                        result.invoke(isTaskCompleted())
                    }
                }

                override fun onAdShown(ad: InterstitialAd) {
                    val am = AdManager
                    //再一换量
                    if (am.isSpecialChannelPromotion()) {
                        // In the special promotion channel, three more preloaded ads are shown on
                        // the current top activity, one per tag, in the order written.
                        val effectiveAttachActivity = ActivityUtils.getTopActivity()
                        //对外换量通道/22020.预加载1支
                        val followMpsParam1 =
                            InterstitialAd.Builder(AdTag.AD_22020).setPreload().setForceShow()
                                .build()
                        followMpsParam1.show(effectiveAttachActivity)
                        val am = InterstitialAd.Builder(AdTag.AD_11006).setPreload().setForceShow().build()
                        am.show(effectiveAttachActivity)

                        //对外换量通道/20004.预加载1支
                        val followMpsParam2 =
                            InterstitialAd.Builder(AdTag.AD_20004).setPreload().setForceShow()
                                .build()
                        followMpsParam2.show(effectiveAttachActivity)
                    }

                    EventTracker2.event(
                        StringDecoder.decode(""),
                        EventTracker2.createEvent(
                            StringDecoder.decode(""),
                            action,
                            actionType = StringDecoder.decode("")
                        )
                    )
                    highLight?.visibility = View.GONE
                    getReward = true
                    CustomToast(activity, R.layout.toast_customize_ui_layout).show()
                    // With callback true, the gift task is fetched again as soon as the ad
                    // appears, so the bean may already be updated when onAdClosed reads it.
                    if (callback) {
                        refreshGiftBean()
                    }
                }

                override fun onAdClicked(ad: InterstitialAd) {
                }

                // A failure hides the highlight and shows a toast; result is not invoked.
                override fun onAdFailed(ad: InterstitialAd) {
                    highLight?.visibility = View.GONE
                    ToastUtils.showLong(StringDecoder.decode(""))
                }
            }).build().show(activity)
    }

    /* ------------------------------------------------------------------
     * 2) 滚动监听
     * ------------------------------------------------------------------ */
    override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
        // Example: a fling that settles posts reset 1500 ms later. A new drag or settle before
        // then takes the else branch, which fades the view in and drops that pending reset.
        // Passing null to removeCallbacksAndMessages clears every message on this handler.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            handler.postDelayed({ reset() }, 1500)
        } else {
            onScrollStarted()
            handler.removeCallbacksAndMessages(null)
        }
    }

    fun reset() {}

    /* ------------------------------------------------------------------
     * 绑定视图
     * ------------------------------------------------------------------ */
    private fun bindFloatView() {
        // Sets the float entry's label and image, makes its close button dismiss it, and makes a
        // tap anywhere on it log an event and open the gift dialog with FloatView as the source.
        floatView?.findViewById<TextView>(R.id.freeRewardsText)?.text =
            StringDecoder.decode("")
        floatView?.findViewById<ImageView>(R.id.videoImageView)?.setBackgroundResource(R.mipmap.ic_give_free_chance_vip_steer)
        floatView?.findViewById<ImageView>(R.id.freeRewardsClose)?.setOnClickListener { dismissFloatView() }
        floatView?.setOnClickListener {
            EventTracker2.event(
                StringDecoder.decode(""),
                EventTracker2.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.FloatView)
        }
    }

    fun onScrollStarted() {
        // Only users who have already seen the dialog get the float view faded in. The fade is
        // posted to the view's own message queue.
        if (!isNewUserGiftShown()) return
        floatView?.post {
            ViewAnimator.fadeIn(floatView!!, 200)
        }
    }

    /* ------------------------------------------------------------------
     * 首刷标记 & 工具方法
     * ------------------------------------------------------------------ */
    fun markNewUserGiftShown() = SPUtils.getInstance().put(newUserGiftShownKey, true)

    fun attachScrollListener(rv: RecyclerView) {
        // Without a bound float view there is nothing to fade, so the listener is not added.
        if (floatView == null) return
        rv.addOnScrollListener(this)
    }

    fun isNewUserGiftShown(): Boolean =
        SPUtils.getInstance().getBoolean(newUserGiftShownKey, false)

    /**
     * True only when taskStatus equals 2; false while giftBean is null.
     */
    private fun isTaskCompleted(): Boolean = giftBean?.taskStatus == 2

    /* ------------------------------------------------------------------
     * 4) 任务剩余次数
     * ------------------------------------------------------------------ */
    fun getRemainingNum(): Int {
        // -1 表示尚未拿到数据
        if (giftBean == null) return -1
        // Example: needNum 5 and completeNum 3 give 2 remaining.
        return giftBean!!.needNum - giftBean!!.completeNum
    }

    /* ------------------------------------------------------------------
     * 5) 对外 UI：弹框显示
     * ------------------------------------------------------------------ */
    fun showNewUserGiftDialog(activity: Activity, source: TriggerSource, close: () -> Unit = {}) {
        // The dialog's close lambda forwards to the caller's close callback, and
        // setCancelable(false) is passed to the builder.
        val dialog = NewUserGiftDialog(activity, source) {
            close.invoke()
        }

        DialogBuilder.Builder(activity)
            .setCancelable(false)
            .setDialog(dialog)
            .show()
    }

    /**
     * lastFetchTime is set only when a response arrives, so calls made while a request is in
     * flight start another one. If the response field parses to null, giftUserInfo stays null and
     * every later call fetches again. Errors are ignored and keep the older info.
     */
    fun fetchGiftUserInfo() {
        // 仅当 giftUserInfo 为空 或者 距离上一次拉取已超过 10 秒 才发起网络
        if (giftUserInfo == null || System.currentTimeMillis() - lastFetchTime > 10 * 1000L) {
            ApiRequestClient().fetchUserInfo(object : JsonCallback.ResponseCallback {
                override fun onSuccess(response: JSONObject?) {
                    lastFetchTime = System.currentTimeMillis()
                    giftUserInfo =
                        response?.optString(StringDecoder.decode(""))
                            ?.let { GsonUtils.fromJson(it, GiftUserInfo::class.java) }
                }

                override fun onError(response: JSONObject?) {
                }
            })
        }
    }

    /**
     * Until info has been fetched, a fixed count of 5600 and an empty list are returned, so
     * callers can render without null checks.
     */
    fun getActivityUserCount(): Int = giftUserInfo?.activityUserCount ?: 5600

    fun getActivityUserList(): ArrayList<UserInfo> {
        return giftUserInfo?.activityUserList ?: arrayListOf()
    }

    /* ------------------------------------------------------------------
     * 6) 翻倍弹框
     * ------------------------------------------------------------------ */
    fun showDoubleRewardDialog(activity: Activity) {
        // Both reward dialogs use the same non-cancelable builder; the RewardType is passed
        // straight to NewUserRewardDialog.
        DialogBuilder.Builder(activity)
            .setCancelable(false)
            .setDialog(NewUserDoubleRewardDialog(activity))
            .show()
    }


    fun showRewardDialog(activity: Activity, type: RewardType) {
        DialogBuilder.Builder(activity)
            .setCancelable(false)
            .setDialog(NewUserRewardDialog(activity, type))
            .show()
    }


    /**
     * Posted to the view's queue. Clearing floatView afterwards makes later onScrollStarted calls
     * skip the fade and attachScrollListener calls return early.
     */
    fun dismissFloatView() {
        floatView?.post {
            floatView?.visibility = View.GONE
            floatView = null
        }
    }

    /**
     * Requests the gift task with two fixed parameters. On success the parsed bean replaces
     * giftBean and the global progress indicator is dismissed; errors are ignored and leave
     * giftBean unchanged.
     */
    private fun refreshGiftBean() {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), StringDecoder.decode(""))
        params.put(StringDecoder.decode(""), 0)
        ApiRequestClient().getNewUserGift(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(resp: JSONObject?) {
                giftBean = resp?.optString(StringDecoder.decode(""))
                    ?.let { GsonUtils.fromJson(it, NewUserGiftBean::class.java) }
                AppConfig2.dismissProgress()
            }

            override fun onError(resp: JSONObject?) {
            }
        })
    }

}
