/*
 * A single callback that receives the download's current progress as an integer.
 */
package unnamed

/** 头像下载进度 */
interface AvatarDownloadListener {
    fun onProgress(progress: Int)
}
