/*
 * Paged avatar list that loads each previewImage into ivAvatar and adds circle options to the
 * request whenever mode is not 0. LoadMoreModule gives it the library's load-more support.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader3
import unnamed.ImageOptions

/**
 * 头像列表，mode 0 圆角方形 其他 圆形
 */
class AvatarListAdapter(val mode: Int = 0) : BaseQuickAdapter<AvatarBean, BaseViewHolder>(R.layout.item_avatar_list),
    LoadMoreModule {

    private var progress = 0

    fun setLoadStatus(progress: Int) {
        this.progress = progress
    }

    /**
     * Any mode other than 0, such as 1 or -1, takes the circle branch.
     */
    override fun convert(holder: BaseViewHolder, item: AvatarBean) {
        val request = ImageLoader3.with(context).load(item.previewImage)
        if (mode != 0) request.options(ImageOptions().circleOptions())
        request.into(holder.itemView.findViewById<ImageView>(R.id.ivAvatar))
    }
}
