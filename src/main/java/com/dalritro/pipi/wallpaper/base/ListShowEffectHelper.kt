/*
 * Shows and plays a Lottie animation loaded from the bean's effectCode, or cancels and hides the
 * view when the code is null or empty, so a recycled row drops the previous item's animation.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 列表条目的展示特效：条目带特效（effectCode，特效动画地址）时播放，否则隐藏
 */
object ListShowEffectHelper {

    fun bindAnimation(view: LottieAnimationView, bean: BaseBean) {
        val effect = bean.effectCode
        if (effect.isNullOrEmpty()) {
            view.cancelAnimation()
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        view.setAnimationFromUrl(effect)
        view.playAnimation()
    }
}
