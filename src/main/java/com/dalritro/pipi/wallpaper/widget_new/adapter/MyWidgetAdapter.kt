/*
 * Lists the user's saved widget configs within one category, choosing a row layout for each item
 * and rendering a preview of each widget into a scaling container. getDefItemViewType returns a
 * layout resource id as the view type, and onCreateDefViewHolder passes it straight to
 * createBaseViewHolder, so the two must stay in step. convert skips the watch-more row, rebuilds
 * the preview and then toggles the delete and install controls from isEditing.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.WidgetViewFactory

class MyWidgetAdapter(private val category: String) : BaseQuickAdapter<ExecConfig, BaseViewHolder>(0) {

    // viewType 即布局 id
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createBaseViewHolder(parent, viewType)
    }

    /**
     * A watch-more item takes precedence over the category. Otherwise the adapter's category picks
     * the middle or max layout, and any unmatched category falls back to the min layout.
     */
    override fun getDefItemViewType(position: Int): Int {
        val item = data[position]
        // 查看更多条目
        if (item.code == StringDecoder.decode("")) return R.layout.widget2_item_my_watch_more_adapter
        return when (category) {
            StringDecoder.decode("")-> R.layout.widget2_item_my_middle_adapter
            StringDecoder.decode("")-> R.layout.widget2_item_my_max_adapter
            else -> R.layout.widget2_item_my_min_adapter
        }
    }

    override fun convert(holder: BaseViewHolder, item: ExecConfig) {
        // 查看更多条目无需绑定数据
        if (holder.itemViewType == R.layout.widget2_item_my_watch_more_adapter) return

        //名字
        holder.itemView.findViewById<TextView>(com.vellalia.dddtbz.R.id.tvName).text = item.name

        val wsContainer = holder.itemView.findViewById<WidgetScaleLayout>(R.id.wsContainer)
        wsContainer.setCategory(item.category)
        wsContainer.setForceInterceptTouchEvent(true)
        val viewProvider = WidgetViewFactory.createEditProvider(item)
        // Holders are recycled, so old preview views are cleared first. Without this, previews
        // from earlier items would stack up in the container.
        wsContainer.removeAllViews()
        if (viewProvider != null) {
            viewProvider.inflateView(holder.itemView.context, wsContainer)
            viewProvider.setupPreview(holder.itemView.context)
            wsContainer.addView(viewProvider.getContentView())
        } else {
            // When no provider exists for the config, a blank placeholder View fills the
            // container.
            wsContainer.addView(View(context))
        }

        val ivDelete = holder.itemView.findViewById<ImageView>(R.id.ivDelete)
        val tvInstallation = holder.itemView.findViewById<TextView>(R.id.tvInstallation)
        // Delete and install controls are hidden while editing and shown otherwise. Changing
        // isEditing only takes effect after the rows are redrawn.
        if (isEditing) {
            ivDelete.visibility = View.GONE
            tvInstallation.visibility = View.GONE
        } else {
            ivDelete.visibility = View.VISIBLE
            tvInstallation.visibility = View.VISIBLE
        }
    }

    var isEditing = false
}
