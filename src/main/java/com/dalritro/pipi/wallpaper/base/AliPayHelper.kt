/*
 * Holds the page, product, event helper and success action for an Alipay signing flow, and
 * observes the page so each ON_RESUME runs checkOrder. checkOrder goes on only when page and
 * product are set and PayManager's success flag is up. It lowers the flag, then asks PayManager to
 * check the order and runs the stored action on success. Every alias setter writes the same field
 * as its target.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.ResultCallback4

/**
 * Alipay auto-renewal signing: when the page comes back to the front after a sign request went out
 * (PayManager.isPaySucceeded), the order is checked on the backend; a paid order calls the page's finish action.
 */
class AliPayHelper(context: Context) {
    private var activity: Activity? = null
    private var eventHelper: EventHelper? = null
    private var product: VipProductBean? = null
    private var onPaid: () -> Unit = {}
    private val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_RESUME) checkOrder() }

    init {
        // A context that is not an Activity leaves activity null, so checkOrder returns at once
        // until setActivity gets a page.
        setActivity(context as? Activity)
    }

    fun setActivity(activity: Activity?) {
        (this.activity as? LifecycleOwner)?.lifecycle?.removeObserver(observer)
        this.activity = activity
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(observer)
    }

    fun setEventHelper(helper: EventHelper?) { eventHelper = helper }
    fun setAccessor(helper: EventHelper?) = setEventHelper(helper)
    fun bindEventHelper(helper: EventHelper?) = setEventHelper(helper)

    fun setProduct(bean: VipProductBean) { product = bean }
    fun setVipProduct(bean: VipProductBean) = setProduct(bean)
    fun prepare(bean: VipProductBean) = setProduct(bean)
    fun reportEvent(bean: VipProductBean) = setProduct(bean)

    fun setOnPaySuccess(action: () -> Unit) { onPaid = action }
    fun setOnCloseListener(action: () -> Unit) = setOnPaySuccess(action)
    fun setOnClose(action: () -> Unit) = setOnPaySuccess(action)
    fun onFinish(action: () -> Unit) = setOnPaySuccess(action)
    fun execute(action: () -> Unit) = setOnPaySuccess(action)

    fun release() = setActivity(null)
    fun destroy() = release()

    private fun checkOrder() {
        val page = activity ?: return
        val bean = product ?: return
        if (!PayManager.isPaySucceeded()) return
        // Cleared before the async check so a second resume while it runs does not send another
        // check.
        PayManager.setPaySucceeded(false)
        PayManager.checkOrder4Ali(page, bean, eventHelper, object : ResultCallback4<Int, Int> {
            override fun onSuccess(any: Int) = onPaid()
            // Failures are dropped, and since the flag is already cleared a later resume does not
            // check again.
            override fun onFailure(error: Int) {}
        })
    }
}
