/*
 * Screen that shows a widget tutorial page in a WebView. initView sets the title and configures
 * the WebView. The configuration enables JavaScript, DOM storage, caching, zoom and a WebJsBridge
 * exposed under jsInterfaceName. loadData then loads primaryUrl in debug builds or fallbackUrl in
 * release builds, each with urlSuffix appended. Because the bridge is registered in initView, it
 * is in place before the page loads.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_widget_course.*
import unnamed.AppConfig
import unnamed.StringDecoder
import unnamed.WebJsBridge

class WidgetCourseAct : BaseActivity() {

    var jsInterfaceName: String = StringDecoder.decode("")

    var fallbackUrl: String = StringDecoder.decode("")

    var primaryUrl: String = StringDecoder.decode("")

    var urlSuffix: String = StringDecoder.decode("")

    override fun getLayoutId(): Int {
        return R.layout.activity_widget_course
    }

    override fun initView() {
        super.initView()
        tvTitle.setText(StringDecoder.decode(""))
        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        mWebView.webChromeClient = WebChromeClient()
        // Chrome remote debugging of WebView content is switched on only when AppConfig reports a
        // debug build.
        WebView.setWebContentsDebuggingEnabled(AppConfig.isDebug())

        val webSetting = mWebView.settings
        webSetting.javaScriptEnabled = true
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        webSetting.setAppCacheEnabled(true)
        webSetting.domStorageEnabled = true
        // Wide viewport plus overview mode makes a desktop-width page fit the screen width when it
        // first loads.
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true
        webSetting.setSupportZoom(true)
        webSetting.builtInZoomControls = true
        // Pinch zoom stays available, but the on-screen zoom buttons are hidden.
        webSetting.displayZoomControls = false
        webSetting.loadsImagesAutomatically = true
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        webSetting.setSupportMultipleWindows(false)

        // Page scripts reach WebJsBridge through a global named by jsInterfaceName.
        mWebView.addJavascriptInterface(WebJsBridge(), jsInterfaceName)
    }

    override fun loadData() {
        super.loadData()
        val url = if (AppConfig.isDebug()) {
            primaryUrl + urlSuffix
        } else {
            fallbackUrl + urlSuffix
        }
        mWebView.loadUrl(url)
    }

    override fun initEvent() {
        super.initEvent()
    }
}
