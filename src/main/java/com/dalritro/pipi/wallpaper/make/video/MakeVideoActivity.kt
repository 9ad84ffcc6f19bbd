/*
 * Previews and applies a user-made video wallpaper. A lazily built ExoPlayer loops the chosen
 * file, attaches to the player view on the first ready state, and follows the activity lifecycle.
 * saveWallpaper copies the file into the app's external files directory under getFileName.
 * loadContent hands that same name to the helper with request code 500. onActivityResult watches
 * for that code and shows a success dialog once the video wallpaper is active. Subclasses can swap
 * the player view and the ready flag.
 */
package com.dalritro.pipi.wallpaper.make.video

import android.content.Intent
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import java.io.File
import java.io.IOException
import kotlinx.android.synthetic.main.activity_make_video.*
import unnamed.DialogBuilder
import unnamed.ImageStorage
import unnamed.StringDecoder

/**
 * @Description   自定义壁纸的视频
 **/
open class MakeVideoActivity : MakeBaseActivity() {
    override fun getPageName(): String =
        StringDecoder.decode("")
    override fun getPageTitle(): String =
        StringDecoder.decode("")
    override fun getSaveDirectory(): String =
        StringDecoder.decode("")
    override fun getFolderName(): String =
        StringDecoder.decode("")
    /**
     * 1024 * 1024 * 50 = 52,428,800 bytes, i.e. 50 MiB.
     */
    override fun getMaxSize(): Long =
        1024 * 1024 * 50
    override fun getEventKey(): String =
        StringDecoder.decode("")
    override fun getLayoutId(): Int =
        R.layout.activity_make_video
    override fun getWallpaperType(): Int =
        0

    override fun loadContent() {
        // When a video wallpaper is already active, the success dialog is shown at once, yet the
        // helper call below still runs in either case.
        if (WallPaperModuleHelper.isVideoWallpaperActive(this)) {
            DialogBuilder.Builder(this)
                .setCancelable(false)
                .setContent(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getPageName()))
                .show()
        }
        // The 500 here must match the check in onActivityResult, or the return is never handled.
        WallPaperModuleHelper.setUserMakeVideoWallpaper(this, getFileName(), 500)
    }

    @Throws(IOException::class)
    override fun saveWallpaper() {
        val saveName =
            StringBuilder().append(getExternalFilesDir(StringDecoder.decode(""))?.absolutePath).append(File.separator).append(getFileName())
                .toString()
        // Only a successful copy goes on to the base save; on failure showLoadError runs and the
        // base save is skipped.
        if (ImageStorage.copyFile(wallpaperParameters?.path, saveName)) {
            Tag.logMessage(StringDecoder.decode("") + saveName)
            super.saveWallpaper()
        } else showLoadError()
    }

    /**
     * Built on first access, which happens in preparePlayer or onStart, whichever runs first.
     */
    val player: ExoPlayer by lazy {
        ExoPlayer.Builder(this).build()
    }

    fun getFileName(): String = kotlin.run {
        // MimeTypeMap maps a MIME type to its extension, e.g. video/mp4 gives mp4.
        val fileType = MimeTypeMap.getSingleton().getExtensionFromMimeType(wallpaperParameters?.mimeType)
        val fileName = StringBuffer(wallpaperParameters?.id)
        // The name is the wallpaper id, then three decoded pieces, then the extension.
        // saveWallpaper and loadContent both call this, so they always agree on the file.
        fileName.append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(fileType)
        fileName.toString()
    }

    /**
     * Defaults to true, so the first ready state sets up the view unless a subclass changes it.
     */
    private var playerReady = true

    override fun preparePlayer() {
        // REPEAT_MODE_ONE replays the single media item endlessly, as a wallpaper preview needs.
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Toast.makeText(applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    // READY can fire again after rebuffering; play() runs each time, and the view
                    // is set up again only while the ready flag is true.
                    Player.STATE_READY -> {
                        if (getPlayerReady()) {
                            getPlayerView().setUseController(false)
                            getPlayerView().resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                            getPlayerView().player = player
                        }
                        player.play()
                    }
                }
            }
        })
        // Throws if the wallpaper parameters or their path are null.
        val mediaItem = MediaItem.fromUri(wallpaperParameters?.path!!)
        player.setMediaItem(mediaItem)
        // Cropping scale-to-fit pairs with RESIZE_MODE_ZOOM above so the video fills the view
        // without letterboxing.
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        player.prepare()
    }

    open fun getPlayerView(): StyledPlayerView = makeVideoPlayer

    open fun getPlayerReady() = playerReady

    open fun setPlayerReady(playerReady: Boolean) {
        this.playerReady = playerReady
    }

    override fun onStart() {
        super.onStart()
        // Before prepare finishes, play() only sets play-when-ready, and playback starts once the
        // player reaches the ready state.
        player.play()
    }

    override fun onStop() {
        super.onStop()
        player.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.stop()
        // stop comes before release, and after release the player cannot be used again, so this
        // must stay the last player call.
        player.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 500) { //处理动态壁纸返回结果
            if (WallPaperModuleHelper.isVideoWallpaperActive(this)) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
                DialogBuilder.Builder(this)
                    .setCancelable(false)
                    .setContent(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getPageName()))
                    .show()
            }
        }
    }
}
