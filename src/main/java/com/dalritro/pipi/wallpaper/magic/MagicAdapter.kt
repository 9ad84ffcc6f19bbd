/*
 * Binds each MagicBean's previewImage into the preview view and fills the type label from a local
 * resource chosen by vipFeatures.
 */
package com.dalritro.pipi.wallpaper.magic

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.AdapterModuleProvider
import unnamed.ImageLoader3

/**
 * 魔法壁纸列表Adapter
 */
class MagicAdapter : BaseQuickAdapter<MagicBean, BaseViewHolder>(R.layout.item_magic_list), AdapterModuleProvider {

    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        ImageLoader3.with(context)
            .load(item.previewImage)
            .into(holder.getView(R.id.magicPreviewImage))
        ImageLoader3.with(context)
            .placeholder(if (item.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag2 else R.mipmap.bg_magic)
            .into(holder.getView(R.id.magicTypeLabel))
    }
}
