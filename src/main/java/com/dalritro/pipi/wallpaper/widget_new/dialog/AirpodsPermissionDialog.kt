/*
 * Shows a bottom popup with Bluetooth and draw-over-other-apps entries, plus a confirm button that
 * is usable only once overlay permission is held. registerLifecycleObserver wires the click
 * handlers. For an AppCompatActivity host it also adds an observer whose ON_START handler restyles
 * both entries from the current permission state, so coming back from a settings screen updates
 * the view. Showing, dismissing and entry clicks are reported through showPermissionTip.
 * Confirming reports 0 to resultCallback and then closes the popup.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton

import unnamed.ActivityNavigator
import unnamed.AdActivityTracker
import unnamed.BluetoothUtils
import unnamed.Callback2
import unnamed.EventTracker2
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class AirpodsPermissionDialog(
    context: Context,
    private val title: String = "",
    private val message: String = "",
    private val hint: String = "",
    private val resultCallback: Callback2<Int>,
) : BaseBottomPopupView(context) {
    /*内部缓存视图，避免多次findViewById*/
    private val viewCache = mutableMapOf<Int, View>()
    /*缓存findViewById，避免内部多次调用*/
    private fun <T : View> getCachedView(id: Int): T? {
        if (viewCache[id] == null) {
            // A missing view returns null without being cached, so a later call looks it up again.
            viewCache[id] = findViewById<T>(id) ?: return null
        }
        return viewCache[id] as? T
    }

    /**
     * API 31 is where Android introduced runtime Bluetooth permissions; older versions need no
     * extra grant.
     */
    private val isLegacyBluetoothPermission: Boolean
        get() = Build.VERSION.SDK_INT < 31

    private val lifecycleObserver = object : LifecycleObserver {
        // If the observer is added while the activity is already started, Lifecycle delivers
        // ON_START at once, so this also gives the first styling.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            refreshBluetoothState()
            refreshWindowState()
        }
    }

    private fun isWindowOverlayGranted(): Boolean {
        // Below API 23, overlay permission is granted at install time, so this counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    private fun refreshBluetoothState() {
        // The Bluetooth entry is styled as granted only on pre-31 devices, where the guide link is
        // hidden and taps on the entry are ignored.
        val showLegacyEntry = isLegacyBluetoothPermission
        applyPermissionStyle(
            showLegacyEntry,
            getCachedView<TextView>(R.id.tvBluetoothOpen)!!
        )
        getCachedView<TextView>(R.id.tvBluetoothGuide)!!.visibility =
            if (showLegacyEntry) View.GONE else View.VISIBLE
    }

    private fun refreshWindowState() {
        val isGranted = isWindowOverlayGranted()
        applyPermissionStyle(
            isGranted,
            getCachedView<TextView>(R.id.tvWindowOpen)!!
        )
        // The confirm button appears only while overlay permission is held.
        getCachedView<AddWidgetButton>(R.id.abSetting)!!.visibility = if (isGranted) View.VISIBLE else View.GONE
    }

    /**
     * Shared styling for both entries: granted entries get white text and no background, other
     * entries get the rounded white background.
     */
    private fun applyPermissionStyle(isGranted: Boolean, target: TextView) {
        if (isGranted) {
            target.text = StringDecoder.decode("")
            target.background = null
            target.setTextColor(Color.WHITE)
        } else {
            target.run {
                text = StringDecoder.decode("")
                setBackgroundResource(R.drawable.bg_white_c14)
                setTextColor(android.graphics.Color.parseColor(StringDecoder.decode("")))
            }
        }
    }

    override fun onShowPopup() {
        super.onShowPopup()
        showPermissionTip(
            "",
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            if (isWindowOverlayGranted()) StringDecoder.decode("") else ""
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_airpods_permission
    }

    /**
     * Besides the event fields, the constructor's hint, title and message are sent as liveType,
     * matchId and chatWheelId; this is their only use. Default arguments are evaluated on every
     * call.
     */
    private fun showPermissionTip(permissionType: String, btnType: String = StringDecoder.decode(""), state: String = "", allState: String = "", buriedpoint: String = StringDecoder.decode("")) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                operationType = StringDecoder.decode(""),
                buriedPoint = buriedpoint,
                permissionType = permissionType,
                btnType = btnType,
                state = state,
                allState = allState,
                liveType = hint,
                matchId = title,
                chatWheelId = message
            )
        )
    }

    override fun registerLifecycleObserver() {
        // Without an AppCompatActivity host, no observer is added and the entries are never
        // restyled.
        if (context is AppCompatActivity) {
            (context as AppCompatActivity).lifecycle.addObserver(lifecycleObserver)
        }
        getCachedView<ImageView>(R.id.close)!!.setOnClickListener {
            dismiss()
        }
        getCachedView<TextView>(R.id.tvBluetoothOpen)!!.setOnClickListener {
            // Pre-31 devices need no action, so the tap does nothing.
            if (isLegacyBluetoothPermission) {
                return@setOnClickListener
            }
            showPermissionTip(
                StringDecoder.decode(""),
                state = StringDecoder.decode(""),
                allState = if (isWindowOverlayGranted()) StringDecoder.decode("") else ""
            )
            BluetoothUtils.openBluetooth(context, 200)
        }
        getCachedView<TextView>(R.id.tvWindowOpen)!!.setOnClickListener {
            // Once overlay permission is held, the entry does nothing.
            if (isWindowOverlayGranted()) {
                return@setOnClickListener
            }
            showPermissionTip(
                StringDecoder.decode(""),
                state = StringDecoder.decode(""),
                allState = if (isWindowOverlayGranted()) StringDecoder.decode("") else ""
            )
            AdActivityTracker.markAdReady()
            // onGranted is empty because the ON_START refresh restyles the views after the user
            // returns; a denial only shows a toast.
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {

                }
                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        }
        getCachedView<TextView>(R.id.tvBluetoothGuide)!!.setOnClickListener {
            ActivityNavigator.openGuide(context)
        }
        getCachedView<AddWidgetButton>(R.id.abSetting)!!.setOnClickListener {
            // Rechecked at tap time, so the callback fires only while overlay permission is held.
            if (isWindowOverlayGranted()) {
                resultCallback.call(0)
                dismiss()
            }
        }
    }

    override fun onDismissPopup() {
        // Removing the observer here stops refreshes after the popup is closed.
        if (context is AppCompatActivity) {
            (context as AppCompatActivity).lifecycle.removeObserver(lifecycleObserver)
        }
        super.onDismissPopup()
        showPermissionTip(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            if (isWindowOverlayGranted()) StringDecoder.decode("") else ""
        )
    }
}
