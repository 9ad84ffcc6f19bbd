/*
 * Previews a user-made landing wallpaper over OpenGL and drives saving and setting it.
 * initParameters loads the preview bitmap from the wallpaper path and binds this activity as the
 * presenter's landing listener. saveWallpaper writes that bitmap to the cache directory and asks
 * the presenter to load the landing; showLanding then fills the horizontal element-group list and
 * loads the first group. Each successful group load stores the landing id and selected group in
 * LandingManager and starts or restarts the GL preview. startDownload points the wallpaper path at
 * the cached file before the base class takes over.
 */
package com.dalritro.pipi.wallpaper.make.landing

import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.preview.ElementGroupAdapter
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import unnamed.AppConfig2
import unnamed.DialogBuilder
import unnamed.ElementLoader
import unnamed.ImageStorage
import unnamed.LandingManager
import unnamed.LandingPreviewRenderer
import unnamed.LandingStatistics
import unnamed.LoadCallback2
import unnamed.MakeLandingView
import unnamed.StringDecoder

/**
 * 制作壁纸落地页预览
 */
class MakeLandingActivity : MakeBaseActivity(), MakeLandingView {
    /**
     * Set by showLanding; startDownload returns early while it is null, and refreshLandingUi reads
     * its group at the adapter's selected position.
     */
    private var landingBean: LandingBean? = null
    /**
     * Created once by ensureGlView from initViews; setupGlRenderer dereferences it with !!, so
     * initViews must run before any group load succeeds.
     */
    private var glSurfaceView: GLSurfaceView? = null
    private var renderer: LandingPreviewRenderer? = null
    /**
     * A null value makes saveWallpaper and startDownload return without doing anything.
     */
    private var previewBitmap: Bitmap? = null
    /**
     * Resolved once at construction; saveWallpaper writes the bitmap here and startDownload
     * rebuilds the same file path from it.
     */
    private val cacheDirPath = WallPaperModuleHelper.getAppCacheDirSlash()
    private val presenter = HomePresenter(this)
    private val elementGroupAdapter = ElementGroupAdapter()

    /**
     * The guard keeps one GLSurfaceView per activity; the client version must be set before
     * setRenderer, which setupGlRenderer calls later.
     */
    private fun ensureGlView() {
        if (glSurfaceView != null) return
        glSurfaceView = GLSurfaceView(this)
        glSurfaceView?.setEGLContextClientVersion(2)
    }

    /**
     * 刷新落地页界面的UI元素
     */
    private fun refreshLandingUi(isNeedAnim: Boolean) {
        // Runs on the UI thread because it is reached from the loader's success callback and
        // touches views.
        runOnUiThread {
            val landingId = (wallpaperParameters?.id + StringDecoder.decode(""))
            // The id and the selected group are stored in LandingManager before the GL view is
            // started or restarted below.
            LandingManager.setLandingId(landingId)
            LandingManager.setElementGroup(
                landingBean?.elementGroup?.get(
                    elementGroupAdapter.getSelectedPosition(),
                )!!,
            )
            setupGlRenderer()
            // Only the first load from showLanding passes true, fading the static preview image to
            // hidden over 1200 ms; switches from the list leave it alone.
            if (isNeedAnim) {
                val imageViewToAnimate = findViewById<ImageView>(R.id.makeLandingImage)
                AnimationUtils.animateView(
                    imageViewToAnimate,
                    AnimationUtils.AnimationState.STATE_HIDDEN,
                    1200,
                )
            }
            // The list becomes visible only after a successful load, since initViews hid it.
            findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility =
                View.VISIBLE
        }
    }

