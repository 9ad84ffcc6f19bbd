/*
 * Tracks device state from several sources: a receiver for four broadcast actions, battery
 * capacity, a Settings.System value scaled against a maximum, Wi-Fi and Bluetooth adapter state,
 * and mobile data connection changes. All sources share one StorageConfig held in status. register
 * wires up every source, and each one samples its current value into status before it subscribes,
 * so status is filled even before the first broadcast arrives. Each change updates status and
 * passes a tag to requestUpdate, which gathers tags and restarts a 500 ms timer on the main
 * looper. A burst of changes therefore reaches EventBus as a single DeviceStatusEvent.
 */
package com.dalritro.pipi.wallpaper.widget_new.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import com.dalritro.pipi.wallpaper.MainApplication
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceStatusEvent
import unnamed.StorageConfig
import unnamed.StringDecoder

class DeviceStatusMonitor {
    /**
     * Latest values written by every source below; outside code reads it only through
     * snapshotStatus.
     */
    private var status = StorageConfig()
    /**
     * Tags gathered during the current debounce window; being a set, a tag reported several times
     * in one window appears once in the event.
     */
    private val pendingChanges = HashSet<String>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    // Posts all changes collected since the last dispatch as one event
    private val dispatchRunnable by lazy {
        // This lazy instance is the same object every time, which lets removeCallbacks in
        // requestUpdate cancel an earlier post.
        Runnable {
            // The tags are copied into a new list before clearing, so the posted event keeps its
            // contents while the next window starts empty.
            val batch = ArrayList(pendingChanges)
            pendingChanges.clear()
            EventBus.getDefault().post(DeviceStatusEvent(batch))
        }
    }

    /**
     * Maps four broadcast actions onto two update tags; it stores nothing in status.
     */
    private val timeChangeReceiver = object : BroadcastReceiver() {
        fun register(context: Context) {
            val filter = IntentFilter().apply {
                addAction(StringDecoder.decode(""))
                addAction(StringDecoder.decode(""))
                addAction(StringDecoder.decode(""))
                addAction(StringDecoder.decode(""))
            }
            context.registerReceiver(this, filter)
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return
            // Actions outside the four listed fall through the when and trigger no update.
            when (intent.action) {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                -> requestUpdate(StringDecoder.decode(""))

                StringDecoder.decode(""),
                -> requestUpdate(StringDecoder.decode(""))
            }
        }
    }

    private val batteryChangeReceiver = object : BroadcastReceiver() {
        fun register(context: Context) {
            // Seeds status with the BatteryManager capacity percentage so a value exists before
            // the first battery broadcast.
            val percentage = (context.getSystemService(StringDecoder.decode("")) as BatteryManager).getIntProperty(
                BatteryManager.BATTERY_PROPERTY_CAPACITY
            )
            status.refreshStorage(percentage)
            context.registerReceiver(this, IntentFilter(StringDecoder.decode("")))
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return
            if (intent.action == StringDecoder.decode("")) {
                // The first int extra is scaled by 100 and divided by the second; for example 45
                // and 50 give 90, and integer division truncates 1 and 3 to 33.
                val level =
                    intent.getIntExtra(StringDecoder.decode(""), 0) * 100 / intent.getIntExtra(StringDecoder.decode(""), 0)
                status.refreshStorage(level)
                requestUpdate(StringDecoder.decode(""))
            } else {
                // Any other action is only logged, with no status change or update.
                Log.d(StringDecoder.decode(""), intent.action.toString())
            }
        }
    }

    /**
     * Observer callbacks run on the main looper, the same thread that runs the debounce handler.
     */
    private val brightnessObserver =
        object : ContentObserver(Handler(Looper.getMainLooper())) {
            private val maxBrightness: Int

