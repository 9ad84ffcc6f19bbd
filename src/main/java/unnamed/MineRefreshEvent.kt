package unnamed

/** 「我的」页需要刷新列表 */
class MineRefreshEvent
