/*
 * Bottom sheet that applies one wallpaper as a static image. Each of three buttons calls
 * setWallpaper with its target, and cancel only closes the sheet. setWallpaper asks
 * WallPaperModuleHelper for the bean's local file, then passes it the path and the target.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Where a static wallpaper goes: lock screen, desktop or both. */
class SetupStaticWallpaperDialog(private val activity: Activity, private val bean: WallPaperBean) :
    BaseBottomPopupView(activity) {

    enum class StaticWallpaperType { LOCK, DESKTOP, ALL }

    override fun getImplLayoutId() = R.layout.dialog_setup_static_wallpaper

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tvSetLock).setOnClickListener { setWallpaper(StaticWallpaperType.LOCK) }
        findViewById<View>(R.id.tvSetDesktop).setOnClickListener { setWallpaper(StaticWallpaperType.DESKTOP) }
        findViewById<View>(R.id.tvSetAll).setOnClickListener { setWallpaper(StaticWallpaperType.ALL) }
        findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
    }

    /**
     * The sheet closes before the set is tried, so it is gone whether the set works or not. A true
     * result runs the success flow with the STATIC_WALLPAPER scene; false only shows a short
     * failure toast.
     */
    private fun setWallpaper(type: StaticWallpaperType) {
        dismiss()
        val path = WallPaperModuleHelper.getWallpaperLocalPath(activity, bean)
        if (WallPaperModuleHelper.setStaticWallpaper(activity, path, type)) {
            WallPaperModuleHelper.callBySetSuccessful(activity, SetSuccessScene.STATIC_WALLPAPER, bean)
        } else {
            ToastUtils.showShort(R.string.common_set_failed)
        }
    }
}
