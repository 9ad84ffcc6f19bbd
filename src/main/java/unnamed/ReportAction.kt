/*
 * Returns the decoded action string of a set-success report on every call.
 */
package unnamed

object ReportAction {
    fun forSetSuccess(): String = StringDecoder.decode("")
}
