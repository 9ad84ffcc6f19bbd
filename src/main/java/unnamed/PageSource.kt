package unnamed

import com.blankj.utilcode.util.ActivityUtils

/** The page the current screen was opened from, as reports name it. */
object PageSource {
    fun current(): String = ActivityInfoProvider.getPageTag(ActivityUtils.getTopActivity()).info
}
