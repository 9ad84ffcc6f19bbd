/*
 * Holds a single Callback; each setCallback call replaces it, and before the first call it is
 * null.
 */
package unnamed

/** 广告开关的前置条件（配置是否就绪、是否已同意隐私协议），由应用注入 */
object AdGate {
    interface Callback {
        fun isConfigReady(): Boolean
        fun hasConsent(): Boolean
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }
}
