/*
 * Lets a VIP user make this app's transparent live wallpaper the active one. Tapping the setup
 * view stores a preference and runs checkAndNavigate, which logs an event and then either asks for
 * a permission or sends a non-VIP user to the VIP page. Once the permission is granted,
 * applyWallpaper either reports success at once, when TransparentWallpaperService2 is already the
 * live wallpaper, or opens a system screen aimed at that service with request code 100, which
 * onActivityResult checks again. EventBus registration starts in onPageEnter and ends in
 * onDestroy, so the two subscriber methods only receive events while the page is active.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.activity_transparent.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityInfoProvider
import unnamed.AdActivityTracker
import unnamed.AppConfig2
import unnamed.EventTracker2
import unnamed.MoveIntegralEntry
import unnamed.PageChangeEvent
import unnamed.SetWallpaperEvent
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.VipNavigator

class TransparentActivity : BaseActivity() {
    companion object {
        /**
         * Puts the page tag on the intent so pageTag() can read it back; callers that pass no tag
         * get PageTag.UNKNOWN.
         */
        fun launch(context: Context, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TransparentActivity::class.java)
            ActivityInfoProvider.putPageTag(intent, tag)
            context.startActivity(intent)
        }

        /**
         * Takes the activity explicitly because it lives in the companion; it writes one value to
         * the default SPUtils store before the VIP check runs.
         */
        private fun onSetupClicked(activity: TransparentActivity, view: View) { SPUtils.getInstance().put(StringDecoder.decode(""), StringDecoder.decode("")); activity.checkAndNavigate() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transparent
    }

    /**
     * Reads the tag that launch stored, which feeds the tracked events and the success callback.
     */
    private fun pageTag() = ActivityInfoProvider.getPageTag(this)

    private fun checkAndNavigate() {
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.createEvent(
                pageDes = pageTag().info,
                eventType = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                objectId = StringDecoder.decode(""),
                objectName = StringDecoder.decode("")
            )
        )

        // Any one of the three VIP flags is enough to continue.
        if (unnamed.AppConfig2.isVip || unnamed.AppConfig2.hasBasicVip ||unnamed.AppConfig2.hasPremiumVip) {
            //您是VIP用户，可设置透明壁纸
            requestPermission()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
            // The VIP page is told the user came from the transparent page.
            unnamed.VipNavigator.openVipPage(this,  EventHelper().apply { fromPage = PageTag.TRANSPARENT.des })
        }
    }

    private fun requestPermission() {
        // Only a grant leads on to applyWallpaper; a denial shows a toast and nothing is retried.
        PermissionUtils.permission(StringDecoder.decode("")).callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                applyWallpaper()
            }

            override fun onDenied() {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }).request()
    }

    private fun applyWallpaper() {
        val selfWallPaper = isWallpaperActive()
        // If this app's service is already the live wallpaper, the system screen is skipped and
        // success is reported directly.
        if (selfWallPaper){
            WallPaperModuleHelper.callBySetSuccessful(this, SetSuccessScene.TRANSPARENT_WALLPAPER, pageTag = pageTag())
        }else {
            // The extra carries the ComponentName of TransparentWallpaperService2, so the system
            // screen opens on this service.
            val intent = Intent(StringDecoder.decode(""))
            intent.putExtra(
                StringDecoder.decode(""),
                ComponentName(
                    applicationContext,
                    TransparentWallpaperService2::class.java
                )
            )
            unnamed.AdActivityTracker.markAdReady()
            // The 100 here must match the check in onActivityResult.
            startActivityForResult(intent, 100)
        }
    }

    /**
     * Returns true only when the current live wallpaper's service class and package both match
     * this app's, with true passed as the third argument of StringUtils2.equals; a static
     * wallpaper has no wallpaperInfo and gives false.
     */
    private fun isWallpaperActive(): Boolean {
        val wallpaperManager = WallpaperManager.getInstance(applicationContext)
        if (wallpaperManager != null) {
            val info = wallpaperManager.wallpaperInfo
            if (info != null && applicationContext != null) {
                if (StringUtils2.equals(
                        TransparentWallpaperService2::class.java.name,
                        info.serviceName, true
                    )
                    && StringUtils2.equals(
                        applicationContext.packageName, info.packageName, true
                    )
                ) {

                    return true
                }
            }
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored; success is judged by whether the wallpaper is now this
        // app's, so backing out of the system screen reports nothing.
        if (requestCode == 100) {
            if (isWallpaperActive()){
                WallPaperModuleHelper.callBySetSuccessful(this, SetSuccessScene.TRANSPARENT_WALLPAPER, pageTag = pageTag())
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        transparent_screen_setup.setOnClickListener { onSetupClicked(this, it) }
    }

    override fun onPageEnter() {
        super.onPageEnter()
        EventBus.getDefault().register(this)
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.createEvent(
                pageDes = pageTag().info,
                eventType = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                objectName = StringDecoder.decode(""),
            )
        )
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SetWallpaperEvent) {
        // Starts the permission-and-apply step without the click path, so neither the VIP check
        // nor the preference write happens here.
        requestPermission()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PageChangeEvent) {
        // Only page changes that name the transparent page are handled.
        if (event.pageDes == PageTag.TRANSPARENT.des) {

            // Only isVip is tested here; the basic and premium flags used in checkAndNavigate are
            // not.
            if (MoveIntegralEntry.isIntegralEnabled() && !unnamed.AppConfig2.isVip) {
                MoveIntegralEntry.showIntegralDialog(this)
            }
        }
    }
}
