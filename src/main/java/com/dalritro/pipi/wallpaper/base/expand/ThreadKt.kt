/*
 * Runs no-argument lambdas on one of three lazily created targets: a cached thread pool for
 * general work, a bounded pool for downloads, or a main-looper Handler for UI work. Each public
 * extension wraps the lambda in a Runnable that calls invoke on that target.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Execute仅执行任务,简单 */
fun Function0<Unit>.executeCached() {
    getCachedExecutors().execute {
        invokeCached()
    }
}

/** 只下载 */
fun Function0<Unit>.executeDownload() {
    getDownloadExecutor().execute {
        invokeDownload()
    }
}

/** 仅下载线程执行，切记回到主线程 */
private fun getDownloadExecutor() = downloadExecutors.value

private fun Function0<Unit>.invokeDownload() = invoke()

private val downloadExecutors = lazy {
    // Keeps five core threads and allows at most twenty. Extra threads exit after 60 idle seconds.
    // SynchronousQueue holds no waiting tasks, so a task sent while twenty are busy is rejected.
    ThreadPoolExecutor(
            5, 20, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(),
            Executors.defaultThreadFactory()
    )
}
private val mainExecutors = lazy {
    Handler(Looper.getMainLooper())
}

private fun Function0<Unit>.invokeCached() = invoke()

private val cachedExecutors = lazy {
    return@lazy Executors.newCachedThreadPool()
}

private fun getCachedExecutors(): ExecutorService = cachedExecutors.value

/** 切换到主线程执行 */
fun Function0<Unit>.postToMain() {
    getMainHandler().post {
        invokeMain()
    }
}

private fun getMainHandler() = mainExecutors.value

private fun Function0<Unit>.invokeMain() = invoke()
