/*
 * Receives a broadcast and reads an integer operation type from the intent. It compares that type
 * against the `OperationType` ids, logs a decoded message, and asks `WallpaperOperationScheduler`
 * to fetch the matching content: brand-new wallpapers, daily recommendation, time widgets or icon
 * time widgets.
 */
package com.dalritro.pipi.wallpaper.timing.operation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringDecoder
import unnamed.WallpaperOperationScheduler

/**
 * NotificationWidgetsBroadcast
 */
class NotificationWidgetsBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra yields -1, and any value matching no branch falls through, so the
        // broadcast is ignored without logging or fetching.
        val type = intent.getIntExtra(StringDecoder.decode(""), -1)
        if (type == OperationType.brandNewWallpapers.id) {//全部壁纸
            Tag.logWithDefaultTag(StringDecoder.decode(""))
            WallpaperOperationScheduler.fetchBrandNewWallpapers()
        }
        else if (type == OperationType.dailyRecommendation.id) {//每日推荐
            Tag.logWithDefaultTag(StringDecoder.decode(""))
            WallpaperOperationScheduler.fetchDailyRecommendation()
        }
        else if (type == OperationType.timeWidgets.id) {//时间类
            Tag.logWithDefaultTag(StringDecoder.decode(""))
            WallpaperOperationScheduler.fetchTimeWidgets()
        }
        else if (type==OperationType.iconTimeWidgets.id){
            Tag.logWithDefaultTag(StringDecoder.decode(""))
            WallpaperOperationScheduler.fetchIconTimeWidgets()
        }
    }
}
