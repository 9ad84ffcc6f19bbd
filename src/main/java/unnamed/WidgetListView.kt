/*
 * Receives pages of widgets, or an event code such as -1 on failure.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** 桌面组件列表页 */
interface WidgetListView {
    fun showWidgets(widgets: ArrayList<WidgetBean>)

    fun onEventCode(code: Int)
}
