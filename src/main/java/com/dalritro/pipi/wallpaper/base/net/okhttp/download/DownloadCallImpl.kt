/*
 * Wraps one FileDownloader task for a single URL and turns its listener callbacks into LiveData
 * streams for success, error and progress. The constructor builds and configures the task, and the
 * local path comes from encoding the URL with StringCodec. start launches the task only when it is
 * idle, and cancel pauses it. The inner listener posts to three lazily created LiveData, so
 * anything registered through the observe methods gets results on the main thread. progressRatio
 * reads progress separately, from the downloader's memory or, failing that, from its database.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.download

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.database.FileDownloadDatabase
import com.liulishuo.filedownloader.download.CustomComponentHolder
import com.liulishuo.filedownloader.model.ConnectionModel
import com.liulishuo.filedownloader.model.FileDownloadModel
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import unnamed.DownloadCall
import unnamed.DownloadFile
import unnamed.StringCodec
import unnamed.StringDecoder

/**
 * 下载请求，通过 LiveData 分发下载结果、错误和进度
 */
class DownloadCallImpl(url: String) : DownloadCall<DownloadFile> {

    /**
     * Lazy, so the LiveData is created on first use, whether that is an observe call or a listener
     * callback posting to it.
     */
    private val successLiveData: MutableLiveData<DownloadFile> by lazy { MutableLiveData<DownloadFile>() }

    private val errorLiveData: MutableLiveData<NetworkError> by lazy { MutableLiveData<NetworkError>() }

    private val progressLiveData: MutableLiveData<Progress> by lazy { MutableLiveData<Progress>() }

    /** 下载任务 */
    private val downloadTask: BaseDownloadTask = FileDownloader.getImpl().create(url).also {
        it.addHeader(StringDecoder.decode(""), StringDecoder.decode(""))
            .setCallbackProgressMinInterval(800) // 至少 800毫秒才进行一次下载进度回调
            .setCallbackProgressTimes(1000)
            .setMinIntervalUpdateSpeed(100)
            .setPath(encode(url)) // 本地存储路径
            .setForceReDownload(true) // 是否强制下载
            .setListener(DownloadCallbackImpl())// 监听回调
    }


    fun start() {
        // The isRunning check keeps a second start call from launching a task that is already
        // downloading.
        if (!downloadTask.isRunning) downloadTask.start() // 未在运行时才启动下载
    }

    override fun cancel() {
        // Pausing stops the transfer, and the listener then reports status 2 through the paused
        // callback.
        downloadTask.pause() // 暂停下载
    }

    fun isRunning(): Boolean {
        return downloadTask.isRunning
    }

    // 获取下载进度（已下载/总大小）
    fun progressRatio(): Double {

         val downloadId  = downloadTask.id

        // 先从下载器获取,总大小为 0 时从数据库获取
        val sofar = FileDownloader.getImpl().getSoFar(downloadId)
        val total =  FileDownloader.getImpl().getTotal(downloadId)

        // When the in-memory total is known the ratio is direct, for example 400 of 1600 bytes
        // gives 0.25.
        return if(total != 0L) {

            sofar * 1.0 / total

        } else { // 从数据库中找

            // A zero total means the downloader holds no live figures for this id, so the
            // persisted record is read instead.
            val database: FileDownloadDatabase = CustomComponentHolder.getImpl().databaseInstance

            val fileDownloadModel: FileDownloadModel? = database.find(downloadId)

            if (fileDownloadModel != null && fileDownloadModel.total != 0L) {
                val segmentNum = fileDownloadModel.connectionCount
                // 根据全局进度获取百分比
                if (segmentNum <= 1) {

                   // With one connection the model's own soFar is the whole progress.
                   fileDownloadModel.soFar * 1.0 / fileDownloadModel.total

                } else {
                    // 根据分片进度获取百分比
                    val downloadSegments = database.findConnectionModel(downloadId)

                    // Per-connection records are used only when their count matches
                    // connectionCount, and a mismatch reports 0.0. For example, segments at 300
                    // and 500 bytes of a 1000-byte file give 0.8.
                    if (downloadSegments != null && downloadSegments.size == segmentNum) {

                        val downloadedBytes: Long = ConnectionModel.getTotalOffset(downloadSegments)
                        downloadedBytes * 1.0 / fileDownloadModel.total
                    } else
                        0.0

                }
            } else
                0.0

        }

    }


