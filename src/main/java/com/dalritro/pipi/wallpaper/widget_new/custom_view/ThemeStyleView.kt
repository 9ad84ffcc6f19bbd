/*
 * Shows a horizontal row of theme swatches and maps a tap to a WidgetTheme for the listener. As in
 * TextColorView, construction posts initView, which inflates the layout, attaches
 * ThemeStyleAdapter, binds the click handler and loads two color strings. Unlike TextColorView,
 * this view keeps no selection state, so taps are only forwarded.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import unnamed.StringDecoder

/**
 * 主题样式选择控件
 */
class ThemeStyleView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    ConstraintLayout(context, attr) {

    interface ThemeStyleListener {
        fun onThemeSelected(theme: WidgetTheme)
    }

    companion object {
        /**
         * 控件初始化
         */
        private fun initView(colorView: ThemeStyleView) {
            //RecyclerView初始化
            colorView.initRecyclerView()

            //绑定RecyclerView点击事件
            colorView.bindItemClick()

            //获取颜色列表
            colorView.loadThemes()
        }

        /**
         * Maps by position alone: row 0 gives THEME1 and every other position gives THEME2, so
         * with the two loaded rows, row 1 gives THEME2. Nothing is reported when no listener is
         * set.
         */
        private fun onItemClicked(
            themeStyleView: ThemeStyleView,
            baseQuickAdapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            val theme = if (position == 0) {
                WidgetTheme.THEME1
            } else {
                WidgetTheme.THEME2
            }

            themeStyleView.themeListener?.onThemeSelected(theme)
        }
    }

    private var themeListener: ThemeStyleListener? = null

    val viewCache = mutableMapOf<Int, View>()
    /**
     * Cached views are returned directly. On a miss it falls back to findViewById, and a null
     * result is not stored.
     */
    fun findCachedView(viewId: Int): View? {
        var viewCache = viewCache[viewId]
        if (viewCache == null) {
            viewCache = findViewById(viewId)
            if (viewCache == null) {
                return null
            }
            this.viewCache[viewId] = viewCache
        }
        return viewCache
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Deferred with post so initView runs after construction, once themeStyleAdapter, declared
     * below, has been initialized.
     */
    init {
        post {
            ThemeStyleView.initView(this@ThemeStyleView)
        }
    }


    private val themeStyleAdapter = ThemeStyleAdapter()

    val layoutHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_56)

    /**
     * 设置主题选择监听
     */
    fun setListeners(listener: ThemeStyleListener) {
        this.themeListener = listener
    }

    /**
     * 填充主题颜色列表
     */
    fun loadThemes() {
        // Row order matters, because onItemClicked turns position 0 into THEME1 and every later
        // position into THEME2.
        val list = arrayListOf<String>()
        list.add(StringDecoder.decode(""))
        list.add(StringDecoder.decode(""))
        themeStyleAdapter.setNewInstance(list)
    }


    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        // Must be inflated into this view before the RecyclerView lookup, whose non-null cast
        // throws if the id is missing.
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_customization_theme_style, this
        )

        val linearLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        (findCachedView(R.id.recyclerView) as RecyclerView).layoutManager = linearLayoutManager
        (findCachedView(R.id.recyclerView) as RecyclerView).adapter = themeStyleAdapter
    }

    private fun bindItemClick() {
        themeStyleAdapter.setOnItemClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int -> ThemeStyleView.onItemClicked(
            this@ThemeStyleView, baseQuickAdapter, view, position) }
    }

    inner class ThemeStyleAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_detail_customization_theme_style_item) {

        /**
         * Each item string becomes the row's background through Color.parseColor, which throws
         * IllegalArgumentException for a string it cannot parse.
         */
        public override fun convert(helper: BaseViewHolder, item: String) {
            helper.itemView.findViewById<ImageView>(R.id.themeStyleImageView).setBackgroundColor(Color.parseColor(item))
        }

    }

}
