/*
 * Renders an air conditioner widget face from an AirConditionerWidgetState: mode icon, wind speed,
 * wind direction and temperature, over a background image. BackgroundColorUpdater and
 * BgAlphaUpdater set the background's color and alpha. Every view lookup goes through
 * findCachedView, which keeps findViewById results in views until clearViewCache. bindState either
 * shows and refreshes the indicators when the unit is on, or hides them all when it is off.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater

class AirConditionerControlView : ConstraintLayout {

    val views = mutableMapOf<Int, View>()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(
            R.layout.view_widget_creativity_air_conditioner_control,
            this
        )
    }

    fun updateBackground(choose: BackgroundColorChoose) {
        // Passes the background ImageView, possibly null, and the choice to
        // BackgroundColorUpdater; the lambda, when the updater invokes it, clears the background
        // to a transparent color resource.
        BackgroundColorUpdater.update(
            context,
            findCachedView(R.id.ivBg) as ImageView?,
            choose
        ) {
            // 背景清空为透明
            (findCachedView(R.id.ivBg) as ImageView).setImageResource(android.R.color.transparent)
        }
    }

    fun setBackgroundAlpha(alpha: Int) {
        // Unlike updateBackground, this casts to a non-null ImageView, so ivBg must exist in the
        // layout or a cast exception is thrown.
        BgAlphaUpdater.update(findCachedView(R.id.ivBg) as ImageView, alpha)
    }

    fun bindState(state: AirConditionerWidgetState) {
        val isOn = state.state
        // When on, all seven indicators are made visible first, and the wind direction pair may be
        // hidden again below. When off, all seven are hidden and no icon or text is touched, so
        // the old values reappear until the next on-state bind.
        if (isOn) {
            (findCachedView(R.id.ivMode) as ImageView).visibility = View.VISIBLE
            (findCachedView(R.id.tvWindSpeed) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.ivWindSpeed) as ImageView).visibility = View.VISIBLE
            (findCachedView(R.id.tvWindDirection) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.ivWindDirection) as ImageView).visibility = View.VISIBLE
            (findCachedView(R.id.tvTemperature) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.tvTemperature2) as TextView).visibility = View.VISIBLE

            (findCachedView(R.id.ivMode) as ImageView).setImageResource(
                if (state.mode == 2) {
                    // Only mode 2 selects the hot icon; any other value, including unexpected
                    // ones, shows cold.
                    R.mipmap.ic_widget_creativity_air_conditioner_hot
                } else {
                    R.mipmap.ic_widget_creativity_air_conditioner_cold
                }
            )

            (findCachedView(R.id.ivWindSpeed) as ImageView).setImageResource(
                when (state.windSpeed) {
                    // Speeds 2 and 3 have their own icons; 1 and every other value, for example 0
                    // or 5, fall back to speed1.
                    2 -> R.mipmap.ic_widget_creativity_air_conditioner_speed2
                    3 -> R.mipmap.ic_widget_creativity_air_conditioner_speed3
                    else -> R.mipmap.ic_widget_creativity_air_conditioner_speed1
                }
            )

            // Direction text and icon show only when windDirection is exactly 1; otherwise they
            // become INVISIBLE, keeping their layout space.
            val hasWindDirection = state.windDirection == 1
            (findCachedView(R.id.tvWindDirection) as TextView).visibility =
                if (hasWindDirection) View.VISIBLE else View.INVISIBLE
            (findCachedView(R.id.ivWindDirection) as ImageView).visibility =
                if (hasWindDirection) View.VISIBLE else View.INVISIBLE

            (findCachedView(R.id.tvTemperature) as TextView).text = state.temperature.toString()
        } else {
            (findCachedView(R.id.ivMode) as ImageView).visibility = View.INVISIBLE
            (findCachedView(R.id.tvWindSpeed) as TextView).visibility = View.INVISIBLE
            (findCachedView(R.id.ivWindSpeed) as ImageView).visibility = View.INVISIBLE
            (findCachedView(R.id.tvWindDirection) as TextView).visibility = View.INVISIBLE
            (findCachedView(R.id.ivWindDirection) as ImageView).visibility = View.INVISIBLE
            (findCachedView(R.id.tvTemperature) as TextView).visibility = View.INVISIBLE
            (findCachedView(R.id.tvTemperature2) as TextView).visibility = View.INVISIBLE
        }
    }

    /**
     * 查找View
     */
    fun findCachedView(id: Int): View? {
        // Only views that were found are stored, so a missing id is looked up again on each call;
        // the cast at each call site then decides whether null is tolerated.
        var view = views[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view
    }

    /**
     * 清空view list
     */
    fun clearViewCache() {
        views.clear()
    }
}
