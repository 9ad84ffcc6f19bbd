/*
 * Binds each WidgetInfoBean to a row of item_widget_category_list: it loads widgetThumbUrl into
 * ivCover and sets tvName to widgetName. newInstance only calls the constructor.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.ImageLoader3

/** The widgets of one category in the widget tab: thumbnail and name. */
class WidgetCategoryListAdapter : BaseQuickAdapter<WidgetInfoBean, BaseViewHolder>(R.layout.item_widget_category_list) {
    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        // Every bind starts a new image load, so a recycled row picks up the new item's image.
        ImageLoader3.with(context).load(item.widgetThumbUrl).into(holder.getView<ImageView>(R.id.ivCover))
        holder.getView<TextView>(R.id.tvName).text = item.widgetName
    }

    companion object {
        fun newInstance() = WidgetCategoryListAdapter()
    }
}
