/*
 * Starts the analytics SDK once, after privacy consent, and feeds it app and device data.
 * initialize chooses a debug or release server, then runs its steps in order: it identifies the
 * user by a channel-plus-device-id string, sets one-time profile fields, and registers properties
 * added to every event. It then installs a listener and a track callback and turns on fragment
 * view tracking. For two event names, the callback sends the device id and channel over HTTP at
 * most once per day of year, then flushes queued events. The listener flushes one second after
 * events that match a pattern.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.AppUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import java.io.IOException
import java.util.Calendar
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

object AnalyticsManager2 {
    private val debugServerUrl = StringDecoder.decode("")
    private val releaseServerUrl = StringDecoder.decode("")
    private val firstRunKey = StringDecoder.decode("")
    /**
     * Set only inside the consent branch of initialize and never reset, so the SDK start runs at
     * most once.
     */
    private var initialized = false

    /**
     * Any exception from the SDK call is printed and swallowed, so the install tracking in
     * initialize still runs afterwards.
     */
    private fun trackFragmentViews() {
        try {
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Joins a debug or release base with fixed pieces, the device id passed through
     * AESUtils.encrypt, and the channel. It sends this as an asynchronous GET. The result is only
     * logged; nothing is retried or returned.
     */
    private fun uploadDeviceInfo() {
        val url = StringBuffer()
        if (AppConfig.isDebug()) {
            url.append(StringDecoder.decode(""))
        } else {
            url.append(StringDecoder.decode(""))
        }
        url.append(StringDecoder.decode(""))
            .append(StringDecoder.decode("")).append(AESUtils.encrypt(DeviceInformation.getDeviceId()))
            .append(StringDecoder.decode("")).append(AppConfig.getChannel())
        // The request is tagged with the current time in milliseconds as a string, and a fresh
        // OkHttpClient is built for each upload.
        val reqBuilder = Request.Builder().tag(System.currentTimeMillis().toString())
            .url(url.toString()).build()
        OkHttpClient.Builder().build().newCall(reqBuilder).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""))
            }

            // Every HTTP response comes here, error status codes included; only the code and
            // message are logged.
            override fun onResponse(call: Call, response: Response) {
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + response.code() + StringDecoder.decode("") + response.message() + "}")
            }
        })
    }

    /**
     * The flag reads true when it was never stored, so the profile is sent only on the first run.
     * The flag is written false before the SDK call, so a failure in that call is not repeated
     * later.
     */
    private fun setFirstRunProfile() {
        if (ImageStorage.getPreferences().getBoolean(firstRunKey, true)) {
            ImageStorage.getPreferences().put(firstRunKey, false)
            val properties = JSONObject()
            properties.put(StringDecoder.decode(""), AppConfig.getChannel())
            properties.put(StringDecoder.decode(""), AppConfig.getChannelType())
            properties.put(StringDecoder.decode(""), AppUtils.getAppName())
            // The version code is stored twice, once as a string and once as a number.
            properties.put(StringDecoder.decode(""), AppUtils.getAppVersionCode().toString())
            properties.put(StringDecoder.decode(""), AppUtils.getAppVersionCode())
            properties.put(StringDecoder.decode(""), StringDecoder.decode(""))
            // 设置用户属性
            SensorsDataAPI.sharedInstance().profileSetOnce(properties)
        }
    }

    /**
     * If AppCore.transformString gives a non-empty value for the channel, that value is put
     * directly before the device id. Otherwise the raw channel, a fixed piece and the device id
     * are joined. For example, a channel that transforms to "A" with device id "123" gives "A123".
     */
    private fun buildDistinctId(): String {
        val builder: StringBuffer = StringBuffer()
        if (!TextUtils.isEmpty(AppCore.transformString(AppConfig.getChannel()))) {
            builder.append(AppCore.transformString(AppConfig.getChannel()))
            builder.append(DeviceInformation.getDeviceId())
        } else {
            builder.append(AppConfig.getChannel())
            builder.append(StringDecoder.decode(""))
            builder.append(DeviceInformation.getDeviceId())
        }
        return builder.toString()
    }

    /**
     * The SDK attaches these properties to each later event. Channel and channel type each appear
     * under two keys, and false and 160 are fixed values.
     */
    private fun registerCommonProperties() {
        val cusProperty: JSONObject = JSONObject()
        cusProperty.put(StringDecoder.decode(""), AppConfig.getChannel())
        cusProperty.put(StringDecoder.decode(""), AppConfig.getChannelType())
        cusProperty.put(StringDecoder.decode(""), AppConfig.getBuildChannel())
        cusProperty.put(StringDecoder.decode(""), AppConfig.getChannelType())
        cusProperty.put(StringDecoder.decode(""), false)
        cusProperty.put(StringDecoder.decode(""), AppConfig.getChannel())
        cusProperty.put(StringDecoder.decode(""), AppUtils.getAppVersionCode().toString())
        cusProperty.put(StringDecoder.decode(""), AppUtils.getAppVersionCode())
        cusProperty.put(StringDecoder.decode(""), 160)
        registerSuperProperties(cusProperty)
    }

    /**
     * Reads one field of each tracked event and checks it with StringUtils2.matches. On a match,
     * it posts a flush to the main looper one second later, so the cached events are sent.
     */
    private fun addSdkEventListener() {
        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener {
            override fun trackEvent(jsonObject: JSONObject?) {
                val sdkEvent = jsonObject?.optString(StringDecoder.decode(""))
                val shouldFlush = sdkEvent != null &&
                        StringUtils2.matches(sdkEvent, StringDecoder.decode(""), false)
                if (shouldFlush) {
                    // 延迟一秒后上报缓存的事件
                    Handler(Looper.getMainLooper()).postDelayed({ flushEvents() }, 1000)
                }
            }

            // Login, logout, identify and anonymous-id reset notifications are ignored.
            override fun login() {

            }

            override fun logout() {

            }

            override fun identify() {

            }

            override fun resetAnonymousId() {

            }

            private fun flushEvents() {
                SensorsDataAPI.sharedInstance().flush()
            }

        })
    }

    private fun identifyUser() {
        SensorsDataAPI.sharedInstance().identify(buildDistinctId())
    }

    /**
     * The callback returns true on every path, so it never drops an event; it only adds side
     * effects for two event names.
     */
    private fun setTrackEventCallback() {
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(object : SensorsDataTrackEventCallBack {
            override fun onTrackEvent(eventName: String?, eventProperties: JSONObject?): Boolean {
                if ((eventName != null && eventName.equals(StringDecoder.decode("")))
                    || (eventName != null && eventName.equals(StringDecoder.decode("")))) {
                    // Only the day of year is stored and compared, so day 45 matches a stored 45
                    // from any year. The default of 0 never equals a real day (1 to 366), so the
                    // first matching event always goes on.
                    val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                    val lastDay = ImageStorage.getPreferences().getInt(StringDecoder.decode(""), 0)
                    if (currentDay == lastDay) {
                        //已记录过
                        return true
                    } else {
                        //未记录过
                        ImageStorage.getPreferences().put(StringDecoder.decode(""), Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
                    }
                    // The upload and the 300 ms flush on the main looper run at most once per day
                    // of year for these events.
                    uploadDeviceInfo()
                    Handler(Looper.getMainLooper()).postDelayed({ flushEvents() }, 300)
                }
                return true
            }

            private fun flushEvents() {
                SensorsDataAPI.sharedInstance().flush()
            }
        })

    }

    /**
     * Public, and also called by registerCommonProperties.
     */
    fun registerSuperProperties(cusProperty: JSONObject) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(cusProperty)
    }

    /**
     * Does nothing without consent or after a first successful run. A call made before consent can
     * be repeated once consent is given.
     */
    fun initialize(context: Context) {
        if (RemoteConfigLoader.hasPrivacyConsent() && !initialized) {
            initialized = true  // 标记为已初始化
            val debugMode = AppConfig.isDebug()
            // The server URL depends on debug mode, and so does logging.
            val configOptions = SAConfigOptions(if (debugMode) debugServerUrl else releaseServerUrl)
                .enableHeatMap(true)
                .setAutoTrackEventType(11)
                .enableLog(AppConfig.isDebug())
            SensorsDataAPI.startWithConfigOptions(context, configOptions)
            // These steps use sharedInstance, so they must follow startWithConfigOptions. The
            // listener and callback are installed before the last two calls, so events from those
            // calls can reach them.
            identifyUser()
            SensorsDataAPI.sharedInstance().enableLog(AppConfig.isDebug())
            setFirstRunProfile()
            registerCommonProperties()
            addSdkEventListener()
            setTrackEventCallback()
            trackFragmentViews()
            SensorsDataAPI.sharedInstance().trackInstallation(StringDecoder.decode(""))
        }
    }

}
