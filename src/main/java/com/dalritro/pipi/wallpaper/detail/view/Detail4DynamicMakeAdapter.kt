/*
 * Binds each wallpaper detail page in the dynamic-make layout. convert sets up the page, wires its
 * click handlers and records the holder with its bean in the shared WallpaperVideoManager's
 * holderMap under the item's layout position. Setting up a page shows the clFloat overlay, sets
 * the player view to zoom with no controls and loads the static wallpaper image. A tap on the root
 * toggles the overlay, with itemView.tag holding whether it is shown. refreshItem finds holders by
 * position in that same map, so it can only reach pages that convert has already bound.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.HolderItem
import unnamed.ImageLoader3
import unnamed.WallpaperVideoManager

class Detail4DynamicMakeAdapter(
    activity: AppCompatActivity,
    title: String?,
    wp: WallpaperVideoManager
) : BaseDetailAdapter(
    activity,
    0,
    title,
    R.layout.layout_wallpaper_detail_4_dynamic_make
) {

    /**
     * Setting tag to true tells the root click listener that the overlay is showing, so the next
     * tap hides it.
     */
    private fun showFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    /**
     * GONE takes the overlay out of the layout, and tag false makes the next root tap show it
     * again.
     */
    private fun hideFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    /**
     * Gets the holder and bean pair that convert stored under position i; a null entry does
     * nothing, and any exception from the lookup or rebind is caught and dropped.
     */
    override fun refreshItem(i: Int) {
        try {
            val item: HolderItem? = cacheHolder.holderMap.get(i)
            item?.apply {
                bindNone(holder, bean)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shared manager whose holderMap links layout positions to bound holders; convert writes to it
     * and refreshItem reads from it.
     */
    var cacheHolder = wp

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindMedia(holder, bean)
        bindClickListeners(holder, bean)
        // Keyed by layoutPosition so that refreshItem(i) can find this holder with the same index.
        cacheHolder.holderMap.put(holder.layoutPosition, HolderItem(holder, bean))
    }


    private fun bindNone(holder: BaseViewHolder, bean: WallPaperBean) {

    }

    private fun bindMedia(holder: BaseViewHolder, bean: WallPaperBean) {

        // Each bind starts with the overlay visible and tag true, so a reused holder does not keep
        // the hidden state of its earlier item.
        showFloat(holder, bean)
        bindNone(holder, bean)

        // Zoom mode fills the view by cropping instead of adding borders, and no playback controls
        // are shown.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setUseController(false)

        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader3.with(context)
            .load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {

        // Decorate and charge hand off to the base adapter's handlers, while the set-wallpaper
        // button goes through setWallpaperWithAd.
        holder.itemView.findViewById<ConstraintLayout>(R.id.clDecorate)
            .setOnClickListener {
                onDecorateClick(holder, bean)
            }
        holder.itemView.findViewById<ConstraintLayout>(R.id.clCharge)
            .setOnClickListener {
                onSetWallpaperClick(holder, bean)
            }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper)
            .setOnClickListener {
                setWallpaperWithAd(holder, bean)
            }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener {
                //float
                if (holder.itemView.tag == true) {
                    this.hideFloat(holder, bean)
                } else {
                    this.showFloat(holder, bean)
                }
            }

    }


}
