/*
 * Holds the latest time-widget info in memory; getTimeWidgetsInfo returns null until updateInfo is
 * first called.
 */
package unnamed

import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo

/** 时间组件（周组件）的运营数据，由 WallpaperOperationScheduler 拉取后更新 */
object WallpaperOperationSchedulerTimeWidgets {
    private var info: TimeWidgetsInfo? = null

    fun updateInfo(info: TimeWidgetsInfo) {
        this.info = info
    }

    fun getTimeWidgetsInfo(): TimeWidgetsInfo? = info
}
