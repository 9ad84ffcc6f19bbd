/*
 * Sets up the ad core with a locally built default config and takes the remote result. init and
 * applyConfig both run basic and full setup with that config, and init also registers a listener
 * whose data goes to handleResponse. handleResponse stores the flag, token and session id, then
 * reports 200 or -1. activate runs basic setup with true, calls initialize, and creates the
 * HttpClient that hasPrivacyConsent reads. hasPrivacyConsent creates that client itself if
 * activate has not run. All state lives in this object and is shared by every caller.
 */
package unnamed

import android.app.Application
import androidx.core.text.util.AESUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.qq.e.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.json.JSONObject

object RemoteConfigLoader {
    /**
     * Created by activate, or on demand by hasPrivacyConsent. A later activate replaces the one
     * created on demand.
     */
    private var sdkManager: HttpClient? = null
    /**
     * Starts as an empty string and is replaced only by a successful response. getToken turns null
     * into "".
     */
    private var token: String? = ""

    /**
     * Renaming the getter avoids a JVM signature clash with the isInitialized() function below.
     * The value stays true until a 200 response sets it to the response flag.
     */
    @get:JvmName("initialized")
    var isInitialized = true
        private set

    fun isInitialized() = isInitialized

    /**
     * Builds a new config object on every call; nothing is cached.
     */
    private fun getDefaultConfig(): AdConfig3 {
        return buildConfig(AppConfig.getApplication())
    }

    /**
     * The listener runs handleResponse each time AppCore delivers data for key 2. The optional
     * callback is held for all those deliveries.
     */
    private fun requestConfig(ue: Callback2<Int>? = null) {
        AppCore.registerListener(2) { d ->
            handleResponse(this, ue, d)
        }
    }

    /**
     * Combines AppConfig values, decoded constants and fixed settings: one retry, maximum 160, not
     * clickable, muted, reload enabled, MainActivity as the target, and the app name resource as
     * the hint. The priority is 0 when the decoded text is not an integer.
     */
    private fun buildConfig(application: Application?): AdConfig3 {
        return AdConfig3.builder()
            .setMainTitle(AppConfig.getAppName())
            .setSourceToken(StringDecoder.decode(""))
            .setIconUrl(AppConfig.getChannel())
            .setEnabled(true)
            .setRetryCount(1)
            .setCover(StringDecoder.decode(""))
            .setClickUrl(AppConfig.getAppKey())
            .setHint(application?.resources?.getString(R.string.app_name))
            .setDataRef(StringDecoder.decode(""))
            .setMaxCount(160)
            .setWhitelist(listOf(StringDecoder.decode("")))
            .setPriority(StringDecoder.decode("").toIntOrNull() ?: 0)
            .setRemark(StringDecoder.decode(""))
            .setClickable(false)
            .setMuted(true)
            .setLoadingEnabled(AppConfig.isLoadingEnabled())
            .setTargetActivity(MainActivity::class.java)
            .setPlaySoundEnabled(AppConfig.isPlaySoundEnabled())
            .setAdType { this.onDismiss() }
            .setReloadEnabled(true)
            .setMuted(true)
            .setTagList(listOf(StringDecoder.decode("")))
            .setRequestUrl("")
            .setRuleName("")
            .setLogoUrl("")
            .setSubtitle("")
            .setPrefixText("")
            .setTitle(StringDecoder.decode(""))
            .setFallbackId(StringDecoder.decode(""))
            .setServerKey("")
            .setPackageName(StringDecoder.decode(""))
            .setSourceId(StringDecoder.decode(""))
            .build()
    }