    companion object {
        /**
         * The constructor uses this to turn the URL into the task's storage path.
         */
        fun encode(str: String): String = StringCodec.encode(str)

        fun decode(str: String): String = StringCodec.decode(str)
    }

    /**
     * Each observe method returns this, so registrations can be chained.
     */
    override fun observeSuccess(owner: LifecycleOwner, observer: Observer<DownloadFile>): DownloadCall<DownloadFile> {
        successLiveData.observe(owner, observer)
        return this
    }

    override fun observeSuccessForever(observer: Observer<DownloadFile>): DownloadCall<DownloadFile> {
        successLiveData.observeForever(observer)
        return this
    }

    override fun observeError(owner: LifecycleOwner, observer: Observer<NetworkError>): DownloadCall<DownloadFile> {
        errorLiveData.observe(owner, observer)
        return this
    }

    override fun observeErrorForever(observer: Observer<NetworkError>): DownloadCall<DownloadFile> {
        errorLiveData.observeForever(observer)
        return this
    }

    override fun observeProgress(owner: LifecycleOwner, observer: NetworkObserver<Progress>): DownloadCall<DownloadFile> {
        progressLiveData.observe(owner, observer)
        return this
    }

    override fun observeProgressForever(observer: NetworkObserver<Progress>): DownloadCall<DownloadFile> {
        progressLiveData.observeForever(observer)
        return this
    }

    /**
     * 下载事件监听实现类
     */
    private inner class DownloadCallbackImpl : FileDownloadLargeFileListener() {

        // 进度封装
        private val progressInfo = Progress()

        /**
         * Status codes used by this listener: 0 is pending or warn, 1 started, 2 paused, 3 in
         * progress, 4 error and 5 completed. One Progress object is reused and posted each time.
         */
        override fun pending(task: BaseDownloadTask, soFar: Long, total: Long) {
            progressInfo.status = 0
            progressLiveData.postValue(progressInfo) // 等待中
        }

        override fun started(task: BaseDownloadTask) {
            progressInfo.status = 1
            progressLiveData.postValue(progressInfo) // 准备下载
        }

        /**
         * Only this callback updates soFar and total, so later statuses carry the last values it
         * recorded.
         */
        override fun progress(task: BaseDownloadTask, soFar: Long, total: Long) {
            progressInfo.status = 3
            progressInfo.soFar = soFar
            progressInfo.total = total
            progressLiveData.postValue(progressInfo) // 下载进行中
        }

        override fun paused(task: BaseDownloadTask, soFar: Long, total: Long) {
            progressInfo.status = 2
            progressLiveData.postValue(progressInfo) // 暂停下载
        }

        override fun completed(task: BaseDownloadTask) {
            // 通知外部下载文件的路径
            val downloadFormat = DownloadFile(task.targetFilePath)
            // Success is posted before status 5, so success observers hear of the file path
            // alongside the final progress update.
            successLiveData.postValue(downloadFormat) // 下载成功

            progressInfo.status = 5
            progressLiveData.postValue(progressInfo) // 下载完成
        }

        override fun error(task: BaseDownloadTask, e: Throwable) {
            // The error is posted first, then status 4 marks the download as stopped.
            errorLiveData.postValue(NetworkError(e)) // 下载失败
            progressInfo.status = 4
            progressLiveData.postValue(progressInfo) // 异常终止
        }

        override fun warn(task: BaseDownloadTask) {
            // A warn is reported with the same status as pending.
            progressInfo.status = 0
            progressLiveData.postValue(progressInfo)
        }
    }

}
