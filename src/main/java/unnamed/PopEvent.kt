/*
 * The page tag is fixed when the event is built and is returned unchanged.
 */
package unnamed

/** 首页弹窗事件，携带发起页面 */
class PopEvent(private val pageTag: String) {
    fun getPageTag(): String = pageTag
}
