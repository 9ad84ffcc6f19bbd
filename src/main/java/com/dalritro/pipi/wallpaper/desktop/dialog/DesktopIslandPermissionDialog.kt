/*
 * A bottom popup that asks the user to grant overlay and accessibility permissions, and runs the
 * listener only once both are held. onCreate reports an event, attaches a lifecycle observer to
 * the host activity and wires the click handlers. Each ON_START of the activity re-checks both
 * permissions and restyles the two request buttons, so coming back from a settings screen
 * refreshes them. On dismiss it reports which permissions are held, then detaches the observer.
 * Most actions report through showHint, which adds the dialog's title, content and subtitle to
 * each log entry.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.ActivityNavigator
import unnamed.AdActivityTracker
import unnamed.AppWallpaperController
import unnamed.EventTracker2
import unnamed.StringDecoder

class DesktopIslandPermissionDialog(
    activity: AppCompatActivity,
    private val title: String = "",
    private val content: String = "",
    private val subtitle: String = "",
    val listener: () -> Unit
) : BaseBottomPopupView(activity) {

    /**
     * The activity whose lifecycle the observer joins; the guide and button-update methods use the
     * popup's own context instead.
     */
    var mContext: AppCompatActivity = activity

    override fun getImplLayoutId(): Int = R.layout.dialog_desktop_island_permission

    override fun onCreate() {
        showHint("", StringDecoder.decode(""))
        // 监听权限变化
        (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        initEvent()
    }

    override fun onDismiss() {
        // Runs before the observer is removed and before super.onDismiss, so the state reported is
        // the one at close time.
        checkPermissions()
        // 取消权限监听
        (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        super.onDismiss()
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick() }
        findViewById<TextView>(R.id.tvFloat).setOnClickListener { onFloatClick() }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener { onAccessibleClick() }
        findViewById<TextView>(R.id.tvFloatGuide).setOnClickListener { onFloatGuideClick() }
        findViewById<TextView>(R.id.tvAccessibleGuide).setOnClickListener { onAccessibleGuideClick() }
        findViewById<TextView>(R.id.next).setOnClickListener { onNextClick() }
    }

    // 判断是否具备悬浮窗权限
    private fun hasOverlayPermission(): Boolean =
        (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || PermissionUtils.isGrantedDrawOverlays()

    private fun onCloseClick() {
        dismiss()
    }

    private fun onFloatClick() {
        showHint(StringDecoder.decode(""))
        // Below API 23 (M) hasOverlayPermission is always true, so no request is made there.
        val isOpen = hasOverlayPermission()
        if (!isOpen) {
            AdActivityTracker.markAdReady()
            // onGranted does nothing itself; the button is restyled by the ON_START observer once
            // the activity comes back to the front.
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {

                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        }
    }

    private fun onAccessibleClick() {
        showHint(StringDecoder.decode(""))
        // Settings open only while accessibility is off; a click while it is on only reports the
        // event.
        if (!AppWallpaperController.isAccessibilityEnabled(mContext)) {
            AdActivityTracker.markAdReady()
            AppWallpaperController.launchSettings(mContext)
        }
    }

    private fun onFloatGuideClick() {
        // Uses the popup's context, not mContext.
        ActivityNavigator.showFloatGuide(context)
    }

    private fun onAccessibleGuideClick() {
        ActivityNavigator.showAccessibleGuide(context)
    }

    private fun onNextClick() {
        showHint(StringDecoder.decode(""))
        val isAccessible = AppWallpaperController.isAccessibilityEnabled(mContext)
        val isFloat = hasOverlayPermission()
        // Both are required. For example, accessibility on but overlay off shows a toast and
        // leaves the dialog open.
        if (isAccessible && isFloat) {
            listener.invoke()
            // The listener runs before dismiss, so the close-time report from checkPermissions
            // comes after it.
            dismiss()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * 监听权限变化
     */
    private val observer = object : LifecycleObserver {
        // Runs on each activity start, including the return from the overlay or accessibility
        // settings screen.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateAccessibleButton()
            updateFloatButton()
        }
    }

    /**
     * action defaults to a decoded value and label to empty; subtitle, title and content always
     * come from the constructor.
     */
    private fun showHint(
        category: String,
        action: String = StringDecoder.decode(""),
        label: String = ""
    ) {
        EventTracker2.reportLog(
            StringDecoder.decode(""), EventTracker2.createReportBean(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                category,
                action,
                label,
                subtitle,
                title = title,
                content = content
            )
        )
    }

    // 关闭时上报当前权限状态
    private fun checkPermissions() {
        val isAccessible = AppWallpaperController.isAccessibilityEnabled(mContext)
        val isFloat = hasOverlayPermission()
        // The both-granted case is tested first, so the single-permission branches only match when
        // exactly one permission is held. The four branches cover every combination.
        if (isAccessible && isFloat) {
            showHint(StringDecoder.decode(""), label = StringDecoder.decode(""))

        } else if (isFloat) {
            showHint(StringDecoder.decode(""), label = StringDecoder.decode(""))

        } else if (isAccessible) {
            showHint(StringDecoder.decode(""), label = StringDecoder.decode(""))

        } else {
            showHint(StringDecoder.decode(""), label = StringDecoder.decode(""))

        }
    }

    // 无障碍权限申请按钮状态更新
    private fun updateAccessibleButton(): Boolean {
        // When granted, the button is greyed and set non-clickable, which is set after initEvent's
        // listener, so taps are ignored. Otherwise it is highlighted and clickable again.
        val isAccessible = AppWallpaperController.isAccessibilityEnabled(context)
        if (isAccessible) {
            findViewById<TextView>(R.id.tvAccessible).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
                setTextColor(Color.parseColor(StringDecoder.decode("")))
                text = StringDecoder.decode("")
                isClickable = false
            }
        } else {
            findViewById<TextView>(R.id.tvAccessible).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
                setTextColor(Color.parseColor(StringDecoder.decode("")))
                text = StringDecoder.decode("")
                isClickable = true
            }
        }
        return isAccessible
    }

    // 悬浮窗权限申请按钮状态更新
    private fun updateFloatButton(): Boolean {
        // Through hasOverlayPermission, this always takes the granted, greyed branch below API 23.
        val isOpen = hasOverlayPermission()
        if (isOpen) {
            findViewById<TextView>(R.id.tvFloat).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
                setTextColor(Color.parseColor(StringDecoder.decode("")))
                text = StringDecoder.decode("")
                isClickable = false
            }
        } else {
            findViewById<TextView>(R.id.tvFloat).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
                setTextColor(Color.parseColor(StringDecoder.decode("")))
                text = StringDecoder.decode("")
                isClickable = true
            }
        }
        return isOpen
    }
}
