/*
 * Binds each AppInfoBean to a grid row with its icon from url, its label and a select mark. Items
 * with enable2Set act as toggle tiles that flip their own select flag on tap. Other items are
 * dimmed and hide the mark. The fragment reads these select flags back from data.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import unnamed.ImageLoader3
import unnamed.StringDecoder

class IconListAdapter:
BaseQuickAdapter<AppInfoBean,BaseViewHolder>(R.layout.item_set_icon_list_item) {

    private fun updateSelectIcon(it:BaseViewHolder,bean:AppInfoBean) {
        // Picks the yes or no image from the bean's current select flag.
        it.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(if(bean.select) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no)
    }

    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {

        // Logs each bound url.
        Tag.printLog(StringDecoder.decode("") + item.url)

        val url = item.url
        // When the url is null, no image load is started.
        if (url != null) {
            ImageLoader3.with(this.context).load(url).into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).setText(item.label)

        val bkgView = holder.itemView
        // only apps that can get a shortcut are selectable
        if (item.enable2Set) {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.VISIBLE
            this.updateSelectIcon(holder,item)
            // The tap sets the opposite image and flag directly, with no notify call, so only this
            // row redraws. getSelectedApps reads the flag later.
            bkgView.setOnClickListener {
                val selected = item.select
                holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(if(selected) R.mipmap.ic_decorate_choose_no else R.mipmap.ic_decorate_choose_yes)
                item.select = !selected
            }
            bkgView.setClickable(true)
            // Full alpha is set again because rows are reused and may have been dimmed before.
            bkgView.setAlpha(1f)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.GONE
            bkgView.setClickable(false)
            // A dimmed row marks an app that is not installed and cannot be selected.
            bkgView.setAlpha(0.4f)
        }
    }
}
