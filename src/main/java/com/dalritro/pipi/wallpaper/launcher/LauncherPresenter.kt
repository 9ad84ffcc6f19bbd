/*
 * Runs the launch screen's startup as a chain of steps, each posted as a message to a main-thread
 * Handler, so every step runs on the UI thread one after another. start() posts the first step,
 * and each step's callback posts the next one: service setup, the agreement check, waiting for
 * main-tab readiness, main tab data, the ad on/off state, inner ad config, platform ad config and
 * user VIP info. The chain then waits for the splash flow to finish. The last step opens a VIP
 * offer page, shows an interstitial ad or routes straight on, and the shared started flag lets
 * only the first route run before the activity finishes.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.WidgetPopHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AdContainer
import unnamed.AdListenerAdapter
import unnamed.AdRecorder
import unnamed.AnalyticsManager2
import unnamed.ApiRequestClient
import unnamed.AppConfig
import unnamed.AppCore
import unnamed.Callback2
import unnamed.CodeListener
import unnamed.CodeMapper
import unnamed.DeviceBootstrap
import unnamed.InterstitialAd
import unnamed.JsonCallback
import unnamed.LaunchGate
import unnamed.LogoutListener
import unnamed.MainTabNotifier
import unnamed.NatureTabProvider
import unnamed.NotificationIntentHandler
import unnamed.PageIntents
import unnamed.ReminderIntentHandler
import unnamed.RemoteConfigLoader
import unnamed.ServiceInitializer
import unnamed.SharedPrefsDayGate
import unnamed.SplashAdFlow
import unnamed.StringDecoder
import unnamed.WallpaperOperationScheduler

/**
 * Holds the launcher activity and sequences its startup work, with the code of each LaunchMessage
 * picking which step handleMessage runs.
 */
class LauncherPresenter(mActivity: MyLauncherActivity) {

    /**
     * Every step reads the intent from this activity, finds its views and finishes it, so it must
     * stay the live launcher instance while the chain runs.
     */
    var activity: MyLauncherActivity = mActivity
    /**
     * Bound to the main looper, so network callbacks that call sendMessage hand their next step
     * back to the UI thread.
     */
    private val handler: Handler

    /**
     * Set by the first of parseIntentForLaunch or launchVipPage, so a second call to either
     * returns at once. This matters because several ad callbacks can each call onNext.
     */
    private var started = false

