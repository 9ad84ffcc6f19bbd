/*
 * Guides the user through three permissions for the charging feature: drawing over other apps,
 * showing on the lock screen, and popping up from the background. The overlay button requests that
 * permission directly, while the other two open the app details settings screen after recording
 * which permission is pending. When the activity returns to the foreground, onStart shows a
 * CheckPermissionDialog for that pending code and marks it granted if the dialog reports success.
 * markPermissionGranted swaps a button for its check icon and stores the lock-show and pop flags
 * in the charge settings from ChargeManager.
 */
package com.dalritro.pipi.wallpaper.charge

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.CheckPermissionDialog
import unnamed.AdActivityTracker
import unnamed.ChargeSettings
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * 功能：充电功能权限引导
 */
class PermissionForChargeActivity : BaseActivity() {

    /**
     * Permission codes used throughout: -1 none, 0 overlay, 1 lock-screen display, 2 background
     * pop-up. It is set before leaving for a settings screen, and onStart reads it and resets it.
     */
    var pendingPermission = -1 // 即将申请的权限

    override fun getLayoutResId(): Int {
        return R.layout.activity_permission_for_charge
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        findViewById<View>(R.id.imgBack).setOnClickListener { v: View? -> closeActivity() }
        findViewById<View>(R.id.tvOpenFloatPermission).setOnClickListener { view: View? -> requestOverlayPermission() }
        findViewById<View>(R.id.tvOpenLockShow).setOnClickListener { view: View? -> openLockShowSettings() }
        findViewById<View>(R.id.tvOpenPop).setOnClickListener { view: View? -> openPopSettings() }
    }

    /**
     * 申请悬浮窗权限
     */
    private fun requestOverlayPermission() {
        // 悬浮窗权限由回调直接处理，返回时不弹检测弹窗
        pendingPermission = -1
        // The runtime overlay permission exists only from API 23. Below that the button does
        // nothing, and initData already shows overlay as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Called before each jump to a system screen in this class.
            AdActivityTracker.markAdReady()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    //埋点
                    EventTracker2.postEvent(
                        StringDecoder.decode(""), EventTracker2.createEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    // The grant is applied right here in the callback, which is why
                    // pendingPermission was set to -1 and onStart shows no dialog for the overlay.
                    markPermissionGranted(0)
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }
            )
        }
    }

    /**
     * 打开锁屏显示设置页面
     */
    private fun openLockShowSettings() {
        // Code 1 makes onStart show the lock-screen check dialog when the user comes back from
        // settings.
        pendingPermission = 1
        AdActivityTracker.markAdReady()
        PermissionUtils.launchAppDetailsSettings()
    }

    /**
     * 打开后台弹出界面设置
     */
    private fun openPopSettings() {
        // Both settings buttons open the same app details screen, so only this code tells onStart
        // which permission to check.
        pendingPermission = 2
        AdActivityTracker.markAdReady()
        PermissionUtils.launchAppDetailsSettings()
    }

    private fun closeActivity() {
        finish()
    }

    override fun onStart() {
        super.onStart()
        // onStart also runs on the first launch and after unrelated trips away; with -1 no dialog
        // appears.
        if (pendingPermission == -1) return
        // 弹出检测权限弹窗
        val builder = DialogBuilder.Builder(this)
        val dialog = CheckPermissionDialog(this, pendingPermission)
        dialog.withCallBack(object : CheckPermissionDialog.PermissionCallBack {
            override fun onResult(permission: Int, result: Int) {
                // Only result 1 counts as granted; any other result leaves the UI and stored flags
                // as they were.
                if (result == 1) {
                    when (permission) {
                        1 -> {//埋点
                            EventTracker2.postEvent(
                                StringDecoder.decode(""),
                                EventTracker2.createEvent(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""), StringDecoder.decode("")
                                )
                            )
                        }

                        2 -> {//埋点
                            EventTracker2.postEvent(
                                StringDecoder.decode(""),
                                EventTracker2.createEvent(
                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode(""), StringDecoder.decode("")
                                )
                            )
                        }
                    }
                    // Uses the code the dialog hands back, not the field, which has already been
                    // reset by the time the user answers.
                    markPermissionGranted(permission)
                }
            }
        })
        builder.setView(dialog).show()
        // Reset right after showing, so the next onStart does not show the same dialog again.
        pendingPermission = -1
    }

    /**
     * 标记某项权限已经通过
     */
    fun markPermissionGranted(permission: Int) {
        val chargeManager: ChargeManager = ChargeManager
        // The config is loaded fresh on each call and saved again at the end, even for code 0 or
        // an unknown code where nothing in it changed.
        val dm: ChargeSettings = chargeManager.loadChargeConfig()
        when (permission) {
            0 -> {
                // Overlay is not stored in the config: initData and onDestroy query the system
                // permission directly.
                findViewById<TextView>(R.id.tvOpenFloatPermission).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenFloatOk).visibility = View.VISIBLE
            }

            1 -> {
                findViewById<TextView>(R.id.tvOpenLockShow).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenLockOk).visibility = View.VISIBLE
                dm.setLockShowOn(true)
            }

            2 -> {
                findViewById<TextView>(R.id.tvOpenPop).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenPopOk).visibility = View.VISIBLE
                dm.setPopOn(true)
            }

            else -> {}
        }
        //设置
        chargeManager.saveChargeConfig(dm)
    }

    override fun initData() {
        super.initData()
        val chargeManager: ChargeManager = ChargeManager
        // Restores the check marks on entry from the live overlay state and the stored lock-show
        // and pop flags. Each markPermissionGranted call reloads and resaves the config on its
        // own.
        val dm: ChargeSettings = chargeManager.loadChargeConfig()
        //获取权限状态
        // OVERLAY
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            markPermissionGranted(0)
        } else if (PermissionUtils.isGrantedDrawOverlays()) {
            markPermissionGranted(0)
        }
        //LOCK_SHOW
        if (dm.isLockShowOn()) markPermissionGranted(1)

        //POP
        if (dm.isPopOn()) markPermissionGranted(2)
    }

    override fun postPageEvent() {
        super.postPageEvent()
        EventTracker2.postEvent(
            StringDecoder.decode(""),
            EventTracker2.createEvent(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode(""))
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val chargeManager: ChargeManager = ChargeManager
            val dm: ChargeSettings = chargeManager.loadChargeConfig()
            // The listener is notified only when all three are on. Below API 23 this block is
            // skipped, so it is never notified from here.
            if (PermissionUtils.isGrantedDrawOverlays() && dm.isPopOn() && dm.isLockShowOn()) {
                chargeManager.getStateListener()?.onStateChanged()
            }
        }
        // Cleared on every destroy, whether or not it was notified.
        ChargeManager.setStateListener(null)
    }
}
