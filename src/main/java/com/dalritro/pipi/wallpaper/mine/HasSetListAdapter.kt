/*
 * Binds WallPaperBean items to a multi-type list. Type 0 rows load the bean's wallpaperImg into
 * the cover image through ImageLoader3. Type 4 rows get their layout but no binding in convert.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader3

class HasSetListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>() {
    init {
        // Keys must match the item type each bean reports; only 0 and 4 have layouts here.
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(helper: BaseViewHolder, wallpaperBean: WallPaperBean) {
        when (helper.itemViewType) {
            0 -> {
                helper.itemView.run {
                    ImageLoader3.with(this@HasSetListAdapter.context)
                        .load(wallpaperBean.wallpaperImg)
                        .into(findViewById<ImageView>(R.id.imgCover))
                }
            }
        }
    }
}
