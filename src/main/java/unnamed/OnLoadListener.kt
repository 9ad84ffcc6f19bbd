/*
 * Callback receiving loaded AirpodsWidgetItem lists and integer progress updates.
 */
package unnamed

/**
 * 回调监听
 */
interface OnLoadListener : BaseCallback {
    fun onLoaded(list: List<AirpodsWidgetItem>)
    fun onProgress(progress: Int)
}
