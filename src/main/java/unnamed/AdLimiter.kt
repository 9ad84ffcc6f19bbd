/*
 * Keeps the last show time in one shared field; isLimitReached compares elapsed milliseconds with
 * the interval, so the default 30 gives a 30000 ms window.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdManager

/** 全屏广告展示后，在首页插屏间隔（秒）内不再展示全屏/插屏广告 */
object AdLimiter {
    private var lastShowTime = 0L

    fun recordShow() {
        lastShowTime = System.currentTimeMillis()
    }

    fun isLimitReached() =
        System.currentTimeMillis() - lastShowTime < (AdManager.innerAdConfig?.mainActivtyAdInterval ?: 30) * 1000L
}
