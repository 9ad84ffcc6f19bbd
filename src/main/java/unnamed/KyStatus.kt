/*
 * Answers every enabled check with a fixed false, whatever the device state.
 */
package unnamed

/** 酷音彩铃是否已开通：本地没有开通记录 */
object KyStatus {
    fun isEnabled(): Boolean = false
}
