/*
 * applyChannelConfig should run first: until then getApplication falls back to Utils.getApp(), and
 * every channel getter returns its default (an empty string, null or 0). Many functions are
 * aliases. Six return the same non-null channel string, and four mirror BuildConfig.DEBUG. Several
 * differently named calls all show or dismiss the same progress overlay through AppConfig2. The
 * launch-offer flags combine AppConfig2's mode checks with server flags on the user info.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.vellalia.dddtbz.R

/** App and channel settings of this build; user, VIP and progress-overlay calls go to AppConfig2. */
object AppConfig {
    @JvmField
    val instance = this

    /**
     * These stay null until applyChannelConfig sets them; a second call replaces both.
     */
    private var application: Application? = null
    private var channelConfig: ChannelConfig? = null

    /**
     * Lets an AppConfig.ResultCallback go wherever AppConfig2.ResultCallback is wanted, as in
     * initVipInfo.
     */
    interface ResultCallback : AppConfig2.ResultCallback

    fun applyChannelConfig(app: Application, config: ChannelConfig) {
        application = app
        channelConfig = config
    }

    fun getApplication(): Application = application ?: Utils.getApp()
    /**
     * Returns the same Application as getApplication, typed as Context.
     */
    fun getBaseUrl(): Context = getApplication()
    fun packageName(): String = getApplication().packageName
    fun versionName(): String = AppUtils.getAppVersionName()
    fun getAppName(): String = AppUtils.getAppName()

    /**
     * An empty string when no config is set or its channel is null; getAppChannel keeps the null
     * instead.
     */
    fun getChannel(): String = channelConfig?.channel ?: ""
    fun channel() = getChannel()
    fun getMode() = getChannel()
    fun getThemeName() = getChannel()
    fun getSource() = getChannel()
    fun getBuildChannel() = getChannel()
    fun getAppChannel(): String? = channelConfig?.channel
    fun getChannelType(): Int = channelConfig?.type ?: 0
    fun getAppKey(): String = channelConfig?.appKey ?: ""
    fun appId(): String = channelConfig?.appId ?: ""
    /**
     * 0 when AppConfig2 has no user info.
     */
    fun getPrdId(): Int = AppConfig2.getUserInfo()?.prdId ?: 0

    fun isDebug() = BuildConfig.DEBUG
    fun isDebugBuild() = BuildConfig.DEBUG
    fun isLogEnabled() = BuildConfig.DEBUG
    fun isTestEnv() = BuildConfig.DEBUG
    /**
     * Reads the device's developer-options setting, which is separate from the build type.
     */
    fun isDeveloperMode() = DeviceUtils.isDevelopmentSettingsEnabled()
    fun isLoadingEnabled() = true
    fun isPlaySoundEnabled() = false

    /**
     * Both values go to SPUtils' default preferences under keys from StringDecoder, so they
     * persist across launches.
     */
    fun setSessionId(sessionId: String?) = SPUtils.getInstance().put(StringDecoder.decode(""), sessionId)
    fun saveToken(token: String?) = SPUtils.getInstance().put(StringDecoder.decode(""), token)

    val userInfo: DevicesUserInfo? get() = AppConfig2.getUserInfo()
    val userTag: String get() = AppConfig2.getUserTag()
    /**
     * Reads and writes pass straight to AppConfig2; nothing is cached here.
     */
    var loginInfo: ItemRecord?
        get() = AppConfig2.getLoginInfo()
        set(value) = AppConfig2.setLoginInfo(value)

    fun hasLoginInfo() = AppConfig2.hasLoginInfo
    fun isVip() = AppConfig2.isVip
    fun hasBasicVip() = AppConfig2.hasBasicVip
    fun hasPremiumVip() = AppConfig2.hasPremiumVip
    /**
     * hasAnyVip and containAnyVip run the same check.
     */
    fun hasAnyVip() = AppConfig2.hasAnyVipStats()
    fun containAnyVip() = AppConfig2.hasAnyVipStats()

