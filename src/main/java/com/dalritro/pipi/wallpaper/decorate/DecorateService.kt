/*
 * Lets a bound client lay a full-screen, half-transparent window over other apps and play the
 * stored wallpaper video in it, muted and looping. Clients bind to get DecorateBinder. show()
 * inflates the layout, attaches its TextureView to one shared ExoPlayer, adds the window and
 * starts playback. hide() pauses and removes the window. A state flag (0 hidden, 1 shown) makes
 * repeated show or hide calls return early. The player is built lazily and released only in
 * destroy(), which onDestroy calls.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.AppWallpaperController
import unnamed.StringDecoder

class DecorateService : Service() {

    inner class DecorateBinder internal constructor() : Binder() {

        /**
         * Built once and reused by every show(). It picks TYPE_APPLICATION_OVERLAY on O and later
         * and TYPE_PHONE before, and takes the screen size at first use.
         */
        private val wmParams by lazy {
            WindowManager.LayoutParams().apply {
                type =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
                // NOT_TOUCHABLE and NOT_FOCUSABLE pass every touch and key to the apps underneath.
                // SHOW_WHEN_LOCKED and KEEP_SCREEN_ON keep the overlay on screen.
                flags =
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON

                format = PixelFormat.RGBA_8888
                // This window alpha stacks with the TextureView alpha from
                // AppWallpaperController.getAlpha(), e.g. 0.5 window × 0.8 view gives about 0.4 on
                // screen.
                alpha = 0.5f
                width = ScreenUtils.getScreenWidth()
                height = ScreenUtils.getScreenHeight()
                gravity =
                    Gravity.START or Gravity.TOP   //调整悬浮窗口至左上角
                x = 0
                y = 0
            }
        }
        /**
         * The Lazy object is kept so destroy() can check isInitialized and not build a player only
         * to release it.
         */
        private val exoPlayerLazy = lazy {
            ExoPlayer.Builder(this@DecorateService).build().apply {
                // Mode 1 is REPEAT_MODE_ONE, so the single video loops. The player is prepared
                // with no item; playWallpaper later supplies one.
                repeatMode = 1
                volume = 0f
                playWhenReady = true
                prepare()
            }
        }
        private val exoPlayer by exoPlayerLazy

        /**
         * 播放壁纸
         */
        fun playWallpaper(context: Context) {
            // Reads the bean from AppWallpaperController, not the field set by setWallPaperBean.
            // With no bean or no local file, nothing is played but the window stays added.
            val wallPaperBean = AppWallpaperController.getWallPaperBean()
            wallPaperBean?.let {
                val path = WallPaperModuleHelper.getWallpaperLocalPath(context, it)
                val file = File(path)
                if (file.exists()) {
                    val uri = Uri.fromFile(file)
                    val mediaItem = MediaItem.fromUri(uri)
                    exoPlayer.setMediaItem(mediaItem)
                    exoPlayer.play()
                }
            }
        }

        private var view: ViewGroup? = null

        private fun isPlaying(): Boolean {
            return state == 1
        }

        private val winManager: WindowManager by lazy {
            getSystemService(StringDecoder.text("")) as WindowManager
        }

        // 0 隐藏，1 显示
        private var state = 0

        /**
         * 隐藏视图
         */
        fun hide() {
            // Already hidden: skips pause and removeView on a window that is not attached.
            if (state == 0) {
                return
            }
            exoPlayer.pause()
            view?.visibility = View.GONE
            view?.let {
                winManager.removeView(it)
            }
            // Cleared so the next show() inflates and adds a fresh view.
            view = null
            state = 0
        }

        private var wallPaperBean: WallPaperBean? = null
        fun setWallPaperBean(wallPaperBean: WallPaperBean?) {
            this.wallPaperBean = wallPaperBean
        }

        /**
         * 视图充气
         */
        fun inflateWindowView(context: Context): ViewGroup {
            // Inflated with no parent, so the window size comes from wmParams, not the layout
            // root.
            val view =
                LayoutInflater.from(context).inflate(R.layout.layout_decorate_view_window, null)
            val cacheView = (view as ViewGroup)
            cacheView.findViewById<TextureView>(R.id.player).apply {
                alpha = AppWallpaperController.getAlpha()
                exoPlayer.setVideoTextureView(this)
            }
            return cacheView
        }

        fun destroy() {
            hide()
            if (exoPlayerLazy.isInitialized()) exoPlayer.release()
        }

        fun isHidden(): Boolean {
            return state == 0
        }

        fun getWallPaperBean(): WallPaperBean? {
            return wallPaperBean
        }

        //显示视图
        fun show() {
            try {
                // Already shown: returns before adding a second window.
                if (isPlaying()) {
                    return
                }
                // The flag is set before inflating and adding the window.
                state = 1
                view = inflateWindowView(this@DecorateService)
                winManager.addView(view, wmParams)
                playWallpaper(this@DecorateService)
            } catch (e: Exception) {
            }
        }

    }


    private var binder: DecorateBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        Tag.printLog(StringDecoder.text(""))

        // Each bind builds a new binder and stores it, so onDestroy can tear down its window and
        // player.
        binder = DecorateBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Tag.printLog(StringDecoder.text(""))

        MyForegroundService.startService(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        binder?.destroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Keeps the default Service start behaviour.
        return super.onStartCommand(intent, flags, startId)
    }
}
