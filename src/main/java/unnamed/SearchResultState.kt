/*
 * Holds the two tab results as plain ints behind setters and getters. reset returns both to -1,
 * and the setters store any value without checking its range.
 */
package unnamed

/** 两个搜索结果 tab 的状态：-1 未返回，0 无数据，1 有数据 */
class SearchResultState {
    private var firstResult = -1
    private var secondResult = -1

    fun reset() {
        firstResult = -1
        secondResult = -1
    }

    fun setFirstResult(result: Int) {
        firstResult = result
    }

    fun setSecondResult(result: Int) {
        secondResult = result
    }

    fun getFirstResult() = firstResult

    fun getSecondResult() = secondResult
}
