/*
 * A centred popup with three choices: close, open VIP, or pay for the single item. Each choice
 * dismisses this popup first. The single-pay path then shows SinglePayConfirmDialog with the same
 * activity, scene and eventHelper, and forwards its success or failure code to resultCallback.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.DialogBuilder
import unnamed.ResultCallback4

/** Offer for a locked item: buy this one (then [SinglePayConfirmDialog]) or open VIP instead ([callback]). */
class SinglePayDialog(
    private val mActivity: Activity,
    private val scene: Scene,
    private val eventHelper: EventHelper,
    private val resultCallback: ResultCallback4<Int?, Int?>,
) : BaseCenterPopupView(mActivity) {

    enum class Scene { WALLPAPER }

    /**
     * Runs after the popup is dismissed when open VIP is chosen. When it is null, choosing open
     * VIP only dismisses the popup.
     */
    var callback: (() -> Unit)? = null

    override fun getImplLayoutId() = R.layout.dialog_single_pay

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tvOpenVip).setOnClickListener {
            dismiss()
            callback?.invoke()
        }
        findViewById<View>(R.id.tvSinglePay).setOnClickListener {
            dismiss()
            // The confirm dialog reports non-null Ints, and this adapter passes them on to
            // resultCallback, whose type parameters are nullable.
            val confirm = SinglePayConfirmDialog(mActivity, scene, eventHelper, object : ResultCallback4<Int, Int> {
                override fun onSuccess(any: Int) = resultCallback.onSuccess(any)
                override fun onFailure(error: Int) = resultCallback.onFailure(error)
            })
            DialogBuilder.Builder(mActivity).asCustom(confirm).show()
        }
    }
}
