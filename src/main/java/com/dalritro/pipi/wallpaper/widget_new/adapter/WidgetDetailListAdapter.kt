/*
 * Holds a copy of the presenters given to setData and builds one WidgetScaleLayout per page, as
 * wide as the list. Binding a page clears its layout, inflates the presenter's view into it, and
 * only then sets up the preview.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.WidgetConfigPresenter

/** The widget editor's carousel: each page shows one widget's preview at its home-screen size. */
class WidgetDetailListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<WidgetConfigPresenter> = emptyList()
        private set

    fun setData(list: List<WidgetConfigPresenter>) {
        // Copying keeps later changes to the caller's list from reaching the adapter without a
        // notify.
        items = ArrayList(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(WidgetScaleLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(parent.width, ViewGroup.LayoutParams.MATCH_PARENT)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val widget = items[position]
        val container = holder.itemView as WidgetScaleLayout
        container.setCategory(widget.host.category)
        container.removeAllViews()
        val view = widget.inflateView(container.context, container)
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        widget.setupPreview(container.context)
    }
}
