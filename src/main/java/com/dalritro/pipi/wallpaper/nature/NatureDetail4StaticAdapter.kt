/*
 * Binds each static nature wallpaper item: it shows the float panel, sets the player view to zoom
 * with no controls, shows the preview ImageView, loads the wallpaper bitmap into it
 * asynchronously, then wires the tap handlers. Each bound holder and bean is stored in the shared
 * WallpaperVideoManager holderMap, keyed by layout position, and refreshItem reads that map back.
 * The float panel's visibility is mirrored in the item view's tag, and the root tap reads that tag
 * to decide whether to show or hide the panel.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.DebouncingUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.HolderItem
import unnamed.ImageLoader3
import unnamed.WallpaperVideoManager

/**
 * Detail adapter for static nature wallpapers: shows the preview image and toggles a floating panel on tap.
 */
class NatureDetail4StaticAdapter(activity: AppCompatActivity, keyString: String?, dataSource: WallpaperVideoManager) : BaseDetailAdapter(activity, 1, keyString, R.layout.layout_wallpaper_detail_4_static_nature) {

    /**
     * The same manager object is shared with whoever built this adapter, so holderMap entries
     * written here are visible outside it.
     */
    var dataSource: WallpaperVideoManager = dataSource

    override fun refreshItem(i: Int) {
        // A position with no entry in holderMap makes the !! throw, and the catch turns that into
        // a silent no-op.
        try {
            val holderItem = dataSource.holderMap[i]
            bindInfo(holderItem!!.holder, holderItem.bean)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun bindItem(holder: BaseViewHolder, bean: WallPaperBean) {
        bindPreview(holder, bean)
        bindClickListeners(holder, bean)
        // Keyed by layoutPosition, so a later bind at the same position replaces the earlier
        // holder and bean.
        dataSource.holderMap[holder.layoutPosition] = HolderItem(holder, bean)
    }

    private fun bindPreview(holder: BaseViewHolder, bean: WallPaperBean) {
        // Runs before the first tap, so the tag is already true and the first root tap hides the
        // panel.
        showFloatPanel(holder, bean)
        bindInfo(holder, bean)

        val playerView = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        playerView.useController = false

        val ivDetail = holder.itemView.findViewById<ImageView>(R.id.ivDetail)
        ivDetail.visibility = View.VISIBLE

        ImageLoader3.with(activity)
            .asBitmap()
            .load(bean.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Holders are recycled, so a late bitmap for a bean that no longer sits at
                    // this holder's position is dropped; the reference check (!==) requires the
                    // very same bean object.
                    if (getItemOrNull(holder.layoutPosition) !== bean) return
                    val holderItem = holder.itemView.findViewById<ImageView>(R.id.ivDetail)
                    holderItem.setImageBitmap(resource)
                    loadFirstImage(holder.itemView.findViewById(R.id.ivDetail), bean)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // no-op
                }
            })
    }

    private fun bindInfo(holder: BaseViewHolder, bean: WallPaperBean) {}

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<LinearLayout>(R.id.setWallpaper)
            .setOnClickListener { onSetWallpaperClick(this, holder, bean, it) }

        holder.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener { handleRootClick(holder, this, bean, it) }
    }

    companion object {
        private fun onSetWallpaperClick(
            adapter: NatureDetail4StaticAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            it: View
        ) {
            // DebouncingUtils rejects a repeat click on the same view within 1000 ms. For example,
            // a second tap 400 ms after the first is ignored.
            if (!DebouncingUtils.isValid(it, 1000)) {
                return
            }
            adapter.setWallpaperWithAd(holder, bean)
        }

        private fun handleRootClick(
            holder: BaseViewHolder,
            adapter: NatureDetail4StaticAdapter,
            bean: WallPaperBean,
            it: View
        ) {
            // A tag that is null or any value other than true counts as hidden, so the tap shows
            // the panel.
            if (holder.itemView.tag == true) {
                adapter.hideFloatPanel(holder, bean)
            } else {
                adapter.showFloatPanel(holder, bean)
            }
        }
    }

    private fun showFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        // The tag is set before the panel is shown, and hideFloatPanel clears it after hiding, so
        // the tag always matches the panel's last requested state.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }
}
