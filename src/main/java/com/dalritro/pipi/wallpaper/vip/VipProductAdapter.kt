/*
 * Binds each VipProductBean row of a product list. Each row shows the goods name and price, plus a
 * struck-through original price when one is given. The row whose layout position equals
 * selectedIndex also gets its tag text, the selected colours and the selected background. Each
 * branch sets the visibility, colour and background it touches in both states, because recycled
 * rows would otherwise keep the previous item's look.
 */
package com.dalritro.pipi.wallpaper.vip

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.StringDecoder

open class VipProductAdapter :
    BaseVipProductAdapter(R.layout.item_vip_list) {

    override fun convert(helper: BaseViewHolder, item: VipProductBean) {
        val rootView = helper.itemView
        val position = helper.layoutPosition

        // 价格
        helper.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = item.showGoodsName.toString()
        helper.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = item.showAmount.toString()
        val tvOriginPrice = helper.itemView.findViewById<TextView>(R.id.tvOriginPrice)
        val originAmountDoc = item.originAmountDoc
        // TextUtils.isEmpty treats both null and "" as empty, so the !! below runs only on a
        // non-empty value.
        if (!TextUtils.isEmpty(originAmountDoc)) {
            tvOriginPrice.visibility = View.VISIBLE
            SpanUtils.with(tvOriginPrice)
                .append(originAmountDoc!!)
                .setStrikethrough()
                .create()
        } else {
            tvOriginPrice.visibility = View.GONE
            // Clearing the text also drops any strikethrough span left from an earlier item bound
            // to this row.
            tvOriginPrice.text = ""
        }
        // selectedIndex is read at bind time, so a row shows a new selection state only after it
        // is bound again.
        if (selectedIndex == position) {
            val textTag = item.showDoc
            // Even the selected row hides its tag when showDoc is null or empty.
            if (!TextUtils.isEmpty(textTag)) {
                helper.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvTag).text = textTag
            } else {
                helper.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            }
            // Color.parseColor throws IllegalArgumentException when the decoded text is not a
            // colour it accepts.
            rootView.findViewById<TextView>(R.id.tvPre1).setTextColor(Color.parseColor(StringDecoder.decode("")))
            rootView.findViewById<TextView>(R.id.tvVipListItemPrice)
                .setTextColor(Color.parseColor(StringDecoder.decode("")))
            rootView.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_vip_product_select)
        } else {
            // Unselected rows always hide the tag, whatever showDoc holds.
            helper.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.tvPre1).setTextColor(Color.parseColor(StringDecoder.decode("")))
            rootView.findViewById<TextView>(R.id.tvVipListItemPrice)
                .setTextColor(Color.parseColor(StringDecoder.decode("")))
            rootView.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_vip_product_unselect)
        }
    }

}
