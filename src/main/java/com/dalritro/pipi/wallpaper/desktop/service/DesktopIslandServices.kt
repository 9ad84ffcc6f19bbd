/*
 * Overlay service that shows two system windows while the island is enabled. A full-width
 * background window lets touches pass through, and a wrap-content window at the saved x and y
 * receives them. onCreate shows them once, and the binder lets a bound client rebuild them, or
 * show them only when absent. Nothing is shown without overlay permission, and exceptions while
 * adding windows are swallowed.
 */
package com.dalritro.pipi.wallpaper.desktop.service

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager

/**
 * 灵动岛悬浮窗服务（DesktopIslandManager 绑定）：背景窗口显示岛屿内容，上层小窗口接收点击
 */
class DesktopIslandServices : Service() {

    private val winManager by lazy { getSystemService(WINDOW_SERVICE) as WindowManager }
    private var backgroundView: ViewGroup? = null
    private var floatingView: ViewGroup? = null

    inner class DesktopIslandBinder : Binder() {
        /** 按当前设置重建岛屿窗口（关闭时移除） */
        fun refresh() {
            removeIsland()
            if (DesktopIslandManager.isIslandEnabled()) showIsland()
        }

        /** 岛屿未显示时显示出来 */
        fun poke() {
            // Only backgroundView is checked, so a missing floating window on its own does not
            // trigger a rebuild.
            if (backgroundView == null) refresh()
        }
    }

    override fun onBind(intent: Intent): IBinder = DesktopIslandBinder()

    override fun onCreate() {
        super.onCreate()
        if (DesktopIslandManager.isIslandEnabled()) showIsland()
    }

    override fun onDestroy() {
        removeIsland()
        super.onDestroy()
    }

    /**
     * FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows below.
     * FLAG_NOT_TOUCHABLE, set only for the background, makes that window ignore touches entirely.
     */
    private fun layoutParams(touchable: Boolean) = WindowManager.LayoutParams().apply {
        // TYPE_APPLICATION_OVERLAY is required for app overlays from Android O on. Older versions
        // use TYPE_PHONE.
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else WindowManager.LayoutParams.TYPE_PHONE
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                (if (touchable) 0 else WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        format = PixelFormat.RGBA_8888
        gravity = Gravity.START or Gravity.TOP
        width = if (touchable) WindowManager.LayoutParams.WRAP_CONTENT else WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    private fun showIsland() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) return
        try {
            backgroundView = DesktopIslandManager.createBackgroundView(this).also {
                winManager.addView(it, layoutParams(false))
            }
            val bean = DesktopIslandManager.getIslandBean()
            floatingView = DesktopIslandManager.createFloatingView(this).also {
                winManager.addView(it, layoutParams(true).apply {
                    // Saved coordinates are truncated, so 120.7 becomes 120. With no saved bean
                    // the window sits at the top-left corner.
                    x = bean?.x?.toInt() ?: 0
                    y = bean?.y?.toInt() ?: 0
                })
            }
        } catch (_: Exception) {
        }
    }

    private fun removeIsland() {
        // Removal is wrapped so that a view not currently attached does not throw. The fields are
        // cleared afterwards, so poke sees no island.
        listOf(backgroundView, floatingView).forEach { view ->
            view?.let { runCatching { winManager.removeView(it) } }
        }
        backgroundView = null
        floatingView = null
    }
}
