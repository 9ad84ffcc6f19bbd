/*
 * Stores the event helper on BaseVipActivity, then opens a VIP screen. When AppConfig2.isXfReady()
 * returns false it always starts GrantVipAct. Otherwise the app channel chooses between
 * FingerTipVipActivity, an ARouter route, and NatureGrantVipAct, which handles every other
 * channel.
 */
package unnamed

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.nature.FingerTipVipActivity
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipAct

object VipNavigator {

    fun openVipPage(context: Context, helper: EventHelper) {
        BaseVipActivity.eventHelper = helper
        val config = AppConfig2.isXfReady()
        if (config) {
            val channel = AppConfig.getChannel()
            when (channel) {
                StringCipher.decode("") -> FingerTipVipActivity.open(context)
                StringCipher.decode("") -> {
                    ARouter.getInstance().build(StringCipher.decode("")).navigation()
                }
                else -> NatureGrantVipAct.launch(context)
            }
        } else {
            GrantVipAct.start2(context)
        }
    }
}
