/*
 * Drives a home-screen widget showing the clock, date and weekday, battery and storage levels,
 * labels for Wi-Fi, mobile data and Bluetooth state, and the device maker and model. The
 * companion's updateWidget fills one RemoteViews from the clock, TimeUtils, DeviceUtils and
 * MyAppWidgetHelper and sends it to all instances of this provider. onUpdate triggers that
 * refresh. onEnabled and onDisabled add or remove widget number 4 in MyAppWidgetHelper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.vellalia.dddtbz.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.StringDecoder

class AppWidget4 : AppWidgetProvider() {

    companion object {
        @JvmField
        val tag = StringDecoder.decode("")

        /**
         * Rebuilds the full view set on each call, because updateAppWidget replaces what the host
         * shows rather than merging changes.
         */
        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget4)

            // Time and date are both formatted from this one Date, so they cannot disagree across
            // a minute boundary. The fixed Chinese locale ignores the device language.
            val now = Date()
            val timeText = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
            val dateText = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
            val weekText = TimeUtils.getChineseWeek(now)

            views.setTextViewText(R.id.tvTime, timeText)
            views.setTextViewText(R.id.tvDate, "$dateText $weekText")
            // The same percentage sets the label and the bar. With a maximum of 100, a reading of
            // 80 fills four fifths of the bar.
            val batteryPercent = MyAppWidgetHelper.getBatteryPercent()
            views.setTextViewText(R.id.tvChargeNum, StringDecoder.decode("") + batteryPercent + "%")
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryPercent, false)

            // Free space goes to the label and used percentage to the bar, so a fuller disk shows
            // a smaller number but a longer bar.
            val storageGb = MyAppWidgetHelper.getAvailableStorageSize()
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, StringDecoder.decode("") + storageGb)
            views.setProgressBar(
                com.dalritro.pipi.wallpaper.R.id.pbStorage,
                100,
                MyAppWidgetHelper.getStorageUsedPercent(),
                false
            )

            // Each status label is chosen between two StringDecoder strings by the matching
            // MyAppWidgetHelper check.
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvWifiSwitch, if (MyAppWidgetHelper.isWifiEnabled()) StringDecoder.decode("") else StringDecoder.decode(""))
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvDataSwitch, if (MyAppWidgetHelper.isMobileDataAvailable()) StringDecoder.decode("") else StringDecoder.decode(""))
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tv41, if (MyAppWidgetHelper.isBluetoothEnabled()) StringDecoder.decode("") else StringDecoder.decode(""))


            // The manufacturer comes from DeviceUtils and the model from the helper, joined by a
            // space.
            views.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tvModel,
                "${DeviceUtils.getManufacturer()} ${MyAppWidgetHelper.getDeviceModel()}"
            )
            bindRootClick(context, views)

            // The ComponentName targets every instance of this provider at once rather than a
            // single widget id.
            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName(context, AppWidget4::class.java),
                views
            )
        }

        private fun bindRootClick(context: Context, views: RemoteViews) {
            // Widget number 4 and base request code 10004 keep this widget's click setup apart
            // from the numbers the other providers pass.
            MyAppWidgetHelper.bindClickIntent(
                context = context,
                widgetNo = 4,
                businessAction = StringDecoder.decode(""),
                baseReqCode = 10004,
                remoteViews = views,
                rootViewId = R.id.rootView
            )
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Every id causes the same full refresh of all instances, so the id is not used.
        appWidgetIds.forEach {
            updateWidget(context)
        }
    }

    /**
     * The framework calls these for the first instance placed and the last removed, keeping number
     * 4 registered only while the widget is on screen.
     */
    override fun onEnabled(context: Context) { MyAppWidgetHelper.addWidgetId(4) }
    override fun onDisabled(context: Context) { MyAppWidgetHelper.removeWidgetId(4) }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { }
    }

    /**
     * super.onReceive dispatches the widget broadcasts to the callbacks above. Leaving it out
     * would stop onUpdate and the enable and disable hooks from running.
     */
    override fun onReceive(context: Context?, intent: Intent?) { super.onReceive(context, intent)
    }
}
