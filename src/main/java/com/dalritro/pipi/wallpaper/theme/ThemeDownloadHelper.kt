/*
 * Builds download lists for a theme's widget covers, wallpapers and app icons under a per-theme
 * folder in the external cache, then downloads the missing files and copies every item's local
 * file into the device's image collection through MediaStore. startDownload is the entry point: it
 * queues only items whose file does not exist yet, and the field remaining counts those downloads
 * down. When it reaches zero, or at once if nothing is missing, executeInsertImg submits one write
 * per item to the IO pool. After every item has replied, the constructor's callback gets 200 on
 * the main thread.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import unnamed.AppConfig2
import unnamed.Callback2
import unnamed.DownloadListener
import unnamed.DownloadManager
import unnamed.DownloadQueue
import unnamed.DownloadTask
import unnamed.StringDecoder

/**
 * theme下载帮助
 */
class ThemeDownloadHelper(
    var downloadTasks: ArrayList<unnamed.DownloadItem>,
    var callback: Callback2<Int>
) {

    companion object DownloadTaskFactory {
        /** 创建主题相关下载任务 */
        fun createThemeRequest(context: Context, themeBean: ThemeBean): ArrayList<unnamed.DownloadItem> {
            // If externalCacheDir is null, string interpolation puts the text "null" at the start
            // of the path rather than failing.
            val cacheRoot = "${context.externalCacheDir?.absolutePath}${File.separator}${StringDecoder.decode("")}${File.separator}${StringDecoder.decode("")}${themeBean.id}${File.separator}"
            val result = arrayListOf<unnamed.DownloadItem>()
            // 小组件
            themeBean.widgets?.forEach {
                // Each widget file is named by the widget name plus a decoded suffix, so two
                // widgets with the same name map to one path. The third value joins the theme id
                // and the name with an underscore, e.g. id 7 and name clock give "7_clock" plus
                // the suffix.
                val path = "${cacheRoot}${it.name}${StringDecoder.decode("")}"
                // A null cover URL is passed on as an empty string.
                result.add(unnamed.DownloadItem(it.coverUrl ?: "", path, "${themeBean.id}_${it.name}${StringDecoder.decode("")}"))
            }
            // 壁纸
            themeBean.wps?.forEach {
                // Wallpapers are named by wpId instead of a name.
                val path = "${cacheRoot}${it.wpId}${StringDecoder.decode("")}"
                result.add(unnamed.DownloadItem(it.wpUrl, path, "${themeBean.id}_${it.wpId}${StringDecoder.decode("")}"))
            }
            return result
        }

        /** 创建应用相关下载任务 */
        fun createIconRequest(context: Context, appInfos: ArrayList<AppInfoBean>, themeBean: ThemeBean): ArrayList<unnamed.DownloadItem> {
            val cacheRoot = "${context.externalCacheDir?.absolutePath}${File.separator}${StringDecoder.decode("")}${File.separator}${StringDecoder.decode("")}${themeBean.id}${File.separator}"
            val result = arrayListOf<unnamed.DownloadItem>()
            appInfos.forEach {
                // Icon files are named by the app label, under the same per-theme folder as the
                // theme assets.
                val path = "${cacheRoot}${it.label}${StringDecoder.decode("")}"
                result.add(unnamed.DownloadItem(it.url ?: "", path, "${themeBean.id}_${it.label}${StringDecoder.decode("")}"))
            }
            return result
        }
    }

    /**
     * Set in startDownload and decremented by both onError and onComplete, so a failed download
     * still counts toward starting the write phase.
     */
    var remaining = 0

    /** 将图片插入 MediaStore相册 */
    private fun insertImageToMediaStore(fileName: String): Uri? {
        val context = MainApplication.instance?.applicationContext
        val values = ContentValues()
        values.put(StringDecoder.decode(""), fileName)
        // From Android Q a relative Pictures directory is stored. Earlier versions store an
        // absolute path under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(StringDecoder.decode(""), Environment.DIRECTORY_PICTURES)
        } else {
            val imagePath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName
            values.put(StringDecoder.decode(""), imagePath)
        }
        // Returns null when there is no application context or the insert fails.
        return context?.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    /** 提交写入图库任务 */
    private fun submitWriteTask(
        inputStream: InputStream?,
        fileName: String,
        ue: Callback2<Int>
    ) {
        val context = MainApplication.instance?.applicationContext
        val that = this
        // The copy runs off the calling thread, so the callback is invoked on an IO pool thread.
        ThreadUtils.getIoPool().submit {
            // A missing context, stream or file name reports 500 before any MediaStore row is
            // created.
            if (context == null || inputStream == null || TextUtils.isEmpty(fileName)) {
                ue.call(500)
                return@submit
            }

            val uri = that.insertImageToMediaStore(fileName) ?: run {
                ue.call(500)
                return@submit
            }

            try {
                val op = context.contentResolver.openOutputStream(uri)
                // Copies in 1024-byte chunks until read returns -1, flushing after each chunk.
                val byte = ByteArray(1024)
                var temp: Int
                do {
                    temp = inputStream.read(byte)
                    if (temp != -1) {
                        op!!.write(byte, 0, temp)
                        op.flush()
                    }
                } while (temp != -1)
                inputStream.close()
                op!!.close()
                ue.call(200)
            } catch (e: Exception) {
                // Any exception while opening, writing or closing reports 500, so each call
                // reports exactly once.
                ue.call(500)
            }
        }
    }

    /** 创建下载监听 */
    private fun createDownloadListener(): DownloadListener {
        return object : DownloadListener() {
            override fun onStart(task: DownloadTask?) {
            }

            override fun onProgress(task: DownloadTask?, current: Int, total: Int) {
            }

            override fun onError(task: DownloadTask?, throwable: Throwable?) {
                AppConfig2.loginInfo()
                if (--remaining == 0) {
                    executeInsertImg()
                }
            }

            override fun onComplete(task: DownloadTask?) {
                Tag.DEFAULT.print("${StringDecoder.decode("")}${task?.url}")
                if (--remaining == 0) {
                    Tag.DEFAULT.print(StringDecoder.decode(""))
                    executeInsertImg()
                }
            }

        }
    }

    /**
     * 构建未下载的任务
     * @param downloadTasks 原始下载任务
     * @return 返回本地尚无对应文件的任务，即需要下载的任务
     */
    private fun buildMissingDownloads(downloadTasks: ArrayList<unnamed.DownloadItem>): ArrayList<DownloadTask> {
        val result = arrayListOf<DownloadTask>()
        downloadTasks.forEach {
            val file = File(it.path)
            if (!file.exists()) {
                // The check is by existence only; an existing file at the path is never downloaded
                // again.
                result.add(DownloadManager.instance.newTask(it.url).setFilePath(it.path))
            }
        }
        return result
    }

    fun startDownload() {
        // 构建需要下载的任务,本地已有文件则不下载
        val currentDownloadTasks = buildMissingDownloads(downloadTasks)
        Tag.DEFAULT.print("${StringDecoder.decode("")}${currentDownloadTasks.size}")

        // When every file is already cached, the write phase runs immediately and no progress is
        // shown.
        if (currentDownloadTasks.size <= 0) {
            executeInsertImg()
            return
        }

        AppConfig2.showProgress(StringDecoder.decode(""))
        // Set before the queue starts so every listener callback finds the full count.
        remaining = currentDownloadTasks.size
        DownloadQueue(createDownloadListener()).apply {
            init()
            // One thread makes the downloads run one after another.
            setMaxThreads(1)
            addTasks(currentDownloadTasks)
            start()
        }
    }

    /** 执行图片插入 */
    private fun executeInsertImg() {
        var count = 0
        val that = this
        val interCallBack = object : Callback2<Int> {
            override fun call(o: Int) {
                onItemFinished(o)
            }

            private fun onItemFinished(code: Int) {
                count++
                Tag.DEFAULT.print("${StringDecoder.decode("")}${count}${StringDecoder.decode("")}${that.downloadTasks.size}")
                // Counts against every item, not just the downloaded ones, because each item gets
                // one write attempt. With 3 items, 1 freshly downloaded and 2 cached, the callback
                // fires after the third reply. An empty list submits nothing, so this is never
                // reached.
                if (count >= that.downloadTasks.size) {
                    postToMain {
                        AppConfig2.dismissProgress()
                        // Reports 200 whatever codes the individual writes returned.
                        that.callback.call(200)
                    }
                }
            }

        }
        downloadTasks.forEach {
            // An item whose file is absent gets a null stream, so submitWriteTask reports 500 for
            // it without writing.
            val inputStream = if (File(it.path).exists()) FileInputStream(it.path) else null
            submitWriteTask(inputStream, it.name, interCallBack)
        }
    }
}
