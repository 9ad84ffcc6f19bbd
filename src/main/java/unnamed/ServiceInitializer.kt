package unnamed

/** 启动页同意协议后的服务初始化入口；其余服务已在 MainApplication 中启动 */
object ServiceInitializer {
    fun initialize() {}
}
