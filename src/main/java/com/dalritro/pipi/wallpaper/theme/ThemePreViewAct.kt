/*
 * Shows a full-screen theme preview: the wallpaper as either a muted looping video or a still
 * image, with the theme's first carousel picture on top. initIntent fills the two beans from the
 * launching Intent, then initData picks which background view to show and starts loading into it.
 * onDestroy releases the shared player, and views are looked up through a per-activity id cache.
 */
package com.dalritro.pipi.wallpaper.theme

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.ImageLoader3
import unnamed.StringDecoder

//主题预览Activity
class ThemePreViewAct : BaseActivity() {
    //控件缓存
    @JvmField
    var viewCache = mutableMapOf<Int, View?>()
    //视频播放控制器实例
    val exoPlayer by lazy {
        ExoPlayer.Builder(this)
            .build()
            .apply {
                // 1 is Player.REPEAT_MODE_ONE, so the single video restarts when it ends; with
                // play-when-ready already set, it starts by itself once prepared.
                setRepeatMode(1) //播放模式-循环播放
                setPlayWhenReady(true)
                setVolume(0f) //静音
            }
    }
    companion object{
        @JvmField
        val EXTRA_WALLPAPER = StringDecoder.decode("")
    }
    /**
     * Both stay null when the Intent lacks the matching extra or holds another type; a null
     * wallpaperBean leaves both background views as the layout set them.
     */
    var wallpaperBean: ThemeWallpaperBean? = null
    var themeBean: ThemeBean? = null
    /**
     * 初始化视图点击监听事件
     */
    override fun initListener() {
        super.initListener()
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener {
            finish()
        }
    }
    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()
        wallpaperBean?.apply {
            // Only wpType 0 (video) and 1 (image) are handled; each branch shows its own view and
            // hides the other, and any other value changes neither.
            when (this.wpType) {
                0 -> {//视频
                    (findCachedView(R.id.playerView) as StyledPlayerView?)?.apply {
                        visibility = View.VISIBLE
                        useController = false
                        // Zoom mode fills the view, cropping the video instead of letterboxing it.
                        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        player = exoPlayer
                    }
                    (findCachedView(R.id.imgThemeBg) as ImageView).apply {
                        visibility = View.GONE
                    }
                    playVideo(this)
                }
                1 -> {//图片

                    (findCachedView(R.id.imgThemeBg) as ImageView).apply {
                        visibility = View.VISIBLE
                    }
                    (findCachedView(R.id.playerView) as StyledPlayerView?)?.apply {
                        visibility = View.GONE
                    }
                    loadWallpaperImage(this)
                }
            }
        }
        themeBean?.apply {
            this.carousels?.let { carousels ->
                if (carousels.size > 0) {
                    val carousel = carousels[0]
                    ImageLoader3.with(this@ThemePreViewAct).load(carousel.url).into(findCachedView(R.id.imgThemePre) as ImageView)
                }
            }
        }
    }
    /**
     * 加载壁纸图片
     */
    private fun loadWallpaperImage(bean: ThemeWallpaperBean) {
        // Custom wallpapers are loaded by parsing wpUrl as a Uri; others pass the string straight
        // to the loader.
        if (bean.isCustom) {
            val uri = Uri.parse(bean.wpUrl)
            ImageLoader3.with(this@ThemePreViewAct)
                .loadUri(uri)
                .into(findCachedView(R.id.imgThemeBg) as ImageView)
        } else {
            ImageLoader3.with(this@ThemePreViewAct)
                .load(bean.wpUrl)
                .into(findCachedView(R.id.imgThemeBg) as ImageView)
        }
    }
    /**
     * 加载壁纸视频
     */
    private fun playVideo(bean: ThemeWallpaperBean) {
        val mediaItem =
            MediaItem.fromUri(bean.wpUrl)
        exoPlayer.setMediaItem(mediaItem)
        // Buffering begins only after prepare; since playWhenReady is true, playback starts as
        // soon as enough is buffered.
        exoPlayer.prepare()
    }
    /**
     * 页面销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.release()
    }
    /**
     * 获取布局ID
     */
    override fun getLayoutId() = R.layout.activity_theme_pre_view
    /**
     * 视图缓存Map清空
     */
    override fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * 通过id获取布局内控件，优先使用缓存的控件
     */
    override fun findCachedView(resId: Int): View? {
        // getOrPut treats a stored null like a missing key, so an id that findViewById cannot
        // resolve is looked up again on each call.
        return viewCache.getOrPut(resId) {
            findViewById(resId)
        }
    }
    /**
     * 初始化数据的方法
     */
    override fun initIntent() {
        super.initIntent()
        intent.let {
            it.getSerializableExtra(EXTRA_WALLPAPER)?.let { e->
                if (e is ThemeWallpaperBean) {
                    wallpaperBean = e
                }
            }
            it.getSerializableExtra("${ThemeDetailAct.getThemeBeanKey()}")?.let {
                if (it is ThemeBean) {
                    themeBean = it
                }
            }
        }
    }
}
