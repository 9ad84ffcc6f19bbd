/*
 * warmUp has an empty body, so calling it has no effect.
 */
package unnamed

/** 酷音订阅页显示时调用；源码树里没有它要预备的内容 */
object KuYinPreloader {
    fun warmUp() {}
}
