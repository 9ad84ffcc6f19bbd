/*
 * Asks for a runtime permission and then fetches a location once, giving a LocationBean to the
 * success consumer or code 400 to the failure consumer. requestLocation shows a hint dialog and
 * asks for the permission through PermissionUtils. When a rationale is needed it shows
 * AreaLocationRationaleDialog, and choosing type 1 opens app settings and keeps both callbacks in
 * fields. If the host is a FragmentActivity, an observer checks on each resume whether a settings
 * trip is pending and the permission is now granted, then runs requestLocation again with the kept
 * callbacks.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.AreaLocationRationaleDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.LocationFetcher
import unnamed.Callback2
import unnamed.DialogBuilder
import unnamed.SettingsNavigator
import unnamed.StringDecoder

/**
 * @fun 定位工具类
 */
class WidgetDetailLocationHelper(private val context: Context) {
    /**
     * Set only after the rationale dialog sends the user to settings, and onResume does nothing
     * while it is false.
     */
    private var waitingForPermission = false
    private var fetching = false
    /**
     * Callbacks kept for the retry in onResume. They are null unless a settings trip is pending,
     * and cleared once the retry has started.
     */
    private var successCallback: Consumer<LocationBean>? = null
    private var failureCallback: Consumer<Int>? = null

    init {
        // With any other context no observer is added, so coming back from settings never retries
        // the request.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                // 从设置页返回且已授权时，重新发起定位
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    if (!waitingForPermission) {
                        return
                    }
                    if (!PermissionUtils.isGranted(StringDecoder.decode(""))) {
                        return
                    }
                    // Cleared before the callback checks, so if a callback is missing the pending
                    // retry ends instead of being checked again on every resume.
                    waitingForPermission = false
                    val failureCallback = failureCallback ?: return
                    val successCallback = successCallback ?: return
                    requestLocation(successCallback, failureCallback)
                    this@WidgetDetailLocationHelper.successCallback = null
                    this@WidgetDetailLocationHelper.failureCallback = null
                }
            })
        }
    }

    fun requestLocation(successCallback: Consumer<LocationBean>, failureCallback: Consumer<Int>) {
        // Only a fetch in progress blocks a new call, and the blocked call gets no callback at
        // all. Calls made while the permission dialogs are showing still go through.
        if (fetching) return
        PermissionHintDialog.show(context, StringDecoder.decode(""))
        PermissionUtils.permission(StringDecoder.decode(""))
            .rationale { activity, shouldRequest ->
                PermissionHintDialog.dismiss()
                val dialog = AreaLocationRationaleDialog(context, object : Callback2<Int> {
                    override fun call(type: Int) {
                        onRationaleResult(type)
                    }

                    private fun onRationaleResult(type: Int) {
                        shouldRequest.again(false)
                        // Type 1 goes to settings and keeps the callbacks for onResume. Any other
                        // type reports 400 at once.
                        if (type == 1) {
                            // 跳转设置页，返回页面时再检查权限
                            SettingsNavigator.openAppSettings(context, 200)
                            waitingForPermission = true
                            this@WidgetDetailLocationHelper.successCallback = successCallback
                            this@WidgetDetailLocationHelper.failureCallback = failureCallback
                        } else {
                            failureCallback.accept(400)
                        }
                    }
                })
                // Built as not cancelable, so the rationale popup closes only through its own
                // choices.
                DialogBuilder.Builder(activity)
                    .cancelable(false)
                    .withPopup(dialog)
                    .show()
            }
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PermissionHintDialog.dismiss()
                    val locationFetcher = LocationFetcher(context)
                    // Set just before the fetch starts and cleared in onLocationResult whatever
                    // the result, so later calls are blocked only while a fetch is running.
                    fetching = true
                    locationFetcher.fetchLocation { result ->
                        onLocationResult(result)
                    }
                }

                override fun onDenied() {
                    PermissionHintDialog.dismiss()
                    reportFailure(failureCallback)
                }

                private fun reportFailure(callback: Consumer<Int>) {
                    callback.accept(400) // 权限被拒绝或定位失败
                }

                // A failed Result and a successful result holding a null bean both report 400
                // through the failure consumer.
                private fun onLocationResult(result: Result<LocationBean?>) {
                    fetching = false
                    val bean = result.getOrNull()
                    if (bean == null) {
                        reportFailure(failureCallback)
                        return
                    }
                    successCallback.accept(bean)
                }
            }).request()
    }

}
