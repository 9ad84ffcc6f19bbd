/*
 * Binds wallpaper detail pages in the guest layout, with the same flow as the dynamic-make adapter
 * but with a constraint Group as the toggled overlay and a single set-wallpaper action. convert
 * shows the group, sets the player view to zoom with no controls, loads the static image, wires
 * the clicks and stores the holder in the shared manager's holderMap by layout position. A tap on
 * the root flips the group, and itemView.tag records its current visibility.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AppConfig2
import unnamed.HolderItem
import unnamed.ImageLoader3
import unnamed.StringDecoder
import unnamed.WallpaperVideoManager

class Detail4GuestAdapter(
    activity: AppCompatActivity,
    wp: WallpaperVideoManager
) : BaseDetailAdapter(
    activity,
    0,
    StringDecoder.decode(""),
    R.layout.layout_wallpaper_detail_4_guest
) {

    /**
     * A Group sets the visibility of all the views it references together, and tag true marks them
     * as shown for the root toggle.
     */
    private fun showGroup(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.VISIBLE
    }

    /**
     * All the grouped views go GONE together, and tag false makes the next root tap show them
     * again.
     */
    private fun hideGroup(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.GONE
    }

    /**
     * Shared manager whose holderMap links layout positions to bound holders for other code to
     * look up.
     */
    var cacheHolder = wp

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindMedia(holder, bean)
        bindClickListeners(holder, bean)
        // Stored after binding, keyed by layoutPosition, so a lookup by index gets a fully set-up
        // holder.
        cacheHolder.holderMap.put(holder.layoutPosition, HolderItem(holder, bean))
    }

    /**
     * Whatever the holder, item or refresh flag, this only calls AppConfig2.restartToLauncher with
     * the hosting activity and rebinds no views.
     */
    fun convertPayloads(holder: BaseViewHolder, item: WallPaperBean, refresh: Boolean) {
        AppConfig2.restartToLauncher(activity)
    }



    private fun bindMedia(holder: BaseViewHolder, bean: WallPaperBean) {

        // Every bind resets the group to visible with tag true, so a reused holder does not keep a
        // hidden state.
        showGroup(holder, bean)
        with(holder) {

            // Zoom fills the view by cropping, and the controller is turned off so no playback
            // controls appear.
            itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)

            itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setUseController(false)

            itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE

            ImageLoader3.with(context)
                .load(bean.wallpaperImg)
                .into(itemView.findViewById<ImageView>(R.id.ivDetail))
        }
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {

        // The only action button here, and it always goes through setWallpaperWithAd.
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            .setOnClickListener {
                setWallpaperWithAd(holder, bean)
            }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener {
                //float
                if (holder.itemView.tag == true) {
                    this.hideGroup(holder, bean)
                } else {
                    this.showGroup(holder, bean)
                }
            }
    }


}
