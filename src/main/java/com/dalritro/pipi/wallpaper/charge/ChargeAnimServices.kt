/*
 * Shows a full-screen charging animation as an overlay window above other apps and over the lock
 * screen, and starts the wallpaper video in it. The service itself adds nothing to the screen. A
 * bound client calls showOverlay on the ChargeBinder it gets back to add the view built by
 * ChargeManager, and removeOverlay to take it away. The binder's attachState (0 idle, 1 busy)
 * blocks a second overlay while one is up. onDestroy releases the binder held in the binder field,
 * so that overlay does not outlive the service.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * 充电动画服务
 */
class ChargeAnimServices : Service() {

    /**
     * Replaced on every onBind, so onDestroy releases only the most recently created binder.
     */
    var binder: ChargeBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        binder = ChargeBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // onCreate runs once per service instance, before the first onBind is served.
        MyForegroundService.startService(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null-safe: if the service was never bound, there is no overlay to remove.
        binder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class ChargeBinder : Binder() {

        /**
         * Created on first use, which is the first addView in showOverlay.
         */
        private val windowManager by lazy {
            application
                .getSystemService(StringDecoder.decode("")) as WindowManager
        }
        /**
         * Built once, so the screen width and height read here are fixed from the first
         * showOverlay call on.
         */
        private val layoutParams by lazy {
            WindowManager.LayoutParams().apply {
                // 指定窗口显示的层级
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // TYPE_APPLICATION_OVERLAY is the overlay type allowed from Android O on;
                    // older versions fall back to TYPE_PHONE.
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else WindowManager.LayoutParams.TYPE_PHONE
                // 指定窗口的特性 触摸穿透,弹窗行为,全屏
                flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        or WindowManager.LayoutParams.FLAG_FULLSCREEN
                        or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
                // 定义窗口绘制的格式
                format = PixelFormat.RGBA_8888
                // 窗口尺寸占满全屏
                width = ScreenUtils.getScreenWidth()
                // Absolute pixel size taken from ScreenUtils, not MATCH_PARENT.
                height = ScreenUtils.getScreenHeight()
                // 窗口的位置
                gravity =
                    Gravity.START or Gravity.TOP // 就是布局的gravity，针对屏幕排列的位置
                // 设置显示坐标
                x = 0
                // With START|TOP gravity, (0, 0) pins the window's top-left corner to the screen's
                // top-left.
                y = 0
            }
        }
        var wallPaper: WallPaperBean? = null// 壁纸的信息
        private var containerView: ViewGroup? = null
        /**
         * Set to 1 before the view is added and back to 0 only by removeOverlay.
         */
        private var attachState: Int = 0 // 0空闲  1忙碌
        /**
         * Lets a bound client reach the outer service instance.
         */
        val service: ChargeAnimServices
            get() = this@ChargeAnimServices
        /**
         * The event is tracked before the attached check, so every call is recorded, repeated ones
         * included.
         */
        fun showOverlay() {
            try {
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.createEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        action = StringDecoder.decode("")
                    )
                )
                // 防重复显示
                if (isAttached()) return
                attachState = 1
                // The view is added to the window inside also, before it is stored in
                // containerView.
                containerView = ChargeManager.createFloatView(applicationContext).also {
                    windowManager.addView(it, layoutParams)
                }
                // 开始播放壁纸视频
                ChargeManager.playWallpaperVideo(application)
            } catch (e: Exception) {
            }
        }

        fun removeOverlay() {
            containerView?.visibility = View.GONE
            // After the first call containerView is null, so a second removeOverlay does nothing
            // to the window.
            containerView?.let { windowManager.removeView(it) } // 移除视图
            containerView = null
            attachState = 0
        }

        private fun isAttached(): Boolean = attachState == 1
        /**
         * Public counterpart of isAttached, reading the same state.
         */
        fun isIdle(): Boolean = attachState == 0

        // 服务销毁时需清空引用
        fun release() {
            // Called from the service's onDestroy.
            removeOverlay() // 确保移除视图
        }
    }
}
