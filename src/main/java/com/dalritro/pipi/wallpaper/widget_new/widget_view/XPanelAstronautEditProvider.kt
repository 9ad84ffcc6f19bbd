/*
 * Drives the edit screen for the astronaut X panel widget. It keeps an editable XPanelConfig and a
 * second copy, both built from the widget code, and only the first is replaced by the host's saved
 * config during setupPreview. The text color, alpha and background setters store each value in
 * config and apply it through the updater helpers. Their fallback lambdas restore colors from
 * originalConfig. setupPreview gathers the text views first so the color setter can reach them. It
 * then applies the saved colors, reads the device status once and fills the wifi, cellular,
 * battery, bluetooth and storage sections from it.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.ExecConfig
import unnamed.StorageConfig
import unnamed.TextColorUpdater
import unnamed.WidgetConfigPresenter
import unnamed.WidgetHelper
import unnamed.StringDecoder

class XPanelAstronautEditProvider(execConfig: ExecConfig) : WidgetConfigPresenter(execConfig) {
    /**
     * Stays empty until setupPreview fills it, so a text color set earlier reaches no views.
     */
    private val textViews = mutableListOf<TextView>()

    /**
     * Reassigned in setupPreview only when the host returns a parsed config, otherwise the
     * code-based values stay.
     */
    private var config = XPanelConfig.fromWidgetCode(host.code)
    /**
     * Never reassigned, so the fallback lambdas always restore the colors that come with the
     * widget code.
     */
    private var originalConfig = XPanelConfig.fromWidgetCode(host.code)

    /**
     * Every source string is accepted.
     */
    override fun isSupportedSource(source: String): Boolean {
        return true
    }

    private fun collectTextViews(view: View?): Int {
        when (view) {
            null -> {
                return 0
            }

            !is ViewGroup -> {
                if (view is TextView) {
                    textViews.add(view)
                }
                return 1
            }

            else -> {
                var count = 0
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(i)
                    if (child is ViewGroup) {
                        count += collectTextViews(view.getChildAt(i))
                    } else {
                        if (child is TextView) {
                            textViews.add(child)
                        }
                        count++
                    }
                }
                return count
            }
        }
    }

    /**
     * The icon follows the visible flag of the status object, the ✅ image when true and the ❌
     * image when false.
     */
    private fun updateCellular(fw: StorageConfig) {
        val icon = rootView.findViewById<ImageView?>(R.id.ivCellular)
        val text = rootView.findViewById<TextView?>(R.id.tvCellular)
        if (fw.visible) {
            icon?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)//✅
            text?.text = StringDecoder.decode("")
        } else {
            icon?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)//❌
            text?.text = StringDecoder.decode("")
        }
    }

    /**
     * Both labels show sizes formatted by WidgetHelper.formatFileSize.
     */
    private fun updateStorage(fw: StorageConfig) {
        rootView.findViewById<TextView?>(R.id.tvLastStorage)
            ?.text = StringDecoder.decode("") + WidgetHelper.formatFileSize(fw.internalUsage.used.toLong())
        rootView.findViewById<TextView?>(R.id.tvTotalStorage)
            ?.text = StringDecoder.decode("") + WidgetHelper.formatFileSize(fw.internalUsage.total.toLong())
        val progressBar = rootView.findViewById<CircularProgressBar?>(R.id.pbStorage)
        // Converting to Float first keeps the fraction, so used 30 and total 120 give 30 * 100 /
        // 120 = 25 percent.
        progressBar?.progress = fw.internalUsage.used.toFloat() * 100F / fw.internalUsage.total
    }

    private fun updateWifi(fw: StorageConfig) {
        val icon = rootView.findViewById<ImageView?>(R.id.ivWifi)
        val text = rootView.findViewById<TextView?>(R.id.tvWifi)
        // The wifi icon follows the autoRefresh flag of the status object.
        if (fw.autoRefresh) {
            icon?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)//✅
            text?.text = StringDecoder.decode("")
        } else {
            icon?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)//❌
            text?.text = StringDecoder.decode("")
        }
    }

    private fun updateBluetooth(fw: StorageConfig) {
        val icon = rootView.findViewById<ImageView?>(R.id.ivBluetooth)
        val text = rootView.findViewById<TextView?>(R.id.tvBluetooth)
        // The bluetooth icon follows the locked flag of the status object.
        if (fw.locked) {
            icon?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)//✅
            text?.text = StringDecoder.decode("")
        } else {
            icon?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)//❌
            text?.text = StringDecoder.decode("")
        }
    }

    private fun updateBattery(fw: StorageConfig) {
        // One value feeds both the bar and the label, so 80 sets progress 80 and the text "80%".
        val value = fw.maxCount
        rootView.findViewById<ProgressBar?>(com.vellalia.dddtbz.R.id.pbBattery)?.setProgress(value)
        rootView.findViewById<TextView?>(com.vellalia.dddtbz.R.id.tvBattery)?.text = "$value%"
    }


    override fun getProviderName(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * The new color is stored first so getProviderName serializes it even when no text views have
     * been collected.
     */
    override fun setTextColor3(bean: ColorBean) {
        config.textColor = bean
        textViews.forEach { textView ->
            TextColorUpdater.update(textView, bean) {
                textView.setTextColor(originalConfig.textColor.color)
            }
        }
    }

    override fun setPreviewMode(i: Int) {
        // The base class handles the mode first, then the value is stored as the alpha and applied
        // to the background image if the layout has one.
        super.setPreviewMode(i)
        config.alpha = i
        rootView.findViewById<ImageView?>(com.vellalia.dddtbz.R.id.imgBg)?.let { bgImg ->
            BgAlphaUpdater.update(bgImg, i)
        }
    }

    /**
     * Gives the order in which the edit screen lists the options: text color, background, alpha.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
        )
    }

    override fun setupPreview(context: Context) {
        // Collecting must come before setTextColor3 below, or the saved text color would reach no
        // views.
        WidgetHelper.collectTextViews(rootView, textViews)
        host.parseConfig(XPanelConfig::class.java)?.let {
            config = it
        }
        setTextColor3(config.textColor)
        setBackgroundChoice(config.backgroundColor)
        // The status is read once, so all five sections show the same snapshot.
        val fw = NewAppWidgetManager.getDeviceStatus()
        updateWifi(fw = fw)
        updateCellular(fw = fw)
        updateBattery(fw = fw)
        updateBluetooth(fw = fw)
        updateStorage(fw = fw)
    }

    /**
     * XPanel_Astronaut_42 and XPanel_Astronaut_44 get their own preview layouts, and any other
     * code gets the 22 layout.
     */
    override fun resolveLayoutId(widgetCode: String): Int {
        return when (widgetCode) {
            WidgetType.XPanel_Astronaut_42.code ->
                R.layout.view_xpanel_astronaut_42_1_layer_preview

            WidgetType.XPanel_Astronaut_44.code ->
                R.layout.view_xpanel_astronaut_44_1_layer_preview

            else ->
                R.layout.view_xpanel_astronaut_22_1_layer_preview
        }
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val bgImg = rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.imgBg)
        BackgroundColorUpdater.update(
            rootView.context, bgImg, choose = choose
        ) {
            // The fallback parses the original background color string with Color.parseColor and
            // paints it directly on the image.
            bgImg.setBackgroundColor(Color.parseColor(originalConfig.backgroundColor.color))
        }
    }
}
