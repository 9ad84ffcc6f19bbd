/*
 * Starts wallpaper downloads in two ways. Direct calls create a task at once with the caller's
 * listener, while download(bean) adds to a first-in-first-out queue that runs one task at a time.
 * ids blocks queuing the same wallpaper id twice, and downloadingIds returns that live list. init
 * must run before startNext, which reads appContext.
 */
package com.dalritro.pipi.wallpaper.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadManager
import unnamed.DownloadTask
import unnamed.ProgressListener

/** Downloads of wallpaper files: one for a caller who waits, or queued one at a time ahead of use. */
object DownloadHelper {
    private lateinit var appContext: Context
    private val queue = ArrayList<WallPaperBean>()
    private val ids = ArrayList<Int>()
    private var current: DownloadTask? = null

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun download(context: Context, bean: WallPaperBean, callback: ProgressListener<WallPaperBean>?) {
        val nameRef = Ref.ObjectRef<String>().apply { element = bean.wallpaperName }
        DownloadManager.getInstance().createTask(bean.downloadUrl)
            .setFilePath(WallPaperModuleHelper.getWallpaperLocalPath(context, bean))
            .setListener(WallpaperBeanDownloadListener(nameRef, bean, callback)).start()
    }

    /**
     * Progress is ignored, and done runs from both onFinished and onResult.
     */
    fun download(context: Context, bean: WallPaperBean, done: () -> Unit, isShow: Int = 0) =
        download(context, bean, object : ProgressListener<WallPaperBean> {
            override fun onProgress(progress: Int, total: Int) {}
            override fun onFinished() = done()
            override fun onResult(result: WallPaperBean) = done()
        })

    fun download(url: String?, path: String, listener: ProgressListener<String>?) {
        DownloadManager.getInstance().createTask(url).setFilePath(path).setListener(StringDownloadListener(listener, path)).start()
    }

    /** Queues [bean] for download ahead of use, once. */
    fun download(bean: WallPaperBean) {
        // Within this object only clearTasks empties ids, so a repeated id returns here until
        // then.
        if (ids.contains(bean.id)) return
        ids.add(bean.id)
        queue.add(bean)
        // Starts a task only when none is running, including when current is still null.
        if (current?.isRunning != true) startNext()
    }

    fun downloadingIds() = ids

    fun startNext() {
        if (queue.isEmpty()) return
        // Takes the head of the queue: with [A, B] queued, A starts and B waits.
        val ref = Ref.ObjectRef<WallPaperBean>().apply { element = queue.removeAt(0) }
        current = DownloadManager.getInstance().createTask(ref.element.downloadUrl)
            .setFilePath(WallPaperModuleHelper.getWallpaperLocalPath(appContext, ref.element))
            .setListener(WallpaperDownloadListener(ref)).start()
    }

    /**
     * Drops all queued entries and ids and cancels the running task, while current keeps pointing
     * at that task.
     */
    fun clearTasks() {
        queue.clear()
        ids.clear()
        current?.cancel()
    }
}
