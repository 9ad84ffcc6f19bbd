/*
 * Fills a device-status widget panel with Wi-Fi, cellular, Bluetooth, brightness, battery, storage
 * and memory state, and applies its background and text colours. bindView must come first: it
 * stores the root view, gathers that root's TextViews and replaces the data provider. The update
 * methods then find child views by id under the stored root, and those that start by reading
 * rootView return early while it is null. refresh reads one device-status snapshot and hands it to
 * each status updater. The provider's widget code decides which sections are drawn.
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
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.BgAlphaUpdater
import unnamed.BackgroundColorUpdater
import unnamed.ExecConfig
import unnamed.StorageConfig
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetHelper

class XPanelClassicWhiteLogic(private var dataProvider: ExecConfig) {
    var rootView: View? = null
    /**
     * Built once from the constructor's provider code. bindView replaces dataProvider but not
     * config, so config keeps the colours for the first code.
     */
    var config: XPanelConfig = XPanelConfig.fromWidgetCode(dataProvider.code)
    /**
     * Filled only by bindView. updateTextColor recolours just these views, so TextViews added to
     * the root after binding keep their colour.
     */
    private val textViews = mutableListOf<TextView>()

    fun bindView(view: View, dataProvider: ExecConfig) {
        this.rootView = view

        // Cleared before refilling so that rebinding to a new root drops the TextViews collected
        // from the previous one.
        textViews.clear()
        val list = ArrayList<TextView>()
        WidgetHelper.collectTextViews(rootView, list)
        textViews.addAll(list)

        this.dataProvider = dataProvider
    }


    fun updateBackgroundColor(choose: BackgroundColorChoose) {
        rootView?.run {
            val context = this.context
            val ivBg = this.findViewById<ImageView>(R.id.ivBg)
            ivBg?.run {
                // The lambda paints ivBg with config.backgroundColor.color, parsed by
                // Color.parseColor. That call throws IllegalArgumentException on a string it
                // cannot parse.
                BackgroundColorUpdater.update(context, this, choose) {
                    this.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
                }
            }
        }
    }



    fun setBackgroundAlpha(alpha: Int) {
        // Does nothing when no view is bound or the layout has no ivBg.
        rootView?.findViewById<ImageView>(R.id.ivBg)?.let { ImageView ->
            BgAlphaUpdater.update(ImageView, alpha)
        }


    }

    fun updateTextColor(bean: ColorBean) {
        textViews.forEach { tv ->
            // 特殊处理：指定状态需要保持原始颜色


            // 特殊 ID 判定（蓝牙 / WIFI / 蜂窝）
            when (tv.id) {
                // The Wi-Fi, cellular and Bluetooth titles keep their current colour only when
                // their tag is exactly false. A null or any other tag lets them be recoloured like
                // every other collected TextView.
                com.dalritro.pipi.wallpaper.R.id.tvWifiTitle -> if (tv.tag == false) return@forEach
                com.dalritro.pipi.wallpaper.R.id.tvCellularTitle -> if (tv.tag == false) return@forEach
                com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle -> if (tv.tag == false) return@forEach

            }
            TextColorUpdater.update(tv, bean) {
                tv.setTextColor(config.textColor.color)
            }


        }
    }


    /**
     * A disabled bean always maps to Color.BLACK whatever its colour. For example, disable = true
     * with a red colour gives BLACK, and disable = false gives the bean's own colour.
     */
    fun resolveColor(bean: ColorBean): Int {
        return if (bean.disable) {
            Color.BLACK
        } else {
            bean.color
        }
    }

    fun updateWifi(status: StorageConfig) {
        val rootView = rootView ?: return
        // 刷新wifi状态
        val mIvWifi = rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivWifi)
        val mTvWifi = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifi)

        // The Wi-Fi icon follows status.autoRefresh: a true value gives the 28d4cf icon, and false
        // gives the gray one.
        if (status.autoRefresh) {
            mIvWifi.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_wifi_28d4cf_open)
            mTvWifi.text = StringDecoder.decode("")
        } else {
            mIvWifi.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_wifi_gray_open)
            mTvWifi.text = StringDecoder.decode("")
        }

    }

    fun updateCellular(status: StorageConfig) {
        val rootView = rootView ?: return
        // 刷新移动网络状态
        val mIvCellular = rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCellular)
        val mTvCellular = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellular)

        // The cellular icon follows status.visible in the same way.
        if (status.visible) {
            mIvCellular.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_cellular_28d4cf_open)
            mTvCellular.text = StringDecoder.decode("")
        } else {
            mIvCellular.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_cellular_gray_open)
            mTvCellular.text = StringDecoder.decode("")
        }


    }

    fun updateBluetooth(status: StorageConfig) {

        // The 22 code skips this section entirely, returning before any view lookup.
        if (dataProvider.code == WidgetType.XPanel_Classic_22.code) return


        val rootView = rootView ?: return
        // 刷新蓝牙状态
        val mIvBluetooth = rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBluetooth)
        // The icon and the text read two separate fields: the icon follows status.locked, while
        // the text below follows status.visible.
        if (status.locked) {
            mIvBluetooth.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_blueteeth_28d4cf_open)
        } else {
            mIvBluetooth.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_blueteeth_gray)
        }
        val mTvBluetooth = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetooth)
        // The text is set only when tvBluetooth is found under the root.
        mTvBluetooth?.let {
            it.text = StringDecoder.decode(
                if (status.visible) "" else ""
            )
        }


    }

    fun updateBrightness(status: StorageConfig) {

        // As with Bluetooth, the 22 code draws no brightness section.
        if (dataProvider.code == WidgetType.XPanel_Classic_22.code) return


        val rootView = rootView ?: return
        // 刷新亮度状态，根据currentCount来决定显示
        val mIvBrightness = rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBrightness)
        // Any currentCount above 0 lights the icon, and 0 or below shows it gray. The text prints
        // the raw value, so 65 gives "65%".
        if (status.currentCount > 0) {
            mIvBrightness.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_brightness_28d4cf_open)
        } else {
            mIvBrightness.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_brightness_gray)
        }
        // 显示亮度百分比
        val mTvBrightness = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBrightness)
        mTvBrightness?.let {
            it.text = "${status.currentCount}%"
        }
    }

    fun updateStorage(status: StorageConfig) {

        val rootView = rootView ?: return
        // 电池部分
        rootView.findViewById<SimpleHorizontalProgressBar>(R.id.pbBattery)
            .setProgress(status.maxCount)

        // 电池百分比
        val tvBattery = rootView.findViewById<TextView>(R.id.tvBattery)
        // The battery bar and the text both take status.maxCount, so 80 sets the bar to 80 and
        // ends the text with "80%".
        tvBattery.text = StringDecoder.decode("") + status.maxCount.toString() + "%"


        // 计算存储空间百分比
        val percent = 100 - status.internalUsage.used * 100f / status.internalUsage.total


        // 内部存储进度条
        val mPbStorage = rootView.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbStorage)
        // The ring shows the free share of internal storage as a float. For example, used 30 of
        // total 120 gives 100 - 3000/120 = 75f.
        mPbStorage.progress = percent

        // 内部存储文本
        val tvLatestStorage = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastStorage)
        // The text shows the used amount, formatted as a file size, not the free percentage drawn
        // on the ring.
        tvLatestStorage.text = StringDecoder.decode("") + WidgetHelper.formatFileSize(status.internalUsage.used)


        // 仅 4x4 样式显示内存
        if (dataProvider.code == WidgetType.XPanel_Classic_44.code) {


            // 计算内存百分比
            val memoryUsage = 100 - status.externalUsage.used * 100f / status.externalUsage.total


            // 内存进度条
            val mPbMemory = rootView.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbMemory)
            // Only the 44 code reaches here, and it uses the same formula on externalUsage. For
            // example, used 3 of total 4 gives 100 - 75 = 25f free.
            mPbMemory.progress = memoryUsage

            val tvLatestMemory = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastMemory)
            tvLatestMemory.text =
                StringDecoder.decode("") + WidgetHelper.formatFileSize(status.externalUsage.used)

            // 内存总量
            val tvTotalMemory = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTotalMemory)
            // The total external size is shown next to the used amount above it.
            tvTotalMemory.text =
                StringDecoder.decode("") + WidgetHelper.formatFileSize(status.externalUsage.total)
        }
    }



    fun refresh() {
        // A single snapshot feeds every updater, so all sections show the same reading.
        val status = NewAppWidgetManager.getDeviceStatus()
        updateWifi(status)
        updateCellular(status)
        updateStorage(status)
        updateBrightness(status)
        updateBluetooth(status)
        val widgetCode = dataProvider.code

        // Each updater above already guards a null rootView itself. This guard covers only the
        // system and device text that follows.
        val rootView = rootView ?: return

        // Only the 42 and 44 codes show the ROM version and the device model from
        // DeviceUtils.getModel().
        if (widgetCode == WidgetType.XPanel_Classic_42.code || widgetCode == WidgetType.XPanel_Classic_44.code
        ) {

            rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSystemType).text =
                WidgetHelper.getRomVersionInfo()
            rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDeviceType).text = DeviceUtils.getModel()


        }

    }
}
