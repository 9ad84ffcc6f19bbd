/*
 * Receives an integer code and an optional message from an interface call.
 */
package unnamed

/** 接口返回码回调 */
interface CodeListener {
    fun onCode(code: Int, msg: String?)
}