    init {
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when {
                    // Each branch matches one message code; an unknown code falls to the empty
                    // else and ends the chain there.
                    msg.what == LaunchMessage.INIT.code -> {
                        initAppServices()
                    }

                    msg.what == LaunchMessage.REQUEST_AB_CODE.code -> {
                        observeMainTabReady()
                    }

                    // The widget pop check runs at the same point as the main tab request, before
                    // any later step has run.
                    msg.what == LaunchMessage.REQUEST_MAIN_TAB.code -> {
                        showWidgetPopIfNeeded()
                        requestAdSwitch()
                    }

                    msg.what ==
                            LaunchMessage.REQUEST_AD_SWITCH.code -> {
                        requestAdConfig()
                    }

                    msg.what == LaunchMessage.REQUEST_APP_CONFIG.code -> {
                        requestAppConfig()
                    }

                    msg.what == LaunchMessage.REQUEST_PLATFORM_INFO.code -> {
                        requestPlatformInfo()
                    }

                    msg.what == LaunchMessage.REQUEST_USER_INFO.code -> {
                        loadUserInfo()
                    }

                    // PayManager.initInfo runs before the final routing, so showAdThenGo runs
                    // after it.
                    msg.what == LaunchMessage.EXECUTE_AD_AND_GO.code -> {
                        PayManager.initInfo()
                        showAdThenGo()
                    }

                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Starting point of the chain; calling it twice posts INIT twice and runs initAppServices
     * again.
     */
    fun start() {

        sendMessage(LaunchMessage.INIT)
    }

    /**
     * Drops queued steps only. A network request already in flight can still call sendMessage
     * afterwards and post a new message.
     */
    fun stop() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Reads the ad open state from the fetched JSON, switches AdManager on or off, then moves on
     * to the app config step on both success and error.
     */
    private fun requestAdConfig() {
        ApiRequestClient().fetchAdConfig(object : JsonCallback.ResponseCallback {
            override fun onError(json: JSONObject?) {
                Tag.logWithDefaultTag(StringDecoder.decode(""))
                sendMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }

            override fun onSuccess(json: JSONObject?) {
                val adBean = if (null == json) null else GsonUtils.fromJson(
                    json.optString(StringDecoder.decode("")),
                    AdBean::class.java
                )
                Tag.logWithDefaultTag(StringDecoder.decode("") + adBean?.adOpenState)
                // A null JSON or bean defaults to 1 and enables ads. Any value other than 0 or 1,
                // say 2, matches neither branch and leaves AdManager unchanged.
                when (adBean?.adOpenState ?: 1) {
                    0 -> AdManager.disable()
                    1 -> AdManager.enable()
                }
                sendMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }
        })
        // Called right after the request is enqueued, without waiting for its response.
        AdManager.scheduleRefresh()
    }

    /**
     * Stores the inner ad config in AdManager, then moves on to the platform info step whatever
     * the outcome. A null JSON stores null.
     */
    fun requestAppConfig() {
        ApiRequestClient().fetchAppConfig(object : JsonCallback.ResponseCallback {
            override fun onError(json: JSONObject?) {
                Tag.logWithTag(StringDecoder.decode("") + json)
                sendMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }

            override fun onSuccess(json: JSONObject?) {
                Tag.logWithTag(StringDecoder.decode("") + json)
                val configBean = if (null == json) null else GsonUtils.fromJson(
                    json.optString(StringDecoder.decode("")),
                    InnerAdConfigBean::class.java
                )
                // Overwrites any earlier value, including with null.
                AdManager.innerAdConfig = configBean
                sendMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }
        })
    }

    /**
     * Despite its name, this fetches main tab data and stores it in AppConfig. Both outcomes post
     * REQUEST_AD_SWITCH, which runs requestAdConfig.
     */
    private fun requestAdSwitch() {
        ApiRequestClient().fetchAdSwitch(object : JsonCallback.ResponseCallback {
            override fun onError(json: JSONObject?) {
                Tag.logWithTag(StringDecoder.decode(""))
                sendMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }

            override fun onSuccess(json: JSONObject?) {
                val gson =
                    if (null == json) null else GsonUtils.fromJson(
                        json.optString(StringDecoder.decode("")), MainTabBean::class.java
                    )
                Tag.logWithTag(StringDecoder.decode(""))
                // A null bean is passed through as is when the response JSON is null.
                AppConfig.setMainTabData(gson)
                sendMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }
        })
    }

    /**
     * Posts only the code, with no payload, so every step reads its inputs from shared state
     * rather than from the message.
     */
    private fun sendMessage(message: LaunchMessage) {
        handler.sendEmptyMessage(message.code)
    }

    /**
     * Picks the launch route. VIP users go straight on, and a video ad config shows an
     * interstitial first. The VIP offer page appears only when it has not been shown today, the
     * scene allows it, the user has no VIP yet and either the IAP check passes or the IAA check
     * passes outside the first day.
     */
    private fun showAdThenGo() {
        LaunchGate.onLaunch(activity)
        when {
            //有vip直接进
            AppConfig.isVip() -> parseIntentForLaunch()
            //有视频广告
            AppConfig.containVideoAd() -> showInterstitialAd { parseIntentForLaunch() }

            // For example, with isVip false, containVideoAd false, nothing shown today,
            // shouldShowWidgetPop true, containAnyVip false, contain4IapVip false, contain4IaaVip
            // true and isFirstDay true, the IAA branch fails, so the else branch shows the
            // interstitial.
            !SharedPrefsDayGate.hasShownToday() && shouldShowWidgetPop() && (!AppConfig.containAnyVip() && (AppConfig.contain4IapVip() || (AppConfig.contain4IaaVip() && !AppConfig.isFirstDay()))) -> launchVipPage()

            else -> showInterstitialAd { parseIntentForLaunch() }
        }
    }

    /**
     * onNext can be reached from failed, closed, show-failed and finish callbacks. The started
     * guard in parseIntentForLaunch keeps repeated calls from routing twice.
     */
    private fun showInterstitialAd(onNext: () -> Unit) {
        val interstitialAd =
            InterstitialAd.Builder(AdTag.AD_11001)
                .setListener(object : AdListenerAdapter() {
                    //是否可以执行
                    var canRun = true

                    override fun onAdFailed(interstitialAd: InterstitialAd) {
                        if (canRun) {
                            onNext()
                        }
                    }

                    override fun onAdClosed(interstitialAd: InterstitialAd) {
                        if (canRun) {
                            onNext()
                        }
                    }

                    override fun onAdShowFailed(ad: InterstitialAd) {
                        onNext()
                    }

                    // Once loaded, the ad is placed into the flLaunch4Ad frame and the llLaunchAd
                    // layout is made visible, so it renders over the launch screen.
                    override fun onAdLoaded(adBean: InterstitialAd) {
                        val interstitialContainer = AdContainer()
                        interstitialContainer.setContainer(activity.findViewById<FrameLayout>(R.id.flLaunch4Ad))
                        activity.findViewById<ConstraintLayout>(R.id.llLaunchAd).visibility =
                            View.VISIBLE
                        adBean.load(activity, interstitialContainer)
                    }

                    override fun onAdFinish(adBean: InterstitialAd) {
                        onNext()
                    }

                    override fun onAdShown(adBean: InterstitialAd) {
                        super.onAdShown(adBean)
                    }
                }).build()
        interstitialAd.show(activity)
    }

    /**
     * Sets up app-wide services on launch with in-feed ads turned off. It also records the
     * incoming page name and registers the remote config callback that carries the chain forward.
     */
    private fun initAppServices() {
        MainActivityAdManage.setCanShowAd(false)
        Widget4DynamicWallpaperManager.restoreWidgets(activity)
        AdRecorder.clearTag()
        AnalyticsManager2.initialize(activity.application)
        ServiceInitializer.initialize()
        DeviceBootstrap.start(activity.applicationContext)
        NotificationIntentHandler.handleIntent(activity.intent)
        /** 获取当前的页面的标识符 */
        val nowFragment: String = activity.intent.getStringExtra(StringDecoder.decode("")) ?: ""
        NatureTabProvider.setLastFragmentName(nowFragment)
        // The callback's value is ignored; whenever it fires, the chain continues only after the
        // agreement check allows it.
        RemoteConfigLoader.init(object : Callback2<Int> {
            override fun call(i: Int) {
                runAfterAgreement {
                    PayManager.prepareSinglePay()
                    sendMessage(LaunchMessage.REQUEST_AB_CODE)
                }
            }

        })

        // Only logs each code and message it receives.
        CodeMapper.setListener(object : CodeListener {
            override fun onCode(code: Int, msg: String?) {
                Tag.logWithTag(StringDecoder.decode("") + code + StringDecoder.decode("") + msg)
            }

        })
        PiPiABManager.postAB(PiPiABEnum.All)
        NewAppWidgetManager.initial(activity.applicationContext)
    }

    /**
     * Runs block when the user agrees, or when the result callback reports false. A true result
     * does not run block, so the chain stops there.
     */
    fun runAfterAgreement(block: () -> Unit) {
        AppCore.startPayment(activity, object : LogoutListener {
            override fun onResult(result: Boolean) {
                if (!result) block()
            }

            override fun onAgreed() = block()
        })
    }

    /**
     * Each call registers a new observer. Every time it is called, it posts REQUEST_MAIN_TAB, and
     * the steps after it run again.
     */
    private fun observeMainTabReady() {
        MainTabNotifier
            .addObserver(object : Callback2<Int> {
                override fun call(i: Int) {
                    sendMessage(LaunchMessage.REQUEST_MAIN_TAB)
                }
            })
    }

    /**
     * The first matching scene wins: splash, day recommend, push or reminder launches use the
     * boolean flag read by PageIntents from the intent. Any other launch returns true.
     */
    private fun shouldShowWidgetPop(): Boolean {
        /** 判断当前处于什么场景，开屏或者推送或者是从通知栏启动 */
        return when {
            SplashAdFlow.isAvailable() -> PageIntents.readBooleanFlag(activity.intent)
            DayRecommendActivity.hasIntentFlag(activity.intent) -> PageIntents.readBooleanFlag(activity.intent)
            PushNotificationCustomManager.isPushIntent(activity.intent) -> PageIntents.readBooleanFlag(activity.intent)
            ReminderIntentHandler.isReminderIntent(activity.intent) -> PageIntents.readBooleanFlag(activity.intent)
            else -> true
        }
    }

    /**
     * refreshAll runs first. Its result is only the receiver of run and is not used inside it.
     */
    private fun showWidgetPopIfNeeded() = WallpaperOperationScheduler.refreshAll().run {
        if (shouldShowWidgetPop()) WidgetPopHelper.show(activity)
    }

    /**
     * Moves on to the user info step once AdManager's callback fires.
     */
    fun requestPlatformInfo() {
        AdManager.fetchAdConfigWithCallback { sendMessage(LaunchMessage.REQUEST_USER_INFO) }
    }

    /**
     * Whatever loadSuccess value comes back, it only registers the splash finish listener. The
     * final routing message is posted when SplashAdFlow calls onFinish.
     */
    private fun loadUserInfo() {
        AppConfig.initVipInfo(object : AppConfig.ResultCallback {
            override fun onResult(loadSuccess: Int) {
                Tag.logWithTag(StringDecoder.decode("") + loadSuccess)
                /** 设置广告监听器 */
                SplashAdFlow.setFinishListener(object : SplashAdFlow.FinishListener {
                    override fun onFinish() {
                        sendMessage(LaunchMessage.EXECUTE_AD_AND_GO)
                    }
                })
            }

        })
    }

    /**
     * Routes the launch exactly once, then finishes the launcher in every branch, including after
     * showing the splash ad.
     */
    private fun parseIntentForLaunch() {
        if (started) {
            return
        }
        started = true
        // When the splash ad is shown, none of the intent routing below runs.
        if (AppConfig.isSplashAdEnabled() && SplashAdFlow.isAvailable()) {
            SplashAdFlow.show(activity)
        } else {
            when (DayRecommendActivity.hasIntentFlag(activity.intent)) {
                true -> {
                    //进入每日推荐页面
                    DayRecommendActivity.launch(activity, true)

                }
                else -> {
                    if (PushNotificationCustomManager.isPushIntent(activity.intent)) {
                        //推送拉活特殊处理
                        PushNotificationCustomManager.handlePushIntent2(
                            activity,
                            activity.intent
                        )
                    } else if (ReminderIntentHandler.isReminderIntent(activity.intent)) {
                        ReminderIntentHandler.handleReminderIntent2(
                            activity,
                            activity.intent
                        )
                    } else if (PageIntents.readBooleanFlag(activity.intent)) {
                        // A missing page type extra gives 0, which is passed as is to
                        // PageIntents.createIntent.
                        val pageType: Int =
                            activity.intent.getIntExtra(StringDecoder.decode(""), 0)
                        val intent = PageIntents.createIntent(activity, pageType)
                        activity.startActivity(intent)
                    } else {
                        // Passes the tab flag through to MainActivity, defaulting to false when
                        // the extra is missing.
                        val isTab: Boolean =
                            activity.intent.getBooleanExtra(StringDecoder.decode(""), false)
                        val mainIntent = Intent(activity, MainActivity::class.java)
                        mainIntent.putExtra(StringDecoder.decode(""), isTab)
                        activity.startActivity(mainIntent)
                    }
                }
            }
        }
        // Runs after whichever route was taken, so the launcher never stays on the back stack.
        activity.finish()
    }

    /**
     * Sets started, so later interstitial callbacks cannot also route. It records today's showing,
     * so the day check in showAdThenGo skips this page until the gate allows it again.
     */
    private fun launchVipPage() {
        if (started) return else started = true
        val eventHelper = EventHelper()
        eventHelper.fromPage = PageTag.LAUNCH.des
        GrantVipForLaunchAct.start(activity, eventHelper)
        SharedPrefsDayGate.markFirstShown()
        activity.finish()
    }

    private fun openGrantVip(activity: MyLauncherActivity) {
        try {
            val eventHelper = EventHelper()
            eventHelper.fromPage = StringDecoder.decode("")
            BaseVipActivity.eventHelper = eventHelper
            val intent = Intent(activity, GrantVipAct::class.java)
            intent.putExtra(StringDecoder.decode(""), true)
            activity.startActivity(intent)
            activity.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
