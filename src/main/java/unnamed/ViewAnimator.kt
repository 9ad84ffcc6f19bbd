package unnamed

import android.view.View

/** 简单的视图动画 */
object ViewAnimator {
    /**
     * Alpha is set to 0 before the view is made visible, so it does not show at full opacity
     * before the fade starts.
     */
    fun fadeIn(view: View, duration: Long) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration).start()
    }
}
