/*
 * Calls each observer at once with 200 and keeps no reference to it.
 */
package unnamed

/** 首页页签数据就绪通知：本地页签随时可用，观察者立即收到结果 */
object MainTabNotifier {
    fun addObserver(observer: Callback2<Int>) {
        observer.call(200)
    }
}
