/*
 * Drives a decorate overlay service from one process-wide singleton. It keeps enable flags, an
 * alpha value and a WallPaperBean, stored as JSON, in SPUtils preferences, and reaches
 * DecorateService through a binder held weakly after binding. setWallPaper or
 * startServiceIfEnabled sets the decorate flag and binds. Afterwards, onAction and applyWallPaper
 * call show() or hide() on the binder whenever it is still reachable. requestPermission parks a
 * one-shot callback that notifyPermissionGranted or notifyPermissionFailed later resolves and
 * clears.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.lang.ref.WeakReference

object AppWallpaperController {
    private val alphaKey: String = StringDecoder.decode("")
    /**
     * The reference is weak, so getBinder yields null before the first connection or after
     * collection, and callers then silently skip show and hide.
     */
    private var binderRef: WeakReference<DecorateService.DecorateBinder>? = null
    /**
     * Filled by setWallPaper or by the first successful parse in getWallPaperBean. Nothing in this
     * object clears it, so later changes to the stored JSON are not reread.
     */
    private var cachedWallPaper: WallPaperBean? = null
    private val lockScreenAction: String = StringDecoder.decode("")
    private val lockScreenKey: String = StringDecoder.decode("")
    /**
     * Holds at most one pending request. A second requestPermission replaces the first, and the
     * earlier caller is never answered.
     */
    private var permissionCallback: PermissionCallback? = null
    /**
     * Kept only in memory, so it restarts at 50 with the process while the alpha derived from it
     * stays persisted.
     */
    private var progress = 50
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decode(""))
            // Assumes the bound service's onBind returns a DecorateBinder; any other IBinder
            // throws ClassCastException here.
            val binder = service as DecorateService.DecorateBinder
            AppWallpaperController.setBinderRef(WeakReference(binder))
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // binderRef is left untouched on disconnect, so a stale binder can still be returned
            // until it is collected.
            Tag.log(StringDecoder.decode(""))
        }
    }
    private val serviceEnabledKey: String = StringDecoder.decode("")
    private val wallPaperBeanKey: String = StringDecoder.decode("")
    private val wallpaperAction: String = StringDecoder.decode("")
    private val wallpaperKey: String = StringDecoder.decode("")

    interface PermissionCallback {
        fun onFailed()

        fun onGranted()
    }

    fun setBinderRef(weakReference: WeakReference<DecorateService.DecorateBinder>?) {
        binderRef = weakReference
    }

    fun getBinderRef(): WeakReference<DecorateService.DecorateBinder>? {
        return binderRef
    }

    private fun setServiceEnabled() {
        SPUtils.getInstance().put(serviceEnabledKey, true)
    }

    private fun setServiceDisabled() {
        SPUtils.getInstance().put(serviceEnabledKey, false)
    }

    /**
     * onAction ignores every action while this flag is false.
     */
    fun isDecorateEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(serviceEnabledKey, false)
    }

    fun isWallpaperEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(wallpaperKey, false)
    }

    fun setWallpaperEnabled(enable: Boolean) {
        SPUtils.getInstance().put(wallpaperKey, enable)
    }

    fun isLockScreenEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(lockScreenKey, false)
    }

    fun setLockScreenEnabled(enable: Boolean) {
        SPUtils.getInstance().put(lockScreenKey, enable)
    }

    /**
     * Checks the master accessibility switch, then scans the colon-separated list of enabled
     * services for "package/canonical class name" using StringUtils2.equals. For example,
     * "x/A:com.app/com.app.Svc" matches serviceName "com.app/com.app.Svc" on its second entry.
     */
    fun isAccessibilityEnabled(context: Context): Boolean {
        var z: Boolean
        val serviceName = context.getPackageName() + "/" + DecorateAccessibilityService::class.java.getCanonicalName()
        var accessibilityEnabled = 0
        try {
            // A missing setting throws SettingNotFoundException and leaves the value at 0, so the
            // method returns false.
            accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), StringDecoder.decode(""))
        } catch (e: Settings.SettingNotFoundException) {
        }
        val colonSplitter = TextUtils.SimpleStringSplitter(':')
        if (accessibilityEnabled == 1) {
            // A null list, meaning no enabled services, falls through to false.
            val settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), StringDecoder.decode(""))
            if (settingValue != null) {
                colonSplitter.setString(settingValue)
                // Ends at the first matching entry with z true, or when the entries run out with z
                // false.
                while (true) {
                    if (!colonSplitter.hasNext()) {
                        z = false
                        break
                    } else if (StringUtils2.equals(colonSplitter.next(), serviceName, true)) {
                        z = true
                        break
                    }
                }
                if (z) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The callback receives 1 on grant and 0 on failure, once the permission activity reports back
     * through notifyPermissionGranted or notifyPermissionFailed.
     */
    fun requestPermission(context: Context, callback: Callback2<Int>) {
        permissionCallback = object : PermissionCallback {
            override fun onFailed() {
                callback.call(0)
            }

            override fun onGranted() {
                callback.call(1)
            }
        }
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    fun notifyPermissionGranted() {
        val callback = permissionCallback
        callback?.onGranted()
        // Clearing after the call makes the callback one-shot, so a repeated notify is a no-op.
        permissionCallback = null
    }

    fun notifyPermissionFailed() {
        val callback = permissionCallback
        callback?.onFailed()
        permissionCallback = null
    }

    fun launchSettings(context: Context) {
        context.startActivity(Intent(StringDecoder.decode("")))
    }

    fun getAlpha(): Float {
        // Returns 0.5 until setProgress first stores a value.
        return SPUtils.getInstance().getFloat(alphaKey, 0.5f)
    }

    /**
     * Uses the cache when it is set. Otherwise it parses the stored JSON and caches only a
     * successful parse. Empty text gives null, and if fromJson throws, gson is still null, so null
     * is returned.
     */
    fun getWallPaperBean(): WallPaperBean? {
        var bean: WallPaperBean?
        var gson: WallPaperBean? = cachedWallPaper
        if (gson == null) {
            val text = SPUtils.getInstance().getString(wallPaperBeanKey)
            return if (TextUtils.isEmpty(text)) {
                null
            } else {
                try {
                    gson = GsonUtils.fromJson(text, WallPaperBean::class.java)
                    bean = gson
                    cachedWallPaper = bean
                    return bean
                } catch (e: Exception) {
                    return gson
                }
            }
        } else {
            bean = gson
            return bean
        }
    }

    fun notifyBinder() {
        // Hides the overlay only if the service is connected and its binder is still reachable;
        // otherwise nothing happens.
        val binder = getBinder()
        if (binder != null) {
            binder.hide()
        }
    }

    fun startServiceIfEnabled(context: Context) {
        // Binds only when the wallpaper flag or the lock-screen flag is on. It sets the decorate
        // flag first so that onAction responds afterwards.
        if (this.isWallpaperEnabled() || this.isLockScreenEnabled()) {
            setServiceEnabled()
            bindDecorateService(context)
        }
    }

    fun getProgress(): Int {
        return this.progress
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        // progress 0..100 is stored as an alpha between 0.1 and 0.7
        val alpha = ((((progress.toFloat()) / 100.0f) * 0.6f) + 0.1f)
        SPUtils.getInstance().put(alphaKey, alpha)
    }

    public fun onAction(action: String) {
        // The lock-screen action shows the overlay if the lock-screen flag is on, and the
        // wallpaper action does so if the wallpaper flag is on. Any other action string hides it.
        if (this.isDecorateEnabled()) {
            if (action == lockScreenAction) {
                if (this.isLockScreenEnabled()) {
                    refreshWallpaper();
                }
            } else if (action == wallpaperAction) {
                if (this.isWallpaperEnabled()) {
                    refreshWallpaper();
                }
            } else {
                refreshBinder();
            }
        }
    }

    private fun refreshWallpaper() {
        applyWallPaper()
    }

    fun applyWallPaper() {
        // Shows the overlay only when a bean is available from the cache or from storage and the
        // binder is reachable.
        if (getWallPaperBean() != null) {
            val binder = getBinder()
            if (binder != null) {
                binder.show()
            }
        }
    }

    private fun refreshBinder() {
        notifyBinder()
    }

    fun setWallPaper(context: Context, bean: WallPaperBean) {
        // Caches and persists the bean before binding, so it is already readable once the binder
        // arrives. Binding alone does not show the overlay; applyWallPaper or onAction must run
        // after connection.
        setServiceEnabled()
        cachedWallPaper = bean
        val text = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(wallPaperBeanKey, text)
        bindDecorateService(context)
    }

    private fun getBinder(): DecorateService.DecorateBinder? {
        val binderRef2 = binderRef
        return binderRef2?.get()
    }

    private fun bindDecorateService(context: Context) {
        // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not running. Each
        // call binds again with the same connection.
        context.bindService(Intent(context, DecorateService::class.java), serviceConnection, 1)
    }
}
