package unnamed

/** 弹窗生命周期回调（默认不处理） */
open class PopupCallback
