/*
 * Loads a theme by the id in its intent through ThemePresenter and builds the page when
 * onThemeLoaded returns it. The page gets header and wallpaper tab views, the first wallpaper as
 * the current pick, an optional hint dialog and, when asked, the set dialog. Preview, download and
 * set all need the loaded theme, and download and set must also pass isLocked. Setting downloads
 * the chosen wallpaper in the background and reports success to the set dialog, either directly or
 * through onActivityResult.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeDetailsHintDialog
import com.dalritro.pipi.wallpaper.theme.v.ThemeBgView
import com.dalritro.pipi.wallpaper.theme.v.ThemeDetailHeaderView
import java.io.File
import unnamed.AppConfig
import unnamed.DialogBuilder
import unnamed.ThemeHintHelper
import unnamed.ThemePresenter
import unnamed.ThemeView

/**
 * A theme's page: its preview images, the chosen wallpaper (picked in the tabs below), and buttons to preview,
 * download and apply the theme. VIP themes ask for VIP first. autoSet opens the apply dialog once the theme is loaded.
 */
class ThemeDetailAct : BaseActivity(), ThemeView {

    companion object {
        const val themeIdKey = "themeId"
        private const val THEME_KEY = "themeBean"
        private const val AUTO_SET_KEY = "autoSet"

        /**
         * getThemeBeanKey and getParam both return THEME_KEY, so they name the same extra.
         */
        fun getThemeIdExtraKey() = themeIdKey
        fun getThemeBeanKey() = THEME_KEY
        fun getParam() = THEME_KEY

        /**
         * type is accepted but not used; only the id and autoSet go into the intent.
         */
        fun launch(context: Context, id: String, autoSet: Boolean = false, @Suppress("UNUSED_PARAMETER") type: PageTag = PageTag.UNKNOWN) {
            context.startActivity(Intent(context, ThemeDetailAct::class.java).putExtra(themeIdKey, id).putExtra(AUTO_SET_KEY, autoSet))
        }
    }

    private var themeBean: ThemeBean? = null
    /**
     * The current pick: preview sends it and setWallpaper applies it.
     */
    private var wallpaper: ThemeWallpaperBean? = null
    private var headerView: ThemeDetailHeaderView? = null
    private var bgView: ThemeBgView? = null
    private var setDialog: ThemeSetDialog? = null

    override fun getLayoutId() = R.layout.activity_theme_detail

    override fun loadData() {
        // A missing id is passed on as an empty string.
        ThemePresenter().setView(this).loadTheme(intent.getStringExtra(themeIdKey) ?: "")
    }

    override fun onThemeLoaded(bean: ThemeBean) {
        // The load can finish after the page has started closing; this check skips building views
        // in that case.
        if (isFinishing) return
        themeBean = bean
        val root = findViewById<View>(R.id.clThemeDetail)
        findViewById<TextView>(R.id.tvTitle).text = bean.themeTitle
        headerView = ThemeDetailHeaderView(this, root, bean)
        bgView = ThemeBgView(this, root, bean) { showWallpaper(it) }
        // With no wallpapers, wallpaper stays null and preview sends a null extra.
        bean.wps?.firstOrNull()?.let { showWallpaper(it) }
        if (ThemeHintHelper.isDetailsHintNeeded()) DialogBuilder.Builder(this).asCustom(ThemeDetailsHintDialog(this) {}).show()
        // autoSet still goes through isLocked, so a locked theme shows the VIP dialog instead of
        // the set dialog.
        if (intent.getBooleanExtra(AUTO_SET_KEY, false)) showSetDialog()
    }

    override fun initListener() {
        findViewById<View>(R.id.imgClose).setOnClickListener { finish() }
        findViewById<View>(R.id.tvPreview).setOnClickListener {
            // Taps made before the theme loads do nothing.
            val bean = themeBean ?: return@setOnClickListener
            startActivity(Intent(this, ThemePreViewAct::class.java).putExtra(ThemePreViewAct.EXTRA_WALLPAPER, wallpaper).putExtra(THEME_KEY, bean))
        }
        findViewById<View>(R.id.tvDownload).setOnClickListener {
            val bean = themeBean?.takeUnless { isLocked(it) } ?: return@setOnClickListener
            DialogBuilder.Builder(this).asCustom(ThemeDownloadDialog(this, bean)).show()
        }
        findViewById<View>(R.id.tvSetTheme).setOnClickListener { showSetDialog() }
    }

    private fun showWallpaper(wp: ThemeWallpaperBean) {
        wallpaper = wp
        headerView?.showWallpaper(wp)
    }

    private fun isLocked(bean: ThemeBean): Boolean {
        // Returns false for themes whose vipFeatures is not 1 and for VIP users. Otherwise it
        // shows the VIP dialog as a side effect and returns true, so the caller stops.
        if (bean.vipFeatures != 1 || AppConfig.isVip()) return false
        DialogBuilder.Builder(this).asCustom(OpenVip4ThemeDialog(this, bean)).show()
        return true
    }

    private fun showSetDialog() {
        val bean = themeBean?.takeUnless { isLocked(it) } ?: return
        // Only the callback value 100 starts setWallpaper. The dialog is kept so the result can be
        // shown in it.
        val dialog = ThemeSetDialog(this, bean) { if (it == 100) setWallpaper() }
        setDialog = dialog
        DialogBuilder.Builder(this).asCustom(dialog).show()
    }

    /** Images go straight to WallpaperManager; a video is stored where the video wallpaper reads it and set through it. */
    private fun setWallpaper() {
        val wp = wallpaper ?: return
        // Custom wallpapers skip the download and pass wpUrl straight to setWallpaperStream.
        if (wp.isCustom) return onWallpaperSet(WallPaperModuleHelper.setWallpaperStream(this, wp.wpUrl, 1))
        // Runs off the main thread, because submit().get() blocks until Glide has the file.
        executeCached {
            // Any download failure becomes null and is reported as a failed set.
            val file = runCatching { Glide.with(this).downloadOnly().load(wp.wpUrl).submit().get() }.getOrNull()
            val bean = WallPaperBean(1).apply { id = wp.wpId; videoUrl = wp.wpUrl }
            // Only types other than 1 are copied, overwriting any earlier file at the path the
            // bean maps to.
            val copied = file != null && wp.wpType != 1 &&
                runCatching { file.copyTo(File(WallPaperModuleHelper.getWallpaperLocalPath(this, bean)), true) }.isSuccess
            postToMain {
                // Order matters: wpType 1 is checked before copied, because type 1 is never copied
                // and would otherwise count as failed. A video whose copy threw has copied false
                // and reports failure; a video copied without error goes to applyWallpaperBean.
                when {
                    file == null -> onWallpaperSet(false)
                    wp.wpType == 1 -> onWallpaperSet(WallPaperModuleHelper.setWallpaperStream(this, file.path, 0))
                    !copied -> onWallpaperSet(false)
                    else -> {
                        // The 100 passed here matches the request code that onActivityResult
                        // checks.
                        WallPaperModuleHelper.applyWallpaperBean(bean, this, 100)
                    }
                }
            }
        }
    }

    private fun onWallpaperSet(success: Boolean) {
        // Nothing is refreshed if the set dialog was never opened.
        setDialog?.refreshDesktopState(success)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, a cancel included, counts as a failed set.
        if (requestCode == 100) onWallpaperSet(resultCode == RESULT_OK)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base class teardown and releases the header's player and the tab views.
        headerView?.releasePlayer()
        bgView?.onRelease()
    }
}
