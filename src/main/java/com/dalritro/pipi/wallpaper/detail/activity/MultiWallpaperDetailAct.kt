/*
 * Plays one wallpaper's video in a loop and lets the user add that wallpaper elsewhere in the app.
 * parseIntent fills wallPaper and postType from the launching intent, and initPlayer then attaches
 * the lazily built player to the view and starts it. initPlayer does nothing unless wallPaper is
 * already set. The add button posts the wallpaper on EventBus, shows an ad placement, then closes
 * the screen after one second. onDestroy releases the shared player.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.AppConfig
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WallPaperList

class MultiWallpaperDetailAct : BaseActivity() {

    /**
     * Built on first access. onDestroy also reads it, so a player is created and released even
     * when initPlayer returned early.
     */
    val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this).build().apply {
            // Loops the single media item so the wallpaper preview plays without end.
            repeatMode = Player.REPEAT_MODE_ONE
            volume = 1f
        }
    }

    companion object {
        // Intent extra key carrying the wallpaper as JSON
        var extraKey: String = StringDecoder.decode("")
    }

    var wallPaper: WallPaperBean? = null

    override fun getLayoutId(): Int = R.layout.activity_multi_wallpaper_detail

    override fun parseIntent() {
        super.parseIntent()
        try {
            // wallPaper is set before the extra is read, so a parse exception skips the postType
            // read and leaves the field default.
            val json = intent.getStringExtra( extraKey)
            val data = GsonUtils.fromJson(json, WallPaperBean::class.java)
            wallPaper = data
            postType = intent.getIntExtra(
                MulticlassWallpaperListAct.postTypeKey,
                1
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Without a wallpaper the view is never bound to the player.
     */
    override fun initPlayer() {
        super.initPlayer()
        val data = wallPaper ?: return
        findViewById<StyledPlayerView>(R.id.playerView)?.apply{
            useController = false
            // ZOOM fills the view and crops the video rather than letterboxing it.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            player = exoPlayer
        }
        playVideo(data)
    }

    private fun playVideo(data: WallPaperBean) {
        // Without a video URL the player stays bound but idle.
        val uri = data.videoUrl ?: return
        val mediaItem = MediaItem.fromUri(uri)
        exoPlayer.apply {
            setMediaItem(mediaItem)
            // prepare() must come before play(). Playback starts once the item has buffered.
            prepare()
            play()

        }
    }

    override fun bindClicks() {
        super.bindClicks()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    pageName = StringDecoder.decode(""),
                    pageSection = StringDecoder.decode(""),
                    pageBlock = StringDecoder.decode(""),
                    actionName = StringDecoder.decode("")
                )
            )
            finish()
        }

        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            // Logged before the checks below, so a tap is counted even when nothing is added.
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    pageName = StringDecoder.decode(""),
                    pageSection = StringDecoder.decode(""),
                    pageBlock = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    wallPaperId = wallPaper?.id?.toString().orEmpty(),
                    postTypeName = MulticlassWallpaperListAct.getPostTypeName(postType)
                )
            )
            val data = wallPaper ?: return@setOnClickListener
            // The count of 1 matches the single wallpaper posted below.
            if (!MulticlassWallpaperAct.hasRoomFor(1)) return@setOnClickListener
            // Subscribers receive a one-element list holding this wallpaper.
            EventBus.getDefault().post(WallPaperList(arrayListOf<WallPaperBean>().apply {
                add(data)
            }))

            AppConfig.showAdPlacement(StringDecoder.decode(""), actName = this)

            // Runs on the main thread after 1000 ms. It dismisses the progress shown with the ad,
            // toasts, and closes this screen, with this being the activity.
            Handler(Looper.getMainLooper()).postDelayed({
                AppConfig.dismissProgress(this)
                ToastUtils.showShort(StringDecoder.decode(""))
                finish()
            }, 1000)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart fires each time the screen becomes visible again, so this page event is logged
        // on every return, not once.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                pageName = StringDecoder.decode(""),
                pageSection = StringDecoder.decode(""),
                actionName = StringDecoder.decode(""),
                wallPaperId = wallPaper?.id?.toString().orEmpty(),
                postTypeName = MulticlassWallpaperListAct.getPostTypeName(postType)
            )
        )
    }

    /**
     * Replaced by the intent value, or by 1 when the extra is absent. It is kept only when parsing
     * throws first.
     */
    var postType: Int = MulticlassWallpaperListAct.PostType.COL.code

    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.release()
    }
}
