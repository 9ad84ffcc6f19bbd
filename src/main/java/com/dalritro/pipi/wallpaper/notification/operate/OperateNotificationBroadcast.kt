/*
 * Receives notification button broadcasts and dispatches each one to a handler chosen by an
 * integer id extra, matched against the PendingIntentEnum values. The sound handler also reads a
 * boolean extra to pick between an unmute and a mute path. Each path updates a preference, the
 * notifier state and the wallpaper service together. Every handler logs first. All but the
 * timed-preview handler then report an event through reportEvent before acting through
 * LauncherHelper.
 */
package com.dalritro.pipi.wallpaper.notification.operate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.EventTracker2
import unnamed.LauncherHelper
import unnamed.StringDecoder

class OperateNotificationBroadcast : BroadcastReceiver() {
    private fun handleLayoutBackground() {
        Tag.printLog(StringDecoder.decode(""))
        reportEvent(StringDecoder.decode(""))
        LauncherHelper.restartApp()
    }

    /**
     * Wraps EventTracker2.track with a fixed parameter set. Only the caller's string s, passed as
     * the last argument, differs between handlers.
     */
    private fun reportEvent(s: String) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode(""),
                null,
                null,
                0,
                null,
                s)
        )
    }

    private fun handleSwitchPreview() {
        Tag.printLog(StringDecoder.decode(""))
        reportEvent(StringDecoder.decode(""))
        LauncherHelper.refreshNotifier()
    }

    private fun handleSound(context: Context, intent: Intent) {
        Tag.printLog(StringDecoder.decode(""))
        reportEvent(StringDecoder.decode(""))
        // A missing extra defaults to false, so the mute branch runs when the broadcast carries no
        // flag.
        if (intent.getBooleanExtra(StringDecoder.decode(""), false)) {
            // 开启
            WallPaperModuleHelper.setVipFlagPref(false)
            LauncherHelper.setNotifierEnabled(false)
            VideoWallpaperService.requestUnmute(context)
        } else {
            // 静音
            WallPaperModuleHelper.setVipFlagPref(true)
            LauncherHelper.setNotifierEnabled(true)
            VideoWallpaperService.requestMute(context)
        }
    }

    private fun handleTimeSwitchPreview() {
        Tag.printLog(StringDecoder.decode(""))
        LauncherHelper.dismissNotifier()
    }

    override fun onReceive(context: Context, intent: Intent) {
        // -1 is the fallback when the extra is absent. If the value matches none of the ids below,
        // the broadcast is ignored.
        val intExtra = intent.getIntExtra(StringDecoder.decode(""), -1)
        if (intExtra == PendingIntentEnum.Sound.id) {
            // 静音按钮
            handleSound(context, intent)
        } else if (intExtra == PendingIntentEnum.SwitchPreview.id) {
            // 切换预览
            handleSwitchPreview()
        } else if (intExtra == PendingIntentEnum.TimeSwitchPreview.id) {
            // 定时切换关闭预览
            handleTimeSwitchPreview()
        } else if (intExtra == PendingIntentEnum.LayoutBackground.id) {
            handleLayoutBackground()
        }
    }

}
