/*
 * Bottom popup that leads the user through the overlay and accessibility grants that decorating
 * needs, then calls back. Each permission has a row with a button. While the permission is
 * missing, the button opens the system grant flow. Once it is held, the button only dismisses, and
 * only if the other permission is held too. On ON_START, updateFloatState and
 * updateAccessibleState restyle each row as pending or granted. On resume, if both permissions are
 * granted, the popup dismisses and runs listener. tvCourse opens Course4DecorateAct, and the close
 * icon dismisses without calling listener.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct
import unnamed.AdActivityTracker
import unnamed.AppWallpaperController
import unnamed.StringDecoder

/**
 * listener runs only from onResume, and only when both permissions are granted. AssortedDecorate
 * passes its applyWallpaper step here.
 */
class PermissionForDecorateViewDialog(
    var mContext: Activity,
    val listener: () -> Unit,
) : BaseBottomPopupView(mContext) {
    override fun getImplLayoutId(): Int = R.layout.dialog_permission_for_decorate_view

    override fun onCreate() {
        bindClicks()
    }

    private fun bindClicks() {
        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            if (!hasOverlayPermission()) {//需要申请权限
                // markAdReady is called just before leaving for the system overlay screen. Its
                // effect lives in AdActivityTracker.
                AdActivityTracker.markAdReady()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // The grant is not handled here. onResume rechecks both permissions and reacts
                    // to them there.
                    override fun onGranted() {
                    }

                    override fun onDenied() {
                        // On denial only a short toast appears, and the popup stays open.
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }

                })
            } else if (AssortedDecorate.PermissionChecker.isDecorateAllowed(mContext)) {
                dismiss()
            }
        }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            // Same pattern as the overlay row: open accessibility settings when the service is
            // off, otherwise dismiss once both grants are held.
            if (!AppWallpaperController.isAccessibilityEnabled(mContext)) {//需要去开启权限
                AdActivityTracker.markAdReady()
                AppWallpaperController.launchSettings(mContext)
            } else if (AssortedDecorate.PermissionChecker.isDecorateAllowed(mContext)) {
                dismiss()
            }
        }
        findViewById<TextView>(R.id.tvCourse).setOnClickListener {
            mContext.startActivity(Intent(mContext, Course4DecorateAct::class.java))
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Same API 23 rule as AssortedDecorate.PermissionChecker: releases before M count as granted.
     */
    private fun hasOverlayPermission(): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else {
            PermissionUtils.isGrantedDrawOverlays()
        }
    }

    /**
     * Runs at ON_START when this popup is registered as an observer of a lifecycle. It repaints
     * both rows so they match the current grants.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public fun onStart(owner: LifecycleOwner) {
        updateAccessibleState()
        updateFloatState()
    }

    override fun onResume() {
        super.onResume()
        // For example, if overlay is granted but accessibility is off, isDecorateAllowed is false
        // and the popup stays. When both are on, dismiss is requested before listener, so the
        // wallpaper step starts with this popup already closing.
        if (AssortedDecorate.PermissionChecker.isDecorateAllowed(mContext)) { //权限都已开启时直接回调
            dismiss()
            listener()
        }
    }

    /**
     * Restyles the overlay row and returns true when the permission is held. When it is missing,
     * the row is highlighted, tv32 gets a spanned hint and the button stays clickable. When it is
     * held, the row is plain, the button shows the grant image with empty text and clicks are
     * disabled.
     */
    private fun updateFloatState():Boolean {
        return if (!hasOverlayPermission()){//没有权限
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decode("")))
            // SpanUtils applies setForegroundColor to the last appended piece, so only the app
            // name gets its own colour between the two decoded text parts.
            val spannable = SpanUtils.with(findViewById<TextView>(R.id.tv32))
                .append(StringDecoder.decode(""))
                .append(resources.getString(R.string.app_name))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .create()
            findViewById<TextView>(R.id.tv32).text = spannable
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
            false
        } else{
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvFloat).text = ""
            // With clicks off, the granted row cannot fire tvFloat's listener again.
            findViewById<TextView>(R.id.tvFloat).isClickable = false
            true
        }
    }

    /**
     * Same layout logic as updateFloatState, applied to the accessibility row (clAccessible,
     * img21, tv21, tv22, tvAccessible). It uses AppWallpaperController.isAccessibilityEnabled and
     * returns true when the service is enabled.
     */
    private fun updateAccessibleState(): Boolean {
        return if (!AppWallpaperController.isAccessibilityEnabled(
                context
            )
        ){//没有权限
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            val spannable = SpanUtils.with(findViewById<TextView>(R.id.tv22))
                .append(StringDecoder.decode(""))
                .append("" + resources.getString(R.string.app_name) + "")
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .create()
            findViewById<TextView>(R.id.tv22).text = spannable
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
            false
        } else{
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible).text = ""
            // With clicks off, a granted row cannot launch the settings screen again.
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
            true
        }
    }

}
