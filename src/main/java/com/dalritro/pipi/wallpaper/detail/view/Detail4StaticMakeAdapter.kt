/*
 * Shows one wallpaper per page as a static image with a set-wallpaper button that a tap on the
 * page toggles. convert loads the bitmap, wires the two click listeners and records the holder
 * with its bean in the shared WallpaperVideoManager map under its layout position. The item view's
 * tag holds the button state: true while the button is visible, false once it is hidden. A tap on
 * the button passes a one-second debounce before the base class is asked to set the wallpaper.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.HolderItem
import unnamed.ImageLoader3
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.WallpaperVideoManager

class Detail4StaticMakeAdapter(
    activity: AppCompatActivity,
    bottomView: String?,
    var cache: WallpaperVideoManager
) :
    BaseDetailAdapter(
        activity,
        1,
        bottomView,
        R.layout.layout_wallpaper_detail_4_static_make
    ) {

    companion object {
        private fun onSetWallpaperClick(
            adapter: Detail4StaticMakeAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            view: View
        ) {
            // isValid returns false when this same view was clicked less than 1000 ms ago, so a
            // quick double tap starts only one set-wallpaper flow.
            if (!DebouncingUtils.isValid(view, 1000)) {
                return
            }
            adapter.setWallpaperWithAd(holder, bean)
        }

        private fun onRootClick(
            holder: BaseViewHolder,
            adapter: Detail4StaticMakeAdapter,
            bean: WallPaperBean,
            view: View
        ) {
            // A tag of true means the button is showing; false, or a tag never set, counts as
            // hidden, so the tap shows it.
            if (holder.itemView.tag == true) {
                adapter.hideSetWallpaper(holder, bean)
            } else {
                adapter.showSetWallpaper(holder, bean)
            }
        }
    }

    /**
     * Map entries are keyed by layout position and overwritten when another holder binds at that
     * position; nothing in this class removes them.
     */
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        //显示静态图片
        bindStaticImage(holder, bean)
        //设置点击事件
        bindClickListeners(holder, bean)
        //缓存
        cache.holderMap.put(holder.layoutPosition, HolderItem(holder, bean))
    }

    private fun showSetWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        //显示设置壁纸按钮
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            .visibility = View.VISIBLE
    }

    private fun hideSetWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        //隐藏设置壁纸按钮
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            .visibility = View.GONE
    }

    private fun bindStaticImage(holder: BaseViewHolder, bean: WallPaperBean) {
        // Every bind starts with the button visible and the tag true, so a recycled view never
        // keeps the hidden state of an earlier item.
        showSetWallpaper(holder, bean)
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader3.with(context).asBitmap()
            .load(bean.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The holder may have been recycled for another item while the image loaded;
                    // this identity check drops the bitmap unless the bean at the holder's current
                    // position is still this one.
                    if (getItemOrNull(holder.layoutPosition) !== bean) return
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail)
                        .setImageBitmap(resource)
                    loadFirstImage(holder.itemView.findViewById<ImageView>(R.id.ivDetail), bean)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener { view ->
            onSetWallpaperClick(this, holder, bean, view)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener { view ->
            onRootClick(holder, this, bean, view)
        }
    }
}
