/*
 * Renders the device-status panel widget in one of two layouts, chosen by comparing the ExecConfig
 * code with WidgetType.XPanel_Apple_Color_42 or WidgetType.XPanel_Dial_AppleWatch. refreshWidget
 * reads one device-status snapshot and passes it to the per-item updaters, which write text,
 * percentages and sector progress into views found by id. Each updater checks the layout code
 * again, so it can be called on its own and does nothing for other layouts. Colour, avatar and
 * background updates are separate calls. updateTextColor only reaches the TextViews stored by an
 * earlier collectTextViews call.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum

import kotlin.math.ceil

import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.ExecConfig
import unnamed.StepCountStore
import unnamed.StorageConfig
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetHelper

class XPanelIOSStyleLogic {
    /**
     * Filled only by collectTextViews and read only by updateTextColor. It stays empty until
     * collectTextViews has run, and then no text is recoloured.
     */
    private val textViews: MutableList<TextView> = ArrayList()

    /**
     * 收集文本TextView
     */
    fun collectTextViews(view: View) {
        // Clearing first means calling collectTextViews again for a new or re-inflated view
        // replaces the list instead of adding the same views twice.
        textViews.clear()
        val textViewList: MutableList<TextView> = ArrayList()
        WidgetHelper.collectTextViews(view, textViewList)
        textViews.addAll(textViewList)

    }

    /**
     * 亮度
     */
    fun updateBrightnessText(
        view: View,
        widgetConfig: ExecConfig,
        storageConfig: StorageConfig
    ) {
        val xPanelType = widgetConfig.code
        // Only the Color_42 layout has a brightness label. It shows storageConfig.currentCount
        // with a percent sign, so 70 becomes "70%".
        if (xPanelType == WidgetType.XPanel_Apple_Color_42.code) {
            view.findViewById<TextView>(R.id.tvBrightness).apply {
                text = "${storageConfig.currentCount}%"
            }
        }
    }

    /**
     * 电池和存储
     */
    fun updateBatteryAndStorage(
        view: View,
        widgetConfig: ExecConfig,
        storageConfig: StorageConfig
    ) {
        val xPanelType = widgetConfig.code
        if (xPanelType == WidgetType.XPanel_Dial_AppleWatch.code) {
            val pbBattery = view.findViewById<SimpleSectorProgressBar>(com.vellalia.dddtbz.R.id.pbBattery)
            val tvBattery = view.findViewById<TextView>(com.vellalia.dddtbz.R.id.tvBattery)
            val pbStorage = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)

            // 电池
            pbBattery.setProgress(storageConfig.maxCount.toFloat())
            tvBattery.text ="${storageConfig.maxCount}%"
            // 存储空间
            val value = storageConfig.internalUsage.used * 100 / storageConfig.internalUsage.total
            pbStorage.setProgress(value.toFloat())
            tvStorage.text = "${value.toInt()}%"

        }
    }

    /**
     * 头像
     */
    fun updateAvatar(
        view: View,
        xPanelConfig: XPanelConfig,
        widgetConfig: ExecConfig
    ) {
        val xPanelType = widgetConfig.code
        if (xPanelType == WidgetType.XPanel_Dial_AppleWatch.code) {
            if (xPanelConfig is XPanelAppleWatchConfig) {
                val bean = xPanelConfig.avatar.customAvatarBean
                view.findViewById<ImageView>(R.id.ivDial).apply {
                    // Clearing both the background and the drawable first means a branch that sets
                    // nothing leaves an empty dial instead of the previous avatar.
                    background = null
                    setImageDrawable(null)
                    // An itemType of -1 uses the default watch-face image, 0 loads a user file
                    // from filePath, and any other value looks for the AppWatchEnum entry whose
                    // resName matches.
                    when (bean.itemType) {
                        -1 -> {
                            setImageResource(AppWatchEnum.Default.resId)
                        }
                        0 -> {
                            WidgetHelper.setImageFromPath(bean.filePath, this)
                        }
                        else -> {
                            val avatar = AppWatchEnum.values().firstOrNull {
                                it.resName == bean.resName
                            }
                            avatar?.let {
                                setImageResource(it.resId)
                                // This return leaves updateAvatar itself, not just the let block.
                                // If no enum entry matches, nothing is set and the view stays
                                // cleared.
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 文字颜色
     */
    fun updateTextColor(
        view: View,
        colorChoose: ColorBean,
        widgetConfig: ExecConfig
    ) {
        val xPanelType = widgetConfig.code
        if (xPanelType == WidgetType.XPanel_Apple_Color_42.code) {
            // These Color_42 labels have fixed defaults. The listed ones are white, the weekday
            // labels are black, and every other collected TextView falls back to the layout's
            // default config colour.
            val defaultWhiteText = listOf(
                R.id.tvCellular,
                R.id.tvWifi,
                R.id.tvBluetooth,
                R.id.tvBrightness,
                R.id.tvStep
            )
            val defaultBlackText = listOf(
                com.vellalia.dddtbz.R.id.tvMonday,
                R.id.tvWeekDay1,
                com.vellalia.dddtbz.R.id.tvTuesday,
                R.id.tvWeekDay2,
                com.vellalia.dddtbz.R.id.tvWednesday,
                R.id.tvWeekDay3,
                com.vellalia.dddtbz.R.id.tvThursday,
                R.id.tvWeekDay4,
                com.vellalia.dddtbz.R.id.tvFirday,
                R.id.tvWeekDay5,
                com.vellalia.dddtbz.R.id.tvSaturday,
                R.id.tvWeekDay6,
                com.vellalia.dddtbz.R.id.tvSunday,
                R.id.tvWeekDay7
            )
            val imageList = listOf(
                R.id.ivCellular,
                R.id.ivWifi,
                R.id.ivBluetooth,
                R.id.ivBrightness,
                R.id.ivStep
            )
            // Looked up once, before the loop, because only texts outside both id lists need it.
            val defaultConfig = XPanelConfig.fromWidgetCode(widgetConfig.code)
            textViews.forEach { text ->
                TextColorUpdater.update(text, colorChoose) {
                    // The white list is checked before the black list, so an id in both would be
                    // white.
                    val color = when {
                        defaultWhiteText.contains(text.id) -> Color.WHITE
                        defaultBlackText.contains(text.id) -> Color.BLACK
                        else -> defaultConfig.textColor.color
                    }
                    text.setTextColor(color)
                }
            }

            // 图标着色
            imageList.forEach {
                val imageView = view.findViewById<ImageView>(it)
                // A disabled choice removes the tint, so the icons show their own drawable colours
                // again.
                if (!colorChoose.disable) {
                    imageView.imageTintList =
                        ColorStateList.valueOf(colorChoose.color)
                } else {
                    imageView.imageTintList = null
                }
            }
        } else if (xPanelType == WidgetType.XPanel_Dial_AppleWatch.code) {
            // In the Dial_AppleWatch layout, the step, battery and storage arcs and their icons
            // follow the chosen colour.
            val pbIds = listOf(
                R.id.pbStep,
                com.vellalia.dddtbz.R.id.pbBattery,
                R.id.pbStorage
            )
            val imageList = listOf(
                R.id.ivStep,
                R.id.ivBattery,
                R.id.ivStorage
            )

            // 文字颜色
            textViews.forEach { text ->
                TextColorUpdater.update(text, colorChoose) {
                    // In this layout every collected text's default colour is white, whatever its
                    // id.
                    text.setTextColor(Color.WHITE)
                }
            }

            pbIds.forEach {
                val pbLoading = view.findViewById<SimpleSectorProgressBar>(it)
                if (!colorChoose.disable) {
                    pbLoading?.setProgressBarColor(colorChoose.color)
                    // The background track uses the chosen colour at 0.6 alpha, so the unfilled
                    // part of the arc stays lighter than the progress.
                    pbLoading.setBackgroundProgressBarColor(
                        WidgetHelper.applyAlpha(0.6f, colorChoose.color)
                    )
                } else {
                    // When the colour choice is disabled, the arcs go back to white progress on a
                    // fixed track colour.
                    pbLoading?.setProgressBarColor(Color.WHITE)
                    pbLoading?.setBackgroundProgressBarColor(Color.parseColor(StringDecoder.decode("")))
                }
            }

            // 图标着色
            imageList.forEach {
                val imageView = view.findViewById<ImageView>(it)
                if (!colorChoose.disable) {
                    imageView?.imageTintList =
                        ColorStateList.valueOf(colorChoose.color)
                } else {
                    imageView?.imageTintList = null
                }
            }
        }
    }

    /**
     * 更新wifi状态
     */
    fun updateWifiText(
        view: View,
        widgetConfig: ExecConfig,
        storageConfig: StorageConfig
    ) {
        val xPanelType = widgetConfig.code
        if (xPanelType == WidgetType.XPanel_Apple_Color_42.code) {
            view.findViewById<TextView>(R.id.tvWifi).apply {
                text = StringDecoder.decode(
                    if (storageConfig.autoRefresh) {
                        ""
                    } else {
                        ""
                    })
            }
        }
    }

    /**
     * 背景图
     */
    fun updateBackgroundColor(
        view: View,
        colorChoose: BackgroundColorChoose,
        appWidgetPo: ExecConfig
    ) {
        val context = view.context
        // Layouts without an ivBg view are left untouched.
        val imgBgView = view.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg) ?: return
        XPanelConfig.fromWidgetCode(appWidgetPo.code)

        // Only in the Color_42 layout does the lambda passed to BackgroundColorUpdater put a
        // bundled mipmap back into the background view. For other layouts the lambda does nothing.
        BackgroundColorUpdater.update(context, imgBgView, colorChoose) {
            val xPanelType = appWidgetPo.code
            if (xPanelType == WidgetType.XPanel_Apple_Color_42.code) {
                imgBgView.setImageResource(R.mipmap.bg_widget_xpanel_color_42_1)
            }
        }
    }

    /**
     * 步数
     */
    fun updateStepText(
        view: View,
        widgetConfig: ExecConfig,
        storageConfig: StorageConfig
    ) {
        val xPanelType = widgetConfig
        if (xPanelType.code == WidgetType.XPanel_Apple_Color_42.code) {
            view.findViewById<TextView>(R.id.tvStep).apply {
                // Color_42 shows today's raw step count, with no goal or percent.
                text = "${StepCountStore.getTodaySteps()}"
            }
        } else if (xPanelType.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            val pbStep = view.findViewById<SimpleSectorProgressBar>(R.id.pbStep)
            val tvStep = view.findViewById<TextView>(R.id.tvStep)

            // Steps as a percentage of a 10000-step goal, rounded up. For example, 4321 steps
            // gives 43.21, then 44, so the label reads "44%". The value is not capped here, so
            // 12000 steps gives 120.
            val steps = ceil((StepCountStore.getTodaySteps().toFloat() / 10000) * 100).toFloat()
            pbStep.setProgress(steps)
            tvStep.text = "${steps.toInt()}%"
        }
    }

    /**
     * 更新蜂窝网络状态
     */
    fun updateCellularText(
        view: View,
        widgetConfig: ExecConfig,
        storageConfig: StorageConfig
    ) {
        val xPanelType = widgetConfig
        if (xPanelType.code == WidgetType.XPanel_Apple_Color_42.code) {
            view.findViewById<TextView>(R.id.tvCellular).apply {
                text = StringDecoder.decode(
                    if (storageConfig.visible) {
                        ""
                    } else {
                        ""
                    })
            }
        }
    }

    /**
     * 背景图透明度
     */
    fun updateBackgroundImage(view: View, transparent: Int) {
        // A missing ivBg makes this a no-op. The alpha change itself is done by BgAlphaUpdater.
        view.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg)?.let { ivBg ->
            BgAlphaUpdater.update(ivBg, transparent)
        }
    }

    /**
     * 更新蓝牙状态
     */
    fun updateBluetoothText(
        view: View,
        widgetConfig: ExecConfig,
        storageConfig: StorageConfig
    ) {
        val xPanelType = widgetConfig
        if (xPanelType.code == WidgetType.XPanel_Apple_Color_42.code) {
            view.findViewById<TextView>(R.id.tvBluetooth).apply {
                text = StringDecoder.decode(
                    if (storageConfig.locked) {
                        ""
                    } else {
                        ""
                    }
                )
            }
        }
    }

    /**
     * 更新小组件
     */
    fun refreshWidget(view: View, widgetConfig: ExecConfig) {
        // One status snapshot is read per refresh and shared by every updater, so all values shown
        // come from the same reading.
        val storageConfig = NewAppWidgetManager.getDeviceStatus()
        val xPanelType = widgetConfig
        // Each layout gets only the updaters for the views it has. Colour, avatar and background
        // are not refreshed here and need their own calls.
        if (xPanelType.code == WidgetType.XPanel_Apple_Color_42.code) {
            updateWifiText(view, widgetConfig, storageConfig)
            updateCellularText(view, widgetConfig, storageConfig)
            updateBrightnessText(view, widgetConfig, storageConfig)
            updateBluetoothText(view, widgetConfig, storageConfig)
            updateStepText(view, widgetConfig, storageConfig)
        } else if (xPanelType.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            updateBatteryAndStorage(view, widgetConfig, storageConfig)
            updateStepText(view, widgetConfig, storageConfig)
        }
    }

}