    /**
     * Uses one timestamp for both the timestamp field and the signature, so the two always match.
     * Without privacy consent, the encrypted device id and the signature are sent as empty
     * strings.
     */
    private fun buildRequestBody(): JSONObject {
        val timeStamp = System.currentTimeMillis()
        return JSONObject().apply {
            put(StringDecoder.decode(""), AppConfig.getAppName())
            put(StringDecoder.decode(""), AppConfig.getAppName())
            put(StringDecoder.decode(""),
                if (hasPrivacyConsent()) AESUtils.encrypt(DeviceInformation.getDeviceId()) else "")
            put(StringDecoder.decode(""), timeStamp)
            put(StringDecoder.decode(""), if (hasPrivacyConsent()) AESUtils.generateSign(timeStamp,
                StringDecoder.decode("")
            ) else "")
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), DeviceStats.getNetworkType(AppConfig.getBaseUrl()))
            put(StringDecoder.decode(""), DeviceStats.getSignalLevel(AppConfig.getBaseUrl()))
            put(StringDecoder.decode(""), DeviceStats.getSignalLevel(AppConfig.getBaseUrl()).toString())
            put(StringDecoder.decode(""), DeviceStats.getNetworkType(AppConfig.getBaseUrl()))
            put(StringDecoder.decode(""), DeviceInformation.getBrand())
            put(StringDecoder.decode(""), DeviceInformation.getBrand())
            put(StringDecoder.decode(""), DeviceInformation.getModel())
            put(StringDecoder.decode(""), DeviceInformation.getOsVersion())
            put(StringDecoder.decode(""), DeviceStats.getCarrierName())
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), AppConfig.getAppKey())
            put(StringDecoder.decode(""), AppConfig.getAppKey())
            put(StringDecoder.decode(""), AppConfig.getAppKey())
            put(StringDecoder.decode(""), DeviceInformation.getModel())
            put(StringDecoder.decode(""), DeviceInformation.getScreenSize())
            put(StringDecoder.decode(""), DeviceInformation.getAndroidId())
            put(StringDecoder.decode(""), DeviceInformation.getMacAddress())
        }
    }

    /**
     * Only code 200 changes state: it logs the flag, token and session id, stores them, saves the
     * token, registers the channel as a super property and reports 200. Any other code reports -1
     * and leaves the earlier token and flag unchanged.
     */
    private fun handleResponse(manager: RemoteConfigLoader, ue: Callback2<Int>?, d: ConfigData) {
        if  (d.code == 200) {


            Tag.defaultPrintTag(StringDecoder.decode("") + d.flag + StringDecoder.decode("") + d.token + StringDecoder.decode("") + d.sessionId)
            isInitialized = d.flag
            token = d.token
            AppConfig.setSessionId(d.sessionId)
            AppConfig.saveToken(d.token)
            Tag.logInfo(StringDecoder.decode("") + isInitialized)
            Tag.logInfo(StringDecoder.decode("") + d.token)
            AnalyticsManager2.registerSuperProperties(JSONObject().apply {
                AppConfig.getAppKey()
                put(StringDecoder.decode(""), AppConfig.getChannel())
            })
            ue?.call(200)
        } else {
            ue?.call(-1)
        }

    }

    fun getToken(): String {
        return token?: ""


    }

    private fun onDismiss() {}

    fun applyConfig() {
        AppCore.initBasic(AppConfig.getApplication(), false)
        AppCore.initFull(AppConfig.getApplication(), getDefaultConfig())
    }


    /**
     * The core is set up before the listener is registered, so a response handled later finds
     * AppCore already set up.
     */
    fun init(ue: Callback2<Int>? = null) {
        AppCore.initBasic(AppConfig.getApplication(), false)
        AppCore.initFull(AppConfig.getApplication(), getDefaultConfig())
        requestConfig(ue)

    }

    /**
     * Passes true to initBasic where init and applyConfig pass false, and calls initialize where
     * they call initFull.
     */
    fun activate() {

        AppCore.initBasic(AppConfig.getApplication(), true)
        AppCore.initialize(AppConfig.getApplication(), getDefaultConfig())
        sdkManager = HttpClient(AppConfig.getBaseUrl(), StringDecoder.decode(""))
    }

    /**
     * Reads a stored boolean that defaults to false. It creates the client the same way activate
     * does, so it can be called before activate.
     */
    fun hasPrivacyConsent(): Boolean {
        if (sdkManager == null) {
            sdkManager = HttpClient(AppConfig.getBaseUrl(), StringDecoder.decode(""))
        }
        return sdkManager!!.getBoolean(StringDecoder.decode(""), false)
    }
}
