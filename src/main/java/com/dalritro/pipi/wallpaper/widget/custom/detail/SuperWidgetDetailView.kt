/*
 * Provides the shared frame for widget detail previews: construction makes it fill its parent and
 * at once asks the subclass to inflate content, while an optional weather fetch hands successful
 * results to an overridable hook.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * 小部件详情页面通用容器
 * 特性：
 * 1. 统一的子 View 初始化流程 (inflate -> add)。
 * 2. 统一的天气获取与回调。
 */
abstract class SuperWidgetDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1,
) : FrameLayout(context, attrs, defStyleAttr) {

    val helper = MyAppWidgetHelper

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Runs during base construction, before subclass property initializers, so setupChildViews
        // must not rely on subclass fields.
        setupContent()
    }

    /**
     * 初始化 View 的内容，由子类添加具体布局
     */
    private fun setupContent() {
        setupChildViews()
    }

    /**
     * 子类必须实现：添加具体的布局文件
     * 建议使用 inflateAndAddView(R.layout.xxx) 方法
     */
    abstract fun setupChildViews()

    /**
     * 辅助方法：快速加载并添加布局
     */
    fun inflateAndAddView(layoutResId: Int) {
        // Passing this as parent with attachToRoot false gives the child FrameLayout params from
        // the layout root; addView then stacks it above earlier children.
        val view = LayoutInflater.from(context).inflate(layoutResId, this, false)
        addView(view)
    }

    //region 通用功能：天气获取

    /**
     * 获取预报天数，子类可重写
     */
    open fun getForecastDays(): Int = 4

    /**
     * 触发天气获取
     */
    fun fetchWeather(location: LocationBean) {
        val weatherFetcher = WeatherFetcher(context)
        weatherFetcher.fetchWeather(location, getForecastDays()) { result ->
            dispatchWeatherResult(result)
        }
    }

    private fun dispatchWeatherResult(result: Result<WeatherFetcher.LocationWeather>) {
        // A failed result is dropped without callback, so the view keeps its unbound state.
        val weather = result.getOrNull() ?: return
        onWeatherLoaded(weather)
    }

    /**
     * 天气数据加载回调
     */
    open fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather) {
    }
    //endregion
}
