package unnamed

import android.view.View

// An entrance animation applied to a view.
interface AnimationEffect {
    fun applyFadeIn(view: View)
}
