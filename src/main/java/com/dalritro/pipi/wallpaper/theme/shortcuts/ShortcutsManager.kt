/*
 * Pins home-screen shortcuts for a queue of installed apps, one at a time. submitShortcut or
 * setPendingBeans refill pendingBeans and pin the head entry at once, then arm a 1500 ms
 * main-looper message that shows a toast if no answer comes back. Each pin request carries a
 * PendingIntent broadcast. The registered receiver cancels that message and pins the next entry,
 * and posts ShortcutEvent once the queue is empty. register must be called first so that
 * weakContext is set; without it pinNextPending returns false and nothing is pinned.
 * getInstalledApps and getLauncherActivity supply the app list and the activity each shortcut
 * launches.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.NullIcon4ThemeAct
import java.lang.ref.WeakReference
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import unnamed.ShortcutEvent
import unnamed.StringDecoder

/**
 * @Description 桌面入口
 */
object ShortcutsManager {

    /**
     * 创建快捷方式结果的回调广播
     */
    private var pinShortcutAction = StringDecoder.decode("")

    /**
     * Built on first use, so it matches whatever pinShortcutAction holds at that moment; the
     * PendingIntents in addPinnedShortcut use the same action, so their broadcasts reach receiver.
     */
    private val filter: IntentFilter by lazy {
        IntentFilter().apply { addAction(pinShortcutAction) }
    }

    /**
     * On pre-O devices getInstalledApps compares each requested permission of a package against
     * this value.
     */
    var sourceTag = StringDecoder.decode("")

    /**
     * Queue of apps still to pin; pinNextPending always takes and removes the entry at index 0.
     */
    @JvmField var pendingBeans = Collections.synchronizedList(mutableListOf<AppInfoBean>())

    /**
     * Held weakly so this singleton does not keep the registering context alive; register sets it
     * and unregister clears it.
     */
    private var weakContext: WeakReference<Context>? = null

