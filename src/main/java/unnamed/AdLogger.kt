/*
 * Routes every log call through one private out function, which writes to android.util.Log only
 * while the shared debug flag is on. The many method names only choose a level among verbose,
 * debug, info, warn and error. A few info and warn variants take a force flag that prints even
 * with debug off. error passes an optional Throwable to Log.e and has no force flag. All members
 * are JvmStatic, so Java code calls them as static methods.
 */
package unnamed

import android.util.Log

/** Ad-side log helper: prints to android.util.Log while debug logging is enabled. */
object AdLogger {
    /**
     * Off until setDebugEnabled(true); isDebug, isDebugEnabled and isEnabled all read this one
     * flag.
     */
    private var debug = false

    @JvmStatic fun setDebugEnabled(enabled: Boolean) { debug = enabled }
    @JvmStatic fun isDebug() = debug
    @JvmStatic fun isDebugEnabled() = debug
    @JvmStatic fun isEnabled() = debug

    private fun out(level: Int, tag: String?, msg: String?, force: Boolean = false) {
        // A null message prints as the text "null" because Kotlin's toString on a null receiver
        // returns that string.
        if (debug || force) Log.println(level, tag, msg.toString())
    }

    @JvmStatic fun verbose(tag: String?, msg: String?) = out(Log.VERBOSE, tag, msg)
    @JvmStatic fun logVerbose(tag: String?, msg: String?) = out(Log.VERBOSE, tag, msg)
    @JvmStatic fun d(tag: String?, msg: String?) = out(Log.DEBUG, tag, msg)
    @JvmStatic fun debug(tag: String?, msg: String?) = out(Log.DEBUG, tag, msg)
    @JvmStatic fun logDebug(tag: String?, msg: String?) = out(Log.DEBUG, tag, msg)
    @JvmStatic fun print(tag: String?, msg: String?) = out(Log.DEBUG, tag, msg)
    @JvmStatic fun i(tag: String?, msg: String?) = out(Log.INFO, tag, msg)
    @JvmStatic fun info(tag: String?, msg: String?) = out(Log.INFO, tag, msg)
    @JvmStatic fun printInfo(tag: String?, msg: String?) = out(Log.INFO, tag, msg)
    /**
     * JvmOverloads adds a two-argument Java form that passes force = false; logInfo and w get the
     * same.
     */
    @JvmStatic @JvmOverloads fun log(tag: String?, msg: String?, force: Boolean = false) = out(Log.INFO, tag, msg, force)
    @JvmStatic @JvmOverloads fun logInfo(tag: String?, msg: String?, force: Boolean = false) = out(Log.INFO, tag, msg, force)
    @JvmStatic fun logWithTag(tag: String?, msg: String?) = out(Log.INFO, tag, msg)
    @JvmStatic fun logMessage(tag: String?, msg: String?) = out(Log.INFO, tag, msg)
    @JvmStatic fun logEvent(tag: String?, msg: String?) = out(Log.INFO, tag, msg)
    @JvmStatic fun logLoad(tag: String?, msg: String?) = out(Log.INFO, tag, msg)
    @JvmStatic fun logShow(tag: String?, msg: String?) = out(Log.INFO, tag, msg)
    @JvmStatic fun logSkip(tag: String?, msg: String?) = out(Log.INFO, tag, msg)
    @JvmStatic fun logStatus(tag: String?, msg: String?) = out(Log.INFO, tag, msg)
    @JvmStatic @JvmOverloads fun w(tag: String?, msg: String?, force: Boolean = false) = out(Log.WARN, tag, msg, force)
    @JvmStatic fun warn(tag: String?, msg: String?) = out(Log.WARN, tag, msg)
    @JvmStatic fun logWarn(tag: String?, msg: String?) = out(Log.WARN, tag, msg)
    @JvmStatic fun logWarning(tag: String?, msg: String?) = out(Log.WARN, tag, msg)
    @JvmStatic fun e(tag: String?, msg: String?) = out(Log.ERROR, tag, msg)
    @JvmStatic fun logError(tag: String?, msg: String?) = out(Log.ERROR, tag, msg)
    /**
     * Unlike out, this checks debug alone, so errors are never forced through.
     */
    @JvmStatic @JvmOverloads fun error(tag: String?, msg: String?, tr: Throwable? = null) {
        if (debug) Log.e(tag, msg.toString(), tr)
    }
}
