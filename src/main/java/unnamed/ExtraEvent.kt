package unnamed

/** 「我的」页的附加通知 */
class ExtraEvent
