/*
 * Ids run from 0 to 3 and requestCodes from 3001 to 3004, so each type has a distinct pair. All
 * four types use AlarmManager.INTERVAL_DAY as their interval.
 */
package com.dalritro.pipi.wallpaper.timing.operation

import android.app.AlarmManager

/** 运营任务类型：id 随广播传递，requestCode 区分 PendingIntent，interval 为下次拉取的间隔 */
enum class OperationType(val id: Int, val requestCode: Int, val interval: Long) {
    brandNewWallpapers(0, 3001, AlarmManager.INTERVAL_DAY),
    timeWidgets(1, 3002, AlarmManager.INTERVAL_DAY),
    iconTimeWidgets(2, 3003, AlarmManager.INTERVAL_DAY),
    dailyRecommendation(3, 3004, AlarmManager.INTERVAL_DAY)
}
