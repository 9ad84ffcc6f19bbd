/*
 * Stores one boolean preference per hint in the default SPUtils store; a hint counts as needed
 * while its key reads false, which is also the value when the key is absent, and each "shown" call
 * sets the key to true for good.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils

/** First-time hints of the theme pages: each one shows until it has been seen once. */
object ThemeHintHelper {
    private const val LIST = "theme_list_hint"
    private const val DETAILS = "theme_details_hint"
    private const val ICON = "theme_customize_icon_hint"
    private const val TAB = "theme_tab_hint"

    private fun shown(key: String) = SPUtils.getInstance().getBoolean(key)
    private fun markShown(key: String) = SPUtils.getInstance().put(key, true)

    /**
     * The theme-list check reads the list key, not the tab key that hideHint writes.
     */
    fun isHintNeeded() = !shown(LIST)
    fun onThemeListHintShown() = markShown(LIST)
    fun isDetailsHintNeeded() = !shown(DETAILS)
    fun onThemeDetailsHintShown() = markShown(DETAILS)
    fun shouldShowTutorial() = !shown(ICON)
    fun onCustomizeIconHintShown() = markShown(ICON)
    fun hideHint() = markShown(TAB)
}
