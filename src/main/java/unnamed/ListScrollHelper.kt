package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * The floating free/promotion entry over the lists: it steps aside while a list scrolls and comes back when the list
 * stops. Lists and the entry are attached; the Mine tab disables it, a paid VIP resets (removes) it.
 */
object ListScrollHelper {
    private var entry: WeakReference<View>? = null
    private var enabled = true

    private val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val view = entry?.get() ?: return
            view.animate().alpha(if (newState == RecyclerView.SCROLL_STATE_IDLE) 1f else 0.3f).setDuration(200).start()
        }
    }

    fun attach(view: View?) {
        if (view is RecyclerView) {
            view.removeOnScrollListener(listener)
            view.addOnScrollListener(listener)
        } else if (view != null) {
            entry = WeakReference(view)
            view.visibility = if (enabled) View.VISIBLE else View.GONE
        }
    }

    fun add(view: View?) = attach(view)

    fun enable() {
        enabled = true
        entry?.get()?.visibility = View.VISIBLE
    }

    fun disable() {
        enabled = false
        entry?.get()?.visibility = View.GONE
    }

    fun reset() {
        entry?.get()?.visibility = View.GONE
        entry = null
    }
}
