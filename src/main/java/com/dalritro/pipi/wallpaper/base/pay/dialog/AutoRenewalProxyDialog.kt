/*
 * Shows a bottom-sheet dialog that loads a web page chosen by the platform tag and reports the
 * user's choice back through the callback. On show it sends one statistics report and one tracking
 * event, both built from the pay arguments. Each button sends its own tracking event, passes a
 * code to the callback and then dismisses: the close icon passes 0 and the agree button passes 1.
 * Views are looked up through a per-dialog cache keyed by view id.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SmartWebView
import unnamed.AppConfig
import unnamed.AppConfig2
import unnamed.Callback2
import unnamed.PayArgs
import unnamed.Statistics
import unnamed.StringDecoder
import unnamed.WpEventTracker

/**
 * Auto-renewal agreement/proxy dialog
 */
class AutoRenewalProxyDialog(
    private val payArg: PayArgs,
    private val callback: Callback2<Int>,
) : BottomPopupView(payArg.context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_auto_renewal_proxy

    override fun onCreate() {
        super.onCreate()
        // Views are bound after the base class's own creation step. The casts below throw if an id
        // is absent from the layout, because the cached lookup returns null for it.
        initViews()
    }

    override fun onShow() {
        super.onShow()
        Statistics.reportShow(
            channel = AppConfig.getChannel(),
            goodsId = payArg.goods.showGoodsId,
            payPlatform = StringDecoder.decode(""),
            sceneId = StringDecoder.decode("")
        )

        WpEventTracker.track(
            eventName = payArg.eventHelper?.eventName ?: "",
            eventParams = WpEventTracker.copy(
                activityType = payArg.eventHelper?.activityType ?: "",
                pageName = StringDecoder.decode(""),
                elementName = StringDecoder.decode(""),
                personSourceType = payArg.goods.showGoodsName ?: ""
            )
        )
    }

    private fun initViews() {
        val smartWebView = findCachedView(R.id.webView) as SmartWebView
        // SmartWebView picks the page from the platform tag returned by AppConfig2.
        smartWebView.loadPage(AppConfig2.getPlatformTag())

        val ivClose = findCachedView(R.id.ivClose) as ImageView
        val btnAgree = findCachedView(R.id.btnAgree) as TextView
        ivClose.setOnClickListener {
            WpEventTracker.track(
                eventName = payArg.eventHelper?.eventName ?: "",
                eventParams = WpEventTracker.copy(
                    activityType = payArg.eventHelper?.activityType ?: "",
                    pageName = StringDecoder.decode(""),
                    clickName = StringDecoder.decode(""),
                    elementName = StringDecoder.decode(""),
                    personSourceType = payArg.goods.showGoodsName ?: ""
                )
            )

            // The callback is invoked before dismiss(). Here 0 marks a close, as opposed to 1 from
            // the agree button.
            callback.call(0)
            dismiss()
        }
        btnAgree.setOnClickListener {
            WpEventTracker.track(
                eventName = payArg.eventHelper?.eventName ?: "",
                eventParams = WpEventTracker.copy(
                    activityType = payArg.eventHelper?.activityType ?: "",
                    pageName = StringDecoder.decode(""),
                    clickName = StringDecoder.decode(""),
                    elementName = StringDecoder.decode(""),
                    personSourceType = payArg.goods.showGoodsName ?: ""
                )
            )

            callback.call(1)
            dismiss()
        }
    }

    /**
     * Holds views found by id, so repeated lookups skip the hierarchy search.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns the cached view if there is one; otherwise it searches the hierarchy and caches a
     * non-null result. A missing id is never cached, so each call for it searches again and
     * returns null.
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also {
            viewCache[id] = it
        }
    }

    /**
     * After clearing, the next lookup for each id searches the hierarchy again.
     */
    fun clearViewCache() {
        viewCache.clear()
    }
}
