/*
 * Runs a text lock feature. It keeps a wallpaper bean, a text, a locked page and a list of locked
 * app packages in key-value preferences, and tells a bound TextLockService to show or hide its
 * lock view. Setting the lock runs in order: an overlay and accessibility check with a dialog,
 * then a local-file check that downloads the wallpaper if it is missing, then
 * openTextLockFunction, which saves state and binds the service. The binder arrives through
 * serviceConnection and is held only as a weak reference, so show and hide calls do nothing once
 * it is gone. Each foreground app change is checked against the saved package list to choose
 * between showing and hiding.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.dialog.Permission4TextLockDialog
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import java.io.File
import java.lang.ref.WeakReference
import unnamed.ActivityInfoProvider
import unnamed.Callback2
import unnamed.DialogBuilder
import unnamed.ImageStorage
import unnamed.ProgressHelper
import unnamed.ProgressListener
import unnamed.StringDecoder
import unnamed.StringUtils2

object TextLockManager {
    /**
     * Smallest allowed gap between show requests; setMinInterval keeps it at or above 1000 ms.
     */
    private var minIntervalMs: Long = 1000L
    private var permissionCallback: PermissionCallback? = null
    private val textKey: String
    private val pathKey: String
    private val textLockEnabledKey: String
    /**
     * Set only by updateLastCheckTime and read in isCheckDue; while it is 0 the first check passes
     * as soon as the clock is past minIntervalMs.
     */
    private var lastCheckTime: Long = 0L
    /**
     * In-memory list set by setLockedApps; only its package names reach preferences, through
     * persistLockedApps during openTextLockFunction.
     */
    private var lockedApps: ArrayList<AppInfoBean>? = null
    private val lockedPageKey: String
    private val lockedAppsKey: String
    private val beanJsonKey: String
    /**
     * Memory copy of the bean, filled by openTextLockFunction or lazily by getWallpaperBean, so
     * the JSON is parsed at most once while this stays set.
     */
    private var cachedBean: WallPaperBean? = null
    /**
     * Weak so that this process-wide object does not keep the binder alive; a cleared reference
     * makes getBinder return null.
     */
    private var bindingRef: WeakReference<TextLockService.TextLockBinder?>? = null
    private val permissionPromptKey: String
    private val guideShownKey: String
    private val lockStateKey: String
    private val pendingLockKey: String
    /**
     * One shared connection serves every bindLockService call; on connect the binder is stored
     * through setBinderRef, while disconnection only logs and leaves the old reference in place.
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.defaultPrintTag(StringDecoder.decode(""))
            // The cast expects the service to return a TextLockBinder; any other binder type would
            // throw here.
            setBinderRef(WeakReference(service as TextLockService.TextLockBinder?))
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.defaultPrintTag(StringDecoder.decode(""))
        }
    }

    /**
     * The comparison is strictly greater: with the default 1000 ms, a call 1000 ms after
     * updateLastCheckTime is not yet due, while one at 1001 ms is.
     */
    private fun isCheckDue(): Boolean = System.currentTimeMillis() - lastCheckTime > minIntervalMs
    private fun getBinder(): TextLockService.TextLockBinder? = bindingRef?.get()
    fun getTextLockText(): String = SPUtils.getInstance().getString(textKey, StringDecoder.decode(""))
    fun setTextLockText(text: String) {
        SPUtils.getInstance().put(textKey, text)
    }

    fun getLockedApps(): ArrayList<AppInfoBean>? = lockedApps

    fun saveWallpaper(path: String, pageInfo: String) {
        saveWallpaperPath(path)
        saveLockedPage(pageInfo)
    }

    /**
     * Reads from ImageStorage's preferences, unlike the text and the flags, which use the default
     * SPUtils instance; gives an empty string when nothing was saved.
     */
    fun getWallpaperPath(): String {
        return ImageStorage.getPrefs().getString(pathKey, "")
    }

    /**
     * 保存锁屏页面
     */
    private fun saveLockedPage(path: String) {
        ImageStorage.getPrefs().put(lockedPageKey, path)
    }

    fun getLockedPage(): String {
        return ImageStorage.getPrefs().getString(lockedPageKey, "")
    }

    fun getWallpaperBean(): WallPaperBean? {
        // Missing or empty JSON yields null without parsing, and a parse exception also yields
        // null; a null result is not cached, so later calls try again.
        return cachedBean ?: SPUtils.getInstance().getString(beanJsonKey).takeIf { TextUtils.isEmpty(it).not() }?.let {
            try {
                GsonUtils.fromJson(it, WallPaperBean::class.java)
            } catch (e: Exception) { null }
        }?.also {
            cachedBean = it
        }
    }

    private fun saveWallpaperPath(path: String) {
        ImageStorage.getPrefs().put(pathKey, path)
    }

    fun isTextLockEnabled(): Boolean = SPUtils.getInstance().getBoolean(textLockEnabledKey, false)
    fun disableTextLock() {
        SPUtils.getInstance().put(textLockEnabledKey, false)
    }

    fun markTextLockEnabled() {
        SPUtils.getInstance().put(textLockEnabledKey, true)
    }

    /**
     * Returns at once for a null activity or bean. Each stage goes on only when its check
     * succeeds, so callback runs only after permissions are in place and the wallpaper file
     * exists.
     */
    fun setTextLock(activity: Activity?, bean: WallPaperBean?, callback: () -> Unit = {}) {
        activity ?: return
        bean ?: return
        requestOverlayPermission(activity) {
            Tag.defaultPrintTag(StringDecoder.decode(""))
            ensureWallpaperReady(activity, bean) {
                Tag.defaultPrintTag(StringDecoder.decode(""))
                openTextLockFunction(activity, bean, callback)
            }
        }
    }

    private fun markPermissionPromptShown() {
        SPUtils.getInstance().put(permissionPromptKey, true)
    }

    /**
     * The enabled flag and the bean are saved before binding, so a service that connects later
     * finds them; the success hook, the app list and the prompt flag follow, and callback runs
     * last. A direct call skips the permission and download checks.
     */
    fun openTextLockFunction(activity: Activity, bean: WallPaperBean, callback: () -> Unit = {}) {
        markTextLockEnabled()
        cachedBean = bean
        val json = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(beanJsonKey, json)
        bindLockService(activity)
        WallPaperModuleHelper.callBySetSuccessful(activity, SetSuccessScene.TEXT_LOCK, bean, ActivityInfoProvider.getEventBean(activity))
        persistLockedApps()
        markPermissionPromptShown()
        callback.invoke()
    }

    fun setMinInterval(ms: Long) {
        // Example: 500 becomes 1000, while 2500 stays 2500.
        minIntervalMs = if (ms < 1000L) 1000L else ms
    }

    fun setBinderRef(ref: WeakReference<TextLockService.TextLockBinder?>?) {
        bindingRef = ref
    }

    fun getBinderRef(): WeakReference<TextLockService.TextLockBinder?>? = bindingRef
    /**
     * Stores only package names as a JSON array; a null list is saved as an empty array, so
     * earlier entries are replaced in both cases.
     */
    fun saveLockedApps(apps: ArrayList<AppInfoBean>?) {
        val pkgs = ArrayList<String>()
        apps?.forEach { pkgs.add(it.packageName) }
        val json = GsonUtils.toJson(pkgs)
        SPUtils.getInstance().put(lockedAppsKey, json)
    }

    /**
     * Parses the JSON written by saveLockedApps back into package names for
     * onForegroundAppChanged.
     */
    fun getLockedPackageNames(): List<String> {
        val json = SPUtils.getInstance().getString(lockedAppsKey, StringDecoder.decode(""))
        return GsonUtils.fromJson(json, GsonUtils.getListType(String::class.java))
    }

    /**
     * The two known page tags each map to their own decoded value, and any other page, null
     * included, falls to the default branch.
     */
    fun resolveTextLockPage(page: String?): String = when (page) {
        PageTag.TEXT_LOCK_LIST_VIEW.info -> StringDecoder.decode("")
        PageTag.VIDEO_COMMUNITY.info -> StringDecoder.decode("")
        else -> StringDecoder.decode("")
    }

    fun isGuideShown(): Boolean = SPUtils.getInstance().getBoolean(guideShownKey, false)
    fun markGuideShown() {
        SPUtils.getInstance().put(guideShownKey, true)
    }

    fun isPermissionPromptShown(): Boolean = SPUtils.getInstance().getBoolean(permissionPromptKey, false)
    /**
     * Returns true only when the accessibility-enabled setting reads 1 and the colon-separated
     * list of enabled services holds an entry matching this package's DecorateAccessibilityService
     * component, compared through StringUtils2.matches with its true flag.
     */
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        val target = "${context.packageName}/${DecorateAccessibilityService::class.java.canonicalName}"
        // A missing setting counts as disabled instead of throwing.
        val enabled = try {
            Settings.Secure.getInt(context.applicationContext.contentResolver, StringDecoder.decode(""))
        } catch (e: Settings.SettingNotFoundException) {
            0
        }
        val splitter = TextUtils.SimpleStringSplitter(':')
        if (enabled == 1) {
            val settingValue = Settings.Secure.getString(context.applicationContext.contentResolver, StringDecoder.decode(""))
            if (settingValue != null) {
                splitter.setString(settingValue)
                while (splitter.hasNext()) {
                    val componentName = splitter.next()
                    if (StringUtils2.matches(componentName, target, true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Only one callback is kept, so a new request replaces one still pending;
     * invokeGrantedCallback and invokeFailedCallback deliver 1 or 0 to callback.
     */
    fun requestDecoratePermission(context: Context, callback: Callback2<Int>) {
        permissionCallback = object : PermissionCallback {
            override fun onGranted() {
                callback.call(1)
            }

            override fun onFailed() {
                callback.call(0)
            }
        }
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    /**
     * Starts the activity for a fixed intent action.
     */
    fun startActionIntent(context: Context) {
        context.startActivity(Intent(StringDecoder.decode("")))
    }

    /**
     * Does nothing without a saved bean or before the interval has passed; the time is not updated
     * here, only in updateLastCheckTime.
     */
    fun pushLockedApps() {
        getWallpaperBean() ?: return
        if (isCheckDue().not()) return
        getBinder()?.showLockView()
    }

    fun syncLockState() {
        getBinder()?.hideLockView()
    }

    /**
     * The callback is cleared after it runs, so each request is answered once; a second call finds
     * null and does nothing.
     */
    fun invokeGrantedCallback() {
        permissionCallback?.onGranted()
        TextLockManager.permissionCallback = null
    }

    fun invokeFailedCallback() {
        permissionCallback?.onFailed()
        TextLockManager.permissionCallback = null
    }

    fun markPendingLock() {
        SPUtils.getInstance().put(pendingLockKey, true)
    }

    fun isPendingLock(): Boolean = SPUtils.getInstance().getBoolean(pendingLockKey, false)
    fun clearPendingLock() {
        SPUtils.getInstance().put(pendingLockKey, false)
    }

    /**
     * Rebinds only when the lock was already enabled, for example after a process restart; the
     * repeated markTextLockEnabled writes the same true value.
     */
    fun startTextLockService(context: Context) {
        if (isTextLockEnabled()) {
            markTextLockEnabled()
            bindLockService(context)
        }
    }

    /**
     * Below API 23 drawing overlays needs no runtime grant, so it counts as granted.
     */
    fun hasOverlayPermission(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
        || PermissionUtils.isGrantedDrawOverlays()

    /**
     * Both the overlay permission and the accessibility service are needed. When either is
     * missing, a Permission4TextLockDialog is shown, and callback runs only if the dialog reports
     * 200; any other code ends the flow.
     */
    private fun requestOverlayPermission(activity: Activity, callback: (Int) -> Unit) {
        val hasOverlay = hasOverlayPermission() && isAccessibilityServiceEnabled(activity)
        if (hasOverlay) {
            callback(200)
            return
        }
        DialogBuilder.Builder(activity).setDialog(Permission4TextLockDialog(activity) { code ->
            if (code == 200) {
                callback(200)
            }
        }).show()
    }

    /**
     * Checks for the local file first. If it is absent, this reports an event and downloads, then
     * rechecks the path on result, calling back only when the activity is still alive and the file
     * now exists. Progress is dismissed in both onResult and onFinished.
     */
    private fun ensureWallpaperReady(activity: Activity, bean: WallPaperBean, callback: (Int) -> Unit) {
        val path = WallPaperModuleHelper.getWallpaperLocalPath(activity, bean)
        if (File(path).exists()) {
            callback(200)
            return
        }
        ProgressHelper.reportEvent(StringDecoder.decode(""), activity = activity)
        DownloadHelper.download(activity, bean, object : ProgressListener<WallPaperBean> {
            override fun onProgress(current: Int, total: Int) {}
            override fun onResult(data: WallPaperBean) {
                ProgressHelper.dismissProgress(activity)
                if (activity.isDestroyed.not()) {
                    val freshPath = WallPaperModuleHelper.getWallpaperLocalPath(activity, bean)
                    if (File(freshPath).exists()) {
                        callback(200)
                    }
                }
            }

            override fun onFinished() {
                ProgressHelper.dismissProgress(activity)
            }
        })
    }

    private fun persistLockedApps() {
        saveLockedApps(lockedApps)
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; every call binds again with the same shared
     * connection.
     */
    private fun bindLockService(context: Context) {
        val intent = Intent(context, TextLockService::class.java)
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    fun updateLastCheckTime() {
        lastCheckTime = System.currentTimeMillis()
    }

    /**
     * Ignored while the lock is disabled; a package in the saved list asks the service to show its
     * lock view, subject to the interval, and any other package hides it.
     */
    fun onForegroundAppChanged(pkg: String) {
        if (isTextLockEnabled().not()) return
        val lockedPackages = getLockedPackageNames()
        if (lockedPackages.contains(pkg)) {
            pushLockedApps()
        } else {
            syncLockState()
        }
    }

    fun setLockedApps(apps: ArrayList<AppInfoBean>?) {
        lockedApps = apps
    }

    interface PermissionCallback {
        fun onGranted()
        fun onFailed()
    }

    /**
     * Key names are decoded once, when the object is first used; every preference accessor above
     * depends on them.
     */
    init {
        textKey = StringDecoder.decode("")
        pathKey = StringDecoder.decode("")
        textLockEnabledKey = StringDecoder.decode("")
        lockedPageKey = StringDecoder.decode("")
        lockedAppsKey = StringDecoder.decode("")
        beanJsonKey = StringDecoder.decode("")
        permissionPromptKey = StringDecoder.decode("")
        guideShownKey = StringDecoder.decode("")
        lockStateKey = StringDecoder.decode("")
        pendingLockKey = StringDecoder.decode("")
    }
}
