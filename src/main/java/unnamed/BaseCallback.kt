/*
 * A load-failure callback whose error code defaults to 0 when omitted.
 */
package unnamed

interface BaseCallback {
    fun onLoadFailed(errorCode: Int = 0)
}
