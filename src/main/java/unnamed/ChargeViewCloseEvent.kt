package unnamed

/** 充电动画视图已关闭 */
class ChargeViewCloseEvent
