/*
 * Decides how a magic wallpaper gets applied. When ads are allowed and the user has no VIP state,
 * it first runs a set-permission check, and on failure it falls back to a support-author dialog
 * and a rewarded video. Otherwise it applies directly. Applying checks whether the app's wallpaper
 * is already active: if so, it commits pending paths and reports success, and if not, it launches
 * an intent carrying MagicService as a component extra. showSuccessDialog follows the same active
 * check but shows a success dialog instead. Control moves through callbacks, and each successful
 * outcome ends in applyMagicWallpaper.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

/**
 * 魔法壁纸相关的公共逻辑：广告展示、设置壁纸、打开系统设置页。
 */
object MagicWallpaperHelper {

    /** 展示激励视频广告，结束后设置魔法壁纸。 */
    private fun loadMagicAd(activity: Activity, bean: MagicBean, group: ViewGroup) {
        // Builds an event descriptor with the bean and action type for the support-author dialog.
        // The dialog's callback, showRewardAd, starts the rewarded-ad flow.
        EventHelper().apply {
            this.bean = bean
            actionType = 6
            fromPage = StringDecoder.decode("")
        }.let {
            WallPaperModuleHelper.showSupportAuthorDialog(
                activity,
                it,
                object : ActionCallback {
                    override fun showRewardAd() {
                        // Progress is shown before the ad is built. Both onAdFailed and onAdClosed
                        // dismiss it, but only onAdClosed goes on to apply the wallpaper.
                        AppConfig2.showProgress(StringDecoder.decode(""), 1)
                        InterstitialAd
                            .Builder(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                AdType.MOTIVATIONAL
                            )
                            .setForceShow()
                            .setListener(object : AdListenerAdapter() {
                                // Sends a tracking event, then calls load on the same ad instance
                                // with the activity.
                                override fun onAdLoaded(it: InterstitialAd) {
                                    EventTracker2.track(
                                        StringDecoder.decode(""),
                                        EventTracker2.buildParams(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                        )
                                    )
                                    it.load(activity)
                                }

                                override fun onAdFailed(it: InterstitialAd) {
                                    AppConfig2.dismissProgress()
                                }

                                // Applying the wallpaper is tied to closing the ad, not to
                                // onAdFinish, which only records a tracking event.
                                override fun onAdClosed(it: InterstitialAd) {
                                    AppConfig2.dismissProgress()
                                    applyMagicWallpaper(activity, bean)
                                }

                                override fun onAdFinish(it: InterstitialAd) {
                                    EventTracker2.track(
                                        StringDecoder.decode(""),
                                        EventTracker2.buildParams(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            fromPage = StringDecoder.decode(""),
                                            scene = StringDecoder.decode(""),
                                        )
                                    )
                                }
                            })
                            .build()
                            .show(activity)
                    }
                }
            )
        }
    }

    /** 广告开启且各项配置都允许时才需要先走广告流程。 */
    private fun canShowMagicAd(): Boolean {
        // Ads are required only when AdManager allows them and the user has none of the three VIP
        // states. On top of that, either type 288 must match or auto-set must be disabled.
        // Example: a non-VIP user with auto-set enabled and no 288 match gets false and skips ads.
        return AdManager.canShowAd() &&
            !AppConfig.isVip() &&
            !AppConfig.hasBasicVip() &&
            !AppConfig.hasPremiumVip() &&
            (AppConfig.isTypeMatch(288) || !WallPaperModuleHelper.isAutoSetEnabled())
    }

    /**
     * 满足广告条件时先校验设置权限，失败则播放激励视频；否则直接设置魔法壁纸。
     */
    fun showMagic(activity: Activity, bean: MagicBean, group: ViewGroup) {
        // When no ad is required, the permission check and dialog are skipped and the wallpaper is
        // applied straight away.
        if (canShowMagicAd()) {
            EventHelper().apply {
                this.bean = bean
                actionType = 6
                beanType = StringDecoder.decode("")
                fromPage = StringDecoder.decode("")
            }.let {
                // The check returns an Int through the callback. Success applies the wallpaper
                // directly, while failure routes to loadMagicAd with the same activity, bean and
                // group.
                WallPaperModuleHelper.checkSetPermission(activity, it, object :
                        ResultCallback4<Int?, Int?> {
                        override fun onSuccess(t: Int?) {
                            notifySuccess((t as Number).toInt())
                        }

                        override fun onFailure(t: Int?) {
                            notifyFailure((t as Number).toInt())
                        }
                        fun notifySuccess(result: Int): Unit = applyMagicWallpaper(activity,bean)

                        fun notifyFailure(result: Int) {
                            loadMagicAd(activity, bean,group)
                        }
                    }
                )
            }
        } else {
            applyMagicWallpaper(activity, bean)
        }
    }

    /** 设置魔法壁纸：系统已激活则直接成功，否则打开系统设置页。 */
    private fun applyMagicWallpaper(activity: Activity, bean: MagicBean) {
        // Checks activeness with the application context. Pending paths are committed before the
        // success callback, and only in the active case; the inactive case leaves them for a later
        // call after the user returns.
        if (WallpaperPathStore.isOurWallpaperActive(activity.applicationContext)) {
            WallpaperPathStore.commitPendingPaths()
            WallPaperModuleHelper.callBySetSuccessful(
                activity,
                SetSuccessScene.MAGIC_WALLPAPER,
                bean,
                ActivityInfoProvider.getInfo(activity),
            )
        } else {
            openMagicService(activity)
        }
    }

    /** 打开系统壁纸设置页（魔法壁纸未激活时）。 */
    fun openMagicService(activity: Activity) {
        // Runs in this order: prepare settings, build the intent with the MagicService component
        // extra, mark the ad tracker, then launch. The result comes back to the activity's
        // onActivityResult with request code 300.
        WallpaperSettings.prepare(activity)
        val intent = Intent(StringDecoder.decode(""))
        intent.putExtra(
            StringDecoder.decode(""),
            ComponentName(activity.application, MagicService::class.java),
        )
        AdActivityTracker.markAdReady()
        activity.startActivityForResult(intent, 300)
    }

    /** 魔法壁纸已激活时弹出设置成功弹窗，否则打开系统设置页。 */
    fun showSuccessDialog(activity: Activity, bean: MagicBean) {
        // Uses the same activeness check as applyMagicWallpaper. The dialog is non-cancelable, so
        // the user must dismiss it through its own content.
        if (WallpaperPathStore.isOurWallpaperActive(activity.applicationContext)) {
            WallpaperPathStore.commitPendingPaths()
            DialogBuilder.Builder(activity)
                .setCancelable(false)
                .setContent(
                    MakeWallpaperSetUpDialog(
                        activity,
                        SetUpDialogType.success,
                        null,
                        content = StringDecoder.decode(""),
                    )
                )
                .show()
        } else {
            openMagicService(activity)
        }
    }
}
