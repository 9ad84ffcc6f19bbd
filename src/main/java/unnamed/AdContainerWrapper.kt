package unnamed

import android.view.ViewGroup

/** Wraps a list item's ad frame as the AdContainer an ad loader shows into. */
object AdContainerWrapper {
    fun wrap(viewGroup: ViewGroup) = AdContainer().apply { setContainer(viewGroup) }
}
