/*
 * Shows an air conditioner widget: init inflates the base layout, and inflateLayout can add the
 * cold sweep layout as more children. bindState turns an AirConditionerWidgetState into icon
 * choices, visibility and temperature text. The background image's color and alpha are handed to
 * BackgroundColorUpdater and BgAlphaUpdater. Every lookup goes through findCachedView, which
 * stores each found view by id in viewCache. The views must be in the inflated hierarchy before
 * bindState or the update methods run, or their !! calls throw.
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

/**
 * 空调小组件视图
 */
class AirConditionerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Maps a view id to its found view. findCachedView fills it lazily and only clearViewCache
     * empties it.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_air_conditioner, this)
    }

    /**
     * 加载冷扫风布局
     */
    fun inflateLayout() {
        // Adds the cold sweep views next to the ones inflated in init. Entries already in
        // viewCache keep pointing to the views they found earlier.
        LayoutInflater.from(context).inflate(
            R.layout.layout_widget_creativity_air_conditioner_cold_sweep,
            this,
            true
        )
    }

    fun bindState(state: AirConditionerWidgetState) {
        // A true state means the unit is on. Each !! below throws NullPointerException if that id
        // is missing from the hierarchy.
        if (state.state) {
            findCachedView<ImageView>(R.id.ivMode)!!.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvWindSpeed)!!.visibility = View.VISIBLE
            findCachedView<ImageView>(R.id.ivWindSpeed)!!.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvWindDirection)!!.visibility = View.VISIBLE
            findCachedView<ImageView>(R.id.ivWindDirection)!!.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvTemperature)!!.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvTemperature2)!!.visibility = View.VISIBLE

            // 根据工作模式设置不同的图标
            findCachedView<ImageView>(R.id.ivMode)!!.setImageResource(
                if (state.mode == 2) R.mipmap.ic_widget_creativity_air_conditioner_hot
                else R.mipmap.ic_widget_creativity_air_conditioner_cold
            )

            // 根据风速设置不同的图标
            findCachedView<ImageView>(R.id.ivWindSpeed)!!.setImageResource(
                when (state.windSpeed) {
                    // Speeds 2 and 3 get their own icons. Any other value, such as 0, 1 or a
                    // negative one, shows the speed1 icon.
                    2 -> R.mipmap.ic_widget_creativity_air_conditioner_speed2
                    3 -> R.mipmap.ic_widget_creativity_air_conditioner_speed3
                    else -> R.mipmap.ic_widget_creativity_air_conditioner_speed1
                }
            )

            // 根据风向设置显示状态
            val isHorizontalWind = state.windDirection == 1
            // This overrides the VISIBLE set above. Only windDirection == 1 keeps the direction
            // views shown, so 0 makes them INVISIBLE. INVISIBLE keeps their layout space.
            findCachedView<TextView>(R.id.tvWindDirection)!!.visibility =
                if (isHorizontalWind) View.VISIBLE else View.INVISIBLE
            findCachedView<ImageView>(R.id.ivWindDirection)!!.visibility =
                if (isHorizontalWind) View.VISIBLE else View.INVISIBLE

            // 设置温度显示
            findCachedView<TextView>(R.id.tvTemperature)!!.text = state.temperature.toString()
        } else {
            // 关机状态下隐藏所有组件
            findCachedView<ImageView>(R.id.ivMode)!!.visibility = View.INVISIBLE
            // Hides the same seven views. Icons and text from the last on state stay set, and the
            // on branch sets them again. tvTemperature2 only has its visibility changed here and
            // never gets text.
            findCachedView<TextView>(R.id.tvWindSpeed)!!.visibility = View.INVISIBLE
            findCachedView<ImageView>(R.id.ivWindSpeed)!!.visibility = View.INVISIBLE
            findCachedView<TextView>(R.id.tvWindDirection)!!.visibility = View.INVISIBLE
            findCachedView<ImageView>(R.id.ivWindDirection)!!.visibility = View.INVISIBLE
            findCachedView<TextView>(R.id.tvTemperature)!!.visibility = View.INVISIBLE
            findCachedView<TextView>(R.id.tvTemperature2)!!.visibility = View.INVISIBLE
        }
    }

    /**
     * 更新背景色
     */
    fun updateBackground(choose: BackgroundColorChoose) {
        val imageView = findCachedView<ImageView>(R.id.ivBg)
        // Passes the ivBg view and a callback that clears its image to transparent.
        // BackgroundColorUpdater decides when to call the callback.
        BackgroundColorUpdater.update(context, imageView!!, choose) {
            findCachedView<ImageView>(R.id.ivBg)!!.setImageResource(android.R.color.transparent)
        }
    }

    /**
     * 更新不透明度
     *
     * @param alpha 不透明度
     */
    fun setBackgroundAlpha(alpha: Int) {
        val imageView = findCachedView<ImageView>(R.id.ivBg)
        // The alpha value is passed on unchanged.
        BgAlphaUpdater.update(imageView!!, alpha)
    }

    /**
     * 查找并缓存View
     */
    fun <T : View> findCachedView(id: Int): T? {
        // The cache is checked first, then the hierarchy.
        var view = viewCache[id]
        if (view == null) {
            // A miss is not cached, so a later call searches again.
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // This is an unchecked cast. A view of another type gives null, which the !! callers here
        // turn into an exception.
        return view as? T
    }

    /**
     * 清除缓存
     */
    fun clearViewCache() {
        // After this, the next lookup for each id calls findViewById again.
        viewCache.clear()
    }
}
