/*
 * Collects device status for widget display (battery, storage, Bluetooth, Wi-Fi, mobile data,
 * model, lunar date and days left in the lunar year) and triggers refreshes of the eight widget
 * classes. A context is held only weakly, and it must be bound through setApplication or
 * setContextRef first: without it, battery reads 0, storage size comes back empty and refreshes do
 * nothing. Widget ids are kept as a Gson-serialized IdSetHolder in SPUtils preferences, and the
 * whole holder is read and rewritten on each add or remove. Taps route to MyLauncherActivity with
 * the widget number and action as extras.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Application
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.text.format.Formatter
import android.widget.RemoteViews

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone

import unnamed.IdSetHolder
import unnamed.LunarCalendar
import unnamed.StringDecoder

object MyAppWidgetHelper {
    /**
     * Preference key for the id holder's JSON, shared by loadConfig, addWidgetId and
     * removeWidgetId.
     */
    private val prefKey = StringDecoder.decode("")
    /**
     * Weak, so this singleton does not keep a context alive; every reader must cope with a null or
     * cleared reference.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * 加载配置
     */
    private fun loadConfig(): IdSetHolder {
        val json = SPUtils.getInstance().getString(prefKey)
        // If no JSON is stored yet, an empty holder is returned, so add and remove start from an
        // empty set.
        return if (TextUtils.isEmpty(json)) {
            IdSetHolder()
        } else {
            GsonUtils.fromJson(json, IdSetHolder::class.java)
        }
    }

    fun isMobileDataAvailable(): Boolean {
        // True only when a SIM is ready and mobile data is switched on; it does not test actual
        // connectivity.
        return PhoneUtils.isSimCardReady() && NetworkUtils.getMobileDataEnabled()
    }

    /**
     * 获取当前年份剩余天数
     */
    fun getRemainingDaysInYear(): Int {
        val cal = Calendar.getInstance()
        cal.timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))

        // Calendar months are 0-based, so +1 is added before the conversion, and the result is
        // read as year, month and day.
        val lunar = LunarCalendar.solarToLunar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
        val year = lunar[0]
        val month = lunar[1]
        val day = lunar[2]
        val daysInMonth = LunarCalendar.getDaysInMonth(year, month)
        // Adds the days left in this lunar month (today excluded) to the full length of each later
        // month through 12, and the range is empty in month 12. Example: month 10, day 5, with
        // months of 30, 29 and 30 days, gives 25 + 29 + 30 = 84.
        var totalRemainingDays = daysInMonth - day
        for (m in (month + 1)..12) {
            totalRemainingDays += LunarCalendar.getDaysInMonth(year, m)
        }
        return totalRemainingDays
    }

    /**
     * 获取可用储存空间大小
     */
    fun getAvailableStorageSize(): String? {
        // Stays an empty string if anything below throws, including when no context is bound.
        var result:String? = ""
        try {
            val storage = Environment.getExternalStorageDirectory()
            val stat = StatFs(storage.path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            // Example: 4096-byte blocks × 1,000,000 free = 4,096,000,000 bytes, which
            // formatFileSize renders as a locale-aware size string.
            val availableSize = blockSize * availableBlocks
            result = Formatter.formatFileSize(contextRef?.get()!!, availableSize)
        } catch (e: Exception) {
        }
        return result
    }

    fun checkContext() {
    }

    /**
     * Replaces the held reference, null included, and later battery, storage and refresh calls
     * read whatever is set here.
     */
    fun setContextRef(contextRef: WeakReference<Context>?) {
        this.contextRef = contextRef
    }

    /**
     * 获取电池电量信息
     */
    fun getBatteryPercent(): Int {
        var batteryPercent = 0
        contextRef?.let {
            // Registering a null receiver subscribes to nothing; it only returns the last matching
            // sticky broadcast, or null.
            val intent = getContextRef()?.get()?.registerReceiver(null, IntentFilter(StringDecoder.decode("")))
            val level = intent?.getIntExtra(StringDecoder.decode(""), 0) ?: 0
            val scale = intent?.getIntExtra(StringDecoder.decode(""), 100) ?: 100
            // Missing extras default to level 0 and scale 100, giving 0. Otherwise integer
            // division applies, so level 45 of scale 50 gives 45 * 100 / 50 = 90.
            batteryPercent = level * 100 / scale
        }
        return batteryPercent
    }
    /**
     * 绑定context
     */
    fun setApplication(application: Application) {
        // An Application context lives as long as the process, so this weak reference stays
        // readable.
        this.contextRef = WeakReference(application)
        checkContext()
    }

    /**
     * 获取context
     */
    fun getContextRef(): WeakReference<Context>? {
        return contextRef
    }

    /**
     * 根据类型更新AppWidget
     */
    fun updateAppWidgetByType(context: Context, type: Int) {
        // Numbers 1 to 8 pick the widget class with the same number, and any other value is
        // ignored.
        when(type){
            1 -> {
                AppWidget1.updateWidget(context)
            }
            2 -> {
                AppWidget2.updateWidget(context)
            }
            3 -> {
                AppWidget3.updateWidget(context)
            }
            4 -> {
                AppWidget4.updateWidget(context)
            }
            5 -> {
                AppWidget5.update(context)
            }
            6 -> {
                AppWidget6.refresh(context)
            }
            7 -> {
                AppWidget7.refresh(context)
            }
            8 -> {
                AppWidget8.refresh(context)
            }
        }
    }

    /**
     * 获取储存空间占比
     */
    fun getStorageUsedPercent(): Int {
        try {
            val storage = Environment.getExternalStorageDirectory()
            val stat = StatFs(storage.path)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            val availableBlocks = stat.availableBlocksLong
            val total = totalBlocks.toDouble()

            // Used share = (total − free) / total, done in double and truncated. For example, 1000
            // blocks with 250 free gives 75, and any StatFs failure reports 0.
            return ((total - availableBlocks) / total * 100).toInt()
        } catch (e: Exception) {
            return 0
        }
    }

    fun getLunarDateText(): String {
        val cal = Calendar.getInstance()
        cal.timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))
        val lunar = LunarCalendar.solarToLunar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
        val lunarMonth = LunarCalendar.getMonthName(lunar[1],false)
        val lunarDay = LunarCalendar.getLunarDayName(lunar[2])
        return StringDecoder.decode("") + lunarMonth + lunarDay
    }

    fun isBluetoothEnabled(): Boolean {
        val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            return false
        } else {
            // Reports only whether the adapter is switched on, not whether anything is connected.
            return bluetoothAdapter.isEnabled
        }
    }

    /**
     * 绑定onClick事件
     */
    fun bindClickIntent(context: Context,
                        widgetNo: Int,
                        businessAction: String,
                        baseReqCode : Int,
                        remoteViews: RemoteViews,
                        rootViewId: Int){
        val done2Intent = Intent(context, MyLauncherActivity::class.java)
        done2Intent.putExtra(StringDecoder.decode(""), widgetNo)
        done2Intent.putExtra(StringDecoder.decode(""), businessAction)
        // PendingIntents with the same request code and equal intents (extras are not compared)
        // share one instance, and FLAG_UPDATE_CURRENT replaces its extras with these. Distinct
        // baseReqCode values keep the widgets' click targets separate.
        val done2PendingIntent = PendingIntent.getActivity(
            context,
            baseReqCode,
            done2Intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(rootViewId, done2PendingIntent)
    }

    /**
     * 保存 widgetId
     */
    fun addWidgetId(appWidgetId: Int) {
        // Reads the whole stored holder, adds the id and writes the full JSON back under the same
        // key.
        val config = loadConfig()
        config.ids.add(appWidgetId)
        SPUtils.getInstance().put(prefKey, GsonUtils.toJson(config))
    }

    /**
     * 删除保存的 widgetId
     */
    fun removeWidgetId(appWidgetId: Int) {
        val config = loadConfig()
        // Removing an id that is not stored leaves the set unchanged but still rewrites it.
        config.ids.remove(appWidgetId)
        SPUtils.getInstance().put(prefKey, GsonUtils.toJson(config))
    }

    /**
     * 获取设备型号
     */
    fun getDeviceModel(): String {
        return DeviceUtils.getModel()
    }

    fun isWifiEnabled(): Boolean {
        return NetworkUtils.getWifiEnabled()
    }

    /**
     * 更新全部组件
     */
    fun startUpdateTimer() {
        // Runs a single pass on the main thread, refreshing types 1 through 8 in order; if the
        // context is unbound or has been collected, the pass does nothing.
        postToMain {
            contextRef?.get()?.let { context->
                Tag.printLog(StringDecoder.decode(""))
                for (i in 1..8) {
                    updateAppWidgetByType(context, i)
                }
            }
        }
    }



}
