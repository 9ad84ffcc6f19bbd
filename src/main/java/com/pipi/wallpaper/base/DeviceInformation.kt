/*
 * Reads device facts on demand from Build, Locale, TimeZone and the utilcode DeviceUtils,
 * NetworkUtils and ScreenUtils helpers, keeping nothing between calls. Several names return the
 * same value: deviceId, getUniqueDeviceId and deviceInfo all call getDeviceId, and screenInfo
 * calls getScreenSize.
 */
package com.pipi.wallpaper.base

import android.os.Build
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import java.util.Locale
import java.util.TimeZone

/** Facts about this device, read through the Android APIs. */
object DeviceInformation {
    /**
     * Exposes the object to Java as a static field.
     */
    @JvmField
    val instance = this

    fun getDeviceId(): String = DeviceUtils.getUniqueDeviceId()
    fun deviceId() = getDeviceId()
    fun getUniqueDeviceId() = getDeviceId()
    fun deviceInfo() = getDeviceId()

    fun getAndroidId(): String = DeviceUtils.getAndroidID()
    fun getMacAddress(): String = DeviceUtils.getMacAddress()
    fun getBrand(): String = Build.BRAND
    fun getModel(): String = DeviceUtils.getModel()
    fun getOsVersion(): String = Build.VERSION.RELEASE
    fun androidVersion(): Int = Build.VERSION.SDK_INT
    /**
     * Width and height joined by an x, such as 1080x2400.
     */
    fun getScreenSize() = "${ScreenUtils.getScreenWidth()}x${ScreenUtils.getScreenHeight()}"
    fun screenInfo() = getScreenSize()
    fun networkType(): String = NetworkUtils.getNetworkType().name
    fun locale(): String = Locale.getDefault().toString()
    fun timeZone(): String = TimeZone.getDefault().id
    fun systemInfo(): String = Build.DISPLAY
}
