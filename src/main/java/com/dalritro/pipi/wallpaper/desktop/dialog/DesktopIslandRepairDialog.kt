/*
 * A bottom popup with two buttons that guide the user to grant the draw-over-other-apps permission
 * and the accessibility service, and that logs analytics events. When it is shown, it logs one
 * status event built from both grant states. It then registers a lifecycle observer on the host
 * activity and binds the two button clicks. A click logs an event and opens the system request or
 * settings screen only when that grant is missing. Whenever the activity starts again, the
 * observer redraws both buttons from the live grant state. The observer is removed in onDismiss,
 * so each show must be paired with a dismiss.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import unnamed.AdActivityTracker
import unnamed.AppWallpaperController
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * The three constructor strings are never displayed; they are only copied into every analytics
 * event as activity_enter, order_id and state.
 */
class DesktopIslandRepairDialog constructor(
    var mContext: AppCompatActivity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = ""
) : BaseBottomPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_desktop_island_repair
    }

    /**
     * The status event reads both grants before anything else runs. Adding the observer while the
     * activity is already started makes the lifecycle send ON_START to it at once, so both buttons
     * show the current state right away.
     */
    override fun onShow() {
        reportStatus()
        (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        val dialog = this
        findViewById<TextView>(R.id.tvFloat).setOnClickListener { view ->
            onFloatClicked(dialog, view)
        }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener { view ->
            onAccessibleClicked(dialog, view)
        }
    }

    private fun onFloatClicked(dialog: DesktopIslandRepairDialog, view: View) {
        reportEvent(StringDecoder.decode(""))
        // The request is made only when the permission is missing; once it is granted,
        // updateFloatButton also makes this button unclickable.
        if (!isOverlayGranted()) {
            AdActivityTracker.markAdReady()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                // Nothing happens here; the button changes only when the observer sees the
                // activity start again.
                override fun onGranted() {
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

            })
        }
    }

    /**
     * Granted gives the grey background and an unclickable button, missing gives the other
     * background and a clickable one. The returned state is ignored by the observer.
     */
    private fun updateFloatButton(): Boolean {
        val isOverlay = isOverlayGranted()
        if (isOverlay) {
            findViewById<TextView>(R.id.tvFloat).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
                setTextColor(Color.parseColor(StringDecoder.decode("")))
                setText(StringDecoder.decode(""))
                setClickable(false)
            }
        } else {
            findViewById<TextView>(R.id.tvFloat).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
                setTextColor(Color.parseColor(StringDecoder.decode("")))
                setText(StringDecoder.decode(""))
                setClickable(true)
            }
        }
        return isOverlay
    }

    private fun onAccessibleClicked(dialog: DesktopIslandRepairDialog, view: View) {
        reportEvent(StringDecoder.decode(""))
        // Settings open only while the service is off; the user's choice is picked up by the
        // observer once the activity starts again.
        if (!AppWallpaperController.isAccessibilityEnabled(dialog.mContext)) {
            AdActivityTracker.markAdReady()
            AppWallpaperController.launchSettings(dialog.mContext)
        }
    }

    private fun updateAccessibleButton(): Boolean {
        val isAccessEnabled =
            AppWallpaperController.isAccessibilityEnabled(context)
        if (isAccessEnabled) {
            findViewById<TextView>(R.id.tvAccessible).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
                setTextColor(Color.parseColor(StringDecoder.decode("")))
                setText(StringDecoder.decode(""))
                setClickable(false)
            }
        } else {
            findViewById<TextView>(R.id.tvAccessible).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
                setTextColor(Color.parseColor(StringDecoder.decode("")))
                setText(StringDecoder.decode(""))
                setClickable(true)
            }
        }
        return isAccessEnabled
    }

    // 页面回到前台时刷新两个授权按钮的状态
    private val observer = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateAccessibleButton()
            updateFloatButton()
        }
    }

    /**
     * Before API 23 (M) there is no runtime overlay permission, so it counts as granted and the
     * float button stays disabled.
     */
    private fun isOverlayGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.isGrantedDrawOverlays()
        } else true
    }

    /**
     * This undoes the addObserver in onShow; without it, the activity would keep redrawing views
     * of a dismissed popup.
     */
    override fun onDismiss() {
        (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        super.onDismiss()
    }

    /**
     * Chooses one of four events from the two grants, testing overlay-only before
     * accessibility-only. For example, accessibility on with overlay off falls to the third
     * branch, and both off falls to the last.
     */
    private fun reportStatus() {
        val isGranted = AppWallpaperController.isAccessibilityEnabled(mContext)
        val isDrawOverlays: Boolean = isOverlayGranted()
        if (isGranted && isDrawOverlays) {
            reportEvent("", StringDecoder.decode(""), StringDecoder.decode(""))
        } else if (isDrawOverlays) {
            reportEvent("", StringDecoder.decode(""), StringDecoder.decode(""))
        } else if (isGranted) {
            reportEvent("", StringDecoder.decode(""), StringDecoder.decode(""))
        } else {
            reportEvent("", StringDecoder.decode(""), StringDecoder.decode(""))
        }
    }

    /**
     * Each event carries the same constructor values, so every event from one dialog instance
     * shares its entry, order and state tags.
     */
    private fun reportEvent(
        eventType: String,
        eventName: String = StringDecoder.decode(""),
        eventValue: String = ""
    ) {
        val event = EventTracker2.buildEvent(
            event_category = StringDecoder.decode(""),
            event = StringDecoder.decode(""),
            event_type = eventType,
            event_name = eventName,
            event_value = eventValue,
            state = objectState,
            activity_enter = activityEnter,
            order_id = orderId,
        )
        EventTracker2.trackEvent(StringDecoder.decode(""), event)
    }

}
