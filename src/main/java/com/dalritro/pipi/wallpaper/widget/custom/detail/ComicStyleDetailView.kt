/*
 * Builds the detail preview for a widget by inflating two layouts. It then passes this view to a
 * new ComicStyleHelper through setupWeatherView.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.ComicStyleHelper

/**
 * 描述 漫画风桌面挂件详情视图类
 *
 */
class ComicStyleDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupChildViews() {
        val comicStyleHelper = ComicStyleHelper()
        inflateAndAddView(R.layout.view_super_widget_comic_style_46_1)
        inflateAndAddView(R.layout.layout_super_widget_comic_style_46_1)

        // Runs after both inflations, so the view the helper receives already holds the children
        // of both layouts.
        comicStyleHelper.setupWeatherView(this)
    }

}
