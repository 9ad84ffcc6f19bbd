/*
 * Lists wallpapers as cards, each either an add slot or a cover image, and reports taps on a
 * card's close icon to a registered listener as that card's position. Bound holders are kept in
 * holderMap by layout position, replaced whenever a new holder binds at the same position.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Callback2
import unnamed.HolderItem
import unnamed.ImageLoader3
import unnamed.StringDecoder

class MulticlassAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_adapter_list) {
    private var closeListener: Callback2<Int>? = null
    var holderMap: HashMap<Int, HolderItem> = HashMap()
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        Tag.DEFAULT.print("${StringDecoder.decode("")}${holder.layoutPosition}${StringDecoder.decode("")}${bean.wallpaperName}")
        val clAdd = holder.itemView.findViewById<ConstraintLayout>(R.id.clAdd)
        // Occupied slots show the add overlay and load no cover; other items hide the overlay and
        // load the resized image.
        if (bean.isOccupy) {
            clAdd.visibility = View.VISIBLE
        } else {
            clAdd.visibility = View.GONE
            ImageLoader3.with(context).load(bean.reSizeImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        }
        holderMap[holder.layoutPosition] = HolderItem(holder, bean)
        holder.itemView.findViewById<ImageView>(R.id.imgClose).setOnClickListener { view: View ->
            Tag.DEFAULT.print("${StringDecoder.decode("")}${holder.layoutPosition}")
            // The position is read at tap time, not bind time, so it follows the item after moves;
            // with no listener set the tap does nothing.
            closeListener?.call(holder.layoutPosition)
        }
    }

    fun setOnCloseListener(listener: Callback2<Int>) {
        closeListener = listener
    }
}
