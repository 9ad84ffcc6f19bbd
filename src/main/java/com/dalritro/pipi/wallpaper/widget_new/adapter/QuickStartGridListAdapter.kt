/*
 * Shows the apps chosen for a quick-start widget as square icon cells sized for the host widget.
 * The constructor stores the host context and the widget config and derives widgetSize from the
 * config once. convert asks QuickStartWidgetHelper for the cell edge from those three values and
 * pads the cell. It then loads the icon from the first available source and draws an optional
 * selection outline with rounded corners.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CornerLayout
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.WidgetHelper

class QuickStartGridListAdapter(hostContext: Context, info: ExecConfig) :
        BaseQuickAdapter<QuickStartAppBean, BaseViewHolder>(R.layout.item_widget_quick_start_grid_list) {

    var selectedPosition = 0
    var isSelectable = false
    var hostContext: Context
    var widgetInfo: ExecConfig

    var widgetSize: Int
    /**
     * convert multiplies this by 5, so a base of 2 gives a corner radius of 10.
     */
    var cornerRadiusBase = 0

    var padding = 20 // 图标和边缘的间距

    // 加载图标图片
    private fun loadIcon(view: ImageView, item: QuickStartAppBean) {
        // Sources are tried in order: file path, in-memory bitmap, resource id, then the app icon.
        // The first one present wins. If the app icon comes back null, the view keeps whatever
        // image it already had.
        if (!TextUtils.isEmpty(item.fileUrl)) {
            WidgetHelper.setImageFromPath(item.fileUrl, view)
            return
        }
        if (item.bitmap != null) {
            view.setImageBitmap(item.bitmap)
            return
        }
        if (item.resId != 0) {
            view.setImageResource(item.resId)
            return
        }
        val bitmap = WidgetHelper.loadAppIcon(context, item)
        if (bitmap != null) {
            view.setImageBitmap(bitmap)
        }
    }

    override fun convert(holder: BaseViewHolder, item: QuickStartAppBean) {
        val iconSize = QuickStartWidgetHelper.calcWidgetSize(hostContext, widgetInfo, widgetSize)
        val rlRootView = holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView)
        // The root view must already have layout params, and they must be RelativeLayout params,
        // or the cast below throws.
        val lp = rlRootView.layoutParams ?: throw NullPointerException(StringDecoder.decode(""))
        val rlLp = lp as RelativeLayout.LayoutParams
        holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).setPadding(padding, padding, padding, padding)
        // Width and height both take the computed size, so each cell is square. The padding on
        // every side sits inside that size.
        rlLp.height = iconSize
        rlLp.width = iconSize
        rlRootView.layoutParams = rlLp

        //加载图标
        val imgIcon = holder.itemView.findViewById<ImageView>(R.id.imgIcon)
        loadIcon(imgIcon, item)

        // The outline follows selectedPosition only when isSelectable is true. Otherwise every
        // cell is drawn unselected.
        if (isSelectable) {
            holder.itemView.findViewById<CornerLayout>(R.id.cornerView).setSelected(holder.layoutPosition == selectedPosition)
        } else {
            holder.itemView.findViewById<CornerLayout>(R.id.cornerView).setSelected(false)
        }
        holder.itemView.findViewById<CornerLayout>(R.id.cornerView).setRadius(cornerRadiusBase * 5)
    }

    init {
        this.hostContext = hostContext
        widgetInfo = info
        widgetSize = QuickStartWidgetHelper.getWidgetType(info)
    }
}
