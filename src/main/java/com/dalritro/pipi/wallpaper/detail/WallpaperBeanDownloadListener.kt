/*
 * Bridges download callbacks to an optional ProgressListener<WallPaperBean>, logging each event
 * under the default tag with the text held in nameRef and the bean's wallpaperName. Progress is
 * logged and then forwarded. Completion hands back the same bean passed in. An error only signals
 * onFinished.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadListener
import unnamed.DownloadTask
import unnamed.ProgressListener
import unnamed.StringDecoder

/**
 * nameRef.element is read inside each callback, so a value set after construction appears in later
 * log lines.
 */
internal class WallpaperBeanDownloadListener(
    private val nameRef: Ref.ObjectRef<String>,
    private val bean: WallPaperBean,private val listener: ProgressListener<WallPaperBean>?
) :
    DownloadListener() {
    override fun onStart(task: DownloadTask?) {
    }

    override fun onError(task: DownloadTask?, e: Throwable?) {
        Tag.DEFAULT.print(
            """${nameRef.element}${StringDecoder.decode("")}${bean.wallpaperName} """,
            StringDecoder.decode("")
        )
        // No result is delivered on failure, so listeners should not expect onResult after
        // onFinished here.
        listener?.onFinished()
    }

    override fun onProgress(task: DownloadTask?, current: Int, total: Int) {
        Tag.DEFAULT.print(
            """${nameRef.element}${StringDecoder.decode("")}$current/$total${StringDecoder.decode("")}${bean.wallpaperName}""",
            StringDecoder.decode("")
        )
        listener?.onProgress(current, total)
    }

    /**
     * This only logs and forwards nothing to the listener.
     */
    fun onRetry(task: DownloadTask?, count: Int, max: Int) {
        Tag.DEFAULT.print(
            """${nameRef.element}${StringDecoder.decode("")}""",
            StringDecoder.decode("")
        )
    }

    override fun onComplete(task: DownloadTask?) {
        Tag.DEFAULT.print(
            """${nameRef.element}${StringDecoder.decode("")}${bean.wallpaperName}""",
            StringDecoder.decode("")
        )
        // The bean returned is the constructor's instance, not a copy built from the task.
        listener?.onResult(bean)
    }

    fun onChunkProgress(task: DownloadTask?, index: Int, count: Int) {
    }
}
