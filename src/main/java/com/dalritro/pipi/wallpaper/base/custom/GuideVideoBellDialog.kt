/*
 * A full-screen guide popup that records an event through EventTracker2 each time it is shown.
 * Tapping the image records another event, starts HotSubjectWallpaperListAct and closes the popup.
 * Tapping the popup body only closes it. The showAd4GuideDismiss flag links the two paths: the
 * image path clears it before dismiss(), so onDismiss skips its close event and the CloseCallback.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct

import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * 类功能：视屏铃声引导弹窗
 */
class GuideVideoBellDialog(
    context: Context,
    var callback: CloseCallback? = null//关闭的时候回调
) : BaseFullScreenPopupView(context) {

    /**
     * The base popup inflates this layout, and onCreate expects it to contain imgVideoBell.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.guide_look_video_bell
    }

    /**
     * Keeps the constructor context so the image handler can start the list activity from it.
     */
    var mContext: Context = context
    //关闭时是否上报并回调，点击进入列表后不再触发
    var showAd4GuideDismiss = true
    override fun onCreate() {
        super.onCreate()

        // The whole content view closes the popup, but the image has its own listener, so a tap on
        // the image goes to openSubjectListAndDismiss instead.
        popupImplView.setOnClickListener { onCloseClick(it) }
        // 图片点击事件
        findViewById<ImageView>(R.id.imgVideoBell).setOnClickListener {
            //点击之后，打开热门专题壁纸列表
            openSubjectListAndDismiss(it)
        }
    }

    private fun openSubjectListAndDismiss(it: View) {
        // The click event is recorded before navigation and dismissal.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        mContext.startActivity(Intent(mContext, HotSubjectWallpaperListAct::class.java))
        // onDismiss reads this flag, so it is cleared before dismiss() is called; otherwise
        // leaving for the list would also count as a plain close and notify the callback.
        showAd4GuideDismiss = false//关闭时不再上报和回调
        dismiss()
    }


    //点击关闭按钮事件
    private fun onCloseClick(it: View) {
        dismiss()
    }

    /**
     * Runs on every show, however the popup is later closed.
     */
    override fun onShow() {
        super.onShow()
        //引导事件
        val data =
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
            )
        EventTracker2.track(StringDecoder.decode(""), data)

    }

    override fun onDismiss() {
        super.onDismiss()
        // Still true when the popup closes any way other than the image tap, for example by a body
        // tap.
        if (showAd4GuideDismiss) {
            //引导事件
            val data =
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            EventTracker2.track(
                StringDecoder.decode(""),
                data
            )
            // With no callback set, nothing is notified and only the event is recorded.
            callback?.close()
        }
    }

    // Callback接口
    interface CloseCallback {
        /**
         * Called from onDismiss only when the popup closes without the user opening the list.
         */
        fun close()
    }
}
