/*
 * Fades a view from opaque to transparent and sets it GONE at once. Only STATE_HIDDEN is handled,
 * and the three extra functions just call animate.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.view.View
import android.view.animation.AlphaAnimation

/**
 * 视图切换到目标状态并渐变过渡（STATE_HIDDEN：隐藏并淡出），动画结束后清除
 */
object AnimationUtils {

    enum class AnimationState { STATE_HIDDEN }

    fun animate(view: View, state: AnimationState, duration: Long) {
        // Any other state leaves the view untouched.
        if (state != AnimationState.STATE_HIDDEN) return
        val animation = AlphaAnimation(1f, 0f)
        // Duration is in milliseconds, so 300 fades the view over 0.3 seconds.
        animation.duration = duration
        animation.setAnimationListener(ClearAnimationListener(view))
        view.startAnimation(animation)
        view.visibility = View.GONE
    }

    fun playAnimation(view: View, state: AnimationState, duration: Long) = animate(view, state, duration)
    fun animateVisibility(view: View, state: AnimationState, duration: Long) = animate(view, state, duration)
    fun animateView(view: View, state: AnimationState, duration: Long) = animate(view, state, duration)
}
