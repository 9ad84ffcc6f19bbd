package unnamed

/** 首页回到前台（全屏广告结束），检查首页弹窗 */
class MainRefreshEvent
