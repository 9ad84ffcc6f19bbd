/*
 * Listens for window state changes. When the new window belongs to an activity of the reported
 * package, it passes that package to the wallpaper controller and the text lock manager.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.accessibilityservice.AccessibilityService
import android.content.ComponentName
import android.view.accessibility.AccessibilityEvent
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.AppWallpaperController

/**
 * 无障碍服务：前台应用（其 Activity 窗口）变化时通知桌面装饰与文字锁
 */
class DecorateAccessibilityService : AccessibilityService() {

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        if (event.eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) return
        // Events with no package or class name are dropped.
        val pkg = event.packageName?.toString() ?: return
        val cls = event.className?.toString() ?: return
        // 只认 Activity 窗口：悬浮窗、输入法、弹窗不算前台应用切换
        if (runCatching { packageManager.getActivityInfo(ComponentName(pkg, cls), 0) }.isFailure) return
        // Both receivers get the package on every qualifying event, including repeats of the same
        // app.
        AppWallpaperController.onAction(pkg)
        TextLockManager.onForegroundAppChanged(pkg)
    }

    override fun onInterrupt() {}
}
