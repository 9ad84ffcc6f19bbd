/*
 * Writes log lines with Android's Log.i under preset tags and can also show the text as a short
 * toast. Every public entry point, including the one-line aliases at the bottom, ends in printLog,
 * which does nothing unless AppConfig.isLogEnabled returns true.
 */
package com.dalritro.pipi.wallpaper.base.constants

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import unnamed.AppConfig
import unnamed.StringDecoder

object Tag {

    private val defaultTag :String = StringDecoder.decode("")

    private val defaultLogTag :String = StringDecoder.decode("")

    private val defaultPrintTag :String = StringDecoder.decode("")

    /**
     * This function shares its name with the private field but logs through logWithDefaultTag, so
     * it uses the defaultPrintTag value and never toasts.
     */
    fun defaultPrintTag(content: String) = logWithDefaultTag(content)

    private val unusedTag :String = StringDecoder.decode("")

    /**
     * 以默认的TAG打印Log
     */
    fun logWithDefaultTag(content: String, canToast: Boolean = false) {
        printLog(content, defaultPrintTag, canToast)
    }

    /**
     * 以默认TAG打印日志
     */
    fun printLog(content: String, tag: String = defaultTag, canToast: Boolean = false) {
        // When logging is disabled nothing is written and no toast appears, even with canToast
        // set.
        if (AppConfig.isLogEnabled()) {
            Log.i(tag, content)
            if (canToast) {
                ToastUtils.showShort(content)
            }
        }

    }

    /**
     * 以指定的TAG打印日志
     */
    fun logWithTag(content: String, tag: String = defaultLogTag, canToast: Boolean = false) {
        printLog(content, tag, canToast)
    }

    /**
     * Returns the Tag object itself, so Tag.DEFAULT.log(...) and Tag.log(...) behave the same.
     */
    val DEFAULT get() = this
    fun print(content: String, tag: String = defaultTag) = printLog(content, tag)
    fun d(content: String, tag: String = defaultTag) = printLog(content, tag)
    fun log(content: String) = printLog(content)
    fun logInfo(content: String) = printLog(content)
    fun logMessage(content: String) = printLog(content)
    fun printTrace(content: String) = printLog(content)
    fun printTag(content: String) = logWithTag(content)
    fun logDefault(content: String) = logWithDefaultTag(content)
    fun defaultPrintInfo(content: String) = logWithDefaultTag(content)
}
