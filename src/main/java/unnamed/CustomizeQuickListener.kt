package unnamed

import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean

/** The customize-icon page as its list sees it: an item changed, add an empty item, clear an item. */
interface CustomizeQuickListener {
    fun onItemClick(index: Int, bean: CustomizeQuickBean)
    fun addEmptyBean()
    fun clearBean(position: Int)
}
