/*
 * Relays a pinned shortcut's tap to the target app. The intent built in ShortcutsManager carries a
 * package name and an activity class as extras, and this activity starts that component in a new
 * task with no transition animation. Both onCreate and onNewIntent route through handleIntent,
 * which defers the work to a decorView post so it runs after the layout has been set.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

/**
 * 使用桌面的快捷方式时进过转换跳转
 */
class ShortcutsTransitAct : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        window.decorView.post {
            Tag.defaultPrintTag(StringDecoder.decode(""))
            val packageName = intent?.getStringExtra(StringDecoder.decode(""))
            val activityName = intent?.getStringExtra(StringDecoder.decode(""))

            if (packageName == null || activityName == null) {
                // 参数有误，不跳转，直接返回
                return@post

            }
            val startIntent = Intent(StringDecoder.decode(""))
            startIntent.addCategory(StringDecoder.decode(""))
            startIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // An explicit component is set, so the decoded action and category do not choose the
            // target; startActivity throws ActivityNotFoundException if that component does not
            // exist.
            startIntent.component = ComponentName(packageName, activityName)
            Tag.defaultPrintTag(StringDecoder.decode(""))
            startActivity(startIntent)
            overridePendingTransition(0, 0)
            Tag.defaultPrintTag(StringDecoder.decode(""))
        }
    }
}
