package unnamed

import com.blankj.utilcode.util.SPUtils

/** Loads the default preferences file off the main thread so the first reads don't wait on disk. */
object ConfigWarmer {
    fun prepare() {
        Thread { SPUtils.getInstance().all }.start()
    }
}
