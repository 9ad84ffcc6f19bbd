/*
 * Holds one process-wide instance, created lazily in the companion, that remembers the last
 * connected headset until init clears it; startIfConfigured launches AirpodsService only when
 * Bluetooth access is allowed.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService

/** The headset last connected over Bluetooth; the service that listens for it runs once Bluetooth may be used. */
class AirpodsManager private constructor() {
    var device: BluetoothDevice? = null
        private set

    fun startIfConfigured() {
        // BLUETOOTH_CONNECT is a runtime permission from API 31 on, so older devices start the
        // service without checking it.
        if (Build.VERSION.SDK_INT < 31 || PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT)) {
            Utils.getApp().startService(Intent(Utils.getApp(), AirpodsService::class.java))
        }
    }

    fun onDeviceConnected(device: BluetoothDevice) {
        this.device = device
    }

    fun init() {
        device = null
    }

    companion object {
        private val manager by lazy { AirpodsManager() }

        @JvmStatic
        fun getInstance() = manager
    }
}
