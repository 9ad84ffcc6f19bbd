/*
 * Coordinates the pop-ups on the main screen: an automatic popup ad, a random interstitial ad, and
 * a chain of KY dialogs driven by server order and VIP queries. The popup ad is gated by two
 * flags. started is set once the start check has run, and visible is set by onVisibleAndCheck, so
 * tryShowAd goes ahead only after both calls, in either order. checkAndShowPop may first show a
 * wallpaper subject dialog and hold the ad back until that dialog closes. The KY path runs from
 * queryOrder to showKuYinDialog, whose callbacks lead to the opened, success or fail dialogs.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideWallpaperSubjectDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.ky.KyOrderBean
import com.dalritro.pipi.wallpaper.ky.KyVipBean
import com.dalritro.pipi.wallpaper.ky.dialog.KYFailDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYGuideDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYOpenedDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYSuccessDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import org.json.JSONObject
import unnamed.AdStateListener
import unnamed.ApiRequestClient
import unnamed.AppConfig
import unnamed.DialogBuilder
import unnamed.IaaSwitch
import unnamed.InterstitialAd
import unnamed.JsonCallback
import unnamed.KuYinCallback
import unnamed.KyStatus
import unnamed.PopAdManager
import unnamed.PopEvent
import unnamed.PopupCallback
import unnamed.StringDecoder

/**
 * activity is a mutable property; it is used to build every dialog and to read its fragments and
 * started flag.
 */
class MainPopHelper(var activity: MainActivity) {
    /**
     * Only logs when the selected page tag equals the main page tag; it has no other effect.
     */
    fun onPageSelected(popEvent: PopEvent) {
        if (popEvent.getPageTag() == PageTag.MAIN.info) {
            Tag.printLog(StringDecoder.decode(""))
        }
    }

    /**
     * Set to true by checkAndShowAd and never reset here; it is one half of the gate in tryShowAd.
     */
    var started = false

    // 首页展现检测广告
    fun checkAndShowPop() {
        // In IAA mode with its switch open, any guide dialog is skipped and the ad check runs at
        // once.
        if (AppConfig.isIaaMode() && IaaSwitch.isOpen()) {
            checkAndShowAd()
        } else if (canShowGuide()){
            try {
                // fragments.get(0) throws on an empty list, and the catch below turns that into a
                // plain ad check.
                if (activity!!.fragments.get(0) is MainFragment && !AppConfig.isXfReady()) {
                    // The subject dialog is considered only when the launch count is exactly 2 and
                    // isMatchingCode(316) holds.
                    if (AppConfig.getLaunchCount() == 2) {
                        // 壁纸专题弹窗
                        if (AppConfig.isMatchingCode(316)) {

                            DialogBuilder.Builder(activity)
                                .setCallback(PopupCallback())
                                .maskColor(Color.parseColor(StringDecoder.decode("")))
                                .content(GuideWallpaperSubjectDialog(activity, object :
                                    GuideWallpaperSubjectDialog.CloseCallback {
                                    override fun close() {
                                        checkAndShowAd()
                                    }
                                }))
                                .show()

                            // Returning here leaves started false until the dialog's close
                            // callback runs checkAndShowAd, so the popup ad waits for the dialog.
                            return
                        }
                    }
                }
                checkAndShowAd()
            } catch (e: java.lang.Exception) {
                // Any exception in the checks still falls through to the ad check, so the started
                // gate is opened.
                checkAndShowAd()
            }
        } else {
            checkAndShowAd()
        }

    }
    private fun canShowGuide(): Boolean {
        return false
    }

    private fun checkAndShowAd() {
        started = true
        tryShowAd()
    }
    /**
     * Set by onVisibleAndCheck and never reset here; it is paired with started in tryShowAd.
     */
    var visible = false
    fun onVisibleAndCheck() {
        visible = true
        tryShowAd()

    }
    private fun tryShowAd() {
        Tag.printLog(StringDecoder.decode("") + visible + StringDecoder.decode("") + started + " ")
        // VIP users and users due an automatic new-user gift get no ad. For example, if
        // onVisibleAndCheck runs first, visible is true and started is false, so nothing shows. A
        // later checkAndShowAd then passes the gate. Once both flags are true, each further call
        // tries to show the ad again.
        if (visible && started && !AppConfig.hasAnyVip() && !NewUserGiftManage.shouldAutoShowGift()) {
            PopAdManager.show(activity, object : AdStateListener {
                override fun onStateChanged(state: AdStateEnum) {
                    // FINISH, CLOSE and SHOW_FAILED all route to onAdClosed; other states are
                    // ignored.
                    when (state) {
                        AdStateEnum.FINISH -> {
                            onAdClosed()
                        }
                        AdStateEnum.CLOSE -> {
                            onAdClosed()
                        }
                        AdStateEnum.SHOW_FAILED -> {
                            onAdClosed()
                        }
                        else -> {

                        }
                    }
                }
            })
        }
    }

    fun onAdClosed() {
    }

