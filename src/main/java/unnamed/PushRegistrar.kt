/*
 * Saves the push registration id in SPUtils' default preferences under this class's name. Each
 * call overwrites the previous id.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils

/** 保存极光推送的注册 id */
object PushRegistrar {
    private val KEY = PushRegistrar::class.java.name

    fun register(registrationId: String) {
        SPUtils.getInstance().put(KEY, registrationId)
    }
}
