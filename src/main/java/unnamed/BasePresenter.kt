package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import java.io.File
import kotlin.concurrent.thread

/** Base of the presenters handed to their page's view; [callback] is the page's listener, if any. */
open class BasePresenter(val callback: Any? = null) {
    private var cached = false

    open fun getLandingId(): Int = -1

    /** Fetches a landing's image [url] into [path] (its cache) unless it is there; [callback] hears of it with [id]. */
    fun loadLandingImage(path: String, url: String, id: Int) {
        val file = File(path)
        cached = file.exists()
        if (!cached) thread {
            val ok = runCatching { Glide.with(Utils.getApp()).asFile().load(url).submit().get().copyTo(file, true) }.isSuccess
            ThreadUtils.runOnUiThread { (callback as? LoadCallback2)?.run { if (ok) onSuccess(id) else onError(id) } }
        }
    }

    /** A cached image is ready at once. */
    fun refreshPreview() {
        if (cached) (callback as? LoadCallback2)?.onSuccess(getLandingId())
    }
}
