/*
 * isOpen returns AdManager.canShowAd() afresh on every call and keeps no state.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdManager

/** IAA（广告变现）开关：跟随服务端广告开关 */
object IaaSwitch {
    fun isOpen(): Boolean = AdManager.canShowAd()
}
