/*
 * Fills one control-panel widget layout with device status. bind stores the inflated root view and
 * collects its TextViews. refresh reads a single StorageConfig snapshot from NewAppWidgetManager
 * and hands it to the battery/storage, cellular, Wi-Fi, Bluetooth and brightness updaters. Each
 * switch updater marks its icon selected, colors its title and value with activeColor or
 * inactiveColor, and writes the on/off Boolean into the title's tag, which updateTextColor later
 * reads. Variant 22 skips Bluetooth and brightness, while variants 42 and 44 also show ROM and
 * model labels.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.vellalia.dddtbz.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.ExecConfig
import unnamed.StorageConfig
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetHelper

class XPanelCoolViewLogic(private var config: ExecConfig) {

    /**
     * Null until bind runs, and every update method goes through rootView?.let, so calls made
     * before bind change nothing.
     */
    var rootView: View? = null
    /**
     * Refilled only by bind and read only by updateTextColor, so it holds the TextViews of the
     * last bound root.
     */
    private val textViews = mutableListOf<TextView>()

    /**
     * Shared by all switch updaters: the active color marks an on state and the inactive color an
     * off state; the active color is also the text color fallback.
     */
    private val activeColor = Color.parseColor(StringDecoder.decode(""))
    private val inactiveColor = Color.parseColor(StringDecoder.decode(""))

    /**
     * Divides by 1024 until the value drops below 1024 or the last of the five units is reached,
     * then truncates. For example, 5,368,709,120 bytes loops three times to 5.0 at index 3, and
     * 1536 bytes becomes 1.5 and prints as 1 at index 1.
     */
    private fun formatSize(size: Long): String {
        val units = arrayOf(StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""))
        var sizeDouble = size.toDouble()
        var unitIndex = 0

        while (sizeDouble >= 1024 && unitIndex < units.size - 1) {
            sizeDouble /= 1024
            unitIndex++
        }

        return String.format(StringDecoder.decode(""), sizeDouble.toInt(), units[unitIndex])
    }

    fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // 更新背景颜色
        rootView?.let {
            val mContext = it.context
            val ivBg = it.findViewById<ImageView>(R.id.ivBg)
            // A layout without ivBg keeps its background untouched.
            if (ivBg == null) return

            // The block hands the updater a fixed mipmap background to use in place of the chosen
            // color.
            BackgroundColorUpdater.update(mContext, ivBg, choose){

                ivBg.setBackgroundResource(com.dalritro.pipi.wallpaper.R.mipmap.bg_widget_xpanel_cool_22_2)
            }
        }
    }

    fun updateTextColor(bean: ColorBean) {
        // 更新文本颜色
        textViews.forEach { textView ->
            // 剩余电量始终跳过，开关标题处于关闭状态时跳过
            val ignoreTextColorIds = arrayOf(
                com.dalritro.pipi.wallpaper.R.id.tvWifiTitle,
                com.dalritro.pipi.wallpaper.R.id.tvRemainingBattery,
                com.dalritro.pipi.wallpaper.R.id.tvCellularTitle,
                com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle,
            )
            // Views outside the list are always recolored. Listed views pass only if they are not
            // tvRemainingBattery and their tag is not false, so a switch title turned off keeps
            // inactiveColor, while one whose tag is true or never set gets the new color.
            if (!ignoreTextColorIds.contains(textView.id) || (textView.id != com.dalritro.pipi.wallpaper.R.id.tvRemainingBattery && textView.tag != false)) {
                TextColorUpdater.update(textView, bean){
                    textView.setTextColor(activeColor)
                }
            }
        }
    }

    fun getTextColor(bean: ColorBean): Int {
        // A disabled bean yields activeColor instead of its own color.
        return if (bean.disable) activeColor else bean.color
    }

    fun updateBrightness(fw: StorageConfig) {
        // XPanel_Cool_22 不显示亮度
        if (config.code == WidgetType.XPanel_Cool_22.code){
            return
        }
        rootView?.let {
            val tvBrightness = it.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBrightness)
            tvBrightness.text = "${fw.currentCount}%"
        }
    }

    fun updateBluetooth(fw: StorageConfig) {
        // XPanel_Cool_22 不显示蓝牙
        if (config.code == WidgetType.XPanel_Cool_22.code){
            return
        }
        rootView?.let {
            val ivBluetooth = it.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBluetooth)
            val tvBluetoothTitle = it.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle)
            // The selected state lets the icon drawable show on or off, and the tag written below
            // is what updateTextColor checks, so refresh should run before updateTextColor.
            ivBluetooth.isSelected = fw.locked
            tvBluetoothTitle.setTextColor(if (fw.locked) activeColor else inactiveColor)
            tvBluetoothTitle.tag = fw.locked

            val tvBluetooth = it.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetooth)
            // The value TextView is reached with safe calls, so layouts without it still get icon
            // and title updates.
            tvBluetooth?.setTextColor(if (fw.locked) activeColor else inactiveColor)
            tvBluetooth?.text =  StringDecoder.decode(if (fw.locked) "" else "")
        }
    }

    fun updateCellular(fw: StorageConfig) {
        rootView?.let {
            val ivCellular = it.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCellular)
            val tvCellularTitle = it.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellularTitle)
            // Cellular state comes from fw.visible and follows the same icon, color, tag and text
            // pattern as Bluetooth.
            ivCellular.isSelected = fw.visible
            tvCellularTitle.setTextColor(if (fw.visible) activeColor else inactiveColor)
            tvCellularTitle.tag =  fw.visible
            val tvCellular = it.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellular)
            tvCellular?.setTextColor(if (fw.visible) activeColor else inactiveColor)
            tvCellular?.text =  StringDecoder.decode(if (fw.visible) "" else "")
        }
    }

    fun updateWifi(fw: StorageConfig) {
        rootView?.let {
            val ivWifi = it.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivWifi)
            val tvWifiTitle = it.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifiTitle)
            // Wi-Fi state comes from fw.autoRefresh.
            ivWifi.isSelected = fw.autoRefresh
            tvWifiTitle.setTextColor(if (fw.autoRefresh) activeColor else inactiveColor)
            tvWifiTitle.tag = fw.autoRefresh
            val tvWifi = it.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifi)
            tvWifi?.setTextColor(if (fw.autoRefresh) activeColor else inactiveColor)
            tvWifi?.text =  StringDecoder.decode(if (fw.autoRefresh) "" else "")
        }
    }

    fun updateBattery(fw: StorageConfig) {
        // 更新电池与存储信息
        rootView?.let {
            val pbBattery = it.findViewById<ImageView>(R.id.pbBattery)
            // maxCount is used as the battery percentage, both as the drawable level and as the
            // label text.
            pbBattery.setImageLevel(fw.maxCount)
            val tvBattery = it.findViewById<TextView>(R.id.tvBattery)
            tvBattery.text = "${fw.maxCount}%"

            val pbStorage = it.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbStorage)
            // Progress is the used share in percent: with 25 available out of 100 total it is 100
            // - 25 = 75.
            pbStorage.progress = 100F - ((fw.internalUsage.available *100F ) / fw.internalUsage.total)
            val tvLastStorage = it.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastStorage)
            // The label shows the free space, not the used space.
            tvLastStorage.text = formatSize(fw.internalUsage.available)

        }
    }

    fun setBackgroundAlpha(alpha: Int) {
        // 设置背景透明度
        rootView?.let {
            val ivBg = it.findViewById<ImageView>(R.id.ivBg)
            ivBg?.let {
                BgAlphaUpdater.update(it, alpha)
            }
        }
    }

    fun refresh() {
        // One snapshot feeds every updater, so all parts of the widget show the same reading.
        val fw = NewAppWidgetManager.getDeviceStatus()
        updateBattery(fw)
        updateCellular(fw)
        updateWifi(fw)
        updateBluetooth(fw)
        updateBrightness(fw)
        rootView?.let {
            // Only the 42 and 44 variants carry the system and device labels.
            if (config.code ==  WidgetType.XPanel_Cool_42.code || config.code ==  WidgetType.XPanel_Cool_44.code){
                it.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSystemType).text = WidgetHelper.getRomVersionInfo()
                it.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDeviceType).text = DeviceUtils.getModel()
            }
        }
    }

    fun bind(rootView: View, config: ExecConfig) {
        this.rootView = rootView
        // Clearing first drops views of an earlier root, so a rebind never recolors stale views.
        textViews.clear()
        val textViews = mutableListOf<TextView>()
        WidgetHelper.collectTextViews(this.rootView,textViews)
        this.textViews.addAll(textViews)

        // The new config affects later calls only; bind does not refresh, so the caller must call
        // refresh afterwards.
        this.config = config

    }

}
