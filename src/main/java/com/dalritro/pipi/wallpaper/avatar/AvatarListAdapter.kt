package com.dalritro.pipi.wallpaper.avatar

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader3

/**
 * 头像列表，mode 0 圆角方形 其他 圆形
 */
class AvatarListAdapter(val mode: Int = 0) : BaseQuickAdapter<AvatarBean, BaseViewHolder>(R.layout.item_avatar_list),
    LoadMoreModule {

    private var progress = 0

    fun setLoadStatus(progress: Int) {
        this.progress = progress
    }

    override fun convert(holder: BaseViewHolder, item: AvatarBean) {
        val ivAvatar = holder.itemView.findViewById<ImageView>(R.id.ivAvatar)
        if (mode != 0) {
            ivAvatar.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setOval(0, 0, view.width, view.height)
                }
            }
            ivAvatar.clipToOutline = true
        }
        ImageLoader3.with(context).load(item.previewImage).into(ivAvatar)
    }
}