    // launch offers decided by the server flags of the user info
    fun contain4IapVip() = AppConfig2.isIapMode() && userInfo?.popVipWindows == 1
    /**
     * A null userInfo makes null == 1 false, so the offer needs IAA mode and a loaded flag equal
     * to 1.
     */
    fun contain4IaaVip() = AppConfig2.isIaaMode() && userInfo?.popVipWindows == 1
    fun containVideoAd() = userInfo?.firstStartAdPositionAB == 1
    /**
     * Needs both the ad switch on and no VIP of any kind.
     */
    fun isSplashAdEnabled() = AdManager.canShowAd() && !AppConfig2.hasAnyVipStats()

    fun isFirstDay() = AppConfig2.isFirstDay()
    fun getFirstDayFlag() = AppConfig2.getFirstDayFlag()
    /**
     * getExperimentGroup returns the first-day flag and getUserGroup the sex value, unchanged.
     */
    fun getExperimentGroup() = AppConfig2.getFirstDayFlag()
    fun getSex() = AppConfig2.getSex()
    fun getUserGroup() = AppConfig2.getSex()
    fun isSkinAbEnabled() = AppConfig2.isSkinAbEnabled()
    fun isTypeMatch(typeRes: Int) = AppConfig2.isTypeMatch(typeRes)
    fun isMatchingCode(codeRes: Int) = AppConfig2.isMatchingCode(codeRes)
    fun isIaaMode() = AppConfig2.isIaaMode()
    fun isXfReady() = AppConfig2.isXfReady()
    fun isSplashReady() = AppConfig2.isSplashReady()
    fun getLaunchCount() = AppConfig2.getLaunchCount()
    fun recordLaunch() = AppConfig2.recordLaunch()
    fun markGuideShown() = AppConfig2.markGuideShown()
    fun setMainTabData(bean: MainTabBean?) = AppConfig2.setMainTabBean(bean)
    fun initVipInfo(callback: ResultCallback) = AppConfig2.fetchVipInfoWithCallback(callback)
    /**
     * refresh and refreshVipInfo use the callback-less fetch; initVipInfo passes its callback.
     */
    fun refresh() = AppConfig2.fetchVipInfoWithCallback()
    fun refreshVipInfo() = AppConfig2.fetchVipInfoWithCallback()

    // progress overlay
    fun showProgress(value: String = StringDecoder.decode(""), openTime: Int = 0, activity: Activity? = null) =
        AppConfig2.showProgress(value, openTime, activity)
    /**
     * Only value and topActivity are passed, so openTime takes AppConfig2's default.
     */
    fun showAdPlacement(value: String, actName: Activity?) = AppConfig2.showProgress(value, topActivity = actName)
    fun showGuideIfNeeded(context: Activity?) = AppConfig2.showProgress(topActivity = context)
    fun showRewardDialog(activity: Activity?) = AppConfig2.showProgress(topActivity = activity)
    /**
     * Shows the overlay with value and openTime and no activity.
     */
    fun reportEvent(value: String, openTime: Int) = AppConfig2.showProgress(value, openTime)
    fun dismissProgress(activity: Activity? = null) = AppConfig2.dismissProgress(activity)
    /**
     * Same as dismissProgress with no activity.
     */
    fun loginInfo() = AppConfig2.dismissProgress()

    /** Back from a page opened while the overlay was up (openTime > 0): the overlay goes. */
    fun onWindowFocused(activity: Activity) {
        // No clProgressRoot in this window means no overlay, so there is nothing to do.
        val progress = activity.window.decorView.findViewById<ViewGroup>(R.id.clProgressRoot) ?: return
        // A null or non-Int tag reads as 0 and keeps the overlay; any positive Int, say 1,
        // dismisses it for this activity.
        if ((progress.tag as? Int ?: 0) > 0) AppConfig2.dismissProgress(activity)
    }

    /**
     * Alias of onWindowFocused.
     */
    fun reportFocus(activity: Activity) = onWindowFocused(activity)
}
