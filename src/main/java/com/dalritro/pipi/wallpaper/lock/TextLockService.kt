/*
 * Runs as a bound service whose binder puts a full-screen unlock pad over other apps and takes it
 * down again. Creating the service also starts MyForegroundService. The pad stays only while
 * clients are bound: unbinding or destroying the service removes it. A FINISH_UNLOCK report from
 * the pad also removes it, after the check time is recorded in TextLockManager.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView

/**
 * 文字锁服务：加锁应用到前台时在其上方显示解锁盘，画对手势后移除
 */
class TextLockService : Service() {

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.startService(this)
    }

    /**
     * One binder per service instance, returned to every client, so all clients share the same pad
     * state.
     */
    private val binder = TextLockBinder()

    override fun onBind(intent: Intent): IBinder = binder

    override fun onUnbind(intent: Intent): Boolean {
        // Android calls onUnbind once all clients have disconnected, so the pad cannot outlive its
        // last client.
        binder.hideLockView()
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        binder.hideLockView()
        super.onDestroy()
    }

    inner class TextLockBinder : Binder() {
        private val windowManager by lazy { getSystemService(WINDOW_SERVICE) as WindowManager }
        private var lockView: View? = null

        fun showLockView() {
            // At most one pad at a time; repeated calls while it is shown do nothing.
            if (lockView != null) return
            // Inflated with a null parent because the window manager, not a view group, becomes
            // its parent.
            val view = LayoutInflater.from(this@TextLockService).inflate(R.layout.layout_text_lock_window, null)
            view.findViewById<TextLockerView>(R.id.textLockView).apply {
                setMode(LockViewMode.UNLOCK)
                setLockViewStateChangeListener { state ->
                    if (state == LockViewState.FINISH_UNLOCK) {
                        TextLockManager.updateLastCheckTime()
                        hideLockView()
                    }
                }
            }
            windowManager.addView(view, WindowManager.LayoutParams().apply {
                // TYPE_PHONE cannot be used for app overlays from Android O on, so newer systems
                // take TYPE_APPLICATION_OVERLAY. Either type needs the draw-over-other-apps
                // permission.
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else WindowManager.LayoutParams.TYPE_PHONE
                // FLAG_NOT_FOCUSABLE keeps key input going to the app underneath. Touches still
                // land on the pad because it covers the whole screen.
                flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                format = PixelFormat.RGBA_8888
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            })
            // Stored only after addView returns, so a failed add leaves lockView null and a later
            // call tries again.
            lockView = view
        }

        fun hideLockView() {
            // Does nothing when no pad is shown, which lets onUnbind and onDestroy call it
            // unconditionally.
            lockView?.let { windowManager.removeView(it) }
            lockView = null
        }
    }
}
