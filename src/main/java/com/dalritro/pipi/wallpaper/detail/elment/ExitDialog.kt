/*
 * Centered exit-confirmation popup: the close icon and the cancel button only dismiss it, while
 * the exit button finishes every activity that ActivityUtils tracks. If showAd is set when
 * onCreate runs, a flow ad is loaded into the flAd container, so the ad choice has to be made
 * before the popup is created.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import unnamed.AdContainer
import unnamed.InterstitialAd
import unnamed.StringDecoder

class ExitDialog(activity: Activity, isShowAd: Boolean = true) : BaseCenterPopupView(activity) {

    var activity: Activity = activity

    /**
     * Starts from the constructor argument; only the value held at onCreate decides whether the ad
     * loads.
     */
    private var showAd = isShowAd

    override fun getImplLayoutId(): Int{
        return R.layout.layout_exit_dialog
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    /**
     * Changing this after onCreate has no effect on an ad that is already loaded or skipped.
     */
    fun setShowAd(showAd: Boolean) {
        this.showAd = showAd
    }

    fun isShowAd(): Boolean {
        return showAd
    }


    override fun onCreate() {
        super.onCreate()

        //设置关闭事件
        popupImplView.findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener {
                dismiss()
            }

        //取消按链接
        (findCachedView(R.id.tvCancel) as TextView).setOnClickListener {
            dismiss()
        }

        //退出按钮事件
        (findCachedView(R.id.tvExit) as TextView).setOnClickListener {
            // The popup is not dismissed first; closing all activities removes the window it
            // belongs to.
            ActivityUtils.finishAllActivities()
        }

        // setForceShow and AdType.FLOW match the settings used in the download-success dialog, and
        // the ad is embedded in the popup's own layout.
        if (showAd) {
            InterstitialAd.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.FLOW)
                .setForceShow()
                .setAdView(AdContainer().apply {
                    setContainer(findCachedView(R.id.flAd) as FrameLayout)
                })
                .build()
                .show(activity)
        }

    }
}
