/*
 * Drives the views of the dinosaur-style XPanel widget from one device-status snapshot and two
 * colour choices. refresh fetches a StorageConfig from NewAppWidgetManager and passes it to each
 * update method, which finds its views by id in the given root view and sets icons, texts and
 * progress. Which sections are filled depends on the style code: the 22 style skips the four
 * toggle rows, and memory and storage only appear for the 42 and 44 styles. collectTextViews must
 * run before updateTextColor, since the text colour is only applied to the views it stored.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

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
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.StepCountStore
import unnamed.StorageConfig
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.ExecConfig
import unnamed.WidgetHelper

/**
 * XPanel 恐龙风格小部件的视图逻辑
 */
class XPanelDinosaurLogic {


    /**
     * TextViews cached by collectTextViews and recoloured by updateTextColor; it stays empty until
     * collectTextViews has run.
     */
    private val textViews = mutableListOf<TextView>()

    /**
     * 收集根视图下的所有 TextView，供统一设置文字颜色
     */
    fun collectTextViews(rootView: View) {
        // Clearing first means collecting again for a new root view replaces the old set instead
        // of appending duplicates.
        textViews.clear()
        val list = mutableListOf<TextView>()
        WidgetHelper.collectTextViews(rootView, list)
        textViews.addAll(list)
    }

