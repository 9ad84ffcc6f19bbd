/*
 * Counts started activities to tell when the app goes to the background and when it comes back,
 * and can show a full-screen ad on return. When the count drops to zero, onActivityStopped calls
 * scheduleAdCheck, which sets recheckPending and posts a delayed timeout message. If that message
 * fires before markAdReady is called, showAdOnResume is set. The next onActivityStarted runs
 * handleActivityStarted, which drops pending messages and passes a chain of checks before calling
 * showFullScreenAd or posting a refresh event. All state lives in this singleton, and the handler
 * shares the main thread with the lifecycle callbacks.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.jpush.android.api.JPushInterface

import com.vellalia.dddtbz.R

import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity

import org.greenrobot.eventbus.EventBus

object AdActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Message code for the background timeout; the handler ignores any other what value.
     */
    private const val MSG_AD_TIMEOUT = 0x10001

    /**
     * Bound to the main looper, so handleMessage runs on the same thread as the lifecycle
     * callbacks and the flags need no locking.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // With delayMillis at 5000, a return after 3 s removes this message in
            // handleActivityStarted, so the flag stays false; a return after 6 s finds it set.
            if (msg.what == MSG_AD_TIMEOUT && !isAdShown()) {
                showAdOnResume = true
                Tag.defaultPrintTag(
                    StringDecoder.decode(
                        ""
                    )
                )
            }
        }
    }

    /**
     * Raised in onActivityStarted and lowered in onActivityStopped; zero or less means no activity
     * is started.
     */
    var startedActivityCount = 0
    var showAdOnResume = false
    /**
     * True from a background transition until the next activity start; while it is set, the ad
     * listener also holds back AdDismissedEvent.
     */
    var recheckPending = false
    /**
     * Set only by markAdReady; while it is true, the next return skips the ad and clears both
     * flags.
     */
    private var adReady = false
    /**
     * Background time in milliseconds before showAdOnResume is set; it is read on each
     * scheduleAdCheck.
     */
    var delayMillis = 5000L

    // ---------- Activity callbacks ----------
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    @JvmStatic
    fun isAdShown() = adReady

    override fun onActivityDestroyed(activity: Activity) {
        if (isTargetActivity(activity)) AppConfig2.setLoginInfo(null)
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
        Tag.defaultPrintTag(StringDecoder.decode("") + activity.localClassName)
        // Uses <= rather than ==, so a count that has gone negative still schedules the check.
        if (startedActivityCount <= 0) {
            scheduleAdCheck(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
        Tag.defaultPrintTag(StringDecoder.decode("") + activity.localClassName)

        // Only the first start after a background transition runs the ad logic.
        if (recheckPending) {
            handleActivityStarted(activity)
        }
    }

    /** 回到前台时检查是否需要展示广告 */
    private fun handleActivityStarted(activity: Activity) {
        // Cleared first so later starts don't re-enter, even when a check below returns early.
        recheckPending = false
        Tag.defaultPrintTag(
            StringDecoder.decode("") + activity.localClassName
        )

        // Drops a timeout that has not fired yet, so a quick return leaves showAdOnResume false.
        handler.removeCallbacksAndMessages(null)

        if (adReady) {
            resetAdFlags()
            return
        }

        // This return leaves both flags untouched, unlike the other early returns.
        if (!isActivityInStack(activity)) return

        if (!isAdAllowed(activity)) {
            resetAdFlags()
            return
        }

        if (isMainActivity(activity)) {
            Tag.defaultPrintTag(
                StringDecoder.decode(
                    ""
                )
            )
            MainActivityAdManage.setCanShowAd(false)
        }

        // No ad while PopularRecommendActivity is auto-playing with its guide shown.
        if (PopularRecommendActivity.autoPlaying && PopularRecommendActivity.guideShown) {
            resetAdFlags()
            return
        }

        JPushInterface.setBadgeNumber(activity.applicationContext, 0)

        // True only if the timeout fired; otherwise the return just refreshes the main screen when
        // it is on top.
        if (showAdOnResume) {
            resetAdFlags()
            Tag.defaultPrintTag(
                StringDecoder.decode(
                    ""
                )
            )
            showFullScreenAd(activity)
        } else {
            postRefreshEventIfMain()
        }


    }

    /** 开启一个延迟任务，延迟到后标记回到前台时展示广告 */
    private fun scheduleAdCheck(activity: Activity) {
        recheckPending = true

        Tag.defaultPrintTag(
            StringDecoder.decode(
                ""
            )
        )
        // Removes any earlier timeout, so each background transition restarts the full delay.
        handler.removeCallbacksAndMessages(null)

        handler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, delayMillis)
    }

    // ---------- 业务：检查是否是目标 Activity ----------
    private fun isTargetActivity(activity: Activity?): Boolean {
        // The safe call makes a null activity compare unequal, and && then skips the
        // SettingsManager lookup.
        return activity?.javaClass?.name == StringDecoder.decode("") &&
                SettingsManager.getInstance(activity).isEnabled
    }

    private fun resetAdFlags() {
        adReady = false
        showAdOnResume = false
    }

    private fun isMainActivity(activity: Activity): Boolean {
        return activity.javaClass.name == MainActivity::class.java.name
    }

    private fun isActivityInStack(activity: Activity): Boolean {
        val activities = BaseActivity.activities
        // Compares localClassName, so any instance of the same class counts as present.
        return activities.any { a -> a.localClassName == activity.localClassName }
    }

    // ---------- 广告展示 ----------
    private fun showFullScreenAd(activity: Activity) {
        // Captured by the listener so that the failure and close callbacks can remove the overlay;
        // both stay null until onAdLoaded assigns them.
        var decorView: ViewGroup? = null
        var adView: View? = null

        val ad = InterstitialAd.Builder(
            StringDecoder.decode(
                ""
            ),
            StringDecoder.decode(
                ""
            ),
            AdType.FULL
        ).setListener(object : AdListenerAdapter() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                try {
                    // The overlay is inflated without a parent and added full-size to the decor
                    // view, covering the activity; the ad renders into flAdRoot inside it.
                    decorView = activity.window.decorView as ViewGroup
                    val inflater = LayoutInflater.from(activity)
                    adView =
                        inflater.inflate(R.layout.layout_ad_full_screen, null)
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )

                    decorView?.addView(adView, params)
                    val container = AdContainer().apply {
                        setContainer(
                            adView?.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAdRoot))
                    }
                    interstitialAd.load(activity, container)
                } catch (e: Exception) {
                }
            }

            override fun onAdShowFailed(interstitialAd: InterstitialAd) {
                decorView?.removeView(adView)
                // No event is sent if the app has been backgrounded again.
                if (!recheckPending) {
                    EventBus.getDefault().post(AdDismissedEvent())
                }
            }

            override fun onAdFailed(interstitialAd: InterstitialAd) {
                decorView?.removeView(adView)
                if (!recheckPending) {
                    EventBus.getDefault().post(AdDismissedEvent())
                }
            }

            override fun onAdClosed(interstitialAd: InterstitialAd) {
                decorView?.removeView(adView)
                if (!recheckPending) {
                    EventBus.getDefault().post(AdDismissedEvent())
                }
                postRefreshEventIfMain()
            }

            override fun onAdFinish(interstitialAd: InterstitialAd) {
                if (!recheckPending) {
                    EventBus.getDefault().post(AdDismissedEvent())
                }
                postRefreshEventIfMain()
            }

            override fun onAdShown(interstitialAd: InterstitialAd) {
                // Records each displayed ad with AdLimiter.
                AdLimiter.recordShow()
            }
        }).build()

        // Loading into the container happens later, in onAdLoaded.
        ad.show(activity)
    }

    fun markAdReady() {
        adReady = true
    }

    // ---------- 广告前检测 ----------
    private fun isAdAllowed(activity: Activity): Boolean {
        // Activities that are not BaseActivity never get an ad.
        return if (activity is BaseActivity) activity.isAdEnabled else false
    }

    // 当前 Activity 是主页 → 发刷新事件
    private fun postRefreshEventIfMain() {
        // Checks the top of BaseActivity's stack, not the activity that triggered the call.
        val top = BaseActivity.getTopActivity()
        if (top is MainActivity) {
            EventBus.getDefault().post(MainRefreshEvent())
        }
    }

}
