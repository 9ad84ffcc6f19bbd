/*
 * Binds nature-styled VIP product rows for the list managed by BaseVipProductAdapter. Each row is
 * drawn as selected or unselected by comparing its layout position with the inherited
 * selectedIndex, and both looks set the same colours and backgrounds.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.StringDecoder

class NatureVipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list_nature) {
    /**
     * Only items with type 0 are bound. Rows of any other type keep whatever a recycled view last
     * displayed.
     */
    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        if (item.type == 0) bindItem(holder, item)
    }

    /**
     * index is holder.layoutPosition, so selection is matched by on-screen position rather than by
     * product.
     */
    private fun bindItem(holder: BaseViewHolder, item: VipProductBean) {
        val root = holder.itemView
        val index = holder.layoutPosition

        holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = "${item.showGoodsName}"
        holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = "${item.showAmount}"

        // The discount line is hidden when showDayAmountStr is null or empty. A null value would
        // still be written as the text "null" through the template, but it is not visible.
        holder.itemView.findViewById<TextView>(R.id.tvDiscountDes)
            .visibility = if (!TextUtils.isEmpty(item.showDayAmountStr)) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvDiscountDes).text = "${item.showDayAmountStr}"

        // The tag is reset to GONE first, because holders are recycled. It reappears only for the
        // selected row, and only when that row is at position 0.
        root.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
        if (selectedIndex == index) {
            if (selectedIndex == 0) {
                root.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
            }
            // The selected branch and the unselected branch set the same four properties, so a
            // recycled row never keeps the other state's colours or backgrounds.
            root.findViewById<ConstraintLayout>(R.id.root).findViewById<TextView>(R.id.tvPre1).setTextColor(Color.parseColor(StringDecoder.decode("")))
            root.findViewById<ConstraintLayout>(R.id.root).findViewById<TextView>(R.id.tvVipListItemPrice).setTextColor(Color.parseColor(StringDecoder.decode("")))
            root.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_item_vip_product_select_nature)
            root.findViewById<TextView>(R.id.tvDiscountDes).setTextColor(Color.parseColor(StringDecoder.decode("")))
            root.findViewById<TextView>(R.id.tvDiscountDes)
                .setBackgroundResource(R.drawable.bg_item_vip_product_select_ext_nature)
        } else {
            root.findViewById<ConstraintLayout>(R.id.root).findViewById<TextView>(R.id.tvPre1).setTextColor(Color.parseColor(StringDecoder.decode("")))
            root.findViewById<ConstraintLayout>(R.id.root).findViewById<TextView>(R.id.tvVipListItemPrice).setTextColor(Color.parseColor(StringDecoder.decode("")))
            root.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_item_vip_product_unselect_nature)
            root.findViewById<TextView>(R.id.tvDiscountDes).setTextColor(Color.parseColor(StringDecoder.decode("")))
            root.findViewById<TextView>(R.id.tvDiscountDes)
                .setBackgroundResource(R.drawable.bg_item_vip_product_unselect_ext_nature)
        }
    }

}
