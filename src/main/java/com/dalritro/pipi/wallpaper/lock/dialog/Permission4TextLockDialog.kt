/*
 * Bottom popup that guides the user to turn on two permissions, accessibility (checked through
 * unnamed.AppWallpaperController) and drawing over other apps, and then reports back through a
 * callback. onCreate styles each permission button for its current state and wires its click to
 * record a tracking event, play voice guidance and open the matching settings screen. The user
 * grants permissions outside the app, so a lifecycle observer on the host activity checks both
 * again on every resume. When both are on, it invokes the callback with 200 and dismisses.
 * onDestroy records which permissions ended up enabled and removes the observer.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.AdActivityTracker
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * 权限Dialog
 */
class Permission4TextLockDialog (activity: Activity,callback: (Int) -> Unit) : BaseBottomPopupView(activity) {
    /**
     * Host activity, used to launch settings, to resolve colors and for lifecycle registration.
     */
    var mContext: Activity = activity
    /**
     * Invoked only from refreshPermissions, with 200, when both permissions are on; closing the
     * dialog without them invokes nothing.
     */
    var callBack: (Int) -> Unit = callback
    /**
     * Lazy, so onCreate adds and onDestroy removes the same observer instance.
     */
    val observer: LifecycleObserver by lazy {
        // 页面恢复时重新检查权限状态
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                refreshPermissions()
            }
        }
    }

    /**
     * 检查无障碍权限是否开启，并更新 UI
     * @return 无障碍权限是否已开启
     */
    private fun updateAdPermissionView(): Boolean {
        val isEnabled = unnamed.AppWallpaperController.isAccessibilityEnabled(mContext)
        // The enabled state gets the bbbbbb-outlined background and a parsed color; the disabled
        // state gets the theme outline and the button color.
        if (isEnabled) {
            findViewById<TextView>(R.id.tvAdPermission).setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
            findViewById<TextView>(R.id.tvAdPermission).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAdPermission).setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else {
            findViewById<TextView>(R.id.tvAdPermission).setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
            findViewById<TextView>(R.id.tvAdPermission).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAdPermission).setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
        }
        return isEnabled
    }

    /**
     * 检查悬浮窗权限是否开启
     * @return 悬浮窗权限是否已开启
     */
    private fun hasFloatPermission(): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true  // 系统低于 6.0，默认有权限
        } else {
            com.blankj.utilcode.util.PermissionUtils.isGrantedDrawOverlays()
        }
    }

    /**
     * Styles the floating-window button the same way and returns hasFloatPermission's result, so
     * callers can combine the two checks.
     */
    private fun updateFloatPermissionView(): Boolean {
        val isEnabled = hasFloatPermission()
        if (isEnabled) {
            findViewById<TextView>(R.id.tvFloatPermission).setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
            findViewById<TextView>(R.id.tvFloatPermission).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloatPermission).setTextColor(Color.parseColor(StringDecoder.decode("")))
        }else{
            findViewById<TextView>(R.id.tvFloatPermission).setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
            findViewById<TextView>(R.id.tvFloatPermission).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloatPermission).setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))

        }
        return isEnabled
    }


    /**
     * 刷新权限状态，全部开启后回调并关闭弹窗
     */
    private fun refreshPermissions() {
        // Both values are stored before they are tested, so both buttons are restyled even when
        // the first permission is still off; `&&` on the two calls directly would skip the second
        // update.
        val accessibleOn = updateAdPermissionView()
        val floatOn = updateFloatPermissionView()
        if (accessibleOn && floatOn) {
            callBack(200)
            dismiss()
        }
    }


    /**
     * Reads both permission states without touching any views, unlike refreshPermissions.
     */
    fun hasAllPermissions():Boolean{
        return hasFloatPermission() && unnamed.AppWallpaperController.isAccessibilityEnabled(mContext)
    }

    override fun onCreate() {
        super.onCreate()
        // Only an AppCompatActivity host gets the resume re-check; with a plain Activity the
        // buttons update only in onCreate and onDestroy.
        if (mContext is AppCompatActivity){
            (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        }
        // First styling of both buttons; later updates come from the ON_RESUME observer.
        updateAdPermissionView()
        updateFloatPermissionView()

        findViewById<TextView>(R.id.tvFloatPermission).setOnClickListener {
            // The state is checked again at click time, so tapping an already enabled button does
            // nothing.
            val hasPermission = hasFloatPermission()
            if (!hasPermission) {
                EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                )
                AdActivityTracker.markAdReady()
                // The scene type matches the permission being requested: FLOAT here, ACCESSIBILITY
                // for the other button.
                VoiceHintHelper.播放引导语(mContext, VoiceHintHelper.SceneType.FLOAT)
                // A grant needs no handling here, because the ON_RESUME observer restyles the
                // buttons when the user returns; only a denial shows a toast.
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback{
                    override fun onGranted() {

                    }
                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }

        findViewById<TextView>(R.id.tvAdPermission).setOnClickListener {
            //未开启
            val isEnabled = unnamed.AppWallpaperController.isAccessibilityEnabled(mContext)
            if (!isEnabled){
                EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                )
                AdActivityTracker.markAdReady()
                VoiceHintHelper.播放引导语(mContext, VoiceHintHelper.SceneType.ACCESSIBILITY)
                // The result of the settings screen arrives only through the ON_RESUME re-check,
                // not through a callback.
                unnamed.AppWallpaperController.launchSettings(mContext)
            }
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // Closing by hand skips the callback, but onDismiss and onDestroy still record their
            // events.
            dismiss()
        }


    }

    override fun getImplLayoutId() = R.layout.dialog_permission_for_text_lock

    override fun onDismiss() {
        super.onDismiss()
        // Records every dismissal, whether by the close button or after both permissions are
        // granted.
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(
            StringDecoder.decode(""), StringDecoder.decode(""), null,StringDecoder.decode(""))
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both update methods run here for their Boolean results and also restyle the buttons one
        // last time.
        val isEnabled = updateAdPermissionView()
        val isFloatEnabled = updateFloatPermissionView()
        // Picks one of four modes: both on, accessibility only, floating window only, or neither.
        // For example, isEnabled=true and isFloatEnabled=false picks the second branch.
        val permissionMode: String = if (isEnabled && isFloatEnabled) {
            StringDecoder.decode("")
        } else if (isEnabled) {
            StringDecoder.decode("")
        } else if (isFloatEnabled) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode(""), permissionMode)
        )
        // Removes the same lazy observer that onCreate added, so resume checks stop once the
        // dialog is destroyed.
        if (mContext is AppCompatActivity){
            (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        }
    }
}
