/*
 * AppConfig2 keeps app-wide state in memory and persists user and login data as Gson JSON through
 * SPUtils. In memory it holds the body type, app mode, main-tab and insert-tag beans, the cached
 * login record and a guide flag. fetchVipInfoWithCallback fetches device info, fills in defaults,
 * saves the user info and posts a UserInfoEvent. Getters such as isVip, isFirstDay and
 * isPopAdEnabled then re-read and re-parse that stored JSON on every call. Ad and tag decisions
 * combine RemoteConfigLoader's init state with AppConfig's package name and channel, and a
 * progress overlay is added to or removed from the top activity's decor view.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.util.AESUtils

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.vellalia.dddtbz.R
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R as WallpaperR
import com.dalritro.pipi.wallpaper.base.AppMode
import com.dalritro.pipi.wallpaper.base.AppStyle
import com.dalritro.pipi.wallpaper.base.MainBodyType
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.DeviceInfo
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.HomeInsertTagBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * A singleton, so every field here is shared process-wide and only the SPUtils-backed values
 * survive a process restart.
 */
object AppConfig2 {

    private const val enabled = true

    /**
     * Starts as COMPANY until setBodyType changes it; isCompanyBody and isPersonalBody compare
     * against it.
     */
    private var bodyType = MainBodyType.COMPANY

    /**
     * Defaults to IAA; isIapMode and isIaaMode only compare against this value, so any caller
     * assigning it switches both answers at once.
     */
    var appMode: AppMode = AppMode.IAA

    /**
     * Written only through setInsertTagBean, including with null when requestVipInfo gets a null
     * response, and read through insertTagBeanValue.
     */
    private var insertTagBean: HomeInsertTagBean? = null

    @JvmField var mainTabBean: MainTabBean? = null

    /**
     * In-memory cache of the login record, filled by loadLoginInfo or setLoginInfo; loginToken and
     * hasLoginInfo read only this field, not storage.
     */
    @JvmField var loginInfo: ItemRecord? = null
    fun loginInfo() = loginInfo

    /**
     * Names the SPUtils boolean entry used by markGuideShown and isGuideKeySaved, so changing it
     * after a save makes isGuideKeySaved read a different entry.
     */
    var guideKey: String = StringDecoder.decode("")
        set(value) {
            field = value
        }

    /**
     * Memory-only guide flag set by setGuideShown and enableGuide; it is independent of the
     * persisted entry under guideKey and resets with the process.
     */
    private var guideShown = false

    /**
     * Falls back to true when mainTabBean has not been set.
     */
    private val shouldControlStyle: Boolean
        get() {
            return mainTabBean?.controlAppStyle ?: true
        }

    // VIP type 1
    val isVip: Boolean
        get() = hasVipType(1)

    // VIP type 2
    val hasBasicVip: Boolean
        get() = hasVipType(2)

    // VIP type 3
    val hasPremiumVip: Boolean
        get() = hasVipType(3)

    /**
     * Scans the whole stored VIP list and returns true if any entry has the given type; false when
     * there is no user info or no list. Example: stored types [2, 3] give isVip false, hasBasicVip
     * true, hasPremiumVip true.
     */
    private fun hasVipType(type: Int): Boolean {
        var result = false
        getUserInfo()?.wallpaperVipDto?.wallpaperVipList?.forEach {
            if (it.vipType == type) {
                result = true
            }
        }
        return result
    }

    fun isFirstDay(): Boolean {
        // Comparing with true makes a missing user or a null firstDay count as false.
        return getUserInfo()?.firstDay == true
    }

    /**
     * Numeric form of isFirstDay: 1 when the stored firstDay is true, otherwise 0.
     */
    fun getFirstDayFlag(): Int {
        return if (isFirstDay()) {
            1
        } else {
            0
        }
    }

    fun getSex(): Int {
        // Returns 0 both when no user info is stored and when sex is null.
        return getUserInfo()?.sex ?: 0
    }

    /**
     * A missing user or field defaults to 1 and counts as enabled; only a stored value other than
     * 1, such as 0, returns false.
     */
    fun isSkinAbEnabled(): Boolean {
        val info = getUserInfo()
        return (info?.qqWxSkinAB ?: 1) == 1
    }

