/*
 * Logs download events for the wallpaper held in wallPaperRef and moves DownloadHelper's queue
 * forward when a download ends. On failure, the wallpaper's id is removed from downloadingIds and
 * the next download is started. On completion, the next download is started directly. Progress and
 * retry events are only logged.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadListener
import unnamed.DownloadTask
import unnamed.StringDecoder

internal class WallpaperDownloadListener(private val wallPaperRef: Ref.ObjectRef<WallPaperBean>) :
    DownloadListener() {
    override fun onStart(task: DownloadTask?) {

    }

    /**
     * wallPaperRef.element is read at each callback, so it must be set before any event arrives.
     */
    override fun onError(task: DownloadTask?, e: Throwable?) {
        Tag.DEFAULT.print(
            """${StringDecoder.decode("")}${wallPaperRef.element.wallpaperName}${StringDecoder.decode("")}""",
            StringDecoder.decode("")
        )
        // Removing the id before startNext means the failed wallpaper is no longer listed as
        // downloading when the next one begins.
        DownloadHelper.downloadingIds().remove(wallPaperRef.element.id)
        DownloadHelper.startNext()
    }

    override fun onProgress(task: DownloadTask?, current: Int, total: Int) {
        Tag.DEFAULT.print(
            """${StringDecoder.decode("")}$current/$total ${wallPaperRef.element.wallpaperName}""",
            StringDecoder.decode("")
        )
    }

    fun onRetry(task: DownloadTask?, count: Int, max: Int) {
        Tag.DEFAULT.print(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onComplete(task: DownloadTask?) {
        Tag.DEFAULT.print(
            """${StringDecoder.decode("")}${wallPaperRef.element.wallpaperName}""",
            StringDecoder.decode("")
        )
        DownloadHelper.startNext()
    }

    fun onChunkProgress(task: DownloadTask?, index: Int, count: Int) {

    }
}
