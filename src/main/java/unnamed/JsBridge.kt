/*
 * Object exposed to a WebView's JavaScript. Both @JavascriptInterface methods forward to the
 * listener and do nothing while none is set.
 */
package unnamed

import android.webkit.JavascriptInterface

/** 网页调用 App：开通会员、关闭页面 */
class JsBridge {
    private var listener: WebEventListener? = null

    fun setListener(listener: WebEventListener?) {
        this.listener = listener
    }

    @JavascriptInterface
    fun onVipClick() {
        listener?.onVipClick()
    }

    @JavascriptInterface
    fun onClose() {
        listener?.onClose()
    }
}
