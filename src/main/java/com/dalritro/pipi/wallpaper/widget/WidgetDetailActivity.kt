/*
 * Shows a detail screen for one of nine numbered home-screen widgets. The type number and title
 * arrive as intent extras; they pick the preview image and title text and decide which AppWidget
 * provider a pin request names. readIntentExtras loads the fields and also registers the nested
 * AppWidgetBroadcastReceiver for the pin action, and onDestroy unregisters it, so the two calls
 * pair up over the activity's life. When the launcher supports pinning, requestPinWidget hands it
 * a broadcast PendingIntent carrying that action, and the receiver answers that broadcast with a
 * toast and a logged event. Both the header row and the system back button reopen MainActivity and
 * finish this screen.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.EventTracker
import unnamed.StringDecoder

class WidgetDetailActivity : BaseActivity() {

    /**
     * Widget number taken from the launching intent. It is 0 when the extra is missing, which
     * leaves the preview image unchanged and makes requestPinWidget fall back to AppWidget1.
     */
    var widgetType = 0
    /**
     * Shown in the title bar, sent as funName in the screen's tracking event, and put into the pin
     * callback intent so the receiver can log which widget was placed.
     */
    var widgetTitle = ""

    /**
     * One instance per activity; the same object passed to registerReceiver must reach
     * unregisterReceiver in onDestroy.
     */
    private val widgetReceiver = AppWidgetBroadcastReceiver()

    companion object {
        @JvmField
        val EXTRA_WIDGET_TYPE = StringDecoder.decode("")
        @JvmField
        val EXTRA_TITLE = StringDecoder.decode("")
        // Used both by the IntentFilter registered in readIntentExtras and by the callback Intent
        // built in requestPinWidget, so the receiver only sees the pin result while both use this
        // one value.
        private val ACTION_PIN_WIDGET = StringDecoder.decode("")
    }

    override fun getLayoutId(): Int = R.layout.activity_widget_detail

    /**
     * Also runs from onNewIntent, so each new widget selection logs another event and refreshes
     * the title, preview and styled text.
     */
    override fun updateViews() {
        super.updateViews()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            funClickCount = StringDecoder.decode(""),
            funName = widgetTitle
        )
        )

        findViewById<TextView>(R.id.tvTitle).text = widgetTitle
        updatePreviewImage()
        setupSpans()
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<LinearLayout>(R.id.llBackTitle).setOnClickListener {
            startMainActivity()
        }
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            onSetWidgetClicked()
        }
    }

    /**
     * Replaces the default pop, so back goes through startMainActivity and opens MainActivity
     * rather than only closing this screen.
     */
    override fun onBackPressed() {
        startMainActivity()
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        widgetType = intent.getIntExtra(EXTRA_WIDGET_TYPE, 0)
        widgetTitle = intent.getStringExtra(EXTRA_TITLE) ?: StringDecoder.decode("")

        // 注册广播接收器
        val filter = IntentFilter().apply {
            addAction(ACTION_PIN_WIDGET)
        }
        // onNewIntent reads the extras itself instead of calling this method, so a reused instance
        // does not register the receiver a second time.
        registerReceiver(widgetReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(widgetReceiver)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent resets the type to 0; updatePreviewImage has no branch for 0, so the
        // previous preview stays on screen.
        widgetType = intent?.getIntExtra(EXTRA_WIDGET_TYPE, 0) ?: 0
        widgetTitle = intent?.getStringExtra(EXTRA_TITLE) ?: StringDecoder.decode("")
        updateViews()
    }

    /**
     * “设置小组件”按钮的点击处理，目前不执行任何操作
     */
    private fun onSetWidgetClicked() {
    }

    /**
     * 添加小组件到桌面
     */
    private fun addWidgetToHome() {
        // Pinning needs API 26. Below that, and on ROMs that fail the checks below, the user is
        // sent to the WidgetCourseAct guide instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().getName()) {
                requestPinWidget()
            } else {
                startCourseActivity()

            }
        } else {
            startCourseActivity()
        }
    }

    private fun requestPinWidget() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager: AppWidgetManager = getSystemService(AppWidgetManager::class.java)
            // Maps type to provider class. Any value outside 1..9, for example 0 from a missing
            // extra, pins AppWidget1.
            val provider = when (widgetType) {
                1 -> AppWidget1::class.java
                2 -> AppWidget2::class.java
                3 -> AppWidget3::class.java
                4 -> AppWidget4::class.java
                5 -> AppWidget5::class.java
                6 -> AppWidget6::class.java
                7 -> AppWidget7::class.java
                8 -> AppWidget8::class.java
                9 -> AppWidget9::class.java
                else -> AppWidget1::class.java
            }

            val widgetComponent = ComponentName(this, provider)

            // If the launcher cannot pin, nothing further happens: no fallback screen and no
            // message.
            val isSupported = appWidgetManager.isRequestPinAppWidgetSupported
            if (isSupported) {
                val intent = Intent().apply {
                    action = ACTION_PIN_WIDGET
                    putExtra(StringDecoder.decode(""), widgetTitle)
                }

                // With the fixed request code 20001 and FLAG_UPDATE_CURRENT, a later request
                // reuses the same PendingIntent and replaces its extras with the newest title.
                // FLAG_IMMUTABLE stops the launcher from altering it.
                val pendingIntent = PendingIntent.getBroadcast(
                    this,
                    20001,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                // Null options leave the provider's default configuration. The launcher sends
                // pendingIntent only once the widget is actually placed, and that broadcast is
                // what AppWidgetBroadcastReceiver handles.
                appWidgetManager.requestPinAppWidget(widgetComponent, null, pendingIntent)
            }
        }
    }

    /**
     * 启动 WidgetCourseAct
     */
    private fun startCourseActivity() {
        val intent = Intent(this, WidgetCourseAct::class.java)
        startActivity(intent)
    }

    /**
     * 返回到 MainActivity
     */
    private fun startMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // finish removes this detail screen from the back stack after MainActivity has been
        // started.
        finish()
    }

    /**
     * 设置 Span 样式
     */
    private fun setupSpans() {
        // SpanUtils applies each setForegroundColor to the text appended just before it, so in tv2
        // only the middle piece is colored.
        SpanUtils.with(findViewById<TextView>(R.id.tv2))
            .append(StringDecoder.decode(""))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .create()

        // Here the colored part is the app name read from resources.
        SpanUtils.with(findViewById<TextView>(R.id.tv4))
            .append(StringDecoder.decode(""))
            .append(resources.getString(R.string.app_name))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()
    }

    /**
     * 更新预览图片
     */
    private fun updatePreviewImage() {
        // Types outside 1..9 match no branch and keep whatever image the layout or an earlier call
        // left.
        when (widgetType) {
            1 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_sim)
            2 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_simple)
            3 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_tech)
            4 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_tech)
            5 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_two_2)
            6 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_two_1)
            7 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_clock_1)
            8 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_calander)
            9 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_scan)
        }
    }

    /**
     * Receives the pin callback only through the dynamic registration made in readIntentExtras.
     */
    class AppWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ToastUtils.showShort(StringDecoder.decode(""))
            // 发送统计事件
            val funName = intent.getStringExtra(StringDecoder.decode("")) ?: ""
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                funClickCount = StringDecoder.decode(""),
                funName = funName
            )
            )
        }
    }
}
