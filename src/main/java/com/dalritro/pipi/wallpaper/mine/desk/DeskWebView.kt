/*
 * Hosts a web page in a FrameLayout whose WebView and no-network panel come from an inflated
 * layout. Nothing loads until setListener runs: it applies the shared settings, installs a page
 * client, a chrome client that handles new windows and alerts, a JavaScript bridge that carries
 * the listener, and a retry handler, then loads homeUrl. The WebView and panel are looked up by id
 * on each use rather than kept in fields. goBackIfPossible lets the host send back presses through
 * the page history first.
 */
package com.dalritro.pipi.wallpaper.mine.desk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R

import unnamed.AppConfig
import unnamed.JsBridge
import unnamed.PageWebViewClient
import unnamed.StringDecoder
import unnamed.WebEventListener

/**
 * description；web页view
 */
class DeskWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    // 按配置选择链接
    private val homeUrl = if (AppConfig.isTestEnv())
        /**
         * Chosen once per instance from the environment flag, and reused by the first load and by
         * every retry.
         */
        StringDecoder.decode("")
    else StringDecoder.decode("")

    private var listener: WebEventListener? = null

    init {
        // Runs in init so the WebView and panel already exist when setListener or goBackIfPossible
        // look them up by id.
        inflateContent()
    }

    // 加载页面布局
    private fun inflateContent() {
        // Inflated with a null parent, so the root's XML layout params are dropped and addView
        // gives it FrameLayout's default match-parent params.
        addView(
            LayoutInflater.from(context).inflate(
                R.layout.layout_wallpaper_web_view,
                null
            )
        )
    }

    // 关闭当前页
    private fun closeActivity() {
        (context as Activity).finish()
    }

    /**
     * Shared by the main WebView and each window WebView made in onCreateWindow, so both get the
     * same script, zoom and window behaviour.
     */
    private fun configureSettings(settings: WebSettings) {

        //设置 WebView 属性，能够执行JavaScript脚本
        settings.javaScriptEnabled = true
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.useWideViewPort = true // 加载进入完全缩放模式
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        // Pinch zoom stays active while the on-screen zoom buttons are hidden.
        settings.displayZoomControls = false
        settings.loadsImagesAutomatically = true //支持自动加载图片
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // Without this, WebView does not call onCreateWindow below for window.open or links that
        // target a new window.
        settings.setSupportMultipleWindows(true)
    }

    // 设置事件监听器并初始化 WebView
    fun setListener(listener: WebEventListener?) {
        // Calling this again repeats the whole setup, adds another bridge and reloads homeUrl.
        this.listener = listener

        // 获取WebView实例并配置
        val webView = findViewById<WebView>(R.id.seahorseWebview)
        val webSettings = webView.settings
        configureSettings(webSettings)

        // 设置WebViewClient和WebChromeClient
        webView.setWebViewClient(PageWebViewClient())
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // The new WebView is not added to any layout here; it only receives the new
                // window's content through the transport.
                val newWebView = WebView(context)
                this@DeskWebView.configureSettings(newWebView.settings)
                // Reusing this client lets nested windows and alerts from the new WebView go
                // through the same handlers.
                newWebView.webChromeClient = this
                val transport: WebView.WebViewTransport = resultMsg!!.obj as WebView.WebViewTransport
                transport.webView = newWebView
                // Sending the message hands the WebView back to the engine, and returning true
                // reports that a window was created.
                resultMsg.sendToTarget()
                return true
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // The dialog does not block the script: result is confirmed right away instead of
                // when the user closes it.
                val builder = AlertDialog.Builder(view!!.context)
                    .setMessage(message)
                    .setCancelable(true)
                builder.show()
                result!!.confirm()
                // True stops WebView from showing its own alert dialog.
                return true
            }
        })

        // 添加JavaScript接口
        findViewById<WebView>(R.id.seahorseWebview)
            .addJavascriptInterface(JsBridge().apply { setListener(listener) }, StringDecoder.decode(""))

        // A tap on the no-network panel hides it and reloads homeUrl, not the page that failed.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener { view ->
            reloadPage(view)
        }

        // 加载前端主页
        findViewById<WebView>(R.id.seahorseWebview).loadUrl(homeUrl)
    }

    // 处理后退操作
    fun goBackIfPossible(): Boolean {
        val webView = findViewById<WebView>(R.id.seahorseWebview)
        if (webView.canGoBack()) {
            // The panel is hidden first so the previous page shows once navigation finishes.
            findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = GONE
            webView.goBack()
            return true
        }
        // False means there is no history, so the caller decides what back does.
        return false
    }

    // 重新加载页面
    private fun reloadPage(view: View) {
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = GONE
        findViewById<WebView>(R.id.seahorseWebview).loadUrl(homeUrl)

    }
}
