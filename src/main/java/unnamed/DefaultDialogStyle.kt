package unnamed

/** 弹窗默认样式（DialogBuilder.setStyle 的参数） */
class DefaultDialogStyle
