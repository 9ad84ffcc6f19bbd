/*
 * Binds the still-image wallpaper detail pages. bindItem loads the image, fills the collect count
 * and name, shows the float panel, sets the click listeners, and stores the holder with its bean
 * in detailCache.holderMap under the layout position. Whether the panel is shown is tracked in
 * itemView.tag: true means shown and false means hidden. A tap on the root view reads this tag to
 * toggle the panel. The bitmap loads asynchronously and is applied only if the holder still shows
 * the same bean. refreshItem does nothing.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fingertip_layout_wallpaper_detail_4_static.view.*
import unnamed.HolderItem
import unnamed.ImageLoader3
import unnamed.WallpaperVideoManager

class FingerTipDetail4StaticAdapter(
    activity: AppCompatActivity, fromPage: String?,
    var detailCache: WallpaperVideoManager
) : BaseDetailAdapter(
    activity,
    1, fromPage, R.layout.fingertip_layout_wallpaper_detail_4_static
) {

    /**
     * 加载图片
     */
    private fun bindImage(holder: BaseViewHolder, bean: WallPaperBean): Unit = holder.run {
        // Showing the panel on every bind sets the tag back to true. A recycled holder whose panel
        // was hidden therefore starts shown again.
        showFloatPanel(this, bean)
        bindCollectInfo(holder, bean)
        // The player view is set to zoom with no controller, even though this page displays its
        // image in ivDetail.
        itemView.surfaceView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        itemView.surfaceView.useController = false
        itemView.ivDetail.visibility = View.VISIBLE
        ImageLoader3.with(activity).asBitmap()
            .load(bean.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Uses an identity check. Suppose the holder was rebound to a different bean,
                    // or its position no longer has an item (getItemOrNull gives null), before the
                    // bitmap arrives. In that case the bitmap is dropped, so a stale image never
                    // lands on the reused view.
                    if (getItemOrNull(layoutPosition) !== bean) return
                    itemView.ivDetail.setImageBitmap(resource)
                    // Runs only after the bitmap has been set on ivDetail.
                    loadFirstImage(itemView.ivDetail, bean)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * 绑定点赞收集信息
     */
    private fun bindCollectInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        setCollectIcon(holder.itemView.ivCollect, bean.collectStatus)
        setCountText(holder.itemView.tvCollect, bean.collectNum)
        holder.itemView.tvDesc.text = bean.wallpaperName
    }

    /**
     * 显示浮层面板
     */
    private fun showFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.clFloat.visibility = View.VISIBLE
    }

    /**
     * 隐藏浮层面板
     */
    private fun hideFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.clFloat.visibility = View.GONE
        holder.itemView.tag = false
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tvSetWallpaper.setOnClickListener {
            // DebouncingUtils with 1000 ms lets through only the first tap on this view within one
            // second. The other guarded buttons do the same.
            if (!DebouncingUtils.isValid(it, 1000L)) return@setOnClickListener
            setWallpaperWithAd(holder, bean)
        }
        holder.itemView.ivDownload.setOnClickListener {
            if (!DebouncingUtils.isValid(holder.itemView.ivDownload, 1000L)) return@setOnClickListener
            onApplyWallpaperClick(holder, bean)
        }
        holder.itemView.flRoot.setOnClickListener {
            // Compares the tag, which is an Any?, with true. Both null and false count as hidden,
            // so the first tap shows the panel.
            if (holder.itemView.tag == true) {
                hideFloatPanel(holder, bean)
            } else {
                showFloatPanel(holder, bean)
            }
        }
        holder.itemView.ivCollect.setOnClickListener {
            if (!DebouncingUtils.isValid(holder.itemView.ivCollect, 1000L)) return@setOnClickListener
            onCollectClick(bean)
        }
    }

    override fun bindItem(holder: BaseViewHolder, bean: WallPaperBean): Unit = holder.run {
        bindImage(holder, bean)
        bindClickListeners(holder, bean)
        // put replaces any earlier entry at this position, so the map keeps the most recently
        // bound holder for each position.
        detailCache.holderMap.put(layoutPosition, HolderItem(holder, bean))
    }

    /**
     * Intentionally empty, so refreshes for this adapter have no effect.
     */
    override fun refreshItem(position: Int) {
    }
}
