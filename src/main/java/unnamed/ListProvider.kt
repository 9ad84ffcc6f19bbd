package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A list whose shown items are reported: its RecyclerView and the id of the item at a position. */
interface ListProvider {
    fun getItemIdAt(pos: Int): String

    fun recyclerView(): RecyclerView?
}
