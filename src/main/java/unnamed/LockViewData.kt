/*
 * Cells are numbered row by row in a grid three cells wide.
 */
package unnamed

/** 九宫格中的一个单元格：圆心、半径、文字与击中状态 */
class LockViewData(private val id: Int, val x: Float, val y: Float, val radius: Float) {
    var isHit = false
    private var text = ""

    fun id() = id
    /**
     * For example, id 5 gives row 1, column 2.
     */
    fun row() = id / 3
    fun column() = id % 3
    fun text() = text
    fun setText(text: String) {
        this.text = text
    }

    /**
     * Compares squared distances, so no square root is taken; a point exactly on the rim counts as
     * a hit.
     */
    fun hitTest(x: Float, y: Float) = (x - this.x) * (x - this.x) + (y - this.y) * (y - this.y) <= radius * radius
}
