/*
 * Binds one static wallpaper page of a detail pager. bindItem fills in the info and the float
 * layer, loads the full image as a bitmap, wires up the click handlers, and stores the holder with
 * its bean in dataSource.holderMap under its layout position. refreshItem later reads that entry
 * to redraw only the author, collect and description fields, so it only has an effect for
 * positions that bindItem has already bound. Whether the float layer is shown is kept in
 * itemView.tag: a root tap toggles it, and each bind resets it to shown.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_wallpaper_detail_4_static.view.*
import unnamed.AppConfig2
import unnamed.HolderItem
import unnamed.ImageLoader3
import com.bumptech.glide.request.target.CustomTarget
import unnamed.MoveIntegralEntry
import unnamed.StringDecoder
import com.bumptech.glide.request.transition.Transition
import unnamed.WallpaperVideoManager

//静态壁纸详情
class Detail4StaticAdapter(activity: AppCompatActivity, mType: String?, var dataSource: WallpaperVideoManager) : BaseDetailAdapter(activity, 1, mType,  R.layout.layout_wallpaper_detail_4_static) {

    private fun bindInfo(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        // The progress overlay is hidden on every bind and on every refresh of a static page.
        holder.itemView.rlProgress.visibility = View.GONE
        loadImage(context, holder.itemView.imgAuthor, bean.author?.headUrl)
        setCollectIcon(
            holder.itemView.ivCollect,
            bean.collectStatus
        )
        setCountText(
            holder.itemView.tvCollect,
            bean.collectNum
        )
        holder.itemView.tv_author.text = StringDecoder.decode("") + bean.designer
        showTags(holder.itemView.rcvDetailTag, bean.tags)
        holder.itemView.tvDesc.text = bean.wallpaperName
    }

    override fun bindItem(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        bindStaticWallpaper(holder, bean)
        bindClickListeners(holder, bean)
        showMoveIntegralEntrance(holder)
        // Keyed by layoutPosition, so a later bind at the same position replaces the earlier
        // entry, and refreshItem reads whichever entry is current.
        dataSource.holderMap.put(holder.layoutPosition, HolderItem(holder,bean))
    }

    override fun refreshItem(position: Int) {
        // Any exception is swallowed, including the one from the non-null cast when no entry
        // exists for the position, so a refresh for an unbound position does nothing.
        try {
            val item = dataSource.holderMap[position] as HolderItem
            bindInfo(item.holder, item.bean)
        } catch (e: Exception) {

        }
    }

    private fun showMoveIntegralEntrance(holder: BaseViewHolder) {
        MoveIntegralEntry.bindIntegralEntry(
            holder.itemView.moveIntegralEntrance
        )
    }

    /**
     * 绑定点击事件监听器
     */
    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        //点击头像打开作者信息
        holder.itemView.imgAuthor.setOnClickListener {
            bean.author?.let { author ->
                AuthorUserInfoActivity.start(activity, author)
            }
        }

        // 设置壁纸按钮
        holder.itemView.tvSetWallpaper.setOnClickListener {
            // DebouncingUtils.isValid returns false for a repeat click on the same view within
            // 1000 ms, so fast double taps run the action only once.
            if (!DebouncingUtils.isValid(it, 1000)) {
                return@setOnClickListener
            }
            setWallpaperWithAd(holder, bean)
        }

        // 下载按钮
        holder.itemView.ivDownload.setOnClickListener {
            if (!DebouncingUtils.isValid(holder.itemView.ivDownload, 1000)) {
                return@setOnClickListener
            }
            onApplyWallpaperClick(holder, bean)
        }

        // 分享按钮
        holder.itemView.ivShare.setOnClickListener {
            onShareClick(holder, bean)
        }

        // 根布局点击事件
        holder.itemView.flRoot.setOnClickListener {
            // The tag is true after showFloatLayout and false after hideFloatLayout, so each tap
            // flips the float layer; a fresh bind starts it as shown.
            if (holder.itemView.tag == true) {
                hideFloatLayout(holder, bean)
            } else {
                showFloatLayout(holder, bean)
            }
        }

        // 收藏按钮
        holder.itemView.ivCollect.setOnClickListener {
            if (!DebouncingUtils.isValid(holder.itemView.ivCollect, 1000)) {
                return@setOnClickListener
            }
            onCollectClick(bean)
        }
    }

    //绑定静态壁纸图片
    private fun bindStaticWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        // Runs first so every bind, including one on a recycled holder whose layer was hidden,
        // starts with the float layer visible and the tag set to true.
        showFloatLayout(holder, bean)

        bindInfo(holder, bean)
        holder.itemView.surfaceView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.surfaceView.useController = false
        holder.itemView.ivDetail.visibility = View.VISIBLE
        // 预览
        ImageLoader3.with(context)
            .asBitmap()
            .load(bean.wallpaperImg)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    // The load is asynchronous. If the holder has been rebound to another bean
                    // before the bitmap arrives, the result is dropped so it can't overwrite the
                    // newer page. The check uses identity, so only the same bean object passes.
                    if (getItemOrNull(holder.layoutPosition) !== bean) return
                    holder.itemView.ivDetail.setImageBitmap(resource)
                    loadFirstImage(holder.itemView.ivDetail, bean)
                }

                // Left empty, so a bitmap already set on ivDetail stays in place when the target
                // is cleared.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * 显示浮动布局（点击时显示，默认状态）
     */
    private fun showFloatLayout(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.clFloat.visibility = View.VISIBLE

        //绑定vip标识
        bindVipTag(holder, bean)
    }

    /**
     * 隐藏浮动布局
     */
    private fun hideFloatLayout(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.clFloat.visibility = View.GONE
        holder.itemView.tag = false
    }

    private fun bindVipTag(holder: BaseViewHolder, bean: WallPaperBean) {
        // Only vipFeatures equal to 1 shows the tag; any other value hides it. In IAA mode with a
        // current product, the text becomes the product's showAmount. Otherwise the text from the
        // layout or from an earlier bind stays unchanged.
        if (bean.vipFeatures == 1 ) {
            holder.itemView.tvVipTag4Wallpaper.visibility = View.VISIBLE
            if (AppConfig2.isIaaMode()) {
                val product = PayManager.currentProduct
                if (product != null) {
                    holder.itemView.tvVipTag4Wallpaper.text = StringDecoder.decode("") + product.showAmount
                }
            }
        } else {
            holder.itemView.tvVipTag4Wallpaper.visibility = View.GONE
        }
    }
}
