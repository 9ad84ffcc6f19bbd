/*
 * Drives the views of a panel-style home-screen widget in three size variants, which are told
 * apart by the code in the ExecConfig. refreshAll reads one device-status snapshot from
 * NewAppWidgetManager and hands it to per-item updaters. These swap on/off icons, write percentage
 * texts and fill the storage and memory progress bars. updateTextColors only recolors the
 * TextViews stored by the last collectTextViews call, so collection must run first.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import kotlin.math.ceil

import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.StorageConfig
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.ExecConfig
import unnamed.WidgetHelper

class XPanelFatSharkLogic {

    /**
     * Filled only by collectTextViews; until then, updateTextColors finds nothing to recolor.
     */
    private val textViews = ArrayList<TextView>()
    /**
     * Text ids that updateTextColors paints white, whatever the config's text color is.
     */
    private val timeBatteryIds = listOf(
        com.vellalia.dddtbz.R.id.tvTime, com.vellalia.dddtbz.R.id.tvDate, com.vellalia.dddtbz.R.id.tvBattery, R.id.tvBrightness, R.id.tvWeekDay
    )
    /**
     * Storage and memory text ids, which share one fixed decoded color in updateTextColors.
     */
    private val storageMemoryIds = listOf(
        R.id.tvStorage, R.id.tvLastStorage, R.id.tvMemory, R.id.tvLastMemory
    )
    /**
     * Connectivity title and value ids, which get their own fixed decoded color.
     */
    private val connectivityIds = listOf(
        R.id.tvBluetoothTitle, R.id.tvBluetooth, R.id.tvCellularTitle, R.id.tvCellular, R.id.tvWifiTitle, R.id.tvWifi
    )

    private fun formatGigabytes(used: Long, total: Long): String {
        // Divides by 1024³, so the units are binary gigabytes.
        val usedGB = used / (1024.0 * 1024 * 1024)
        val totalGB = total / (1024.0 * 1024 * 1024)
        // Each figure is rounded up separately. For example, 2.5 GiB used of 128 GiB total gives
        // "3/128" followed by the decoded suffix.
        val usedInt = ceil(usedGB.toDouble()).toInt()
        val totalInt = ceil(totalGB.toDouble()).toInt()
        return "$usedInt/$totalInt${StringDecoder.decode("")}"
    }

    fun updateSystemStats(view: View, widgetConfig: ExecConfig, storageConfig: StorageConfig) {
        // The snapshot's maxCount serves as the battery level for both the bar and the percent
        // label.
        view.findViewById<SimpleHorizontalProgressBar>(R.id.ivBattery).progress = storageConfig.maxCount
        view.findViewById<TextView>(com.vellalia.dddtbz.R.id.tvBattery).text = "${storageConfig.maxCount}%"
        // Internal (memory) usage is shown only on the 44 variant.
        if (widgetConfig.code == WidgetType.XPanel_Fat_Shark_44.code) {
            // Shows the free share rather than the used one. For example, 30 used of 120 total
            // gives 100 − 25 = 75.
            view.findViewById<CircularProgressBar>(R.id.pbMemory).progress = 100 - storageConfig.internalUsage.used * 100f / storageConfig.internalUsage.total
            view.findViewById<TextView>(R.id.tvLastMemory).text = formatGigabytes(storageConfig.internalUsage.used, storageConfig.internalUsage.total)
        }
        // External storage is shown on the 42 and 44 variants, so the 22 variant updates only
        // battery here.
        if (widgetConfig.code == WidgetType.XPanel_Fat_Shark_42.code || widgetConfig.code == WidgetType.XPanel_Fat_Shark_44.code) {
            view.findViewById<CircularProgressBar>(R.id.pbStorage).progress = 100 - storageConfig.externalUsage.used * 100f / storageConfig.externalUsage.total
            view.findViewById<TextView>(R.id.tvLastStorage).text = formatGigabytes(storageConfig.externalUsage.used, storageConfig.externalUsage.total)
        }
    }

    fun updateBackgroundColor(view: View, backgroundColorChoose: BackgroundColorChoose, widgetConfig: ExecConfig) {
        val ctx = view.context
        // Returns quietly when the layout has no ivBg view.
        val iv = view.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg) ?: return
        // Looks up the per-variant default colors from the widget code.
        val config = XPanelConfig.fromWidgetCode(widgetConfig.code)
        // The lambda applies the variant's default background color. Whether it runs depends on
        // BackgroundColorUpdater.
        BackgroundColorUpdater.update(ctx, iv, backgroundColorChoose) {
            iv.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
        }
    }

    fun setBackgroundAlpha(view: View, alpha: Int) {
        // Alpha is applied only when ivBg exists, the same as in updateBackgroundColor.
        view.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg)?.let {
            BgAlphaUpdater.update(it, alpha)
        }
    }

    fun updateTextColors(colorBean: ColorBean, widgetConfig: ExecConfig) {
        val config = XPanelConfig.fromWidgetCode(widgetConfig.code)
        // Each stored TextView gets its own fallback, picked by id, which TextColorUpdater may use
        // instead of the chosen ColorBean.
        textViews.forEach { textView ->
            TextColorUpdater.update(textView, colorBean) {
                // Ids in none of the three lists fall back to the variant's configured text color.
                textView.setTextColor(
                    when (textView.id) {
                        in timeBatteryIds -> Color.WHITE
                        in storageMemoryIds -> Color.parseColor(StringDecoder.decode(""))
                        in connectivityIds -> Color.parseColor(StringDecoder.decode(""))
                        else -> config.textColor.color
                    }
                )
            }
        }
    }

    fun collectTextViews(view: View) {
        // Clearing first keeps repeat calls from adding duplicate entries when the view tree is
        // rebuilt.
        textViews.clear()
        val views = ArrayList<TextView>()
        WidgetHelper.collectTextViews(view, views)
        textViews.addAll(views)
    }

    fun refreshAll(view: View, widgetConfig: ExecConfig) {
        // One snapshot is shared by every updater, so all items show the same moment.
        val deviceStatus = NewAppWidgetManager.getDeviceStatus()
        // The 22 variant skips the wifi, cellular, brightness and bluetooth updaters.
        if (widgetConfig.code != WidgetType.XPanel_Fat_Shark_22.code) {
            updateWifi(view, widgetConfig, deviceStatus)
            updateCellular(view, widgetConfig, deviceStatus)
            updateBrightness(view, widgetConfig, deviceStatus)
            updateBluetooth(view, widgetConfig, deviceStatus)
        }
        // Runs for every variant. updateSystemStats itself picks what each variant shows.
        updateSystemStats(view, widgetConfig, deviceStatus)
    }

    fun updateWifi(view: View, widgetConfig: ExecConfig, deviceStatus: StorageConfig) {
        val ivWifi = view.findViewById<ImageView>(R.id.ivWifi)
        // Only the 42 variant has a wifi text label. The other variants change just the icon.
        if (widgetConfig.code == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvWifi).text = StringDecoder.decode(if (deviceStatus.autoRefresh) "" else "")
        }
        // The autoRefresh flag chooses the wifi icon.
        if (deviceStatus.autoRefresh) {
            ivWifi.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi_open)
        } else {
            ivWifi.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi)
        }
    }

    fun updateCellular(view: View, widgetConfig: ExecConfig, deviceStatus: StorageConfig) {
        val ivCellular = view.findViewById<ImageView>(R.id.ivCellular)
        // Only the 42 variant writes the cellular label text.
        if (widgetConfig.code == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvCellular).text = StringDecoder.decode(if (deviceStatus.visible) "" else "")
        }
        // The visible flag chooses the cellular icon.
        if (deviceStatus.visible) {
            ivCellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g_open)
        } else {
            ivCellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g)
        }
    }

    fun updateBrightness(view: View, widgetConfig: ExecConfig, deviceStatus: StorageConfig) {
        // Any brightness above zero shows the "open" icon, and exactly zero shows the plain one.
        view.findViewById<ImageView>(R.id.ivBrightness).setImageResource(if (deviceStatus.currentCount > 0) R.mipmap.img_widget_xpanel_fat_shark_light_open else R.mipmap.img_widget_xpanel_fat_shark_light)
        // Only the 42 variant prints the brightness value as a percent.
        if (widgetConfig.code == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvBrightness).text = "${deviceStatus.currentCount}%"
        }
    }

    fun updateBluetooth(view: View, widgetConfig: ExecConfig, deviceStatus: StorageConfig) {
        val ivBluetooth = view.findViewById<ImageView>(R.id.ivBluetooth)
        // Only the 42 variant writes the bluetooth label text.
        if (widgetConfig.code == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvBluetooth).text = StringDecoder.decode(if (deviceStatus.locked) "" else "")
        }
        // The locked flag chooses the bluetooth icon.
        if (deviceStatus.locked) {
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth_open)
        } else {
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth)
        }
    }
}
