/*
 * Binds VideoCommunityBean items to grid cells by loading each thumbUrl into the cover image.
 * Through ListProvider it exposes item ids and its RecyclerView to list helpers, and the load-more
 * module comes from AdapterModuleProvider.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.AdapterModuleProvider
import unnamed.ListProvider
import unnamed.ImageLoader3
import unnamed.LoadMoreController

class VideoCommunityListAdapter : BaseQuickAdapter<VideoCommunityBean, BaseViewHolder>(R.layout.item_video_community_list), ListProvider, AdapterModuleProvider {
    override fun convert(holder: BaseViewHolder, bean: VideoCommunityBean) {
        ImageLoader3.with(context).load(bean.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
    }

    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): LoadMoreController {
        // The explicit super<AdapterModuleProvider> selects that interface's implementation among
        // the inherited ones.
        return super<AdapterModuleProvider>.addLoadMoreModule(adapter)
    }

    override fun getItemIdAt(pos: Int): String {
        // Returns an empty string for an out-of-range position or a null videoId.
        return if (pos < data.size) data[pos].videoId ?: "" else ""
    }

    override fun recyclerView(): RecyclerView {
        return recyclerView
    }
}
