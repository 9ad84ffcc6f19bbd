package unnamed

import com.blankj.utilcode.util.DeviceUtils

/** This device's ids for the reports: the unique id and the Android id. */
object DeviceIdProvider {
    fun getDeviceId(): String = DeviceUtils.getUniqueDeviceId()
    fun deviceId() = getDeviceId()
    fun getDeviceToken(): String = DeviceUtils.getAndroidID()
    fun deviceTag() = getDeviceToken()
}
