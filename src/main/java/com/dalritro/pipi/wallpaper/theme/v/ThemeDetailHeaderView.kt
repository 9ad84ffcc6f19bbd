/*
 * Drives the header of a theme detail screen: a horizontally paging list of preview images, a row
 * of indicator dots and a wallpaper area that shows either a muted, looping video or a static
 * image. Both adapters get the same carousel list, and a scroll listener moves the highlighted dot
 * to whichever page the snap helper settles on. The player is created lazily and renders into the
 * playerView TextureView. Each change in video size rescales that view with a center-crop matrix.
 * The owner switches content through showWallpaper and frees the player with releasePlayer.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.annotation.SuppressLint
import android.graphics.Matrix
import android.net.Uri
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.PreImgBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import unnamed.AdapterModuleProvider
import unnamed.BaseDetailView
import unnamed.ImageLoader

@SuppressLint("NotifyDataSetChanged")
class ThemeDetailHeaderView constructor(var activity: AppCompatActivity, var rootView: View, var themeBean: ThemeBean): BaseDetailView() {

    private val adapter by lazy {
        Adapter()
    }

    private val indexAdapter by lazy {
        IndexAdapter()
    }

    /**
     * Touching this property for the first time builds the player, so calling releasePlayer before
     * any playback builds a player only to release it.
     */
    private val exoPlayer by lazy {
        ExoPlayer.Builder(activity).build().apply {
            setRepeatMode(Player.REPEAT_MODE_ONE)
            setPlayWhenReady(true)
            setVolume(0f)
        }
    }

    /**
     * Property initializers run in declaration order, so the lazy delegates above already exist
     * when execute() runs from the constructor.
     */
    init {
        execute()
    }

    override fun loadCarousels() {
        // A null carousel list leaves both lists empty. Passing the same list to both adapters
        // keeps the number of dots equal to the number of pages.
        themeBean.carousels?.let {
            adapter.setList(it)
            indexAdapter.setList(it)
        }
    }

    override fun bindListeners() {

        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only once scrolling is idle has the snap helper finished settling, so the first
                // completely visible item is the current page. If none is fully visible the
                // position is -1 and no dot matches.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager
                    val firstVisibleItemPosition =
                        (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    indexAdapter.run {
                        setSelectedPosition(firstVisibleItemPosition)
                        // A full refresh rebinds every dot, because both the old and the new
                        // selected dot must change their image.
                        notifyDataSetChanged()
                    }
                }
            }
        })

        exoPlayer.addListener(object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                rootView.findViewById<TextureView>(R.id.playerView)?.run {
                    applyCenterCrop(this, measuredWidth.toFloat(), measuredHeight.toFloat(), videoSize.width.toFloat(), videoSize.height.toFloat())
                }
            }
        })

    }

    fun releasePlayer(){
        exoPlayer.release()
    }

    override fun onDetach() {

    }

    override fun setupRecyclerViews() {
        // The player needs its output surface before showWallpaper plays anything. PagerSnapHelper
        // makes each fling stop on exactly one preview.
        exoPlayer.setVideoTextureView(rootView.findViewById<TextureView>(R.id.playerView))
        PagerSnapHelper().attachToRecyclerView(rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList))
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager = LinearLayoutManager(activity,RecyclerView.HORIZONTAL,false)
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).adapter = adapter
        adapter.loadMoreModule.preLoadNumber = 3
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).layoutManager = LinearLayoutManager(activity,RecyclerView.HORIZONTAL,false)
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).adapter = indexAdapter
    }

    /**
     * 根據壁紙類型顯示視頻或靜態圖片
     * */
    fun showWallpaper(themeWallpaperBean: ThemeWallpaperBean){
        // Only wpType 0 is treated as video. Any other value falls through to the image branch.
        if (themeWallpaperBean.wpType == 0) {
            // video
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.GONE
            val mediaItem: MediaItem = MediaItem.fromUri(themeWallpaperBean.wpUrl)

            // setMediaItem replaces whatever was loaded before. playWhenReady was set at build
            // time, so playback starts once preparation completes.
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        } else {
            // img
            exoPlayer.pause()
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.VISIBLE
            val imgUrl = themeWallpaperBean.wpUrl
            // Custom wallpapers hold a URI string that is parsed before loading. Others are passed
            // to load as a plain URL.
            if (themeWallpaperBean.isCustom) {
                ImageLoader.withActivity(activity)
                    .loadUri(Uri.parse(imgUrl))
                    .into(rootView.findViewById(R.id.imgStatic))
            } else {
                ImageLoader.withActivity(activity)
                    .load(imgUrl)
                    .into(rootView.findViewById(R.id.imgStatic))
            }
        }
    }

    /**
     * A TextureView stretches video to fill its bounds. The postScale undoes that stretch, and the
     * preScale applies the larger of the two fit ratios so the video covers the view, which is
     * then centered. Example: view 1080x1920, video 1920x1080 gives sx 0.5625 and sy about 1.778.
     * The video is scaled to about 3413 wide, and dx is about -1167, which shifts it left so its
     * middle shows.
     */
    private fun applyCenterCrop(textureView: TextureView, viewWidth: Float, viewHeight: Float, videoWidth: Float, videoHeight: Float) {
        try {
            val matrix = Matrix()
            val sx = viewWidth / videoWidth
            val sy = viewHeight / videoHeight
            matrix.postScale(videoWidth / viewWidth, videoHeight / viewHeight)
            val maxScale: Float
            if (sx < sy) {
                maxScale = sy
                matrix.preScale(maxScale, maxScale)
                val dx = (viewWidth - videoWidth * maxScale) / 2
                matrix.postTranslate(dx, 0F)
            } else {
                maxScale = sx
                matrix.preScale(maxScale, maxScale)
                val dy = (viewHeight - videoHeight * maxScale) / 2
                matrix.postTranslate(0f, dy)
            }
            textureView.setTransform(matrix)
            textureView.postInvalidate()
        } catch (ignored: Exception) {
        }
    }

    /**
     * AdapterModuleProvider supplies the loadMoreModule that setupRecyclerViews configures.
     */
    inner class Adapter : BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_pre_header_list),
        AdapterModuleProvider {

        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            ImageLoader.withContext(context)
                .load(item.url)
                .into(holder.itemView.findViewById(R.id.imgPreView))
        }

    }

    inner class IndexAdapter : BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_index){
        /**
         * Starts at 0 so the first dot is lit before any scroll happens.
         */
        private var selectedPosition = 0
        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            // The dot is lit when its layout position equals the selection stored by the scroll
            // listener.
            val position = holder.layoutPosition
            if (selectedPosition == position) {
                // 选中状态的 ImageView 显示白色圆点
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_ffffff_circle)
            } else {
                // 未选中状态的 ImageView 显示半透明白色圆点
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_80ffffff_circle)
            }
        }

        /**
         * 設置當前選中的頁面索引
         * */
        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }

        fun getSelectedPosition(): Int {
            return selectedPosition
        }
    }

}
