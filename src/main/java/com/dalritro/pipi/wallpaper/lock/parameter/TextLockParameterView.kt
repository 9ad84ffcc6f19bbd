/*
 * A settings panel for a text lock. It inflates its layout, labels each row, then loads switch and
 * hint states from TextLockManager before attaching listeners, so that setting the initial values
 * does not fire the change callbacks. Each later user action records a tracking event first. It
 * then writes the new setting back to TextLockManager, opens a dialog or the reset page, or
 * requests a permission. Every row lookup goes through findCachedView, which keeps views in a map
 * keyed by id.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.lock.TextLockResetAct
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog

import unnamed.AppWallpaperController
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * Each setting is an included row layout that reuses the same inner ids (title, titleExplain,
 * hint, checkBox). Inner views are therefore always found through the row view and not through
 * this view directly.
 */
class TextLockParameterView : RelativeLayout {

    /**
     * Set from the constructor context and used as the host for the dialogs, with the top activity
     * as a fallback when it is null.
     */
    private var activity: Activity? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = context as Activity
        initViews()
        refreshSwitches()
        initViewEvent()
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?,
                defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        activity = context as Activity
        initViews()
        refreshSwitches()
        initViewEvent()
    }

    /**
     * The listener is set with ?., so nothing happens if the layout has no close view; otherwise
     * the callback runs on every click.
     */
    fun setCloseEvent(callback: () -> Unit) {
        findCachedView<ImageView>(R.id.close)?.setOnClickListener {
            runCallback(callback, it)
        }
    }

    private fun runCallback(callback: () -> Unit, view: View) {
        callback()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_parameter, this, true)
        // Each !! requires the row id to exist in the inflated layout, or construction fails with
        // a NullPointerException.
        findCachedView<View>(R.id.screenLockSwitch)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView<View>(R.id.appLockSwitch)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView<View>(R.id.selectApp)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView<View>(R.id.lockSoundSwitch)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView<View>(R.id.unlockSetting)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView<View>(R.id.exemptDisturbTime)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView<View>(R.id.appUsePermission)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView<View>(R.id.appUsePermission)!!.findViewById<TextView>(R.id.titleExplain).text = StringDecoder.decode("")
        findCachedView<View>(R.id.windowPermission)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findCachedView<View>(R.id.windowPermission)!!.findViewById<TextView>(R.id.titleExplain).text = StringDecoder.decode("")
    }

    private fun initViewEvent() {
        // Listeners are attached only after refreshSwitches has set isChecked, so the initial
        // state is neither written back nor tracked.
        findCachedView<View>(R.id.appLockSwitch)!!.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { button, isChecked ->
            onAppLockChanged(button, isChecked)
        }
        findCachedView<View>(R.id.selectApp)!!.setOnClickListener {
            showSelectAppDialog(it)
        }
        findCachedView<View>(R.id.lockSoundSwitch)!!.findViewById<CheckBox>(R.id.checkBox)
            .setOnCheckedChangeListener { button, isChecked ->
                onLockSoundChanged(button, isChecked)
            }
        findCachedView<View>(R.id.appUsePermission)!!.setOnClickListener {
            requestAppUsagePermission(it)
        }
        findCachedView<View>(R.id.windowPermission)!!.setOnClickListener {
            requestOverlayPermission(it)
        }
        findCachedView<View>(R.id.unlockSetting)!!.setOnClickListener {
            openResetPage(it)
        }
        findCachedView<View>(R.id.exemptDisturbTime)!!.setOnClickListener {
            showExemptDisturbDialog(it)
        }
    }

    /**
     * 打开文字锁重置页面
     */
    private fun openResetPage(view: View) {
        trackEvent(StringDecoder.decode(""))
        // The reset page opens only after the permission prompt has been shown; otherwise the user
        // gets a toast instead.
        if (TextLockManager.isPermissionPromptShown()) {
            TextLockResetAct.start(context)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * 显示免打扰时间选择弹窗
     */
    private fun showExemptDisturbDialog(view: View) {
        trackEvent(StringDecoder.decode(""))
        val topActivity: Activity = activity?: ActivityUtils.getTopActivity()
        // Touching outside and pressing back are both disabled, so the dialog closes only through
        // its own controls.
        DialogBuilder.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(
                TextLockExemptDisturbTimeDialog(
                    topActivity, {
                        // The chosen item's enumName goes both to the hint and to the stored text,
                        // which is why refreshSwitches later shows the same label from
                        // getTextLockText.
                        findCachedView<View>(R.id.exemptDisturbTime)!!.findViewById<TextView>(R.id.hint).text = it.enumName.toString()
                        TextLockManager.setMinInterval(it.time)
                        TextLockManager.setTextLockText(it.enumName)
                    })
            )
            .show()
    }

    /**
     * 显示选择应用弹窗
     */
    private fun showSelectAppDialog(view: View) {
        trackEvent(StringDecoder.decode(""))
        val topActivity: Activity = activity?: ActivityUtils.getTopActivity()
        DialogBuilder.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(
                TextLockSelectAppDialog(
                    topActivity, PageTag.LOCK_SETTING_PARAMETER) {
                    // The selected apps are saved only when the dialog invokes this callback.
                    TextLockManager.saveLockedApps(it)
                })
            .show()
    }

    /**
     * 初始化开关状态
     */
    private fun refreshSwitches() {
        // Each control mirrors a getter that its listener's setters change. The app lock box
        // round-trips through isTextLockEnabled, and the sound box through isPendingLock.
        findCachedView<View>(R.id.appLockSwitch)!!.findViewById<CheckBox>(R.id.checkBox).isChecked =
            TextLockManager.isTextLockEnabled()
        findCachedView<View>(R.id.exemptDisturbTime)!!.findViewById<TextView>(R.id.hint).text =
            TextLockManager.getTextLockText()
        findCachedView<View>(R.id.lockSoundSwitch)!!.findViewById<CheckBox>(R.id.checkBox).isChecked =
            TextLockManager.isPendingLock()

        refreshPermissionHints()
    }

    /**
     * 刷新权限状态提示文字
     */
    fun refreshPermissionHints() {
        // The app usage row reflects whether the accessibility service is enabled, the same check
        // requestAppUsagePermission uses to skip launching settings.
        if (TextLockManager.isAccessibilityServiceEnabled(context)) {
            // All lookups here use ?., so a missing row or hint is skipped silently instead of
            // throwing.
            findCachedView<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.apply {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
            findCachedView<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.apply {
                text = StringDecoder.decode("")
            }
        } else {
            findCachedView<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.apply {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
            findCachedView<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.apply {
                text = StringDecoder.decode("")
            }
        }

        // The window row reflects overlay permission. Its hint changes only when this method runs
        // again, since granting in settings does not call back into this view.
        if (TextLockManager.hasOverlayPermission()) {
            findCachedView<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.apply {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
            findCachedView<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.apply {
                text = StringDecoder.decode("")
            }
        } else {
            findCachedView<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.apply {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
            findCachedView<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.apply {
                text = StringDecoder.decode("")
            }
        }
        // Unlike the other tracking calls, this one passes its own event code in place of the
        // default.
        trackEvent("", StringDecoder.decode(""))
    }

    /**
     * 申请悬浮窗权限
     */
    private fun requestOverlayPermission(view: View) {
        trackEvent(StringDecoder.decode(""))
        // If permission is already held, the method returns before requesting anything.
        if (TextLockManager.hasOverlayPermission()) {
            return
        }
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
            // Granting needs no action here; a denial only shows a toast.
            override fun onGranted() {}
            override fun onDenied() {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    /**
     * 申请应用使用情况权限
     */
    private fun requestAppUsagePermission(view: View) {
        trackEvent(StringDecoder.decode(""))
        if (TextLockManager.isAccessibilityServiceEnabled(context)) {
            return
        }
        // Reached only while the accessibility service is disabled.
        AppWallpaperController.launchSettings(context)
    }

    /**
     * 锁定提示音效开关状态变化回调
     */
    private fun onLockSoundChanged(button: CompoundButton?, isChecked: Boolean) {
        trackEvent(StringDecoder.decode(""))
        // A checked box sets the pending-lock mark and an unchecked box clears it, the same value
        // refreshSwitches reads back.
        if (isChecked) {
            TextLockManager.markPendingLock()
        } else {
            TextLockManager.clearPendingLock()
        }
    }

    /**
     * 应用锁定开关状态变化回调
     */
    private fun onAppLockChanged(button: CompoundButton?, isChecked: Boolean) {
        trackEvent(StringDecoder.decode(""))
        // Turning the switch off calls disableTextLock rather than a plain clear, so what
        // disabling involves is left to TextLockManager.
        if (isChecked) {
            TextLockManager.markTextLockEnabled()
        } else {
            TextLockManager.disableTextLock()
        }
    }

    /**
     * Kotlin runs property initializers before any secondary constructor body, so this map already
     * exists when initViews first calls findCachedView.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun <T : View> findCachedView(id: Int): T? {
        val cacheView = viewCache[id]
        // Only non-null results are stored, so an id that is not found is looked up again on every
        // call instead of being cached as missing.
        if (cacheView == null) {
            val view = findViewById<T>(id)
            view?.let { viewCache[id] = it }
            return view
        }
        // T is erased at runtime, so this cast checks only against View. Asking for the wrong type
        // throws where the caller uses the result, not here.
        return cacheView as? T
    }

    /**
     * After clearing, the next lookup for each id falls back to findViewById and refills the map.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    // 埋点
    private fun trackEvent(desc: String, eventCode: String = StringDecoder.decode("")) {
        // Every event is sent under the same name, with two fixed parameters plus the given
        // description and event code.
        EventTracker2.track(StringDecoder.decode(""),
            EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), desc, eventCode))
    }


}
