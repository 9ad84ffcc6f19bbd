/*
 * Binds WallPaperBean items into grid cells through BaseQuickAdapter, which calls convert for each
 * bound item. convert hands off to onBindPartView, which colours the cell by position, loads the
 * resized image into the same view and shows or hides a VIP tag.
 */
package com.dalritro.pipi.wallpaper.nature

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.ArrayList
import unnamed.AdapterModuleProvider
import unnamed.ImageLoader3
import unnamed.StringDecoder

class NatureWallPaperListC2Adapter(var activity: Activity, data: ArrayList<WallPaperBean>) :

    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(
        R.layout.nature_item_home_tab_list_c2,
        data
    ),
    AdapterModuleProvider, LifecycleObserver {

    /**
     * 添加内容
     */
    private fun onBindPartView(holder: BaseViewHolder, item: WallPaperBean) {
        // The colour is set before the image load on the same view and is recomputed on every
        // bind, because recycled holders keep the previous cell's colour.
        holder.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem)
            .setBackgroundColor(pickBackgroundColor(holder.layoutPosition))

        //加载图片
        ImageLoader3.with(context)
            .load(item.reSizeImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem))

        // Both branches set visibility so that a recycled holder cannot keep an old tag. Only
        // vipFeatures equal to 1 shows it.
        holder.itemView.findViewById<ImageView>(R.id.imgWallpaperType).apply {
            if (item.vipFeatures == 1) {
                visibility = View.VISIBLE
                setImageResource(R.mipmap.ic_home_list_item_vip_tag)
            } else {
                visibility = View.GONE
            }
        }
    }

    public override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        onBindPartView(holder, item)
    }

    private fun pickBackgroundColor(position: Int): Int {
        // Cycles through four styles by position. For example, position 6 gives 6 rem 4 = 2. A
        // negative position such as -1 stays negative under rem and falls to else.
        val style = position.rem(4)
        return when (style) {
            0 -> Color.parseColor(StringDecoder.decode(""))
            1 -> Color.parseColor(StringDecoder.decode(""))
            2 -> Color.parseColor(StringDecoder.decode(""))
            3 -> Color.parseColor(StringDecoder.decode(""))
            else -> Color.parseColor(StringDecoder.decode(""))
        }
    }
}
