package unnamed

import android.webkit.WebViewClient

/** 页面内的链接在本 WebView 中打开 */
class PageWebViewClient : WebViewClient()
