/*
 * One callback that receives a RecyclerView and an Int named i when the scroll state changes.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

interface ScrollStateListener {
    fun onScrollStateChanged(view: RecyclerView, i: Int)
}
