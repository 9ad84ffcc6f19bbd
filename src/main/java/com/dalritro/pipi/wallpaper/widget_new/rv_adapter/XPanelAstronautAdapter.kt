/*
 * Renders an astronaut-themed status panel widget in three size variants, chosen by the widget
 * code. performUpdate inflates an offscreen layer-one layout and tints its texts and background
 * from an XPanelConfig. It keeps that layout in rootView, and refreshStatus then fills the status
 * and storage views from one device status snapshot. updateWidgetViews draws rootView into a
 * bitmap on a layer-two RemoteViews, adds text colors and click intents, and pushes the result to
 * AppWidgetManager. EventBus device status events patch only the changed parts of rootView and
 * push again, relying on the rootView and context that performUpdate stored.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AbstractWidgetProvider
import unnamed.BackgroundColorUpdater
import unnamed.DeviceStatusEvent
import unnamed.ExecConfig
import unnamed.StorageConfig
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetData
import unnamed.WidgetHelper

/**
 * Keeps one widget id's offscreen view between updates, so status events can patch it without
 * inflating the layout again.
 */
class XPanelAstronautAdapter(
    id: Int,
    config: ExecConfig
) : AbstractWidgetProvider(id, config) {

    /**
     * Offscreen layer-one view tree; it is null until the first performUpdate, and every updater
     * does nothing while it is null.
     */
    private var rootView: View? = null

    /**
     * Default style derived from the widget code; it is used whenever parseConfig yields null and
     * inside the color fallbacks.
     */
    private var config3: XPanelConfig = XPanelConfig.fromWidgetCode(config.code)

    /**
     * Set in performUpdate before rootView, so code that checks rootView first never reads this
     * uninitialised.
     */
    private lateinit var context: Context

    override fun performUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        widgetData: WidgetData, config: ExecConfig
    ) {
        // Picks the offscreen layout by code: XPanel_Astronaut_44 and _42 get their own layouts,
        // and any other code, unknown ones included, gets the 22 layout.
        val view = if (config.code == WidgetType.XPanel_Astronaut_44.code) {
            View.inflate(context, R.layout.view_xpanel_astronaut_44_1_layer1, null)
        } else if (config.code == WidgetType.XPanel_Astronaut_42.code) {
            View.inflate(context, R.layout.view_xpanel_astronaut_42_1_layer1, null)
        } else {
            View.inflate(context, R.layout.view_xpanel_astronaut_22_1_layer1, null)
        }
        // The stored config wins; when parseConfig returns null, the code-derived default is used.
        val xPanelConfig = this.config.parseConfig(XPanelConfig::class.java) ?: this.config3
        this.context = context

        val textViews = ArrayList<TextView>()
        // Gathers every TextView in the tree so that the configured text color reaches all of them
        // in one pass.
        collectTextViews(view, textViews)

        textViews.forEach {
            TextColorUpdater.update(
                it, xPanelConfig.textColor
            ) {
                // The lambda colors the view from the default config3, not from the resolved
                // config.
                it.setTextColor(this@XPanelAstronautAdapter.config3.textColor.color)
            }
        }
        var imgBgView = view.findViewById<ImageView>(com.vellalia.dddtbz.R.id.imgBg)
        BackgroundColorUpdater.update(
            context,
            imgBgView,
            xPanelConfig.backgroundColor
        ) {
            // Same pattern for the background; Color.parseColor throws IllegalArgumentException if
            // the default color string is malformed.
            imgBgView.setBackgroundColor(Color.parseColor(this.config3.backgroundColor.color))
        }

        // Order matters here: rootView must be set before refreshStatus and updateWidgetViews,
        // since both return early while it is null.
        this.rootView = view
        refreshStatus()
        updateWidgetViews()
    }

    private fun refreshStatus() {
        // One snapshot feeds all five updaters, so the panel shows a single consistent state.
        val status = NewAppWidgetManager.getDeviceStatus()
        updateWifi(status)
        updateCellular(status)
        updateBattery(status)
        updateBrightness(status)
        updateBluetooth(status)
        // System and model texts are written only for the 42 and 44 codes; the nullable
        // findViewById skips a view whose id the layout lacks.
        this.rootView?.let { view ->
            if (config.code == WidgetType.XPanel_Astronaut_42.code
                || config.code == WidgetType.XPanel_Astronaut_44.code) {
                view.findViewById<TextView?>(R.id.tvSystemType)?.let {
                    it.text = WidgetHelper.getRomVersionInfo()
                }
                view.findViewById<TextView?>(R.id.tvDeviceType)?.let {
                    it.text = DeviceUtils.getModel()
                }
            }
        }

    }

    private fun updateBrightness(status: StorageConfig) {
        this.rootView?.let { view ->
            val imageView = view.findViewById<ImageView>(R.id.ivBrightness)
            val textView = view.findViewById<TextView>(R.id.tvBrightness)
            // Shows icon 4 when status.currentCount is positive and icon 8 for zero or negative;
            // the label is a decoded string in both branches.
            if (status.currentCount > 0) {
                imageView?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_4)
                textView?.text = StringDecoder.decode("")
            } else {
                imageView?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_8)
                textView?.text = StringDecoder.decode("")
            }
        }
    }

    private fun updateBluetooth(status: StorageConfig) {
        this.rootView?.let { view ->
            val imageView =
                view.findViewById<ImageView>(R.id.ivBluetooth)
            val textView = view.findViewById<TextView>(R.id.tvBluetooth)
            // Chooses icon 2 or icon 6 by status.locked.
            if (status.locked) {
                imageView?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
                textView?.text = StringDecoder.decode("")
            } else {
                imageView?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
                textView?.text = StringDecoder.decode("")
            }
        }
    }

    private fun updateWifi(status: StorageConfig) {
        this.rootView?.let { view ->
            val imageView = view.findViewById<ImageView>(R.id.ivWifi)
            val textView = view.findViewById<TextView>(R.id.tvWifi)
            // Chooses icon 3 or icon 7 by status.autoRefresh.
            if (status.autoRefresh) {
                imageView?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
                textView?.text = StringDecoder.decode("")
            } else {
                imageView?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
                textView?.text = StringDecoder.decode("")
            }
        }
    }

    private fun updateCellular(status: StorageConfig) {
        this.rootView?.let { view ->
            val imageView =
                view.findViewById<ImageView>(R.id.ivCellular)
            val textView = view.findViewById<TextView>(R.id.tvCellular)
            // Chooses icon 1 or icon 5 by status.visible.
            if (status.visible) {
                imageView?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
                textView?.text = StringDecoder.decode("")
            } else {
                imageView?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
                textView?.text = StringDecoder.decode("")
            }

        }
    }

    private fun updateBattery(status: StorageConfig) {
        // status.maxCount is used directly as a percentage; for example, 57 sets the bar to 57 and
        // the text to 57%.
        this.rootView?.let { view ->
            view.findViewById<ProgressBar>(com.vellalia.dddtbz.R.id.pbBattery)?.let { progressBar ->
                progressBar.progress = status.maxCount
            }
            view.findViewById<TextView>(com.vellalia.dddtbz.R.id.tvBattery)?.let { tvBattery ->
                tvBattery.text = "${status.maxCount}%"
            }

            // Ring progress is available storage as a percentage of total; for example, available
            // 32 and total 128 give 25.0.
            view.findViewById<CircularProgressBar>(R.id.pbStorage)?.let { progressBarStorage ->
                progressBarStorage.progress =
                    status.internalUsage.available * 100f / status.internalUsage.total
            }

            // Both storage labels put a decoded string in front of the WidgetHelper.formatFileSize
            // output.
            view.findViewById<TextView>(R.id.tvLastStorage)?.let { textView ->
                textView.text = StringDecoder.decode("") +
                        WidgetHelper.formatFileSize(
                            status.internalUsage.available
                        )
            }
            view.findViewById<TextView>(R.id.tvTotalStorage)?.let { textView ->
                textView.text = StringDecoder.decode("") +
                        WidgetHelper.formatFileSize(
                            status.internalUsage.total
                        )
            }
        }
    }

    // 收集所有 TextView，返回遍历到的非 ViewGroup 视图数量
    private fun collectTextViews(view: View?, result: ArrayList<TextView>): Int {
        // A null view adds nothing to the result and counts zero.
        if (view == null) return 0

        var weight = 0

        // 如果是 ViewGroup，递归遍历子视图
        if (view is ViewGroup) {
            // A group's weight is the sum over its children; a root holding a TextView, an
            // ImageView and a nested group of two TextViews returns 4 and collects three
            // TextViews.
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                // 子 ViewGroup 递归计数
                weight += if (child is ViewGroup) {
                    // Calls getChildAt(i) again, which returns the same child already held in
                    // child.
                    collectTextViews(view.getChildAt(i), result)

                } else {
                    // 如果是 TextView，收集到结果中
                    if (child is TextView) {
                        result.add(child)
                    }
                    // Every non-group child counts one, whether it is a TextView or not.
                    1
                }
            }
        } else {
            // 如果是单个 TextView，收集到结果中
            if (view is TextView) {
                result.add(view)
            }
            // A single leaf passed in as the root counts one and returns at once.
            return 1
        }

        return weight
    }

    private fun updateWidgetViews() {
        // There is nothing to render before performUpdate has stored a view; this check also comes
        // before the lateinit context is read below.
        val view = this.rootView ?: return
        // Parses the config again instead of reusing performUpdate's value, with the same config3
        // fallback, so event-driven redraws get colors too.
        var config3 = this.config.parseConfig(XPanelConfig::class.java) ?: this.config3
        // Each branch draws rootView into a bitmap at a fixed pixel size taken from dimens:
        // 305×320 for 44, 305×145 for 42, and 140×140 otherwise. That bitmap becomes the bg image
        // of the matching layer-two layout.
        val updateRemoteViews = if (config.code == WidgetType.XPanel_Astronaut_44.code) {
            createRemoteViews(context, R.layout.view_xpanel_astronaut_44_1_layer2).apply {
                val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_320)
                val imageBitmap = WidgetHelper.captureView(
                    view,
                    width,
                    height
                )
                setImageViewBitmap(com.vellalia.dddtbz.R.id.bg, imageBitmap)


                setTextColor(R.id.tvDate2, config3.textColor.color)
            }
        } else if (config.code == WidgetType.XPanel_Astronaut_42.code) {
            createRemoteViews(context, R.layout.view_xpanel_astronaut_42_1_layer2).apply {
                val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_145)
                val imageBitmap = WidgetHelper.captureView(
                    view,
                    width,
                    height
                )
                setImageViewBitmap(com.vellalia.dddtbz.R.id.bg, imageBitmap)
            }
        } else {
            createRemoteViews(context, R.layout.view_xpanel_astronaut_22_1_layer2).apply {
                val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
                val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
                val imageBitmap = WidgetHelper.captureView(
                    view,
                    width,
                    height
                )
                setImageViewBitmap(com.vellalia.dddtbz.R.id.bg, imageBitmap)
            }
        }

        // These text views sit in the layer-two layout itself rather than in the bitmap, so their
        // color has to be set through the RemoteViews.
        updateRemoteViews.setTextColor(com.vellalia.dddtbz.R.id.tvTime, config3.textColor.color)
        updateRemoteViews.setTextColor(R.id.tvWeek, config3.textColor.color)
        updateRemoteViews.setTextColor(com.vellalia.dddtbz.R.id.tvDate, config3.textColor.color)
        updateRemoteViews.setTextColor(R.id.tvDate2, config3.textColor.color)
        updateRemoteViews.setTextColor(R.id.tvAP, config3.textColor.color)

        // Both click areas use request code 100 with FLAG_UPDATE_CURRENT; FLAG_IMMUTABLE is set
        // because Android 12 and later require a mutability flag on every PendingIntent.
        updateRemoteViews.setOnClickPendingIntent(
            R.id.clickCellular,
            PendingIntent.getActivity(
                context,
                100,
                WidgetHelper.buildFlagIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        updateRemoteViews.setOnClickPendingIntent(
            R.id.clickWifi,
            PendingIntent.getActivity(
                context,
                100,
                WidgetHelper.buildNewTaskIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )


        // 绑定整体点击事件
        updateRemoteViews.setOnClickPendingIntent(com.vellalia.dddtbz.R.id.rootView, getPendingIntent(context, widgetId))

        // 提交更新
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // updateAppWidget replaces the widget's whole RemoteViews, which is why every bitmap,
        // color and click binding is applied again on each call.
        appWidgetManager.updateAppWidget(widgetId, updateRemoteViews)
    }


    /**
     * EventBus calls this on the main thread, which the view changes below need, and it only does
     * so while this instance is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Logs the changed types joined by a decoded separator.
        Tag.logWithTag(
            StringDecoder.decode("") + event.changedTypes.joinToString(StringDecoder.decode("")),
            StringDecoder.decode("")
        )
        // Fetches one fresh snapshot that serves every type in the event.
        val status = NewAppWidgetManager.getDeviceStatus()
        // Each changed type is compared with the decoded keys in order and runs the first matching
        // updater. A type that matches no key is ignored, and a repeated type runs its updater
        // again.
        event.changedTypes.forEach {
            when (it) {
                StringDecoder.decode("") -> {
                    updateCellular(status)
                }

                StringDecoder.decode("") -> {
                    updateWifi(status)
                }

                StringDecoder.decode("") -> {
                    updateBluetooth(status)
                }

                StringDecoder.decode("") -> {
                    updateBattery(status)
                }

                StringDecoder.decode("") -> {
                    updateBrightness(status)
                }
            }
        }
        // The bitmap is redrawn and pushed once after all patches, even when no type matched.
        updateWidgetViews()
    }
}
