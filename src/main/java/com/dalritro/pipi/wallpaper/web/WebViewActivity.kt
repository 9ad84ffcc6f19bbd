/*
 * Shows a WebView page chosen by a WebInfo passed through start. start stores the enum under
 * WebInfo's class name, and onCreate reads it back under the same key. An intent without that
 * extra leaves a blank WebView whose back button still works.
 */
package com.dalritro.pipi.wallpaper.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.StringDecoder

/**
 * 打开内置网页（如视频铃声页）
 */
class WebViewActivity : BaseActivity() {

    enum class WebInfo(val url: String) {
        VIDEO_BELL(StringDecoder.decode(""))
    }

    override fun getLayoutId() = R.layout.activity_web_view

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.webViewClient = WebViewClient()
        val info = intent.getSerializableExtra(WebInfo::class.java.name) as? WebInfo ?: return
        webView.loadUrl(info.url)
    }

    companion object {
        fun start(context: Context, info: WebInfo) {
            val intent = Intent(context, WebViewActivity::class.java).putExtra(WebInfo::class.java.name, info)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
