package unnamed

/** 页签切换事件：来源与切换类型 */
data class TabSwitchEvent(val source: String, val type: Int)
