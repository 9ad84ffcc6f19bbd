/*
 * Shows the app's About screen with its title, version and app name, and links its rows to a
 * disclaimer message, the user agreement and the privacy policy. In developer mode, logo taps are
 * counted while the device id view is hidden, and the handler clears the count whenever 500 ms
 * pass without another tap.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.AppConfig
import unnamed.AppConfig2
import unnamed.ContextMessenger
import unnamed.NavigationHelper
import unnamed.StringDecoder

class AboutAct : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        findViewById<TextView>(R.id.tvAboutVersion).text = StringDecoder.decode("") + AppUtils.getAppVersionName()
        findViewById<TextView>(R.id.tvAboutName).text = getString(R.string.app_name)
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<RelativeLayout>(R.id.rlAboutDisclaimer).setOnClickListener {
            val extra = StringDecoder.decode("")
            val deviceTag = AppConfig2.getDeviceTag()
            // The disclaimer row sends a message built from decoded text placed around the device
            // tag and an extra value.
            ContextMessenger.sendMessage(this, StringDecoder.decode("") + deviceTag + StringDecoder.decode("") + extra + StringDecoder.decode(""))
        }

        findViewById<RelativeLayout>(R.id.rlAboutUserAgreement).setOnClickListener {
            NavigationHelper.openUserAgreement(this)
        }

        findViewById<RelativeLayout>(R.id.rlAboutPolicy).setOnClickListener {
            NavigationHelper.openPolicy(this)
        }

        findViewById<ImageView>(R.id.imgAboutLogo).setOnClickListener {
            if (AppConfig.isDeveloperMode()) {
                if (findViewById<TextView>(R.id.tvDevicesId).visibility != View.VISIBLE) {
                    // Dropping any pending reset before counting means only a pause of 500 ms
                    // after the last tap sets clickCount back to 0; for example, three taps 300 ms
                    // apart reach 3.
                    handler.removeCallbacksAndMessages(null)
                    clickCount++
                    handler.sendEmptyMessageDelayed(4096, 500)
                }
            }
        }
    }

    var clickCount = 0
    // Resets the logo tap counter once the taps pause
    var handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            clickCount = 0
        }
    }
}
