/*
 * Shows a full-screen preview of a wallpaper video behind a lock view, and pauses the shared
 * WallpaperVideoManager from onShow until onDismiss. The ExoPlayer is created lazily, normally
 * inside the block posted from onCreate. It loops a single item and is prepared but held paused.
 * Playback starts only once the lock view's dismiss listener clears the lock. Lifecycle callbacks
 * pause playback on stop and resume it on start only while unlocked, and onDestroy stops and
 * releases the player.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.Callback2
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.WallpaperVideoManager

class PreView4CouplingDialog constructor(
    context: Context,
    bean: WallPaperBean,
    wp: WallpaperVideoManager
) : BaseFullScreenPopupView(context) {

    var mContext: Context = context

    var wallPaperBean = bean
    var mediaPlayerHelper = wp

    companion object {
        /**
         * Shared by every instance: onShow sets it true and onDismiss sets it false, so it holds
         * the last transition of any preview dialog, not a count.
         */
        var isShowing = false
    }

    /**
     * Starts true and is cleared only through setLock(false), which the lock view's dismiss
     * listener calls; onStartEvent reads it to decide whether to resume.
     */
    private var locked = true

    fun isLocked() = locked

    fun setLock(lock: Boolean) {
        locked = lock
    }

    private var dismissCallback: Callback2<Int>? = null
    /**
     * Returns this so the call can be chained onto construction. Within this class the callback
     * only ever receives 1, from the clSetCp click.
     */
    fun setDismissCallback(cb: Callback2<Int>?): PreView4CouplingDialog {
        dismissCallback = cb
        return this
    }

    /**
     * Built on first access. Whichever member touches exoPlayer first, whether the posted binding
     * or a lifecycle callback, creates it with this source.
     */
    private val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this.context).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            //set media source
            val file = File(WallPaperModuleHelper.getWallpaperFilePath(mContext, wallPaperBean))
            // Source order: the local file if it exists, else videoUrl when non-empty, else
            // downloadUrl. For example, with no local file and an empty videoUrl, downloadUrl is
            // played.
            val uri = if (file.exists()) {
                //播放本地文件
                Uri.fromFile(file)
            } else {
                //有播放地址播放播放地址
                if (!TextUtils.isEmpty(wallPaperBean.videoUrl)) {
                    Uri.parse(wallPaperBean.videoUrl)
                } else {
                    Uri.parse(wallPaperBean.downloadUrl)
                }
            }
            val item = MediaItem.fromUri(uri)
            setMediaItem(item)
            //开始异步准备，调用后player进入准备态
            prepare()
            // Held paused after prepare so nothing plays until the lock view is dismissed.
            pause()
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<StyledPlayerView>(R.id.playerView)?.apply {
            // Posted to the view's message queue, so binding runs after onCreate returns.
            post {
                // Detaches any player already bound before resetting the display options and
                // binding exoPlayer.
                setPlayer(null)

                // 设置显示类型以及是否使用内置控制器
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                useController = false
                // 绑定Player
                player = exoPlayer
            }
        }

        findViewById<LockView>(R.id.lockView).setWallPaperBean(wallPaperBean)
        findViewById<LockView>(R.id.lockView).setDismissListener(object : Callback2<Int> {
            override fun call(t: Int) {
                //上报
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                // The lock is cleared before play(), so a later onStartEvent also resumes
                // playback.
                setLock(false)
                exoPlayer.play()
            }
        })


        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            //上报
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    actionType = StringDecoder.decode("")
                )
            )

            // Closing only dismisses; dismissCallback is not invoked.
            dismiss()
        }

        findViewById<ConstraintLayout>(R.id.clSetCp).setOnClickListener {
            //上报
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            // The dialog is dismissed first, and the caller is notified with 1 after dismiss()
            // returns.
            dismiss()


            //回调给调用方
            dismissCallback?.call(1)
        }

    }

    override fun onShow() {
        super.onShow()

        // Keeps the background wallpaper video silent while this preview is shown; onDismiss
        // undoes it.
        mediaPlayerHelper.pause()
        isShowing = true

        //上报
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )


    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopped and then released; the lazy property does not rebuild the player, so it cannot
        // play again afterward.
        exoPlayer.stop()
        exoPlayer.release()
        findViewById<StyledPlayerView>(R.id.playerView).player = null

    }

    override fun onDismiss() {
        super.onDismiss()

        // Resumes the manager that onShow paused.
        mediaPlayerHelper.play()
        isShowing = false
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_preview_for_cp
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {
        // Pauses the manager again when the host resumes, so it stays paused while the preview is
        // up.
        mediaPlayerHelper.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopEvent() {
        exoPlayer.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartEvent() {
        // Playback resumes only after the lock has been cleared.
        if (!locked){
            exoPlayer.play()
        }
    }

}
