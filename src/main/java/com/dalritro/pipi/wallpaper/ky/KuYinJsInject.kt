/*
 * Script bridge: subscribeResult passes JSON to the listener's show, closeWebView calls its close;
 * both do nothing while listener is null.
 */
package com.dalritro.pipi.wallpaper.ky

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import unnamed.TextSink

@Keep
class KuYinJsInject {

    var listener: TextSink? = null

    @JavascriptInterface
    fun subscribeResult(json: String) {
        listener?.show(json)
    }

    @JavascriptInterface
    fun closeWebView() {
        listener?.close()
    }

}