    /**
     * 加载素材组合资源
     */
    private fun loadElementGroup(elementGroup: LandingElementGroupBean, isNeedAnim: Boolean) {
        // Both callbacks dismiss this progress, so it closes on success and on error.
        AppConfig2.showProgress(StringDecoder.decode(""), 1)
        ElementLoader(10, object : LoadCallback2 {
            override fun onSuccess(taskId: Int) {
                AppConfig2.dismissProgress()
                refreshLandingUi(isNeedAnim)
            }

            override fun onError(taskId: Int) {
                AppConfig2.dismissProgress()
                // On error the preview is not refreshed; only a toast is shown.
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }).load(elementGroup)
    }

    /**
     * 设置GL渲染器
     */
    private fun setupGlRenderer() {
        // GLSurfaceView accepts setRenderer only once, so the renderer is created and the view
        // added to the container on the first load only; later loads pause and resume the view to
        // restart rendering.
        if (renderer == null) {
            renderer = LandingPreviewRenderer(this)
            glSurfaceView!!.setRenderer(renderer)
            findViewById<FrameLayout>(R.id.makeLandingView)?.addView(glSurfaceView)
        } else {
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only this request code is handled; the non-cancelable success dialog appears only
            // when canSetWallpaper is true, after LandingManager state is reset and its cache
            // cleared.
            400 -> {
                if (LandingManager.canSetWallpaper(this)) {
                    LandingManager.resetState(); LandingManager.clearCache()
                    DialogBuilder.Builder(this)
                        .setCancelable(false)
                        .setDialog(
                            MakeWallpaperSetUpDialog(
                                this,
                                SetUpDialogType.success,
                                null,
                                getPageName(),
                            ),
                        )
                        .show()
                }
            }
        }
    }

    override fun getFolderName(): String {
        return StringDecoder.decode("")
    }

    override fun initViews() {
        super.initViews()
        // The static preview stays until the first group load fades it out.
        findViewById<ImageView>(R.id.makeLandingImage).setImageBitmap(previewBitmap)
        findViewById<View>(R.id.makeLandingInclude).findViewById<ImageView>(R.id.labelVip).visibility =
            View.INVISIBLE
        findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Hidden until the first group load succeeds in refreshLandingUi.
        findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility =
            View.INVISIBLE
        ensureGlView()
    }

    override fun setupListeners() {
        elementGroupAdapter.setOnItemClickListener { _, _, position ->
            if (elementGroupAdapter.getSelectedPosition() == position) return@setOnItemClickListener
            elementGroupAdapter.setSelectedPosition(position)
            // Switching groups passes false, so no fade animation runs.
            loadElementGroup(elementGroupAdapter.data[position], false)
        }
    }

    override fun getPageName(): String {
        return StringDecoder.decode("")
    }

    override fun getPageTitle(): String {
        return StringDecoder.decode("")
    }

    override fun saveWallpaper() {
        val bitmapToSave = previewBitmap ?: return
        // The file name is the wallpaper id joined with a decoded suffix; startDownload builds the
        // same path later.
        if (ImageStorage.saveBitmap(
                bitmapToSave,
                cacheDirPath,
                (wallpaperParameters?.id + StringDecoder.decode("")),
            )
        ) {
            // This progress stays up until showLanding or onLoadFailed dismisses it.
            AppConfig2.showProgress(StringDecoder.decode(""), 1)
            presenter.loadLanding()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun loadContent() {
        LandingManager.applyLanding(this)
        LandingStatistics.reportView(this)
    }

    override fun showLanding(landingBean: LandingBean) {
        this.landingBean = landingBean
        landingBean?.userMake = true
        // Position 0 is selected before the data is set, so the highlighted item matches the group
        // loaded at the end.
        elementGroupAdapter.setSelectedPosition(0)
        elementGroupAdapter.setNewInstance(this.landingBean!!.elementGroup)
        findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.adapter =
            elementGroupAdapter
        // The save progress is closed before loadElementGroup opens its own.
        AppConfig2.dismissProgress()
        loadElementGroup(this.landingBean?.elementGroup?.get(0)!!, true)
    }

    override fun getEventKey(): String {
        return StringDecoder.decode("")
    }

    override fun onLoadFailed(tashId: Int) {
        AppConfig2.dismissProgress()
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    override fun initParameters() {
        super.initParameters()
        // A null bitmap only shows a toast; the activity stays open, but saving and downloading
        // become no-ops.
        previewBitmap = ImageStorage.loadBitmap(this, wallpaperParameters?.path)
        if (previewBitmap == null) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
        presenter.bindLandingListener(this)
    }

    override fun startDownload() {
        // Requires both the bitmap and a loaded landing, so saveWallpaper must have led to
        // showLanding first.
        if (previewBitmap == null || landingBean == null) return
        // Built from the same parts as the name used in saveWallpaper, so the base class gets the
        // cached file's path.
        wallpaperParameters?.path = cacheDirPath + wallpaperParameters?.id + StringDecoder.decode("")
        super.startDownload()
    }

    override fun getSaveDirectory(): String {
        return StringDecoder.decode("")
    }

    override fun getWallpaperType(): Int {
        return 4
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_landing
    }

    override fun getMaxSize(): Long {
        return 10485760L
    }
}
