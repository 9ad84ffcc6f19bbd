/*
 * Binds gravity beans into a multi-type list. Type 0 shows a preview image and a tag, and types 1
 * and 2 show the same preview with an ad slot below it. convert dispatches on bean.type. bindAd
 * first runs the preview binding, then clears the ad container and shows an InterstitialAd into
 * it, choosing the ad tag by type. A bean whose type is not 0, 1 or 2 gets no binding in convert.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdContainerWrapper
import unnamed.InterstitialAd
import unnamed.AdapterModuleProvider
import unnamed.DebugInfoBinder
import unnamed.ImageLoader3

class GravityAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>(), AdapterModuleProvider {
    /**
     * Resolved once, the first time an ad is shown, and kept afterwards; every later ad is shown
     * against that same activity.
     */
    private val activity by lazy { ActivityUtils.getTopActivity() }

    init {
        // These keys match the bean.type values handled in convert; types 1 and 2 share the ad
        // layout.
        addItemType(0, R.layout.item_gravity_list)
        addItemType(1, R.layout.item_gravity_list_for_ad)
        addItemType(2, R.layout.item_gravity_list_for_ad)
    }

    private fun bindPreview(holder: BaseViewHolder, bean: GravityBean) {
        ImageLoader3.with(context)
            .load(bean.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.gravityPreviewImage))
        ImageLoader3.with(context)
            .loadResource(if (bean.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgTag))
        DebugInfoBinder.bind(holder.itemView.findViewById<LinearLayout>(R.id.llDebugRoot), bean)
    }

    private fun bindAd(type: Int, holder: BaseViewHolder, bean: GravityBean) {
        bindPreview(holder, bean)
        val itemView = holder.itemView
        // Cleared first because a recycled holder may still contain the ad view from an earlier
        // item.
        itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        val tag = when (type) {
            1 -> AdTag.AD_33028
            2 -> AdTag.AD_33021
            else -> null
        }
        if (tag != null) {
            // The holder's current layout position is passed to the ad builder as its extra value.
            val builder = InterstitialAd.Builder(tag).setExtra(holder.layoutPosition)
            val adContainer = holder.itemView.findViewById<FrameLayout>(R.id.flAd)
            val adLoader = builder.setAdView(AdContainerWrapper.wrap(adContainer))
                .setForceShow()
                .build()
            adLoader.show(activity)
        }
    }

    public override fun convert(holder: BaseViewHolder, bean: GravityBean) {
        when (bean.type) {
            0 -> bindPreview(holder, bean)
            1 -> bindAd(1, holder, bean)
            2 -> bindAd(2, holder, bean)
        }
    }
}
