/*
 * Implements an animation effect that fades a view's alpha from a configurable start value up to
 * fully opaque over a fixed 300 ms.
 */
package unnamed

import android.animation.ObjectAnimator
import android.view.View

/**
 * 淡入动画效果。
 *
 * @param mFrom 起始透明度（0 = 完全透明，1 = 完全不透明），默认 0 表示从透明淡入。
 */
class FadeInEffect @JvmOverloads constructor(
    private val mFrom: Float = DEFAULT_START_ALPHA,
) : AnimationEffect {
    override fun applyFadeIn(view: View) {
        // On start the animator sets alpha to mFrom, so a view that was already opaque briefly
        // drops to that value before fading back in.
        ObjectAnimator
            .ofFloat(view, "alpha", mFrom, 1f)
            .setDuration(DEFAULT_DURATION_MS)
            .start()
    }

    companion object {
        private const val DEFAULT_START_ALPHA: Float = 0.0F
        private const val DEFAULT_DURATION_MS: Long = 300L
    }
}
