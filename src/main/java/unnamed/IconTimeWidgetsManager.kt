/*
 * Keeps the latest TimeWidgetsInfo in memory. getTimeWidgetsInfo returns null until updateInfo
 * runs, and each update replaces the previous value.
 */
package unnamed

import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo

/** 图标时间组件的运营数据，由 WallpaperOperationScheduler 拉取后更新 */
object IconTimeWidgetsManager {
    private var info: TimeWidgetsInfo? = null

    fun updateInfo(info: TimeWidgetsInfo) {
        this.info = info
    }

    fun getTimeWidgetsInfo(): TimeWidgetsInfo? = info
}
