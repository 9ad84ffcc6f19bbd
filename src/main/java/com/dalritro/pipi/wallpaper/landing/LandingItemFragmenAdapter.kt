/*
 * Binds LandingBean items to three row types. Type 0 shows only a preview, while types 1 and 2
 * draw the same preview and then show an ad in the row's flAd frame, using an AdTag chosen by
 * type. The preview image comes from a cached file under the app cache dir when one exists, and
 * otherwise from the item's previewImage. The row background cycles through four colors by
 * position, and a label image marks VIP items.
 */
package com.dalritro.pipi.wallpaper.landing

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.File
import unnamed.AdContainer
import unnamed.AdapterModuleProvider
import unnamed.DebugInfoBinder
import unnamed.ImageLoader3
import unnamed.InterstitialAd
import unnamed.StringDecoder

class LandingItemFragmenAdapter : BaseMultiItemQuickAdapter<LandingBean, BaseViewHolder>(),
    AdapterModuleProvider {

    /**
     * Prefix for cached preview files, with the item id appended directly after it.
     */
    private var basePath: String = WallPaperModuleHelper.getAppCacheDirSlash()


    /**
     * Resolved once on first ad bind, so every later ad is shown against that same activity.
     */
    private val topActivity by lazy {
        ActivityUtils.getTopActivity()
    }


    // 0：仅预览，1、2：预览并带广告位
    init {
        addItemType(0, R.layout.item_landing_adapter_list)
        // Types 1 and 2 share one layout and differ only in the ad tag picked in bindAd.
        addItemType(1, R.layout.item_landing_adapter_list_for_ad)
        addItemType(2, R.layout.item_landing_adapter_list_for_ad)
    }


    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        // Any other type value matches no branch and leaves the holder unbound.
        when (item.type) {
            0 -> {
                bindPreview(holder, item)
            }
            1 -> {
                bindAd(1, holder, item)
            }
            2 -> {
                bindAd(2, holder, item)
            }
        }
    }


    // 绑定 预览
    private fun bindPreview(holder: BaseViewHolder, item: LandingBean) {
        ListShowEffectHelper.bindAnimation(holder.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView), item)
        holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage)
            .setBackgroundColor(pickBackgroundColor(holder.layoutPosition))
        // Builds basePath + id, then a decoded suffix only when make is true, then a decoded
        // ending. With basePath "/c/" and id 42 the path starts "/c/42".
        val previewPath = StringBuffer(basePath).append(item.id).apply {
            if (item.make) {
                append(StringDecoder.decode(""))
            }
            append(StringDecoder.decode(""))
        }.toString()

        // A local file takes precedence, and the remote previewImage is loaded only when nothing
        // exists at that path.
        if (File(previewPath).exists()) {
            ImageLoader3.with(context)
                .load(File(previewPath)).into(holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage))
        } else {
            ImageLoader3.with(context)
                .load(item.previewImage)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage))
        }

        // Only a value of exactly 1 gets the VIP tag, and any other value shows bg_landing.
        if (item.vipFeatures == 1) {
            ImageLoader3.with(context)
                .placeholder(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        } else {
            ImageLoader3.with(context)
                .placeholder(R.mipmap.bg_landing)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        }
        DebugInfoBinder.bind(holder.itemView.findViewById<LinearLayout>(R.id.llDebugRoot), item)
    }

    private fun bindAd(type: Int, holder: BaseViewHolder, item: LandingBean) {
        bindPreview(holder, item)
        // The else branch yields null, so no ad is built for it.
        val adTag = when (type) {
            1 -> AdTag.AD_33027
            2 -> AdTag.AD_33020
            else -> null
        }
        // Clearing first stops a recycled holder from keeping an ad view left by an earlier item.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        adTag?.let {
            val interstitialAd = InterstitialAd.Builder(it)
                .setExtra(holder.layoutPosition)
                .setAdView(AdContainer().apply { setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flAd)) })
                .setForceShow()
                .build()
            interstitialAd.show(topActivity)
        }
    }


    /**
     * Positions 0, 4 and 8 share the first color, and 5 gets the second. A negative position such
     * as -1 leaves remainder -1 in Kotlin and falls to else.
     */
    private fun pickBackgroundColor(position: Int): Int {
        return when (position % 4) {
            0 -> Color.parseColor(StringDecoder.decode(""))
            1 -> Color.parseColor(StringDecoder.decode(""))
            2 -> Color.parseColor(StringDecoder.decode(""))
            3 -> Color.parseColor(StringDecoder.decode(""))
            else -> Color.parseColor(StringDecoder.decode(""))
        }

    }
}
