/*
 * Each value is read again on every call from AppConfig2, the install time, the network state or
 * the telephony service.
 */
package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils

/** Launch count, days since install and network state, sent with the device reports. */
object DeviceStats {
    /**
     * Ignores appId and returns the app's own launch count.
     */
    fun appLaunchFor(appId: String): Int = AppConfig2.getLaunchCount()

    /**
     * Counts whole days since install, truncated down. For example, 36 hours (129,600,000 ms)
     * gives 1.
     */
    fun appRetentionFor(appId: String): Int =
        ((System.currentTimeMillis() - DeviceInfo2.getAppInstallTime(Utils.getApp())) / 86_400_000L).toInt()

    fun getNetworkType(context: Context): String = DeviceInfo2.getNetworkType(context)

    /**
     * A null signal strength gives 0.
     */
    fun getSignalLevel(context: Context): Int =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).signalStrength?.level ?: 0

    fun getCarrierName(): String = NetworkUtils.getNetworkOperatorName()
}
