/*
 * Result callback with one method each for cancel, success and fail.
 */
package unnamed

/** 酷音开通结果 */
interface KuYinCallback {
    fun cancel()
    fun success()
    fun fail()
}
