/*
 * Callback of the home screen, told which page index is now selected.
 */
package unnamed

/** 首页视图 */
interface MainView {
    fun onPageSelected(index: Int)
}
