/*
 * A single shared instance makes tasks; createTask and newTask both accept a null URL.
 */
package unnamed

/** Makes [DownloadTask]s. */
class DownloadManager private constructor() {
    fun createTask(url: String?) = DownloadTask(url)

    fun newTask(url: String?) = createTask(url)

    companion object {
        @JvmField
        val instance = DownloadManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
