/*
 * Shows wallpaper thumbnails for a head list. Each row hides its type label and loads the bean's
 * reSizeImg into the preview image.
 */
package com.dalritro.pipi.wallpaper.recommend.day.interact

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdapterModuleProvider
import unnamed.ImageLoader3

class DayRecommendHeadAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_magic_head_list),
    AdapterModuleProvider {
    override fun convert(holder: BaseViewHolder, data: WallPaperBean) {
        // The label is hidden on every bind, so no row in this list ever shows it, recycled rows
        // included.
        holder.itemView.findViewById<ImageView>(R.id.magictypeLabel).visibility = View.GONE
        ImageLoader3.with(context).load(data.reSizeImg).into(
            holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage)
        )
    }
}
