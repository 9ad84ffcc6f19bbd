/*
 * Holds a count, three flags and two capacity snapshots: SD card storage summed across all cards,
 * and memory figures read through MemoryInfoUtils. refreshStorage sets maxCount and rebuilds both
 * snapshots. Each setter method assigns one field and then logs the new value through
 * Tag.printLog.
 */
package unnamed

import com.blankj.utilcode.util.SDCardUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
状态数据类，包含 SD 卡存储和内存的容量信息。
 */
data class StorageConfig(
    var maxCount: Int = 0,
    var currentCount: Int = 0,
    var autoRefresh: Boolean = false,
    var visible: Boolean = false,
    var locked: Boolean = false,

    var internalUsage: StorageSize = StorageSize(),     // SD 卡存储信息
    var externalUsage: StorageSize = StorageSize()      // 内存信息
) {


    /**
     * Percentages are recomputed on every read, e.g. total 200 and available 50 give 25% available
     * and 75% used; total 0 yields Infinity or NaN under float division.
     */
    data class StorageSize(
        val total: Long = 0,
        val available: Long = 0
    ) {
        /** 可用百分比 */
        val availablePercent: Float
            get() = (available * 100f) / total

        /** 已用百分比 */
        val usedPercent: Float
            get() = 100f - (available * 100f) / total

        /**
         * toInt truncates toward zero, so 33.9 becomes 33, and NaN becomes 0.
         */
        val availablePercentInt: Int
            get() = availablePercent.toInt()

        val usedPercentInt: Int
            get() = usedPercent.toInt()

        val used: Long
            get() = total - available
    }

    // auto Refresh
    fun setAutoRefreshLogged(value: Boolean) {
        // The field is assigned before the log call, so the log shows the value just set.
        autoRefresh = value
        Tag.printLog(StringDecoder.decode("") + value, StringDecoder.decode(""))
    }

    // current Count
    fun setCurrentCountLogged(count: Int) {
        currentCount = count
        Tag.printLog(StringDecoder.decode("") + count, StringDecoder.decode(""))
    }

    // locked
    fun setLockedLogged(value: Boolean) {
        locked = value
        Tag.printLog(StringDecoder.decode("") + value, StringDecoder.decode(""))
    }

    // 刷新存储信息
    fun refreshStorage(maxCount: Int) {
        this.maxCount = maxCount

        // 汇总所有 SD 卡的存储信息
        val sdCards = SDCardUtils.getSDCardInfo()
        var internalTotal = 0L
        var internalAvailable = 0L
        // Sizes from every card are added into one total and one available figure.
        for (sdCard in sdCards) {
            internalTotal += sdCard.totalSize
            internalAvailable += sdCard.availableSize
        }
        // 无存储信息时使用默认值
        if (internalTotal == 0L || sdCards.isEmpty()) {
            internalTotal = 100L
            internalAvailable = 50L
        }
        this.internalUsage = StorageSize(internalTotal, internalAvailable)

        // 获取内存信息
        val context = MainApplication.getInstance()!!.applicationContext
        val externalTotal = MemoryInfoUtils.getTotalMemory(context)
        val externalAvail = MemoryInfoUtils.getAvailableMemory(context)
        this.externalUsage = StorageSize(externalTotal, externalAvail)
        // 日志记录刷新操作
        Tag.printLog(
            StringDecoder.decode("") + maxCount +
                StringDecoder.decode("") + internalUsage +
                StringDecoder.decode("") + externalUsage,
            StringDecoder.decode("")
        )
    }

    // Visible
    fun setVisibleLogged(value: Boolean) {
        visible = value
        Tag.printLog(StringDecoder.decode("") + value, StringDecoder.decode(""))
    }
}
