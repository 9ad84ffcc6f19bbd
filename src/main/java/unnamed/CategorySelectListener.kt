/*
 * Callback that receives the list position of the category the user selected.
 */
package unnamed

interface CategorySelectListener {
    fun onSelect(position: Int)
}
