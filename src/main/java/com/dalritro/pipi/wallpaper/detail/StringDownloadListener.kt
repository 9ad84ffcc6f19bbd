/*
 * Adapts download callbacks to an optional ProgressListener<String>. Progress counts pass straight
 * through, and a completed download delivers the fixed value given at construction.
 */
package com.dalritro.pipi.wallpaper.detail

import unnamed.DownloadListener
import unnamed.DownloadTask
import unnamed.ProgressListener

internal class StringDownloadListener(private val listener: ProgressListener<String>?, private val value: String) : DownloadListener() {
    override fun onStart(task: DownloadTask?) {

    }

    override fun onError(task: DownloadTask?, e: Throwable?) {
        // A failed download calls only onFinished, so the listener gets no result for it.
        listener?.onFinished()
    }

    override fun onProgress(task: DownloadTask?, current: Int, total: Int) {
        listener?.onProgress(current, total)
    }

    fun onRetry(task: DownloadTask?, count: Int, max: Int) {

    }

    override fun onComplete(task: DownloadTask?) {
        listener?.onResult(value)
    }

    fun onChunkProgress(task: DownloadTask?, index: Int, count: Int) {
    }
}
