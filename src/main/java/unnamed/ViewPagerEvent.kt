package unnamed

/** 切换首页到指定页签 */
data class ViewPagerEvent(val position: Int)
