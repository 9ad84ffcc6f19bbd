/*
 * Binds each app row of the chooser list: convert runs four private binders that set the icon, the
 * name, a background colour chosen by the beenSelected flag, and a pinyin group header. The header
 * is shown with the item's pingYin only when firstPingYin is true, so whoever fills the list
 * decides which row starts each group. Every value is read from the CustomizeQuickBean, and the
 * adapter keeps no state of its own.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

/**
 * 自定义快捷方式 - 选择应用列表适配器
 *
 * 负责将 app 列表数据绑定到 item 视图上
 */
class CustomizeQuickAppChooseAdapter :
    BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_customize_quick_choose_app_list) {

    /**
     * BaseQuickAdapter calls this for every row it shows, including recycled views, so each binder
     * sets both branches of any state it changes.
     */
    override fun convert(holder: BaseViewHolder, item: CustomizeQuickBean) {
        bindAppIcon(holder, item)
        bindAppName(holder, item)
        bindSelectedState(holder, item)
        bindCategoryName(holder, item)
    }

    /**
     * 绑定应用图标
     */
    private fun bindAppIcon(holder: BaseViewHolder, item: CustomizeQuickBean) {
        holder.itemView.findViewById<ImageView>(R.id.chooseAppListIcon).setImageDrawable(item.appIcon)
    }

    /**
     * 绑定应用名称
     */
    private fun bindAppName(holder: BaseViewHolder, item: CustomizeQuickBean) {
        holder.itemView.findViewById<TextView>(R.id.chooseAppListName).text = item.appName
    }

    /**
     * 绑定选中状态
     */
    private fun bindSelectedState(holder: BaseViewHolder, item: CustomizeQuickBean) {
        // Both branches set a colour so that a recycled row that was selected does not keep its
        // old background.
        if (item.beenSelected) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.chooseAppListLayout)
                .setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.chooseAppListLayout)
                .setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        }
    }

    /**
     * 绑定拼音分组显示
     */
    private fun bindCategoryName(holder: BaseViewHolder, item: CustomizeQuickBean) {
        if (item.firstPingYin) {
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).text = item.pingYin
        } else {
            // GONE rather than INVISIBLE, so rows that do not start a group take no header space;
            // the text is cleared too for recycled views.
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).text = ""
        }
    }
}
