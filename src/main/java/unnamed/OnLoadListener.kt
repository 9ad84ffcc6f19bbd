package unnamed

/**
 * 回调监听
 */
interface OnLoadListener : BaseCallback {
    fun onLoaded(list: ArrayList<AirpodsWidgetItem>)
    fun onProgress(progress: Int)
}
