/*
 * Container view that inflates a layout holding mWebView and sets it up during construction. The
 * WebView gets a transparent background, default clients, JavaScript and DOM storage, and
 * acceptance of third-party cookies. Back-key presses step back through web history while history
 * exists. loadUrl also sends the URL as a header value. addJsInterface exposes any given object to
 * page scripts under a chosen name.
 */
package com.dalritro.pipi.wallpaper.ky

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.annotation.NonNull
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.layout_kuyin_web_view.view.*
import unnamed.AppConfig
import unnamed.StringDecoder

/**
 * <p>酷音订阅</p>
 *
 */
class KuYinWebView<E> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null):
        RelativeLayout(context, attrs), View.OnKeyListener, ViewCompat.OnUnhandledKeyEventListenerCompat {

    init {
        // Inflation must come first, since setupWebView reads mWebView from the inflated layout.
        inflateLayout()
        setupWebView()
        registerKeyListener()
    }

    private fun registerKeyListener() {
        // From API 28, back arrives only when no other view consumed it; earlier versions use a
        // plain key listener on this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        }else {
            setOnKeyListener(this)
        }
    }

    private fun setupWebView() {
        mWebView.run {
            // Both colour and drawable alpha are zeroed so whatever lies behind the view shows
            // through.
            setBackgroundColor(0)
            background.alpha = 0
            webViewClient = createWebViewClient()
            webChromeClient = createChromeClient()
            setInitialScale(100)

            settings.apply {
                configureSettings(this)
            }

            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(mWebView, true)
            }
            mWebView.requestFocus()

            // A static WebView switch: remote debugging applies to every WebView in the process,
            // only when AppConfig reports debug.
            WebView.setWebContentsDebuggingEnabled(AppConfig.isDebug())
        }
    }

    private fun configureSettings(settings: WebSettings) {
        settings.run {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            setSupportMultipleWindows(true)
        }
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_kuyin_web_view, this)
    }

    private fun handleBackKey(event: KeyEvent?): Boolean {
        // Only ACTION_DOWN is consumed, so one press steps back one page; with no history it
        // returns false and default back handling runs.
        return if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && canGoBack()) {
            goBack()
            true
        } else false
    }

    private fun createWebViewClient() = WebViewClient()

    private fun createChromeClient() = WebChromeClient()

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean = handleBackKey(event)

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean = handleBackKey(event)


    fun goBack() {
        mWebView?.goBack()
    }

    fun canGoBack() = mWebView?.canGoBack() ?: false

    fun loadUrl(url: String) {
        val headers = HashMap<String, String>().apply {
            // Adds one extra request header whose value is the URL itself.
            put(StringDecoder.decode(""), url)
        }
        mWebView?.loadUrl(url, headers)
    }

    @SuppressLint("JavascriptInterface")
    fun <T : Any> addJsInterface(@NonNull jsClass: T, @NonNull jsName: String) {
        mWebView.addJavascriptInterface(jsClass, jsName)
    }

}
