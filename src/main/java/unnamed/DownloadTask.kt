/*
 * Streams the response body into a .tmp file next to the target and renames it over the target
 * only after the body is fully written. A failed or canceled run therefore deletes the partial
 * file instead of leaving it at the target path. isRunning blocks overlapping starts and goes back
 * to false before the completion or error callback is posted. canceled is checked once per buffer.
 * setFilePath must come before start, because download reads the path on the worker thread.
 */
package unnamed

import com.blankj.utilcode.util.ThreadUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.io.IOException

/** Downloads [url] to [targetFilePath] with OkHttp on an IO thread; the listener hears on the main thread. */
class DownloadTask(val url: String?) {
    var targetFilePath: String = ""
        private set
    private var listener: DownloadListener? = null

    @Volatile
    var isRunning = false
        private set

    @Volatile
    private var canceled = false

    fun setFilePath(path: String) = apply { targetFilePath = path }

    fun setListener(listener: DownloadListener?) = apply { this.listener = listener }

    fun start() = apply {
        // A second start while a run is active returns without starting another download.
        if (isRunning) return@apply
        isRunning = true
        // Cleared so that a task canceled earlier can run again.
        canceled = false
        ThreadUtils.getIoPool().execute { download() }
    }

    fun cancel() {
        // Only sets the flag; the loop sees it before its next read and then takes the error path.
        canceled = true
    }

    private fun download() {
        post { onStart(this@DownloadTask) }
        val target = File(targetFilePath)
        val temp = File("$targetFilePath.tmp")
        try {
            val response: Response = client.newCall(Request.Builder().url(url ?: "").build()).execute()
            try {
                val body = response.body()
                if (!response.isSuccessful || body == null) throw IOException(response.toString())
                // total is -1 when the server sends no length, and listeners receive that value
                // unchanged.
                val total = body.contentLength().toInt()
                target.parentFile?.mkdirs()
                val input: InputStream = body.byteStream()
                val out: OutputStream = FileOutputStream(temp)
                try {
                    val buffer = ByteArray(64 * 1024)
                    var current = 0
                    while (true) {
                        // A cancel is raised as an IOException carrying the URL, so listeners
                        // learn of it through onError.
                        if (canceled) throw IOException(url)
                        val read: Int = input.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        current += read
                        // Copied into a val so that each posted lambda reports this chunk's count
                        // and not a later value of current.
                        val progress = current
                        post { onProgress(this@DownloadTask, progress, total) }
                    }
                } finally {
                    out.close()
                }
            } finally {
                response.close()
            }
            // renameTo returns false instead of throwing, so a failed rename is turned into an
            // exception to reach the cleanup below.
            if (!temp.renameTo(target)) throw IOException(targetFilePath)
            isRunning = false
            post { onComplete(this@DownloadTask) }
        } catch (e: Exception) {
            // Removes the partial temp file after any failure, including a cancel.
            temp.delete()
            isRunning = false
            post { onError(this@DownloadTask, e) }
        }
    }

    private fun post(call: DownloadListener.() -> Unit) {
        // With no listener set, events are dropped.
        val target = listener ?: return
        ThreadUtils.runOnUiThread { target.call() }
    }

    companion object {
        /**
         * One client is shared by all tasks.
         */
        private val client = OkHttpClient()
    }
}
