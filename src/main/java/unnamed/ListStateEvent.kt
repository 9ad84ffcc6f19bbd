/*
 * Immutable value; both fields are fixed at construction and read through getters.
 */
package unnamed

/** 搜索结果页某个 tab 的列表是否有数据 */
class ListStateEvent(private val tabIndex: Int, private val hasData: Boolean) {
    fun getTabIndex() = tabIndex
    fun hasData() = hasData
}
