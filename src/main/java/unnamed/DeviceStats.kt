package unnamed

import com.blankj.utilcode.util.Utils

/** Launch count and days since install, sent with the device report. */
object DeviceStats {
    fun appLaunchFor(appId: String): Int = AppConfig2.getLaunchCount()

    fun appRetentionFor(appId: String): Int =
        ((System.currentTimeMillis() - DeviceInfo2.getAppInstallTime(Utils.getApp())) / 86_400_000L).toInt()
}
