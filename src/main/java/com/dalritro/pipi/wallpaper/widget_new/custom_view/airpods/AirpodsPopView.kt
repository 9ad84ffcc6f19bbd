/*
 * Shows a popup overlay that holds an AirpodsView. show slides it in, and a click on this outer
 * frame starts an animated dismiss. onDismissListener is called when the dismiss animation ends,
 * or right away for an immediate dismiss. Clicks on the inner view are consumed so they don't
 * reach the outer dismiss handler. Title, subtitle and battery calls are passed to the inner view.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import unnamed.StringDecoder

class AirpodsPopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * The lookup runs on first access, which is in init after the inflate call.
     */
    private val airpodsView: AirpodsView by lazy { findViewById<AirpodsView>(R.id.airpodsView) }

    var onDismissListener: OnDismissListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_airpods_pop, this)
        // A no-op listener on the child makes it consume its clicks, so they never reach the
        // frame's dismiss listener.
        airpodsView.setOnClickListener(::onAirpodsClick)
        setOnClickListener {
            dismiss()
        }
    }

    // 拦截点击，避免触发外层的关闭
    private fun onAirpodsClick(v: View) {

    }

    /**
     * This replaces the no-op listener set in init with a debounced one that still consumes
     * clicks.
     */
    fun setAirpodsViewClickListener(listener: View.OnClickListener) {
        ClickUtils.applySingleDebouncing(airpodsView, listener)
    }

    fun setBatteryLevel(level: Int, charging: Boolean) {
        airpodsView.setBatteryLevel(level, charging)
    }

    fun show() {
        animateShow()
    }

    private fun animateShow() {
        // Animates the property named by StringDecoder.decode from twice pipi_dp_360 in pixels
        // down to 0. For a 360 px dimen it runs from 720 to 0.
        val animator = ObjectAnimator.ofFloat(
            airpodsView, StringDecoder.decode(""),
            context.getDimensionPixelSize2(R.dimen.pipi_dp_360) * 2.0f, 0f
        )
        animator.duration = 300
        // The animation waits 10 ms, then runs for 300 ms.
        animator.startDelay = 10
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    private fun animateDismiss(immediate: Boolean) {
        // Skips the animation and notifies the listener at once, leaving the animated property as
        // it is.
        if (immediate) {
            onDismissListener?.onDismiss()
            return
        }
        // Runs from 0 to one pipi_dp_360, half the distance show starts from.
        val animator = ObjectAnimator.ofFloat(
            airpodsView, StringDecoder.decode(""),
            0f, context.getDimensionPixelSize2(R.dimen.pipi_dp_360).toFloat()
        )
        animator.duration = 300
        animator.startDelay = 10
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            // Android also calls onAnimationEnd after a cancel, so the listener is notified either
            // way.
            override fun onAnimationEnd(animation: Animator?) {
                onDismissListener?.onDismiss()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
        animator.start()
    }

    fun dismiss(isImmediate: Boolean = false) {
        animateDismiss(isImmediate)
    }

    fun setTitle(title: String) {
        airpodsView.setTitle(title)
    }

    fun setSubtitle(title: String) {
        airpodsView.setSubtitle(title)
    }

    /**
     * 查找并缓存View
     */
    fun <T : View> findCachedView(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as? T
    }

    /**
     * 清除缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Called once per dismiss, either right away or when the animation ends.
     */
    interface OnDismissListener {
        fun onDismiss()
    }

}
