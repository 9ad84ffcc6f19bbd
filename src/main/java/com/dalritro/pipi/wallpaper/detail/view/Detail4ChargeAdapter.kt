/*
 * Binds each page of a charging-animation detail list and keeps its holders reachable for later
 * refreshes. bindItem shows the overlay, fills the cover image and author, counter and tag views,
 * wires every click handler, then stores the holder and its bean in the video manager's holderMap
 * under the layout position. refreshItem reads that map back to redraw only the author, counter
 * and tag views, so it finds nothing for a position until bindItem has run for it. The overlay's
 * shown state lives in itemView.tag as a Boolean. As a scroll listener it pauses image requests
 * while the list moves and resumes them once it settles.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.HolderItem
import unnamed.ImageLoader3
import unnamed.ScrollStateListener
import unnamed.StringDecoder
import unnamed.WallpaperVideoManager

/**
 * Description: 充电动画详情 Adapter
 */
class Detail4ChargeAdapter(activity: AppCompatActivity, wp: WallpaperVideoManager)
    :
    BaseDetailAdapter(activity, 0, StringDecoder.decode(""), R.layout.layout_wallpaper_detail_4_charge), ScrollStateListener {

    var dataSource: WallpaperVideoManager

    /**
     * Set to true when scrolling pauses image requests. On idle, requests are resumed only if this
     * is true, so an idle event with no scroll before it does nothing.
     */
    private var isVideoPlaying: Boolean = false

    init {
        dataSource = wp
    }

    /**
     * 显示蒙层
     */
    private fun showFloatLayout(holder: BaseViewHolder, bean: WallPaperBean) {
        // Records that the overlay is shown. The flRoot tap handler reads this tag to choose
        // between hiding and showing.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        // The VIP badge sits inside the overlay, so it is worked out again each time the overlay
        // appears.
        bindVipTag(holder, bean)
    }

    /**
     * 初始化视频 item 数据
     */
    private fun bindVideoItem(holder: BaseViewHolder, bean: WallPaperBean) {
        // Every bind shows the overlay again, so a recycled holder whose overlay was hidden comes
        // back with it visible.
        showFloatLayout(holder, bean)
        bindDetailInfo(holder, bean)
        holder.itemView.apply {

            // Zoom fills the view and crops the video instead of letterboxing it. The controller
            // is turned off so no playback controls appear over the overlay.
            findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
            findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE

            ImageLoader3
                .with(
                    context
                ).load(bean.wallpaperImg)
                .into(findViewById<ImageView>(R.id.ivDetail))

        }
    }

    private fun bindVipTag(holder: BaseViewHolder, bean: WallPaperBean) {
        // Only vipFeatures == 1 shows the badge. Any other value, such as 0 or 2, hides it with
        // GONE.
        holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper)
            .visibility = if (bean.vipFeatures == 1) View.VISIBLE else View.GONE
    }


    /**
     * item的 数据绑定
     */
    private fun bindDetailInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.apply {
            // Also called from refreshItem, so everything set here must depend only on the bean,
            // not on the overlay state or the listeners.
            loadImage(
                context, findViewById(R.id.imgAuthor),
                bean.author?.headUrl
            )
            setCollectIcon(findViewById(R.id.ivCollect),bean.collectStatus)
            setCountText(findViewById(R.id.tvCollect),bean.collectNum)
            setLikeIcon(findViewById(R.id.ivLike),bean.likeStatus)
            setCountTextAlt(findViewById(R.id.tv_like_count),bean.likeNum)
            findViewById<TextView>(R.id.tv_author).text =
                StringDecoder.decode("") + bean.designer
            showTags(findViewById(R.id.rcvDetailTag), bean.tags)
            findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName

        }
    }

    /**
     * item 的点击事件
     */
    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {


        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {
            // The author is nullable. With no author, the tap is ignored instead of reaching the
            // !! below.
            if (bean.author == null) {
                return@setOnClickListener
            }
             AuthorUserInfoActivity.start(activity,bean.author!!)

        }
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            onApplyWallpaperClick(holder, bean)
        }

        holder.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            this@Detail4ChargeAdapter.onShareClick(holder, bean)
        }

        holder.itemView.findViewById<LinearLayout>(R.id.btSetChargeAnim).setOnClickListener {
            onSetWallpaperClick(holder, bean)
        }

        holder.itemView.findViewById<LinearLayout>(R.id.btSetWallPaper).setOnClickListener {
            setWallpaperWithAd(holder, bean)
        }

        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Flips the overlay. A tag of true hides it, and any other value, including null,
            // shows it.
            if (holder.itemView.tag == true) {
                hideFloatLayout(holder, bean)
            } else {
                this.showFloatLayout(holder, bean)
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            // A repeat tap on the same view within 1000 ms is dropped, so a quick double tap sends
            // one collect action, not two.
            if (!DebouncingUtils.isValid(it, 1000L)) {
                return@setOnClickListener
            }
            onCollectClick(bean)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivLike).setOnClickListener {
            if (!DebouncingUtils.isValid(it, 1000L)) {
                return@setOnClickListener
            }
            onLikeClick(bean)
        }

    }

    /**
     * 隐藏蒙层
     */
    private fun hideFloatLayout(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }


    override fun onScrollStateChanged(
        view: RecyclerView,
        i: Int
    ) {
        // Only the idle, dragging and settling states are handled. Any other value leaves loading
        // unchanged.
        when (i) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                // 停止滚动后恢复图片加载
                try {
                    if (isVideoPlaying) {
                        ImageLoader3.withActivity(activity).resumeRequests()
                    }
                    isVideoPlaying = false
                } catch (e: Exception) {
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                // 滚动中暂停图片加载
                try {
                    isVideoPlaying = true
                    ImageLoader3.withActivity(activity).pauseRequests()
                } catch (e: Exception) {
                }
            }
        }

    }

    override fun refreshItem(i: Int) {
        // holderMap[i] gives null for a position that was never bound, and the cast then throws.
        // The catch turns that case into a silent no-op.
        try { val zp =   dataSource.holderMap[i] as HolderItem
            bindDetailInfo(zp.holder,zp.bean)
        } catch (e: Exception) {
        }
    }

    override fun bindItem(holder: BaseViewHolder, bean: WallPaperBean) {
        // Logs the holder's hashCode, which makes it possible to see in the log when the same
        // holder is recycled.
        Tag.DEFAULT.printLog(StringDecoder.decode("") + holder.hashCode())
        bindVideoItem(holder, bean)
        bindClickListeners(holder,bean)
        // Keyed by layoutPosition. Binding a position again overwrites its entry, so refreshItem
        // always uses the latest holder and bean for it.
        dataSource.holderMap
            .put(holder.layoutPosition, HolderItem(holder, bean))
    }

}
