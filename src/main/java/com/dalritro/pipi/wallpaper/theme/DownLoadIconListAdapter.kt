/*
 * Binds AppInfoBean rows for the icons in a downloaded theme, each showing the app image loaded
 * from its url, its label and a check mark drawn from the select flag. Tapping a row flips that
 * flag on the bean itself, so the selection lives in the beans rather than in the adapter.
 */
package com.dalritro.pipi.wallpaper.theme

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import kotlinx.android.synthetic.main.item_set_icon_list_item.view.*
import unnamed.ImageLoader3
import unnamed.StringDecoder

/**
 * 下载到的主题中的修改图标的适配器
 */
class DownLoadIconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item){

    private fun BaseViewHolder.updateSelectState(bean: AppInfoBean){
        this.itemView.imgSelect.setBackgroundResource(if (bean.select) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no)
    }

    override fun convert(holder: BaseViewHolder, bean: AppInfoBean) {
        Tag.DEFAULT.print(StringDecoder.decode("") + bean.url)
        bean.url?.let {
            ImageLoader3.with(context).load(it).into(holder.itemView.imgIcon)
        }
        holder.itemView.tvLabel.setText(bean.label)
        holder.updateSelectState(bean)
        // The tap swaps the check image and flips select in place without rebinding the row; for
        // example, select false shows the yes icon and then becomes true.
        holder.itemView.setOnClickListener { view ->
            // 切换下状态
            val select = bean.select
            holder.itemView.imgSelect.setBackgroundResource(if (select) R.mipmap.ic_decorate_choose_no else R.mipmap.ic_decorate_choose_yes)
            bean.select = !select
        }
    }
}