    /**
     * Any message reaching this handler means the wait for a pin answer ran out;
     * scheduleShortcutRetry queues one 1500 ms after the first request.
     */
    private var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            showTimeoutToast()
        }
    }

    /**
     * Registered by register for the filter's action; each broadcast is an answer to the last pin
     * request, so it advances the queue.
     */
    private val receiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Drops every queued message so the timeout toast is not shown after an answer has
                // arrived.
                handler.removeCallbacksAndMessages(null)
                // pinNextPending returns false when the queue is empty or the context is gone, and
                // the batch is then reported as finished.
                if (!pinNextPending()) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    EventBus.getDefault()
                        .post(ShortcutEvent())
                }
            }
        }
    }

    /**
     * 提交创建的数据
     */
    fun submitShortcut(bean: AppInfoBean) {
        // Replaces any unfinished batch with this single app.
        pendingBeans.clear()
        pendingBeans.add(bean)
        scheduleShortcutRetry()
    }

    /**
     * 获取已安装的App信息
     */
    fun getInstalledApps(context: Context): MutableList<AppInfoBean> {
        // Each installed package that passes both filters below becomes an AppInfoBean with its
        // label, package name and icon.
        val appInfos: MutableList<AppInfoBean> = ArrayList()
        val packageManager = context.packageManager
        val packageInfos = packageManager.getInstalledPackages(0)
        for (packageInfo in packageInfos) {
            //系统应用
            val isSystemApp = packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM
            // System apps with no launch intent are skipped; system apps that have one are kept,
            // as are all non-system apps.
            if (isSystemApp != 0 && packageManager
                    .getLaunchIntentForPackage(packageInfo.applicationInfo.packageName) == null) {
                //系统应用并且无启动Intent的，剔除掉
                continue
            }
            //8.0以下只保留申请了 sourceTag 权限的应用
            var hasInstallShortcutPermission = false
            // Fetched with GET_PERMISSIONS for every package, but requestedPermissions is only
            // read in the pre-O branch.
            val packageInfoWithPermissions = packageManager.getPackageInfo(
                    packageInfo.applicationInfo.packageName,
                    PackageManager.GET_PERMISSIONS
            )
            // Below API 26 a package is kept only if one of its requested permissions equals
            // sourceTag; from API 26 on, every package that passes the system-app check is kept.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                val permissions = packageInfoWithPermissions.requestedPermissions
                // requestedPermissions is null for a package that requests none, so such packages
                // are dropped on pre-O.
                if (permissions != null) {
                    for (permission in permissions) {
                        if ((sourceTag == permission)){
                            hasInstallShortcutPermission = true
                        }
                    }
                }
            } else {
                hasInstallShortcutPermission = true
            }
            if (hasInstallShortcutPermission) {
                val appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString()
                val packageName = packageInfo.applicationInfo.packageName
                val icon = packageInfo.applicationInfo.loadIcon(packageManager)
                appInfos.add(
                        AppInfoBean(appName, packageName, icon = icon)
                )
            }
        }
        return appInfos
    }

    /**
     * 根据包名获取桌面图标下Activity的ClassName
     */
    @SuppressLint("WrongConstant")
    fun getLauncherActivity(context: Context, packageName: String): String {
        // Queries activities that match the decoded action and category, and keeps the name of the
        // last match whose package equals packageName; returns an empty string if nothing matches
        // or the query throws.
        var intent = Intent()
        intent.action = StringDecoder.decode("")
        intent.addCategory(StringDecoder.decode(""))
        var activityClassName = ""
        try {
            val mActivities =
                    context.packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES)
            for (info in mActivities) {
                if (TextUtils.equals(info.activityInfo.packageName, packageName)) {
                    activityClassName = info.activityInfo.name
                }
            }
        } catch (e: Exception) {
        }
        return activityClassName
    }

    /**
     * 批量
     */
    fun setPendingBeans(sum: List<AppInfoBean>) {
        // Replaces the queue with the whole batch; the first entry is pinned at once and the rest
        // follow as answers arrive.
        pendingBeans.clear()
        pendingBeans.addAll(sum)
        scheduleShortcutRetry()
    }

    /**
     *  注销广播
     */
    fun unregister(context: Context) {
        // Android throws IllegalArgumentException if receiver is not registered, so each call must
        // be paired with an earlier register.
        context.unregisterReceiver(receiver)
        weakContext = null
    }

    /**
     * 是否有值：只提交下一个快捷方式给系统，不等待确认
     */
    fun pinNextPending(): Boolean {
        // Without a live context from register, nothing is dequeued and false is returned, the
        // same result as an empty queue.
        val context = weakContext?.get() ?: return false
        if (pendingBeans.size > 0) {
            // The head is removed before the request is made, so a request that fails or is
            // ignored is not retried.
            val next = pendingBeans[0]
            pendingBeans.removeAt(0)
            addPinnedShortcut(context, next)
            return true
        }
        return false
    }

    /**
     * 注入广播
     */
    fun register(context: Context) {
        // The context is stored before registering so that pinNextPending can use it; the receiver
        // is registered as not exported.
        weakContext = WeakReference(context)
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * 设置app跳转参数
     */
    private fun addPinnedShortcut(context: Context, bean: AppInfoBean) {
        val packageName = bean.packageName
        // Holds the launcher activity class from getLauncherActivity, or an empty string if none
        // was found.
        val path = getLauncherActivity(context, packageName)
        // Below API 26 the shortcut's intent targets the app's activity directly and is requested
        // through ShortcutManagerCompat; from API 26 the platform ShortcutManager is used, with an
        // intent that passes through ShortcutsTransitAct.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                val shortcutIntent = Intent()
                shortcutIntent.action = StringDecoder.decode("")
                shortcutIntent.setClassName(bean.packageName, path)
                shortcutIntent.addCategory(StringDecoder.decode(""))
                shortcutIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                shortcutIntent.putExtra(StringDecoder.decode(""), false)
                // The id joins themeId and the package name, so themeId 3 with package "com.x"
                // gives "3com.x", and a repeat request for the same theme and app reuses that id.
                val pinShortcutInfo = ShortcutInfoCompat.Builder(context, bean.themeId.toString() + bean.packageName)
                        .setShortLabel(" ${bean.label} ")
                        .setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                        .setIcon(
                                IconCompat.createWithBitmap(
                                        ConvertUtils.drawable2Bitmap(bean.icon))
                        )
                        .setIntent(shortcutIntent)
                        .build()
                // Request code 1000 with FLAG_UPDATE_CURRENT yields the same PendingIntent for
                // every request; its IntentSender is sent when the shortcut is pinned, which
                // reaches receiver.
                val successCallback = PendingIntent.getBroadcast(
                        context, 1000,
                        Intent(pinShortcutAction), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                // Any exception from the request is swallowed and the queue does not advance.
                try {
                    ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo,
                            successCallback.intentSender
                    )
                } catch (e: Exception) {
                }
            }
        } else {
            val shortcutManager =
                    context.getSystemService(ShortcutManager::class.java)
            // The !! asserts that the service exists; when pinning is not supported, nothing is
            // requested and no answer follows.
            if (shortcutManager!!.isRequestPinShortcutSupported) {
                // Tapping the shortcut opens ShortcutsTransitAct, which reads the two extras added
                // below and starts path inside packageName.
                val hostIntent = Intent(context, ShortcutsTransitAct::class.java)
                hostIntent.action = StringDecoder.decode("")
                hostIntent.addCategory(StringDecoder.decode(""))
                hostIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                hostIntent.putExtra(StringDecoder.decode(""), bean.packageName)
                hostIntent.putExtra(StringDecoder.decode(""), path)
                val builder = ShortcutInfo.Builder(context, bean.themeId.toString() + bean.packageName)
                        .setShortLabel("${bean.label}")
                // On Vivo ROMs the shortcut is built without setActivity; on all other ROMs it is
                // tied to NullIcon4ThemeAct.
                if (!RomUtils.isVivo()) {
                    builder.setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                }
                val pinShortcutInfo = builder.setIcon(
                        Icon.createWithBitmap(
                                ConvertUtils.drawable2Bitmap(bean.icon)
                        )
                )
                        .setIntent(hostIntent)
                        .build()
                val successCallback = PendingIntent.getBroadcast(
                        context, 1000, Intent(pinShortcutAction),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                shortcutManager.requestPinShortcut(
                        pinShortcutInfo,
                        successCallback.intentSender
                )
            }
        }
    }

    /**
     * 超时仍未收到回调时提示
     */
    private fun showTimeoutToast() {
        // The toast is shown only while a registered context is still alive.
        if (weakContext != null && weakContext!!.get() != null) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * Pins the head of the queue. An empty queue, or no context, reports completion at once;
     * otherwise any earlier timeout is dropped and message 4096 is queued 1500 ms ahead.
     */
    private fun scheduleShortcutRetry() {
        if (!pinNextPending()) {
            ToastUtils.showShort(StringDecoder.decode(""))
            EventBus.getDefault()
                .post(
                    ShortcutEvent()
                )
        } else {
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(4096, 1500)
        }
    }

}
