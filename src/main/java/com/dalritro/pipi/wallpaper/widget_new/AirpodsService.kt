/*
 * Starts MyForegroundService when created and listens for two Bluetooth-related broadcast actions,
 * passing each to AirpodsManager. A connected BluetoothDevice from one action goes to
 * onDeviceConnected, and the other action re-runs the manager's init. The receiver is registered
 * on the application context in onCreate and unregistered from that same context in onDestroy, so
 * those two calls must stay paired.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.StringDecoder

/**
 * @function: AirpodsService
 */
class AirpodsService : Service() {

    /**
     * Kept as one instance for the service's whole lifetime so onDestroy can unregister the exact
     * object that onCreate registered.
     */
    private val bluetoothReceiver = BluetoothConnectReceiver()

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.startService(this)
        val application = MainApplication.getInstance()!!
        val intentFilter = IntentFilter()
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        // Registered on the application rather than the service, so it must be unregistered
        // through the application as well, which onDestroy does.
        application.registerReceiver(bluetoothReceiver,intentFilter)
        Tag.printLog(StringDecoder.decode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        MainApplication.getInstance()!!.unregisterReceiver(bluetoothReceiver)
        Tag.printLog(StringDecoder.decode(""))
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null means the service can only be started and never bound.
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class BluetoothConnectReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                when (it.action) {
                    StringDecoder.decode("") -> {
                        val device: BluetoothDevice? = it.getParcelableExtra(StringDecoder.decode(""))
                        // If the broadcast carries no device extra, handling stops without calling
                        // the manager.
                        device ?: return
                        AirpodsManager.getInstance().onDeviceConnected(device)
                    }
                    StringDecoder.decode("") -> {
                        // This action reads no extras and only re-initializes AirpodsManager.
                        AirpodsManager.getInstance().init()
                    }
                    else -> {}
                }
            }
        }
    }

}
