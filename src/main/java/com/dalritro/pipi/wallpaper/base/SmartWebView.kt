package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** WebView of the pay agreements: loads the page at the address it is given. */
class SmartWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    fun loadPage(url: String) = loadUrl(url)
}
