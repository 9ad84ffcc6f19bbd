/*
 * Binds theme rows and ad rows in one list, choosing the layout and binding by each ThemeBean's
 * itemType. Type 0 gets cover, author, title, usage text and a VIP mark; types 1 and 2 share an ad
 * layout whose flAd container is filled by an interstitial ad. The top activity, needed to show
 * ads, is looked up once on first use and then reused for every later ad.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.item_theme_list_for_ad.view.*
import unnamed.AdContainer
import unnamed.AdContent
import unnamed.AdHolder
import unnamed.AdapterModuleProvider
import unnamed.ImageLoader3
import unnamed.InterstitialAd

/**
 * 选择主题专用
 */
class ThemeListAdapter : BaseMultiItemQuickAdapter<ThemeBean, BaseViewHolder>()
    , AdapterModuleProvider {

    /**
     * Resolved at the first ad load and kept afterwards; it stays null if no activity was on top
     * then.
     */
    private val topActivity by lazy { ActivityUtils.getTopActivity() }

    /**
     * Type 0 is a theme row, while types 1 and 2 both use the ad layout and differ only in the ad
     * tag chosen in loadAd.
     */
    init {
        addItemType(0, R.layout.item_theme_list)
        addItemType(1, R.layout.item_theme_list_for_ad)
        addItemType(2, R.layout.item_theme_list_for_ad)
    }

    /**
     * Clears the container first so a recycled holder does not keep an earlier ad, and stops there
     * when no top activity exists. Tag 1 maps to AD_33029 and tag 2 to AD_33022, with no ad for
     * any other value. The ad is built with the holder's layout position as extra, the row's flAd
     * as its view, and forced showing.
     */
    private fun loadAd(
        adTag: Int,
        holder: BaseViewHolder
    ) {
        holder.itemView.flAd.removeAllViews()
        topActivity ?: return
        val tag = when (adTag) {
            1 -> AdTag.AD_33029
            2 -> AdTag.AD_33022
            else -> null
        }
        tag?.let {
            val interstitialAd = InterstitialAd.Builder(it)
                .setExtra(holder.layoutPosition)
                .setAdView(AdContainer().apply { setContainer(holder.itemView.flAd) })
                .setForceShow()
                .build()
            interstitialAd.show(topActivity!!)
        }
    }

    /**
     * Missing title, author name or usage text shows as empty text. The avatar is only loaded when
     * the author has a head URL, and the VIP logo is shown only when vipFeatures equals 1.
     */
    private fun bindItem(
        holder: BaseViewHolder,
        item: ThemeBean
    ) {
        val itemView = holder.itemView
        ImageLoader3.with(context)
            .load(item.coverImg)
            .into(itemView.findViewById<ImageView>(R.id.imgCover))
        item.author?.headUrl?.let { headIconUrl ->
            ImageLoader3.with(context)
                .load(headIconUrl)
                .placeholder(R.drawable.place_holder_c12)
                .into(itemView.findViewById<CircleImageView>(R.id.imgAuthor))
        }
        itemView.findViewById<TextView>(R.id.tvName).text = item.themeTitle ?: ""
        itemView.findViewById<TextView>(R.id.tvAuthor).text = item.author?.name ?: ""
        itemView.findViewById<TextView>(R.id.tvUseInfo).text = item.usedCountStr ?: ""
        if (item.vipFeatures == 1) {
            itemView.findViewById<ImageView>(R.id.vipLogo).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.vipLogo).visibility = View.GONE
        }
    }

    /**
     * The factory returns an AdHolder only for ad space 51 and null for any other space.
     */
    private fun createAdLoader(group: ViewGroup): AdContainer {
        return AdContainer().apply {
            factory = { adSpace: Int, context: Context, parent: ViewGroup, adContent: AdContent<*> ->
                when (adSpace) {
                    51 -> AdHolder(context, parent)
                    else -> null
                }
            }
            setContainer(group)
        }
    }

    /**
     * Item types other than 0, 1 and 2 bind nothing.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: ThemeBean
    ) {
        when (item.itemType) {
            0 -> bindItem(holder, item)
            1 -> loadAd(1, holder)
            2 -> loadAd(2, holder)
        }

    }
}
