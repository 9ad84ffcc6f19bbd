/*
 * Downloads listed wallpapers missing from their local paths and reports through callback: 200
 * when all finish or none were needed, 500 on an error. startDownload builds the tasks, shows a
 * progress dialog and runs them through a single-threaded DownloadQueue. The listener counts
 * pendingCount down to decide when everything is done.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File

class WallpaperDownloader(
    var activity: Activity,
    var wallPapers: ArrayList<WallPaperBean>,
    var callback: (Int) -> Unit
) {
    // 尚未完成的下载任务数
    var pendingCount = 0

    private fun buildDownloadTasks(list: ArrayList<WallPaperBean>): ArrayList<DownloadTask> {
        val taskList = ArrayList<DownloadTask>()
        for (bean in list) {
            val filePath = WallPaperModuleHelper.getWallpaperLocalPath(MainApplication.getInstance(), bean)
            val file = File(filePath)
            Tag.defaultPrintTag(StringDecoder.decode("") + filePath)
            // Files already on disk get no task, so they neither count toward pendingCount nor
            // start a download.
            if (!file.exists()) {
                taskList.add(DownloadManager.getInstance().createTask(bean.downloadUrl).setFilePath(filePath))
            }
        }
        return taskList
    }

    private fun createListener(): DownloadListener {
        return object : DownloadListener() {
            override fun onComplete(task: DownloadTask?) {
                pendingCount -= 1
                // With 3 tasks, the third completion takes the count from 1 to 0, and only then is
                // the dialog hidden and 200 reported.
                if (pendingCount == 0) {
                    AppConfig2.dismissProgress(activity)
                    callback.invoke(200)
                }
            }

            override fun onStart(task: DownloadTask?) {}
            fun onPause(task: DownloadTask?, pauseSize: Int, totalSize: Int) {}
            fun onCancel(task: DownloadTask?) {}
            override fun onError(task: DownloadTask?, e: Throwable?) {
                AppConfig2.dismissProgress(activity)
                callback.invoke(500)
            }

            override fun onProgress(task: DownloadTask?, currentSize: Int, totalSize: Int) {}
        }
    }

    fun startDownload() {
        val taskList = buildDownloadTasks(wallPapers)
        Tag.defaultPrintTag(StringDecoder.decode("") + taskList.size)
        if (taskList.size > 0) {
            AppConfig2.showProgress(StringDecoder.decode(""), topActivity = activity)
            // Set before the queue starts so completions count down from the real task total.
            pendingCount = taskList.size
            val queue = DownloadQueue(createListener())
            queue.init()
            // One thread makes the tasks download one after another.
            queue.setMaxThreads(1)
            queue.addTasks(taskList)
            queue.start()
        } else {
            // Nothing to fetch: report success right away without showing the dialog.
            callback.invoke(200)
        }
    }
}
