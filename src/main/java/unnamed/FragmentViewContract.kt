/*
 * Tab pages implement this. onPageChanged forwards to onTabSelected, which does nothing unless
 * overridden.
 */
package unnamed

/** 首页 tab 中的页面：切换到本页时回调 */
interface FragmentViewContract {
    fun onTabSelected(position: Int) {}
    fun onPageChanged(adPosition: Int) = onTabSelected(adPosition)
}
