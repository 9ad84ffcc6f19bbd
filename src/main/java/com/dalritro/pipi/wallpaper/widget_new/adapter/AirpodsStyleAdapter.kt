/*
 * Shows AirPods widget style choices as cover images, marks one position as selected and tags the
 * item whose widget code matches the code in use. Setting selectedPosition or the selected code
 * redraws every row. selectedItem reads back the data entry at the selected position.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.SelectedImageView
import unnamed.AirpodsWidgetItem

class AirpodsStyleAdapter : BaseQuickAdapter<AirpodsWidgetItem, BaseViewHolder>(R.layout.item_airpods_style) {

    /**
     * This must stay below the data size, because selectedItem indexes data with it directly.
     */
    var selectedPosition = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var selectedCode = ""

    override fun convert(holder: BaseViewHolder, item: AirpodsWidgetItem) {
        val airpodsStyle = item.style
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover).setImageResource(airpodsStyle.resId)
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover).isSelected = selectedPosition == holder.layoutPosition
        // The used tag shows only when a code has been set and it equals the item's config widget
        // code. While the code is empty, every row hides it.
        holder.itemView.findViewById<TextView>(R.id.tvUsed).visibility = if (selectedCode.isNotEmpty() && selectedCode == item.config.widgetCode) View.VISIBLE else View.GONE
    }

    fun setSelectedCode(code: String) {
        selectedCode = code
        notifyDataSetChanged()
    }

    val selectedItem: AirpodsWidgetItem?
        get() {
            // An empty list gives null instead of indexing position 0.
            return if (data.isEmpty()) null else data[selectedPosition]
        }
}
