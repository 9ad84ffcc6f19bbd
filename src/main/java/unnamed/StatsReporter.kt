/*
 * Every report variant takes the same path. Its varargs are joined into one debug line under the
 * class tag, so argument order is the only structure the log keeps.
 */
package unnamed

import java.util.UUID

/** Ad statistics reports: the stat server is not part of this build, so each report goes to the ad log. */
object StatsReporter {
    @JvmField val TAG: String = StatsReporter::class.java.simpleName
    /**
     * The first getSessionId call creates the id, later calls return the same id, and each
     * newSessionId call replaces it with a new random UUID.
     */
    private var sessionId: String? = null

    @JvmStatic fun newSessionId() = UUID.randomUUID().toString().also { sessionId = it }
    @JvmStatic fun getSessionId() = sessionId ?: newSessionId()

    /**
     * joinToString uses a comma and a space, for example report("show", 3, null) logs "show, 3,
     * null".
     */
    private fun out(values: Array<out Any?>) = AdLogger.debug(TAG, values.joinToString())

    @JvmStatic fun report(vararg v: Any?) = out(v)
    @JvmStatic fun reportError(vararg v: Any?) = out(v)
    @JvmStatic fun reportErrorDetail(vararg v: Any?) = out(v)
    @JvmStatic fun reportRequestStat(vararg v: Any?) = out(v)
    @JvmStatic fun reportAdDetail(vararg v: Any?) = out(v)
    @JvmStatic fun reportAdResult(vararg v: Any?) = out(v)
    @JvmStatic fun reportAdSummary(vararg v: Any?) = out(v)
    @JvmStatic fun reportCacheEvent(vararg v: Any?) = out(v)
    @JvmStatic fun reportCodeEvent(vararg v: Any?) = out(v)
    @JvmStatic fun reportFilterCode(vararg v: Any?) = out(v)
    @JvmStatic fun reportSkipped(vararg v: Any?) = out(v)
    @JvmStatic fun reportFlagged(vararg v: Any?) = out(v)
    @JvmStatic fun reportWithCheck(vararg v: Any?) = out(v)
}