    /**
     * 更新WiFi状态显示
     */
    fun updateWifi(rootView: View, config: StorageConfig) {
        val wifiIcon = rootView.findViewById<ImageView>(R.id.ivWifi)
        val wifiText = rootView.findViewById<TextView>(R.id.tvWifi)
        // The WiFi row shows its open icon when autoRefresh is true; the label is set from
        // StringDecoder in both branches.
        if (config.autoRefresh) {
            wifiIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi_open) // 开启时图标
            wifiText.text = StringDecoder.decode("")
        } else {
            wifiIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi) // 关闭时图标
            wifiText.text = StringDecoder.decode("")
        }
    }

    /**
     * 更新蜂窝移动网络状态显示
     */
    fun updateCellular(rootView: View, config: StorageConfig) {
        val cellularIcon = rootView.findViewById<ImageView>(R.id.ivCellular)
        val cellularText = rootView.findViewById<TextView>(R.id.tvCellular)
        // The cellular row follows the visible flag of the snapshot.
        if (config.visible) {
            cellularIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g_open) // 开启时图标
            cellularText.text = StringDecoder.decode("")
        } else {
            cellularIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g) // 关闭时图标
            cellularText.text = StringDecoder.decode("")
        }
    }

    fun setBackgroundAlpha(rootView: View, alpha: Int) {
        val ivBg = rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg)
        // ivBg comes from a different R class and may be absent from the layout, so a missing view
        // silently skips the alpha update.
        if (ivBg != null) BgAlphaUpdater.update(ivBg, alpha)
    }

    /**
     * 更新亮度状态显示
     */
    fun updateBrightness(rootView: View, config: StorageConfig) {
        val brightIcon = rootView.findViewById<ImageView>(R.id.ivBrightness)
        val brightText = rootView.findViewById<TextView>(R.id.tvBrightness)
        // Any currentCount above zero, such as 1, selects the open brightness icon; zero or a
        // negative value selects the closed one.
        if (config.currentCount > 0) {
            brightIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light_open)
            brightText.text = StringDecoder.decode("")
        } else {
            brightIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light)
            brightText.text = StringDecoder.decode("")
        }
    }

    /**
     * 更新蓝牙状态显示
     */
    fun updateBluetooth(rootView: View, config: StorageConfig) {
        val bluetoothIcon = rootView.findViewById<ImageView>(R.id.ivBluetooth)
        val bluetoothText = rootView.findViewById<TextView>(R.id.tvBluetooth)
        // The Bluetooth row follows the locked flag.
        if (config.locked) {
            bluetoothIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth_open) // 开启时图标
            bluetoothText.text = StringDecoder.decode("")
        } else {
            bluetoothIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth) // 关闭时图标
            bluetoothText.text = StringDecoder.decode("")
        }
    }


    // 更新系统信息（电池、内存、存储）
    fun updateSystemInfo(rootView: View, style: ExecConfig, config: StorageConfig) {
        // 电池百分比更新
        val batteryIcon = rootView.findViewById<ImageView>(R.id.ivBattery)
        // maxCount is used both as the drawable level and as the percentage text, so a value of 80
        // gives level 80 and the label "80%".
        batteryIcon.setImageLevel(config.maxCount)
        val batteryText = rootView.findViewById<TextView>(com.vellalia.dddtbz.R.id.tvBattery)
        batteryText.text = "${config.maxCount}%"

        // Memory is only shown for the 44 style; other layouts are not searched for pbMemory.
        if (style.code == WidgetType.XPanel_Dinosaur_44.code) {
            // 内存使用情况更新
            val memoryProgressBar = rootView.findViewById<CircularProgressBar>(R.id.pbMemory)
            // For example available 30 and total 120 give 25f, so the progress bar is set to 75f
            // and the text reads "25%".
            val memUsedPercent = (config.externalUsage.available
                * 100f) / config.externalUsage.total
            memoryProgressBar.progress = 100f - memUsedPercent
            val memoryText = rootView.findViewById<TextView>(R.id.tvMemory)
            memoryText.text = "${memUsedPercent.toInt()}%"
            val lastMemoryText = rootView.findViewById<TextView>(R.id.tvLastMemory)
            val totalMemoryText = rootView.findViewById<TextView>(R.id.tvTotalMemory)
            lastMemoryText.text = StringDecoder.decode("")+
                    WidgetHelper.formatFileSize(config.externalUsage.available)
            totalMemoryText.text = StringDecoder.decode("")+
                    WidgetHelper.formatFileSize(config.externalUsage.total)
        }
        // Storage is filled for both the 42 and 44 styles, so only the 22 style and any other code
        // show the battery alone.
        if (style.code==WidgetType.XPanel_Dinosaur_42.code ||
            style.code == WidgetType.XPanel_Dinosaur_44.code
        ) {
            // 存储使用情况更新
            val storageProgressBar = rootView.findViewById<CircularProgressBar>(R.id.pbStorage)
            // Same formula as memory but over internalUsage: available 50 of total 200 gives 25f,
            // a progress of 75f and the text "25%".
            val storageUsedPercent = (config.internalUsage.available*100f)/
                config.internalUsage.total
            storageProgressBar.progress = 100f-storageUsedPercent
            val storageText = rootView.findViewById<TextView>(R.id.tvStorage)
            storageText.text = "${storageUsedPercent.toInt()}%"
            val lastStorageText = rootView.findViewById<TextView>(R.id.tvLastStorage)
            val totalStorageText = rootView.findViewById<TextView>(R.id.tvTotalStorage)
            lastStorageText.text = StringDecoder.decode("")+
                    WidgetHelper.formatFileSize(config.internalUsage.available)
            totalStorageText.text = StringDecoder.decode("")+
                    WidgetHelper.formatFileSize(config.internalUsage.total)
        }
    }

    /**
     * 更新步数显示
     */
    fun updateStep(rootView: View) {
        val stepNum = rootView.findViewById<TextView>(R.id.tvStep)
        // Today's step count from StepCountStore is written as a plain number with no unit.
        stepNum.text = StepCountStore.getTodaySteps().toString()
    }

    fun refresh(rootView: View,style: ExecConfig) {
        // One snapshot is fetched per refresh and shared by every update below, so all rows show
        // the same moment.
        val config = NewAppWidgetManager.getDeviceStatus(
        )
        // The 22 style layout is not given the WiFi, cellular, brightness or Bluetooth updates.
        if (style.code != WidgetType.XPanel_Dinosaur_22.code){
            updateWifi(rootView,config)
            updateCellular(rootView,config)
            updateBrightness(rootView,config)
            updateBluetooth(rootView,config)
        }
        // 更新系统信息（电池、内存、存储）
         updateSystemInfo(rootView,style,config)
        // 更新步数
        updateStep(rootView)
    }

    fun updateBackgroundColor(
        rootView: View,
        backgroundColorChoose: BackgroundColorChoose,
        style: ExecConfig
    ) {
        val context = rootView.context
        val ivBg = rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg)
        // Without ivBg there is nothing to colour, so the method returns before reading the
        // style's XPanelConfig.
        if (ivBg == null) return
        val xPanelConfig = XPanelConfig.fromWidgetCode(style.code)
        // The lambda, if BackgroundColorUpdater invokes it, sets the background resource defined
        // for this widget code in XPanelConfig.
        BackgroundColorUpdater.update(context, ivBg, backgroundColorChoose) {
            ivBg.setBackgroundResource(xPanelConfig.backgroundColor.resId)
        }
    }
    fun updateTextColor(colorBean: ColorBean,
                        style: ExecConfig) {
        val xPanelConfig = XPanelConfig.fromWidgetCode(style.code)

        // Each cached TextView is handed to TextColorUpdater with the chosen colour; its lambda
        // applies the style's default text colour from XPanelConfig.
        for (b in textViews) {
            TextColorUpdater.update(b, colorBean) {
                b.setTextColor(xPanelConfig.textColor.color)
            }
        }
    }


}
