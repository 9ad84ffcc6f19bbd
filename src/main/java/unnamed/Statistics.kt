package unnamed

/** Pay-page statistics (channel, goods, pay platform, scene): reported as StatsReporter's. */
object Statistics {
    fun report(vararg values: Any?) = StatsReporter.report(*values)
    fun reportShow(channel: String, goodsId: String, payPlatform: String, sceneId: String) =
        report(channel, goodsId, payPlatform, sceneId)
}
