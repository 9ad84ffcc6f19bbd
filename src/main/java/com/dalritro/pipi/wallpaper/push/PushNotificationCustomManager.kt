/*
 * Wraps a NotificationCustomBean in an intent for MyLauncherActivity. The launcher can detect such
 * intents by the presence of the extra and then open the bean's target page through PageIntents.
 */
package com.dalritro.pipi.wallpaper.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import unnamed.PageIntents

/** 自定义推送：点击通知拉起启动页，启动页再打开推送指定的页面 */
object PushNotificationCustomManager {
    /**
     * The class name doubles as the extra key, so all three methods depend on this one value.
     */
    private val KEY = NotificationCustomBean::class.java.name

    fun createIntent(context: Context, bean: NotificationCustomBean): Intent =
        Intent(context, MyLauncherActivity::class.java).putExtra(KEY, bean).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    fun isPushIntent(intent: Intent): Boolean = intent.hasExtra(KEY)

    fun handlePushIntent2(activity: Activity, intent: Intent) {
        val bean = intent.getSerializableExtra(KEY) as? NotificationCustomBean
        // A missing bean, a foreign extra or a null target page all fall back to PageTag.MAIN.
        activity.startActivity(PageIntents.createIntent(activity, (bean?.getTargetPage() ?: PageTag.MAIN).id))
    }
}
