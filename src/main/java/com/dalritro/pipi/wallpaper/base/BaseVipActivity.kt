/*
 * An activity base class that acts as a VipHost and reads a process-wide EventHelper kept in its
 * companion object. That helper decides which EventBus events are posted when a VIP screen is
 * dismissed or left with back.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.FinishEvent
import unnamed.ListScrollHelper
import unnamed.PageTagEvent
import unnamed.StringDecoder
import unnamed.VipHost

/**
 *  Activity基类
 */
abstract class BaseVipActivity : BaseActivity(), VipHost {
    /**
     * Resets the list scroll state and dismisses any live popup held by WallPaperModuleHelper
     * before finishing.
     */
    override fun dismissVip(code: Int) {
        ListScrollHelper.reset()
        WallPaperModuleHelper.popupReference?.get()?.dismiss()
        if (eventHelper?.fromPage==StringDecoder.decode("")) EventBus.getDefault().post(FinishEvent())
        finish()
    }
    override fun onBackPressed() {

        if(eventHelper?.fromPage == PageTag.TRANSPARENT.des){
            EventBus.getDefault().post(PageTagEvent(PageTag.TRANSPARENT.des))
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared helper, so any later reader sees null rather than this activity's
        // values.
        eventHelper = null
    }

    companion object accessor {
        @JvmField var eventHelper: EventHelper? = null
        fun getEventHelper() = eventHelper
        fun getCurrentActivity(): Activity? = ActivityUtils.getTopActivity()
    }
}
