/*
 * Builds the detail preview for a widget by inflating one layout into this view. Nothing is bound
 * into that layout afterwards.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R

/**
 * 描述 快讯桌面挂件详情视图类
 *
 */
class GossipDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupChildViews() {
        inflateAndAddView(R.layout.layout_super_widget_gossip_46_1)
    }

}
