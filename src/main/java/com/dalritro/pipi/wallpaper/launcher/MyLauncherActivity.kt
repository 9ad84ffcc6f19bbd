/*
 * Launcher screen that animates a progress bar and lets AppCore's navigation callback choose the
 * route. Success tracks an event, records the launch and starts the presenter; a failure with
 * state 2 opens the guest wallpaper list and closes this screen. observeLaunchState turns the
 * callback's outcome into the codes 200 or 500, and initData acts on them. Views are looked up
 * once and kept in a map keyed by id. Back presses are ignored when the intent flag read lazily
 * into isAirpodsBluetooth is true.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseOldActivity
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import com.dalritro.pipi.wallpaper.launcher.elment.LaunchProgressBar
import unnamed.AppConfig
import unnamed.AppCore
import unnamed.EventTracker
import unnamed.NavigationCallback
import unnamed.StringDecoder

class MyLauncherActivity:BaseOldActivity() {
    companion object{
        @JvmField
        val LOOKUP_KEY_A:String = StringDecoder.decode("")
        @JvmField
        val LOOKUP_KEY_B:String = StringDecoder.decode("")
    }

    /**
     * Finishing after the start removes the launcher from the back stack, so back from the guest
     * list does not return here.
     */
    private fun startGuestMode() {
        startActivity(
            Intent(
                this,
                GuestModeWallpaperListAct::class.java
            )
        )
        finish()
    }

    /**
     * The presenter is built on first access, which happens only in loadWallpaperData.
     */
    private val launcherPresenterLazy = lazy { LauncherPresenter(this) }

    // 是否是 蓝牙的空降包
    private val airpodsBluetoothLazy = lazy {
        // Read on the first back press; defaults to false when the extra is absent.
        intent.getBooleanExtra(StringDecoder.decode(""), false)
    }

    private val launcherPresenter by launcherPresenterLazy

    private val isAirpodsBluetooth by airpodsBluetoothLazy

    override fun clearViewCache() {
        viewCache7.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_launcher
    }

    override fun initViews() {
        super.initViews()
        val id = R.id.progressLaunch
        // The layout must hold a LaunchProgressBar under this id or the cast throws; no listener
        // is passed, so the bar's completion does not drive navigation.
        val bar = findCachedView(id) as LaunchProgressBar
        bar.animateProgress()
    }

    /*
     * 回调启动状态: 200 正常进入, 500 游客模式
     */
    private fun observeLaunchState(sf:(Int) -> Unit){
        AppCore.showFeedbackPage(this, object : NavigationCallback {
            override fun onFailure(state:Int){
                // Only failure state 2 is forwarded; any other failure state leaves this screen
                // waiting with no callback.
                if (state == 2){
                    // 游客
                    sf(500)
                }
            }

            override fun onSuccess() {
                sf(200)
            }

        })
    }

    override fun initData() {
        // Codes other than 200 and 500 fall through the when and do nothing.
        val callback: (Int) -> Unit = { state ->
            when (state){
                200 -> { loadWallpaperData() } //这里处理的我不是游客
                500 -> { startGuestMode() } // 游客模式处理
            }
        }
        observeLaunchState(callback)
    }

    // 引导页处理结束后上报事件并启动 presenter
    fun loadWallpaperData() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionName = StringDecoder.decode("")
            )
        )

        AppConfig.recordLaunch()

        launcherPresenter.start()
    }

    override fun onBackPressed() {
        // Returning before super makes the back key a no-op for this launch.
        if (isAirpodsBluetooth) {
            // 禁用掉backkey
            return
        }
        super.onBackPressed()
    }

    override fun isImmersiveEnabled(): Boolean = false

    private val viewCache7: MutableMap<Int, View?> = mutableMapOf()

    /**
     * Only non-null results are cached, so an id that is not found is searched again on each call.
     */
    override fun findCachedView(id: Int): View? {
        var view = viewCache7[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache7[id] = view
            }
        }
        return view
    }
}
