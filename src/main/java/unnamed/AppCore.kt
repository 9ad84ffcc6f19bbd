package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.pipi.wallpaper.base.DeviceInformation
import com.talratra.guang.base.services.function.FunctionInnerBuy
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import org.json.JSONObject

/** App services: agreement (consent) page, WeChat sign-in, device ids, pay service, SDK config. */
object AppCore {
    private var appConfig: AdConfig3? = null
    private var innerBuy: FunctionInnerBuy? = null

    /** The sign-in waiting for WeChat's answer (delivered by the wxapi entry activity). */
    @JvmStatic var wxCallback: WxApiCallback? = null

    fun interface TaskCallback {
        fun onTask()
    }

    @JvmStatic
    fun isTestMode() = AppConfig.isDebug()

    @JvmStatic
    fun isDebug() = AppConfig.isDebug()

    @JvmStatic
    fun isLogEnabled() = AppConfig.isLogEnabled()

    @JvmStatic
    fun getApplication(): Application = AppConfig.getApplication()

    @JvmStatic
    fun getAppContext(): Context = getApplication()

    @JvmStatic
    fun getContext(): Context = getApplication()

    @JvmStatic
    fun getAppKey() = AppConfig.getAppKey()

    @JvmStatic
    fun getAppConfig() = appConfig

    /** Ids of this install: the device query id that DeviceIdManager got. */
    class DeviceIds {
        var userId: String? = null
        fun getContent() = "$userId $oaid"
    }

    private val deviceIds = DeviceIds()

    @JvmStatic
    fun getLogBuffer() = deviceIds

    @JvmStatic
    fun appendLogTag(userId: String?) {
        deviceIds.userId = userId
    }

    @JvmStatic
    fun isServiceReady() = appConfig != null

    @JvmStatic
    fun isInitializingState() = appConfig == null

    @JvmStatic
    fun getSdkVersionCode() = AppUtils.getAppVersionCode()

    @JvmStatic
    fun getDeviceId() = DeviceInformation.getDeviceId()

    @JvmStatic
    fun getStoredDeviceId(context: Context) = DeviceInformation.getDeviceId()

    @JvmStatic
    fun getCachedDeviceCode(context: Context) = DeviceInformation.getDeviceId()

    /** The device's OAID, once the OAID service gave it (see OaidManager). */
    @JvmStatic
    var oaid: String? = null

    @JvmStatic
    fun sendJsonEvent(name: String, data: JSONObject) = EventTracker2.reportEvent(name, data)

    @JvmStatic
    fun getInnerBuy(): FunctionInnerBuy? = innerBuy ?: InnerBuyServiceImpl(getApplication()).also { innerBuy = it }

    fun transformString(value: String) = value

    /** Ad SDK start-up is not rebuilt here: the app is handed on as it is, and the SDK's MMKV storage is opened. */
    fun initBasic(app: Application, lazyStart: Boolean) {
        MMKV.initialize(app)
    }

    fun initFull(app: Application, config: AdConfig3) {
        appConfig = config
    }

    fun initialize(app: Application, config: AdConfig3) {
        appConfig = config
    }

    /** No remote config service here: the listener gets a failed result, so callers keep their defaults. */
    fun registerListener(type: Int, listener: (ConfigData) -> Unit) {
        Handler(Looper.getMainLooper()).post { listener(ConfigData(-1)) }
    }

    /** Agreement page: passes at once once agreed; refusing answers onFailure(2) (guest mode). */
    fun showFeedbackPage(activity: Activity, callback: NavigationCallback) {
        if (RemoteConfigLoader.hasPrivacyConsent()) {
            callback.onSuccess()
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.consent_title)
            .setMessage(R.string.consent_message)
            .setCancelable(false)
            .setPositiveButton(R.string.consent_agree) { _, _ ->
                HttpClient(AppConfig.getBaseUrl(), StringDecoder.decode("")).putBoolean(StringDecoder.decode(""), true)
                callback.onSuccess()
            }
            .setNegativeButton(R.string.consent_decline) { _, _ -> callback.onFailure(2) }
            .show()
    }

    fun startPayment(activity: Activity, listener: LogoutListener) {
        showFeedbackPage(activity, object : NavigationCallback {
            override fun onSuccess() = listener.onAgreed()
            override fun onFailure(state: Int) = listener.onResult(true)
        })
    }

    /** WeChat sign-in: sends the auth request; the answer comes back through the wxapi entry activity. */
    fun loadUserProfile(context: Context, callback: WxApiCallback) {
        val api = WXAPIFactory.createWXAPI(context, StringDecoder.decode(""), true)
        if (!api.isWXAppInstalled) {
            callback.onAccountUpdate(null)
            return
        }
        api.registerApp(StringDecoder.decode(""))
        wxCallback = callback
        api.sendReq(SendAuth.Req().apply {
            scope = StringDecoder.decode("")
            state = StringDecoder.decode("")
        })
    }
}
