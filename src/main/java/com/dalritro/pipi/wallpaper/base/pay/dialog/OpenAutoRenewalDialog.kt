/*
 * Shows a centered dialog, up to screen width, that advertises the free days granted by opening
 * auto-renewal and starts payment when the user confirms. On creation it fills three text views
 * from the pay arguments and then wires the close and open buttons; on show it sends a tracking
 * event. Closing only tracks and dismisses. Opening tracks, passes a one-second debounce check,
 * then calls the pay callback before dismissing. Views come from a per-dialog cache keyed by id.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.PayArgs
import unnamed.PayCallback
import unnamed.StringDecoder
import unnamed.WpEventTracker

/**Dialog that offers to open auto-renewal and shows the free days it grants*/
class OpenAutoRenewalDialog(
    var payArg: PayArgs,
    var callback: PayCallback
) : BaseCenterPopupView(payArg.context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_open_auto_renwal

    override fun onCreate() {
        super.onCreate()
        bindPayInfo()
        bindClickListeners()
    }

    private fun bindPayInfo() {
        // The VIP line is set only when a VIP product exists and grants at least one free day;
        // otherwise tvVipInfo keeps its layout text. For freeDay = 3, the text is "3" followed by
        // the decoded string.
        payArg.vipProduct?.let { vipProduct ->
            if (vipProduct.freeDay > 0) {
                val vipInfo = vipProduct.freeDay.toString() + StringDecoder.decode("")
                (findCachedView(R.id.tvVipInfo) as TextView).setText(vipInfo)
            }
        }
        val freeNum = payArg.goods.freeDay
        // Builds tvInfo from two appended segments, each colored by the setForegroundColor call
        // that follows it. The second segment carries the goods' free-day count.
        SpanUtils.with(findCachedView(R.id.tvInfo) as TextView)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(freeNum.toString() + StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()
        // For example, goods.freeDay = 7 gives "+7", and a value of 0 still shows "+0".
        val info = "+$freeNum"
        (findCachedView(R.id.tvFreeNum) as TextView).setText(info)
    }

    /**
     * Caps the dialog width at the full screen width.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth()

    override fun onShow() {
        super.onShow()
        WpEventTracker.track(
            StringDecoder.decode(""),
            WpEventTracker.copy(
                activityType = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                elementName = StringDecoder.decode(""),
                personSourceType = payArg.goods.showGoodsName ?: ""
            )
        )
    }

    private fun bindClickListeners() {
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener {
            // This close event carries no personSourceType, unlike the show and open events.
            WpEventTracker.track(
                StringDecoder.decode(""),
                WpEventTracker.copy(
                    activityType = StringDecoder.decode(""),
                    pageName = StringDecoder.decode(""),
                    clickName = StringDecoder.decode(""),
                    elementName = StringDecoder.decode(""),
                )
            )
            // Closing dismisses without calling the pay callback.
            dismiss()
        }

        (findCachedView(R.id.tvOpen) as TextView).setOnClickListener {
            WpEventTracker.track(
                StringDecoder.decode(""),
                WpEventTracker.copy(
                    activityType = StringDecoder.decode(""),
                    pageName = StringDecoder.decode(""),
                    clickName = StringDecoder.decode(""),
                    elementName = StringDecoder.decode(""),
                    personSourceType = payArg.goods.showGoodsName ?: ""
                )
            )
            // The tracking event above fires on every tap. A tap within 1000 ms of the previous
            // valid tap on this view stops here, so pay() runs at most once per second.
            if (!DebouncingUtils.isValid(findCachedView(R.id.tvOpen) as TextView, 1000)) return@setOnClickListener
            // pay() is called before dismiss().
            callback.pay()
            dismiss()
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Overrides the base class lookup with a cache. A found view is stored by id. A missing id is
     * searched again on every call and yields null, which makes the casts above throw.
     */
    override fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also {
            viewCache[id] = it
        }
    }

    /**
     * Emptying the cache makes the next lookup of each id search the hierarchy again.
     */
    fun clearViewCache() {
        viewCache.clear()
    }
}