    private fun opened4KY() {
        DialogBuilder.Builder(activity)
            .cancelable(false)
            .content(KYOpenedDialog(activity) {
            })
            .show()
    }


    fun maybeShowInsertAd(){
        // The interstitial ad is only considered while this activity is the top activity.
        if (BaseActivity.getTopActivity() == activity) {

            val config = AdManager.innerAdConfig
            // The default is 50 unless innerAdConfig is present, in which case the config's value
            // is used.
            var probability = 50
            if (config != null) {
                probability = config.queryIndexShowProbability
            }

            // random falls in 0..99. With a probability of 50, draws 0..49 show the ad, so it
            // shows about half the time. A probability of 0 never shows it, and 100 or more always
            // does.
            val random = (Math.random() * 100).toInt()
            Tag.printLog(StringDecoder.decode("") + random + StringDecoder.decode("") + probability)
            if (random < probability) {
                val interstitialAd = InterstitialAd.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.INSERT).setForceShow().build()
                interstitialAd.show(activity)
            }
        }

    }

    private fun showGuideDialog() {
        // Requires the activity's started flag and a MainFragment at index 0. The pager jumps to
        // page 0 without animation before the non-cancelable guide dialog opens. The !! after
        // findViewById throws if no viewPager is found.
        if (activity!!.started && activity!!.fragments.get(0) is MainFragment) {
            activity.findViewById<ViewPager2>(R.id.viewPager)!!.setCurrentItem(0, false)
            DialogBuilder.Builder(activity)
                .cancelable(false)
                .content(KYGuideDialog(activity))
                .show()
        }
    }


    private fun showKuYinDialog() {
        Tag.printLog(StringDecoder.decode("") + AppConfig.isFirstDay() + StringDecoder.decode("") + KyStatus.isEnabled())
        // Shown only after the first day and while KY is not already enabled.
        if (!AppConfig.isFirstDay() && !KyStatus.isEnabled()) {
            DialogBuilder.Builder(activity)
                .content(KuYinDialog(activity, object : KuYinCallback {
                    override fun cancel() {
                        opened4KY()
                    }

                    override fun success() {
                        openKYSuccess()
                    }

                    override fun fail() {
                        openKYFail()
                    }
                }))
                .show()
        }
    }

    private fun queryOrder() {
        val apiRequestClient = ApiRequestClient()
        apiRequestClient.queryKyOrder(object : JsonCallback.ResponseCallback {
            override fun onSuccess(jsonObject: JSONObject?) {
                var bean: KyOrderBean? = null
                // A null response leaves bean null, which is treated the same as an unfinished
                // order.
                if (jsonObject != null) {
                    val jsonString =
                        jsonObject.optString(StringDecoder.decode(""))
                    bean = GsonUtils.fromJson(jsonString, KyOrderBean::class.java)
                }
                // Any status other than 1, or a missing bean, opens the KuYin dialog. Status 1
                // does nothing, and onFailure below does nothing either.
                if (bean == null || bean.orderStatus != 1) {
                    Tag.printLog(StringDecoder.decode("") + (if (bean == null) null else bean.orderStatus))
                    showKuYinDialog()
                }
            }

            override fun onFailure(jsonObject: JSONObject?) {}
        })
    }

    private fun openKYSuccess() {
        // The success dialog appears only if requestVip reports a positive day count, and closing
        // it leads on to showGuideDialog.
        requestVip { dayNum ->
            DialogBuilder.Builder(activity)
                .cancelable(false)
                .content(KYSuccessDialog(activity) {
                    showGuideDialog()
                }.apply { this.dayNum = dayNum })
                .show()
        }
    }

    private fun requestVip(callback: (Int) -> Unit) {
        // The progress indicator is shown before the request and dismissed on both success and
        // failure.
        AppConfig.showProgress(activity = activity)
        val apiRequestClient = ApiRequestClient()
        apiRequestClient.queryKyVip(object : JsonCallback.ResponseCallback {
            override fun onSuccess(jsonObject: JSONObject?) {
                AppConfig.dismissProgress(activity)
                // VIP info is refreshed whether or not the response parses.
                AppConfig.refreshVipInfo()
                var dayNum = 0
                var bean: KyVipBean? = null
                if (jsonObject != null) {
                    val infoStr =
                        jsonObject.optString(StringDecoder.decode(""))
                    bean = GsonUtils.fromJson(infoStr, KyVipBean::class.java)
                }
                if (bean != null) {
                    dayNum = bean.day
                }
                // dayNum stays 0 when the response or bean is null, so the callback is skipped; a
                // bean with day 7 calls callback(7).
                if (dayNum > 0) {
                    callback.invoke(dayNum)
                }
            }

            override fun onFailure(jsonObject: JSONObject?) {
                AppConfig.dismissProgress(activity)
            }
        })
    }

    private fun openKYFail() {
        DialogBuilder.Builder(activity)
            .cancelable(false)
            .content(KYFailDialog(activity) {
            })
            .show()
    }

}
