/*
 * Static forwarders to AdLogger, marked @JvmStatic so that Java callers reach them without going
 * through Companion.
 */
package unnamed

/** Log helper that shares AdLogger's debug switch; getLogger gives a writer tagged with a prefix. */
class Logger2 private constructor(private val prefix: String?) {
    /**
     * Each instance writes at info level, tagged with the prefix given to getLogger.
     */
    fun write(text: String?) = AdLogger.info(prefix, text)

    companion object {
        @JvmStatic fun getLogger(prefix: String?) = Logger2(prefix)
        @JvmStatic fun isEnabled() = AdLogger.isDebug()
        @JvmStatic fun log(tag: String?, msg: String?) = AdLogger.log(tag, msg)
        @JvmStatic fun debug(tag: String?, msg: String?) = AdLogger.debug(tag, msg)
        // debug and logDebug both go to AdLogger.debug, and info and logInfo both go to
        // AdLogger.info, so each pair is interchangeable.
        @JvmStatic fun logDebug(tag: String?, msg: String?) = AdLogger.debug(tag, msg)
        @JvmStatic fun info(tag: String?, msg: String?) = AdLogger.info(tag, msg)
        @JvmStatic fun logInfo(tag: String?, msg: String?) = AdLogger.info(tag, msg)
        @JvmStatic fun warn(tag: String?, msg: String?) = AdLogger.warn(tag, msg)
        @JvmStatic fun error(tag: String?, msg: String?) = AdLogger.error(tag, msg)
        // error and logError call different AdLogger methods, so unlike the other pairs they are
        // not interchangeable.
        @JvmStatic fun logError(tag: String?, msg: String?) = AdLogger.logError(tag, msg)
    }
}
