/*
 * Binds ElementBean rows showing an icon and a selection marker for one tracked position. Each
 * icon comes from a local file named by the cache root, materialNo and a decoded suffix when that
 * file exists, otherwise from imgUrl. setSelectedPosition redraws every row.
 * setSelectedPositionQuietly only records the position, leaving the refresh to the caller.
 */
package com.dalritro.pipi.wallpaper.magic.element

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.io.File
import unnamed.ImageLoader3
import unnamed.StringDecoder

/**
 *元素Adapter
 *
 */
class ElementAdapter : BaseQuickAdapter<ElementBean, BaseViewHolder>(R.layout.item_element_list, null){
    // 卡片图标路径
    private var cacheDirectory = WallPaperModuleHelper.getAppCacheDirRoot()
    
    /**
    * 当 选择的位置
    *
    */
   private var selectedPosition: Int = 0

    /**
     * 获取 选择的位置
     *
     */
    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * 设置 选择的位置
     *
     * @param selectedPosition 选择的位置
    */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        // A full refresh rebinds both the previously selected row and the new one.
        notifyDataSetChanged()
    }
    
    // 只更新选择的位置，不刷新列表
    fun setSelectedPositionQuietly(selectedPosition: Int) {
        // No rows are rebound here, so visible rows keep the old highlight until the caller
        // notifies the adapter.
        this.selectedPosition = selectedPosition
    }

    override fun convert(holder: BaseViewHolder, item: ElementBean) {
        // The three parts are joined with no separator added, for example the cache root, then the
        // materialNo, then the suffix.
        val path = StringBuffer(cacheDirectory).append(item.materialNo).append(StringDecoder.decode("")).toString()
        var defaultFile = File(path)
        // The cached local icon is preferred, and the network URL is used only when that file is
        // missing.
        if (defaultFile.exists()) {
            ImageLoader3
                .with(context)
                .load(defaultFile)
                .into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))
        } else {
            ImageLoader3
                .with(context)
                .load(item.imgUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))
        }
        // selectedPosition starts at 0, so the first row shows as selected before any setter is
        // called.
        val position = holder.layoutPosition
        // Both branches set the marker visibility and the background, so a recycled row never
        // keeps another row's selection look.
        if (selectedPosition == position) {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.background = context.getDrawable(R.drawable.bg_ff000000_c8_s1)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.background = context.getDrawable(R.drawable.bg_b3ffffff_c8)
        }
    }
}