            // The maximum is read once from a resource looked up by name, so
            // MainApplication.getInstance() must already return an instance when this monitor is
            // constructed.
            init {
                val application = MainApplication.getInstance()!!.applicationContext
                val resId = application.resources.getIdentifier(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                maxBrightness = application.resources.getInteger(resId)
            }

            fun register(context: Context) {
                val current = currentBrightness()
                status.setCurrentCountLogged(current)
                context.contentResolver.registerContentObserver(
                    Settings.System.getUriFor(StringDecoder.decode("")),
                    true,
                    this
                )
            }

            // Brightness as a percentage of the maximum, or the raw value if the maximum is unknown
            private fun currentBrightness(): Int {
                // If Settings.System.getInt throws, current is still 0 and 0 is returned.
                var current = 0
                try {
                    val screenBrightness = Settings.System.getInt(
                        MainApplication.getInstance()!!.contentResolver,
                        StringDecoder.decode("")
                    )
                    current = screenBrightness
                    // A non-positive maximum leaves the raw setting unscaled; otherwise, for
                    // example, a raw value of 128 with a maximum of 255 gives 50.
                    if (maxBrightness > 0) {
                        current = ((screenBrightness.toFloat() / maxBrightness.toFloat()) * 100.0f).toInt()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return current
            }

            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                status.setCurrentCountLogged(currentBrightness())
                requestUpdate(StringDecoder.decode(""))
            }

            fun getMaxBrightness(): Int {
                return maxBrightness
            }
        }

    private val wifiReceiver = object : BroadcastReceiver() {
        fun register(context: Context) {
            val wifiManager =
                context.applicationContext.getSystemService(StringDecoder.decode("")) as WifiManager
            // Seeds status with whether Wi-Fi is enabled before listening for changes.
            status.setAutoRefreshLogged(wifiManager.isWifiEnabled)
            context.registerReceiver(this, IntentFilter().apply { addAction(StringDecoder.decode("")) })
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return
            if (intent.action == StringDecoder.decode("")) {
                // A missing state extra defaults to WIFI_STATE_DISABLED and so counts as turned
                // off.
                val changed = when (intent.getIntExtra(
                    StringDecoder.decode(""),
                    WifiManager.WIFI_STATE_DISABLED
                )
                ) {
                    WifiManager.WIFI_STATE_ENABLED -> {
                        status.setAutoRefreshLogged(true); true
                    }

                    WifiManager.WIFI_STATE_DISABLED -> {
                        status.setAutoRefreshLogged(false); true
                    }

                    else -> false
                }
                if (changed) {
                    requestUpdate(StringDecoder.decode(""))
                }
            }
        }
    }

    private val bluetoothReceiver = object : BroadcastReceiver() {
        fun register(context: Context) {
            val bluetoothAdapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter()
            // A device without a Bluetooth adapter is recorded as not enabled.
            val enabled = if (bluetoothAdapter == null) false else bluetoothAdapter.isEnabled
            status.setLockedLogged(enabled)
            context.registerReceiver(this, IntentFilter().apply {
                addAction(StringDecoder.decode(""))
            })
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            if (intent.action == StringDecoder.decode("")) {
                // The Int.MIN_VALUE default means a missing extra matches neither STATE_OFF nor
                // STATE_ON, so nothing changes.
                val changed = when (intent.getIntExtra(
                    StringDecoder.decode(""),
                    Int.MIN_VALUE
                )) {
                    android.bluetooth.BluetoothAdapter.STATE_OFF -> {
                        status.setLockedLogged(false); true
                    }

                    android.bluetooth.BluetoothAdapter.STATE_ON -> {
                        status.setLockedLogged(true); true
                    }

                    else -> false
                }
                if (changed) {
                    requestUpdate(StringDecoder.decode(""))
                }
            }
        }
    }

    private fun registerPhoneStateListener(context: Context) {
        val telephonyManager =
            context.getSystemService(StringDecoder.decode("")) as TelephonyManager
        var initialState = false
        try {
            // Calls a no-argument TelephonyManager method by reflection; a failed lookup or call,
            // or a result that is not a Boolean, leaves false.
            initialState = (TelephonyManager::class.java.getDeclaredMethod(StringDecoder.decode("")).invoke(telephonyManager) as? Boolean) == true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        status.setVisibleLogged(initialState)
        telephonyManager.listen(object : PhoneStateListener() {
            override fun onDataConnectionStateChanged(state: Int) {
                super.onDataConnectionStateChanged(state)
                // Only the fully connected and fully disconnected states re-query the value;
                // intermediate states are ignored.
                if (state == TelephonyManager.DATA_DISCONNECTED || state == TelephonyManager.DATA_CONNECTED) {
                    var hasSystemFeature = false
                    try {
                        // Uses the same reflective query as the initial state, so a failure here
                        // records false.
                        hasSystemFeature =
                            (TelephonyManager::class.java.getDeclaredMethod(
                                StringDecoder.decode("")
                            ).invoke(telephonyManager) as? Boolean) == true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    status.setVisibleLogged(hasSystemFeature)
                    requestUpdate(StringDecoder.decode(""))
                }
            }
        }, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE)
    }

    /**
     * Forces an event through the normal debounce, so it merges with any changes already pending.
     */
    fun refresh() {
        requestUpdate(REFRESH_TAG)
    }

    /**
     * Each call registers new receivers, an observer and a listener with the given context; the
     * order only sets which initial sample is written first.
     */
    fun register(context: Context) {
        timeChangeReceiver.register(context)
        batteryChangeReceiver.register(context)
        brightnessObserver.register(context)
        wifiReceiver.register(context)
        bluetoothReceiver.register(context)
        registerPhoneStateListener(context)
    }

    fun snapshotStatus(): StorageConfig {
        // Hands out the result of copy() instead of the live status field.
        return status.copy()
    }

    // Collects the change and restarts the 500 ms debounce before dispatching
    fun requestUpdate(eventType: String) {
        // A new call within 500 ms of the last one cancels the pending dispatch and reschedules
        // it. For example, calls at 0, 300 and 600 ms give one event at 1100 ms containing every
        // distinct tag.
        pendingChanges.add(eventType)
        mainHandler.removeCallbacks(dispatchRunnable)
        mainHandler.postDelayed(dispatchRunnable, 500L)
    }

    companion object {
        @JvmField
        val BATTERY_LEVEL_ACTION = StringDecoder.decode("")
        @JvmField
        val WIFI_STATE_ACTION = StringDecoder.decode("")
        @JvmField
        val TIME_TICK_ACTION = StringDecoder.decode("")
        @JvmField
        val BLUETOOTH_STATE_ACTION = StringDecoder.decode("")
        @JvmField
        val SCREEN_BRIGHTNESS_ACTION = StringDecoder.decode("")
        @JvmField
        val DATA_CONNECTION_ACTION = StringDecoder.decode("")
        @JvmField
        val BOOT_ACTION = StringDecoder.decode("")
        @JvmField
        val PENDING_UPDATE_TAG = StringDecoder.decode("")
        @JvmField
        val REFRESH_TAG = StringDecoder.decode("")
    }
}