    /**
     * NATURAL_MODE unless a mainTabBean is present with naturalStatus false; a null bean also
     * yields NATURAL_MODE.
     */
    private val appStyle: AppStyle
        get() {
            var style = AppStyle.NATURAL_MODE
            mainTabBean?.apply {
                if (!naturalStatus) {
                    style = AppStyle.NO_NATURAL_MODE
                }
            }
            return style
        }

    fun setGuideShown(shown: Boolean) {
        guideShown = shown
    }

    fun isGuideShown(): Boolean {
        return guideShown
    }

    fun hasShownGuide(): Boolean {
        return guideShown
    }

    /**
     * Compares a decoded constant with CodeMapper's mapping of the given resource id; isTypeMatch
     * below runs the same comparison.
     */
    fun isMatchingCode(codeRes: Int): Boolean {
        val code = StringDecoder.decode("")
        return code == CodeMapper.mapCode(codeRes)
    }

    fun isTypeMatch(typeRes: Int): Boolean {
        val type = StringDecoder.decode("")
        return type == CodeMapper.mapCode(typeRes)
    }

    /**
     * Reads the stored counter (0 when absent), adds one, logs it and writes it back. The first
     * call stores 1, which makes isFirstLaunch true until the next call, as long as getLaunchCount
     * reads the entry written here.
     */
    fun recordLaunch() {
        val launchCount = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0) + 1
        Tag.defaultPrintTag(StringDecoder.decode("") + launchCount)
        SPUtils.getInstance().put(StringDecoder.decode(""), launchCount)
    }

    /**
     * Since enabled is a constant true, this returns true at once when isSplashReady holds.
     * Otherwise it returns true when isAdAvailable holds, or when one of the channel checks paired
     * with isXfReady or isSplashReady passes, and false only when all of these fail.
     */
    val isAdAllowed: Boolean
        get() {
            if (!enabled || !isSplashReady()) {
                if (!isAdAvailable()) {
                    if (!(AppConfig.channel() == StringDecoder.decode("") && isXfReady())
                        && !(AppConfig.channel() == StringDecoder.decode("") && isXfReady())
                        && !(AppConfig.channel() == StringDecoder.decode("") && isSplashReady())
                    )
                        return false
                }
            }
            return true
        }

    /**
     * True only when the stored count is exactly 1: before any recordLaunch it is 0, and after a
     * second call it is 2.
     */
    val isFirstLaunch: Boolean
        get() {
            val launchCount = getLaunchCount()
            return launchCount == 1
        }

    /**
     * Requires three things in turn: remote config initialized, and the version name and the
     * channel each equal to a decoded constant. Any mismatch returns false.
     */
    val isSpecialUser: Boolean
        get() {
            if (!isXfReady()) {
                return false
            }
            if (AppConfig.versionName() != StringDecoder.decode("")) {
                return false
            }
            if (AppConfig.channel() != StringDecoder.decode("")) {
                return false
            }
            return true
        }

    val isDisabled: Boolean
        get() {
            return false
        }

    val insertTagBeanValue: HomeInsertTagBean?
        get() = insertTagBean

    /**
     * Parses the stored JSON afresh on each call, so edits to the returned object are lost unless
     * passed to saveUserInfo; returns null when nothing is stored.
     */
    fun getUserInfo(): DevicesUserInfo? {
        val jsonStr = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (TextUtils.isEmpty(jsonStr)) return null
        return GsonUtils.fromJson(jsonStr, DevicesUserInfo::class.java)
    }

    /**
     * Serializes the whole object and overwrites the previous stored entry; it is not a
     * field-by-field merge.
     */
    fun saveUserInfo(userInfo: DevicesUserInfo) {
        val jsonStr = GsonUtils.toJson(userInfo)
        SPUtils.getInstance().put(StringDecoder.decode(""), jsonStr)
    }

    /**
     * Sets only the persisted flag under the current guideKey; guideShown in memory is left
     * untouched.
     */
    fun markGuideShown() {
        SPUtils.getInstance().put(guideKey, true)
    }

    fun enableGuide() {
        guideShown = true
    }

    interface ResultCallback {
        fun onResult(value: Int)
    }

    /**
     * Uses the given activity, else the top one, and returns silently if neither exists. It
     * removes the overlay found by R.id.clProgressRoot, and any exception is printed rather than
     * thrown.
     */
    fun dismissProgress(topActivity: Activity? = null) {
        try {
            val activity = topActivity ?: ActivityUtils.getTopActivity() ?: return
            val decorView = activity.window.decorView as ViewGroup
            val viewById = decorView.findViewById<ViewGroup>(R.id.clProgressRoot)
            if (viewById != null) {
                decorView.removeView(viewById)
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    /**
     * Removes any overlay found by the same id before adding, so repeated calls replace it rather
     * than stack. dismissProgress can only remove this view if the inflated layout carries
     * R.id.clProgressRoot.
     */
    fun showProgress(
        value: String = StringDecoder.decode(""),
        openTime: Int = 0,
        topActivity: Activity? = null
    ) {
        try {
            val activity = topActivity ?: ActivityUtils.getTopActivity() ?: return
            val decorView = activity.window.decorView as ViewGroup
            val viewById = decorView.findViewById<ViewGroup>(R.id.clProgressRoot)
            if (viewById != null) {
                decorView.removeView(viewById)
            }
            // Inflating with a null parent means the layout root's layout_ attributes are not
            // applied when addView attaches it.
            val inflate = LayoutInflater.from(activity).inflate(R.layout.layout_progress_bar, null)
            // Stores openTime on the overlay view as its tag.
            inflate.tag = openTime
            inflate.findViewById<TextView>(WallpaperR.id.tvProgress).text = value
            decorView.addView(inflate)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    /**
     * Builds a forced interstitial for AD_22018 with a fresh AdContainer and shows it on the given
     * activity.
     */
    fun showInterstitialAd(activity: Activity) =
        InterstitialAd.Builder(AdTag.AD_22018).setForceShow().setAdView(AdContainer()).build().show(activity)

    fun hasAnyVipStats(): Boolean {
        // Each of the three checks re-reads and parses the stored user info, so this can parse it
        // up to three times.
        return isVip || hasPremiumVip || hasBasicVip
    }

    /**
     * Stricter than isXfReady: it also requires the package name to equal a decoded constant.
     */
    fun isSplashReady(): Boolean {
        return isXfReady() && AppConfig.packageName() == StringDecoder.decode("")
    }

    fun isAdAvailable(): Boolean {
        return RemoteConfigLoader.isInitialized() && AppConfig.packageName() == StringDecoder.decode("")
    }

    /**
     * Readiness here means only that RemoteConfigLoader has initialized.
     */
    fun isXfReady(): Boolean {
        return RemoteConfigLoader.isInitialized()
    }

    /**
     * Picks a tag first by channel, then by package name. Several branches wrap
     * AppConfig.channel() between two decoded parts, so the result changes with the channel even
     * inside one branch. getDeviceTag and getUserTag follow the same two-level shape.
     */
    fun getPlatformTag(): String {
        val packageName = AppConfig.packageName()
        return when (AppConfig.channel()) {
            StringDecoder.decode("") -> {
                when (packageName) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (packageName) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                    else -> StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (packageName) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            else -> {
                when (packageName) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                    else -> StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                }
            }
        }

    }

    fun getDeviceTag(): String {
        val packageName = AppConfig.packageName()
        return when (AppConfig.channel()) {
            StringDecoder.decode("") -> {
                when (packageName) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (packageName) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                    else -> StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (packageName) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            else -> {
                when (packageName) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                    else -> StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                }
            }
        }

    }

    fun getUserTag(): String {
        val packageName = AppConfig.packageName()
        return when (AppConfig.channel()) {
            StringDecoder.decode("") -> {
                when (packageName) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (packageName) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                    else -> StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                }
            }

            StringDecoder.decode("") -> {
                when (packageName) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            }

            else -> {
                when (packageName) {
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                    else -> StringDecoder.decode("") + AppConfig.channel() + StringDecoder.decode("")
                }
            }
        }
    }

    /**
     * Opens the feedback page and ignores onResult. Only onComplete finishes every activity and
     * then starts MyLauncherActivity from the passed activity.
     */
    fun restartToLauncher(activity: Activity) {
        AppCore.showFeedbackPage(activity, object : NavigationCallback {
            override fun onResult(code: Int) {
            }

            override fun onComplete() {
                ActivityUtils.finishAllActivities()
                val intent = Intent(activity, MyLauncherActivity::class.java)
                activity.startActivity(intent)
            }
        })

    }

    fun isIapMode(): Boolean {
        return appMode == AppMode.IAP
    }

    fun isIaaMode(): Boolean {
        return appMode == AppMode.IAA
    }

    val isCompanyBody: Boolean
        get() {
            return bodyType == MainBodyType.COMPANY
        }

    val isPersonalBody: Boolean
        get() {
            return bodyType == MainBodyType.PERSONAL
        }

    fun getBodyType(): MainBodyType {
        return bodyType
    }

    fun setBodyType(type: MainBodyType) {
        bodyType = type
    }

    val isPopAdEnabled: Boolean
        get() {
            val info = getUserInfo()
            // Only a stored value of exactly 1 enables it; a missing user or field defaults to 0,
            // which gives false.
            return (info?.isPopAdForSlideHomeList ?: 0) == 1
        }

    val loginToken: String
        get() {
            // Returns the note of the cached record, or an empty string when no login record is
            // cached.
            return loginInfo?.note ?: ""
        }

    val hasLoginInfo: Boolean
        get() {
            return loginInfo != null
        }

    /**
     * Returns the cached record if there is one; otherwise it parses the stored JSON and caches
     * the result. With nothing stored it returns null, so later calls keep checking storage.
     */
    fun loadLoginInfo(): ItemRecord? {
        loginInfo?.let {
            return it
        }
        val jsonStr = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(jsonStr)) {
            loginInfo = GsonUtils.fromJson(jsonStr, ItemRecord::class.java)
            return loginInfo
        }
        return null

    }

    /**
     * On success it parses one field of the response as HomeInsertTagBean, stores it (null for a
     * null response) and reports 1. On failure it reports 0 and keeps the previous bean.
     */
    fun requestVipInfo(resultCallback: ResultCallback) {
        ApiRequestClient().getVipInfo(object : JsonCallback.ResponseCallback {
            override fun onSuccess(response: JSONObject?) {
                val infoBean = if (response == null) {
                    null
                } else {
                    val data =
                        response.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson(data, HomeInsertTagBean::class.java)
                }
                setInsertTagBean(infoBean)
                resultCallback.onResult(1)
            }

            override fun onFailure(obj: JSONObject?) {
                resultCallback.onResult(0)
            }
        })
    }

    /**
     * Defaults to 0 before recordLaunch has ever run.
     */
    fun getLaunchCount(): Int {
        return SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)
    }

    fun getMainTabBean(): MainTabBean? {
        return mainTabBean
    }

    fun setMainTabBean(mainTabBean: MainTabBean?) {
        this.mainTabBean = mainTabBean
    }

    val isGuideKeySaved: Boolean
        get() = SPUtils.getInstance().getBoolean(guideKey, false)

    fun setInsertTagBean(insertTagBean: HomeInsertTagBean?) {
        this.insertTagBean = insertTagBean
    }

    val hasWallpapers: Boolean
        get() {
            // True when WallPaperModuleHelper counts at least one wallpaper of the AllWallpaper
            // type.
            return WallPaperModuleHelper.getTypeCount(WallpaperEnumType.AllWallpaper) > 0
        }

    /**
     * Parses the response into DeviceInfo and copies its top-level flags onto the nested userInfo,
     * using defaults where they are null. It passes taskAB to TaskConfig, saves, posts the event
     * and reports 1.
     */
    fun fetchVipInfoWithCallback(resultCallback: ResultCallback? = null) {
        ApiRequestClient().getVipInfoAsync(object : JsonCallback.ResponseCallback {
            override fun onSuccess(response: JSONObject?) {
                val infoBean = if (response == null) {
                    null
                } else {
                    val data =
                        response.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson(data, DeviceInfo::class.java)
                }
                val userInfo = infoBean?.userInfo
                if (userInfo != null) {

                    userInfo.vipDoc = infoBean?.vipDoc ?: ""

                    // Defaults to 0 when the server omits popVipWindows.
                    userInfo.popVipWindows = if (infoBean?.popVipWindows != null) {
                        infoBean.popVipWindows
                    } else {
                        0
                    }

                    // Defaulting to 1 keeps isSkinAbEnabled true when the server omits this value.
                    userInfo.qqWxSkinAB = if (infoBean?.qqWxSkinAB != null) {
                        infoBean.qqWxSkinAB
                    } else {
                        1
                    }
                    // Defaults to 0 when the server omits firstStartAdPositionAB.
                    userInfo.firstStartAdPositionAB =
                        if (infoBean?.firstStartAdPositionAB != null) {
                            infoBean.firstStartAdPositionAB
                        } else {
                            0
                        }
                    // Defaulting to 0 keeps isPopAdEnabled false when the value is absent.
                    userInfo.isPopAdForSlideHomeList =
                        if (infoBean?.isPopAdForSlideHomeList != null) {
                            infoBean.isPopAdForSlideHomeList
                        } else {
                            0
                        }

                    TaskConfig.setTaskAB(infoBean?.taskAB)
                    // Saving before posting lets subscribers that call getUserInfo read the new
                    // data.
                    saveUserInfo(userInfo)
                    EventBus.getDefault().post(UserInfoEvent().apply {
                        this.userInfo = userInfo
                        this.vipDoc = infoBean?.vipDoc ?: ""
                    })
                    resultCallback?.onResult(1)
                }
            }

            override fun onFailure(obj: JSONObject?) {
                resultCallback?.onResult(0)
            }
        })
    }

    fun getLoginInfo(): ItemRecord? {
        return loginInfo
    }

    /**
     * Changes only the in-memory cache, which loginToken and hasLoginInfo see at once. Stored JSON
     * is untouched, and loadLoginInfo returns this value while it is non-null.
     */
    fun setLoginInfo(loginInfo: ItemRecord?) {
        this.loginInfo = loginInfo
    }

    /**
     * Builds the report payload from AppConfig, DeviceInformation, DeviceStats and DeviceInfo2
     * values under decoded keys. One timestamp is both stored and passed to generateSign, so the
     * sent time and signature agree.
     */
    fun buildReportJson(): JSONObject {
        val timestamp = System.currentTimeMillis()
        val root = JSONObject()

        root.put(StringDecoder.decode(""), AppConfig.channel())
        root.put(StringDecoder.decode(""), AppConfig.channel())

        val deviceInfo = DeviceInformation.deviceInfo()
        // The device info string is sent encrypted with AESUtils, while the other device fields go
        // as plain values.
        root.put(StringDecoder.decode(""), AESUtils.encrypt(deviceInfo))

        root.put(StringDecoder.decode(""), timestamp)
        root.put(
            StringDecoder.decode(""),
            AESUtils.generateSign(timestamp, StringDecoder.decode(""))
        )

        root.put(StringDecoder.decode(""), StringDecoder.decode(""))
        root.put(StringDecoder.decode(""), StringDecoder.decode(""))

        root.put(StringDecoder.decode(""), DeviceStats.appLaunchFor(AppConfig.appId()))
        root.put(StringDecoder.decode(""), DeviceStats.appRetentionFor(AppConfig.appId()))
        root.put(
            StringDecoder.decode(""), DeviceStats.appRetentionFor(AppConfig.appId()).toString()
        )
        root.put(StringDecoder.decode(""), DeviceStats.appLaunchFor(AppConfig.appId()))

        root.put(StringDecoder.decode(""), DeviceInformation.androidVersion())
        root.put(StringDecoder.decode(""), DeviceInformation.androidVersion())
        root.put(StringDecoder.decode(""), DeviceInformation.screenInfo())
        root.put(StringDecoder.decode(""), DeviceInformation.networkType())

        root.put(StringDecoder.decode(""), DeviceInfo2.isAppFlagEnabled())
        root.put(StringDecoder.decode(""), StringDecoder.decode(""))

        root.put(StringDecoder.decode(""), AppConfig.versionName())
        root.put(StringDecoder.decode(""), AppConfig.packageName())
        root.put(StringDecoder.decode(""), AppConfig.packageName())

        root.put(StringDecoder.decode(""), DeviceInformation.screenInfo())
        root.put(StringDecoder.decode(""), DeviceInformation.locale())
        root.put(StringDecoder.decode(""), DeviceInformation.timeZone())
        root.put(StringDecoder.decode(""), DeviceInformation.systemInfo())
        // Records whether remote config had initialized when the payload was built.
        root.put(StringDecoder.decode(""), RemoteConfigLoader.isInitialized())

        return root
    }

}
