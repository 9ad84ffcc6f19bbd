/*
 * Builds and updates the view of a battery widget, choosing the layout and behaviour from the
 * widget type code held in config. createView inflates a layout for the code, gives it a fixed
 * square size and stores both the view and the config, so it must run before the update methods,
 * which read rootView and do nothing once it is null. updateBattery writes the device's battery
 * value into text, image levels or a progress bar, depending on the type. The colour and alpha
 * methods hand the stored views to updater helpers and act only for certain types.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import unnamed.BgAlphaUpdater
import unnamed.BackgroundColorUpdater
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.TextColorUpdater

/**
 * config starts as the constructor value but is replaced by createView, so the update methods
 * follow the type of the most recently created view.
 */
class BatteryViewLogic(private var config: ExecConfig) {
    var rootView: View? = null
    fun updateBackgroundColor(bean: BackgroundColorChoose) {
        // Only these four types take a custom background colour; the rest keep their layout's
        // background untouched.
        if (!listOf(
                WidgetType.XPanel_Pill.code,
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code,
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code
            ).contains(config.code)
        )
            return

        val context = rootView?.context ?: return
        val imgBgView = rootView?.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg) ?: return
        // The block passed in sets each type's default background: a bitmap for the Pill and Milk
        // Tea Bear types, and transparent for the two Expression types.
        BackgroundColorUpdater.update(context, imgBgView, bean) {
            if (config.code == WidgetType.XPanel_Pill.code) {
                imgBgView.setBackgroundResource(R.mipmap.bg_widget_power_pill_22_3)
            } else if (config.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                imgBgView.setBackgroundResource(R.mipmap.bg_widget_milk_tea_bear_22_1)
            } else {
                imgBgView.setBackgroundResource(android.R.color.transparent)
            }
        }

    }

    fun updateTextColor(bean: ColorBean) {
        val tvBattery = rootView?.findViewById<TextView>(com.vellalia.dddtbz.R.id.tvBattery)
        val tvPre = rootView?.findViewById<TextView>(R.id.tvPre)
        // The defaults built from the type code give the battery text its fallback colour.
        val defaultConfig = BatteryCustomConfig.create(config.code)
        // Either view may be absent from the inflated layout, so each one is updated only when
        // found.
        tvBattery?.let {
            TextColorUpdater.update(tvBattery, bean) {
                tvBattery.setTextColor(defaultConfig.textColor.color)
            }
        }
        tvPre?.let {
            TextColorUpdater.update(tvPre, bean) {
                if (config.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                    tvPre.setTextColor(Color.parseColor(StringDecoder.decode("")))
                } else {
                    tvPre.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }

            }
        }

    }

    fun updateBattery() {
        val sView = rootView ?: return
        // maxCount is the battery value used for every type below.
        val batteryStatus = NewAppWidgetManager.getDeviceStatus()
        if (config.code == WidgetType.XPanel_Strange_Face.code || config.code == WidgetType.XPanel_Panda.code ||
            config.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code
        ) {
            // These types show the value with a percent sign, for example 57 becomes "57%".
            sView.findViewById<TextView>(com.vellalia.dddtbz.R.id.tvBattery).text = "${batteryStatus.maxCount}%"
            // The same value sets the image level, so a level-list style drawable can pick its
            // picture from the charge, e.g. level 57.
            sView.findViewById<ImageView>(R.id.ivStatus).setImageLevel(batteryStatus.maxCount)
        } else if (config.code == WidgetType.XPanel_Pill.code) {
            // The Pill layout shows the bare number without a percent sign.
            sView.findViewById<TextView>(com.vellalia.dddtbz.R.id.tvBattery).text = batteryStatus.maxCount.toString()
            val pb = sView.findViewById<SimpleHorizontalProgressBar>(com.vellalia.dddtbz.R.id.pbBattery)
            // The threshold is strict: 19 selects the progress2 drawable, while 20 and above
            // select progress1.
            if (batteryStatus.maxCount < 20) {
                pb.setProgressBarDrawable(
                    ContextCompat.getDrawable(
                        sView.context,
                        R.drawable.bg_widget_power_pill_progress2
                    )
                )
            } else {
                pb.setProgressBarDrawable(
                    ContextCompat.getDrawable(
                        sView.context,
                        R.drawable.bg_widget_power_pill_progress1
                    )
                )
            }
            // The drawable is set before the progress so the new value is drawn with the chosen
            // style.
            pb.setProgress(batteryStatus.maxCount)
        } else if (config.code == WidgetType.XPanel_Expression_21.code || config.code == WidgetType.XPanel_Expression_12.code) {
            // The Expression types show the charge only through this image's level; no text is
            // set.
            sView.findViewById<ImageView>(R.id.appBar1).setImageLevel(batteryStatus.maxCount)
        }

    }

    fun createView(context: Context, data: ExecConfig): View {
        val view = when (data.code) {
            WidgetType.XPanel_Strange_Face.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_strange_face_power_22_1, null)
            }

            WidgetType.XPanel_Panda.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_panda_power_22_1, null)
            }

            WidgetType.XPanel_Pill.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_power_pill_22, null)
            }

            WidgetType.XPanel_Expression_12.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_expression_battery_12_1, null)
            }

            WidgetType.XPanel_Expression_21.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_expression_battery_21_1, null)
            }

            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_mlik_tea_bear_battery_22, null)
            }

            else -> {
                // Unknown codes get an empty FrameLayout, so every update method finds nothing to
                // change for them.
                FrameLayout(context)
            }
        }
        val pipi_dp_140 = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_140)
        // Inflating with a null parent leaves the root without layout params, so both sides are
        // set here to the same pixel size, making the widget square.
        view.layoutParams = ViewGroup.LayoutParams(pipi_dp_140, pipi_dp_140)
        this.rootView = view
        this.config = data
        return view

    }

    fun setBackgroundLevel(level: Int) {

        // Alpha applies to the Expression and Milk Tea Bear types only; the Pill type, although it
        // takes a background colour, is excluded here.
        if (listOf(
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code,
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code
            ).contains(config.code).not()
        ) {
            return
        }
        val ivImageView = rootView?.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg) ?: return
        BgAlphaUpdater.update(ivImageView, level)


    }


}
