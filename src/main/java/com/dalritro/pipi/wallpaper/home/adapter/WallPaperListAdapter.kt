/*
 * Binds wallpaper cells. convert turns a type 9 or 10 item into an ad slot when a tag is set for
 * it and showAd holds; otherwise it draws the wallpaper image, the VIP badge and the name. The two
 * ad tags are set after construction through three pairs of setters, and each pair writes the same
 * two fields.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.ImageLoader3
import unnamed.InterstitialAd
import unnamed.LoadMoreModule

/**
 * 壁纸列表适配器：两列壁纸，type 9/10 为插在列表中的横幅广告位
 * @param displayMode 列表样式，1 为静态壁纸列表（用另一组广告位）
 */
class WallPaperListAdapter(
    val activity: Activity,
    data: ArrayList<WallPaperBean>?,
    val isShowAd: Boolean = true,
    val displayMode: Int = 0,
    val showAd: Boolean = isShowAd
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_wallpaper_list, data), LoadMoreModule {

    /**
     * Lets callers pass the display mode by position as layoutType; ads stay on.
     */
    constructor(activity: Activity, data: ArrayList<WallPaperBean>?, layoutType: Int) :
            this(activity, data, displayMode = layoutType)

    enum class AdapterMode { TEXT_LOCK, DECORATE }

    val style get() = displayMode
    var adCodeFirst: AdTag? = null
    var adCodeSecond: AdTag? = null
    private var adapterMode: AdapterMode? = null
    private var fragment: Fragment? = null

    fun setTopAd(tag: AdTag) { adCodeFirst = tag }
    fun setBottomAd(tag: AdTag) { adCodeSecond = tag }
    fun setFirstAdTag(tag: AdTag) { adCodeFirst = tag }
    fun setSecondAdTag(tag: AdTag) { adCodeSecond = tag }
    fun setPrimaryAdTag(tag: AdTag) { adCodeFirst = tag }
    fun setSecondaryAdTag(tag: AdTag) { adCodeSecond = tag }

    fun setAdapterMode(mode: AdapterMode) {
        adapterMode = mode
    }

    fun bindFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        val adFrame = holder.getView<FrameLayout>(R.id.flWallpaperListAd)
        val image = holder.getView<ImageView>(R.id.imgWallpaperListItem)
        val adTag = if (item.type == 9) adCodeFirst else if (item.type == 10) adCodeSecond else null
        // Cleared on every bind because holders are reused; without this, an earlier item's ad
        // would stay in the frame.
        adFrame.removeAllViews()
        // A type 9 or 10 item with no tag set for it, or with showAd false, falls through and is
        // drawn as a normal wallpaper.
        if (adTag != null && showAd) {
            adFrame.visibility = View.VISIBLE
            image.visibility = View.GONE
            val adContainer = AdContainer()
            adContainer.setContainer(adFrame)
            InterstitialAd.Builder(adTag).setForceShow().setAdView(adContainer).build().show(activity)
            // Ad cells skip the image, badge and name binding below.
            return
        }
        adFrame.visibility = View.GONE
        image.visibility = View.VISIBLE
        // Uses reSizeImg when it is not empty, and otherwise falls back to wallpaperImg.
        ImageLoader3.with(context).load(item.reSizeImg.ifEmpty { item.wallpaperImg }).into(image)
        holder.getView<ImageView>(R.id.imgWallpaperType).visibility =
            if (item.vipFeatures == 1) View.VISIBLE else View.GONE
        // Set to empty for items that are not type 6, so a reused holder does not keep an earlier
        // name.
        holder.getView<TextView>(R.id.tvWallpaperListItemName).text =
            if (item.type == 6) item.tagName else ""
    }
}
