/*
 * Holds one home-page bottom tab: its title, the fragment shown for it, and two drawable resource
 * ids; the alias properties below only read and write those two ids.
 */
package unnamed

import androidx.fragment.app.Fragment

/** 首页底部页签：标题、页面、常态/选中图标 */
class TabBean {
    var title: String = ""
    var fragment: Fragment? = null
    var iconRes: Int = 0
    var selectedIconRes: Int = 0

    // 各调用方对图标的叫法
    var normalIcon: Int
        get() = iconRes
        set(value) { iconRes = value }
    var selectedIcon: Int
        get() = selectedIconRes
        set(value) { selectedIconRes = value }
    /**
     * Both iconSelectedRes and selectedIcon are backed by selectedIconRes, so setting either
     * changes what the other returns.
     */
    var iconSelectedRes: Int
        get() = selectedIconRes
        set(value) { selectedIconRes = value }
}
