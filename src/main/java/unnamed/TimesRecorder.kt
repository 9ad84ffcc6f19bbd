package unnamed

import com.blankj.utilcode.util.SPUtils

/** Counts how often something happened, by key, kept across launches. */
object TimesRecorder {
    fun getTimes(key: String): Int = SPUtils.getInstance().getInt(key, 0)

    fun addTimes(key: String) = SPUtils.getInstance().put(key, getTimes(key) + 1)
}
