package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import kotlinx.android.synthetic.main.activity_user_customize_quick_icon.*

/** When the customize guide's closing animation ends, it hides and the tutorial button comes back. */
class GuideEndAnimationListener(private val activity: UserCustomizeQuickIconActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.guideEndAnimation.visibility = View.GONE
        activity.customizeQuickIconTutorial.visibility = View.VISIBLE
    }
}
