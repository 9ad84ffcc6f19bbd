/*
 * Centered popup shown after a download succeeds, with an optional hint line, a confirm button, a
 * close icon and an ad slot. On creation it updates a counter in WallPaperModuleHelper, fills the
 * hint and wires both buttons to send a tracking event and then dismiss. It then loads a flow ad
 * into the dialog's own container, using an ad id chosen by belongType. Each time it is shown, it
 * sends another event that carries the current category, the wallpaper id, the value from
 * AppConfig2.getSex() and a source that depends on belongType.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AppConfig2
import unnamed.EventTracker2
import unnamed.InterstitialAd
import unnamed.StringDecoder

//下载成功提示弹窗
class DownloadSuccessHintDialog(
    var myContext: Activity, // 上下文对象
    var belongType: Int = 0,  // 入口分类
    var wallPaperBean: WallPaperBean? = null
) : BaseCenterPopupView(myContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_download_success_hint
    }

    /**
     * Read only in onCreate, so withHintInfo has to be called before the popup is created for the
     * text to appear.
     */
    var hintInfo: String = ""

    fun withHintInfo(hintInfo: String): DownloadSuccessHintDialog {
        this.hintInfo = hintInfo
        return this
    }

    override fun onCreate() {
        super.onCreate()
        // Runs on every onCreate, before the try block, so it still happens if a later setup step
        // throws.
        WallPaperModuleHelper.decrementCounter()
        try {
            // A blank hint hides the text view entirely instead of leaving an empty gap in the
            // layout.
            if (TextUtils.isEmpty(hintInfo)) {
                popupImplView.findViewById<TextView>(R.id.tvDownloadHintInfo).visibility = View.GONE
            } else {
                popupImplView.findViewById<TextView>(R.id.tvDownloadHintInfo).visibility = View.VISIBLE
                popupImplView.findViewById<TextView>(R.id.tvDownloadHintInfo).text = hintInfo
            }

            popupImplView.findViewById<TextView>(R.id.tvDownloadSure)
                .setOnClickListener {
                    // The confirm button and the close icon each send their own event before
                    // dismissing, so the two exits can be told apart.
                    EventTracker2.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker2.buildEventParams(
                            pageId = StringDecoder.decode(""),
                            purPage = StringDecoder.decode(""),
                            subPage = StringDecoder.decode(""),
                            subModule = StringDecoder.decode("")
                        )
                    )
                    dismiss()
                }


            popupImplView.findViewById<ImageView>(R.id.imgDownloadClose)
                .setOnClickListener {
                    EventTracker2.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker2.buildEventParams(
                            pageId = StringDecoder.decode(""),
                            purPage = StringDecoder.decode(""),
                            subPage = StringDecoder.decode(""),
                            subModule = StringDecoder.decode("")
                        )
                    )
                    dismiss() //关闭按钮
                }

            // belongType 0 selects one ad id and every other value selects the second.
            val adId = StringDecoder.decode(
                if (belongType == 0) {
                    ""
                } else {
                    ""
                }
            )

            // The ad is drawn inside flDownloadAd rather than full screen; any exception thrown
            // anywhere in this block is caught and ignored, so the dialog still shows with
            // whatever setup finished.
            InterstitialAd.Builder(adId, StringDecoder.decode(""), AdType.FLOW)
                .setForceShow()
                .setAdView(AdContainer().apply {
                    setContainer(popupImplView.findViewById<FrameLayout>(R.id.flDownloadAd))
                }).build()
                .show(myContext)

        } catch (e: Exception) {

        }

    }

    override fun onShow() {
        super.onShow()
        // Sent on every show, not only the first. A missing category or a null wallPaperBean is
        // sent as an empty string.
        EventTracker2.trackEvent(StringDecoder.decode(""), EventTracker2.buildEventParams(
            pageId = StringDecoder.decode(""),
            purPage = StringDecoder.decode(""),
            subModule = StringDecoder.decode(""),
            destinationPage = DetailPresenter.currentCategory()?.name ?: "",
            wallpaperId = wallPaperBean?.let {
                "${it.id}"
            } ?: "",
            setActiver = AppConfig2.getSex(),
            source = when (belongType) {
                // Only 0 and 1 have a named source; any other belongType sends an empty source.
                0 -> {
                    StringDecoder.decode("")
                }

                1 -> {
                    StringDecoder.decode("")
                }

                else -> {
                    ""
                }
            }
        ))
    }


}
