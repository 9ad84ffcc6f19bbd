/*
 * Builds a user-made magic wallpaper from a stored image and renders it as an OpenGL scene. Setup
 * loads the bitmap, registers for EventBus events and binds this activity as HomePresenter's
 * magic-bean listener. Saving writes the bitmap to the cache directory and requests a MagicBean;
 * receiving it makes MagicPresenter load its elements, and onSuccess builds the GLSurfaceView, its
 * renderer and the element view. Touches are handed to the renderer on the GL thread. The result
 * for request 300 commits pending wallpaper paths, and gravity events may show an interstitial ad.
 */
package com.dalritro.pipi.wallpaper.make.magic

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.AppConfig2
import unnamed.DialogBuilder
import unnamed.GravityEvent
import unnamed.ImageStorage
import unnamed.InterstitialAd
import unnamed.LoadCallback2
import unnamed.MagicElementView
import unnamed.MagicPresenter
import unnamed.MagicRenderer
import unnamed.MagicWallpaperHelper
import unnamed.MakeMagicListener
import unnamed.StringDecoder
import unnamed.WallpaperPathStore

class MakeMagicActivity : MakeBaseActivity(), MakeMagicListener,
        LoadCallback2 {

    /**
     * Stays null until showMagicBean runs; initGlView, initElementView and loadContent
     * force-unwrap it, so they must not run before a bean arrives.
     */
    private var magicBean: MagicBean? = null

    /**
     * Directory that saveWallpaper writes into and that startDownload points the download path at.
     */
    private val savePath: String = WallPaperModuleHelper.getAppCacheBaseDir()

    private var bitmap: Bitmap? = null

    private var glSurfaceView: GLSurfaceView? = null
    private var magicRenderer: MagicRenderer? = null

    /**
     * Built once by initElementView; the null check there keeps later initGlView calls from
     * creating a second one.
     */
    private var magicElementView: MagicElementView? = null

    private val homePresenter: HomePresenter = HomePresenter(this)
    private val magicPresenter: MagicPresenter = MagicPresenter(this)

    @SuppressLint("ClickableViewAccessibility")
    private fun initGlView() {
        AppConfig2.dismissProgress()
        // Records paths to commit later in onActivityResult; it throws if the bean is missing or
        // its first element group has no materialNo.
        WallpaperPathStore.setWallpaperPaths(wallpaperParameters?.id + StringDecoder.decode(""), magicBean!!.elementGroup[0].materialNo!!)

        // 初始化 GLSurfaceView
        glSurfaceView = GLSurfaceView(this).apply {
            setEGLContextClientVersion(2) // OpenGL ES 2.0

            // 创建并设置渲染器
            magicRenderer = MagicRenderer(this@MakeMagicActivity)
            setRenderer(magicRenderer!!)
        }

        findViewById<FrameLayout>(R.id.makeMagicView).removeView(glSurfaceView)

        // 将 GLSurfaceView 添加到布局中
        findViewById<FrameLayout>(R.id.makeMagicView).addView(glSurfaceView)

        // 设置触摸事件
        glSurfaceView!!.setOnTouchListener { view, event ->
            when (event.action) {
                // Returning true for ACTION_DOWN keeps the following MOVE and UP events coming to
                // this listener.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // 在 GLSurfaceView 的线程中执行渲染（坐标先取出，事件分发完即被回收）
                    val x = event.x
                    val y = event.y
                    // queueEvent runs the renderer call on the GL thread rather than the UI
                    // thread.
                    glSurfaceView!!.queueEvent {
                        magicRenderer?.onTouchMove(x, y)
                    }
                    true
                }
                // Other actions such as ACTION_CANCEL fall to the else branch, so the renderer
                // gets no onTouchUp for them.
                MotionEvent.ACTION_UP -> {
                    glSurfaceView!!.queueEvent {
                        magicRenderer?.onTouchUp()
                    }
                    true
                }
                else -> false
            }
        }

        initElementView()

        // Hides the static preview image with an animation (argument 1200), so the GL scene added
        // above shows in its place.
        AnimationUtils.animateVisibility(
                findViewById<ImageView>(R.id.makeMagicImage),
                AnimationUtils.AnimationState.STATE_HIDDEN,
                1200
        )
    }

    private fun initElementView() {
        if (magicElementView == null) {
            // Hides the VIP label inside the included element panel before the element view takes
            // it over.
            findViewById<View>(R.id.makeMagicInclude).findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE
            magicElementView = MagicElementView(findViewById(R.id.makeMagicInclude),
                    magicBean?.elementGroup!!,
                    glSurfaceView!!)
            magicElementView!!.setup()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 300 is the request code used for the wallpaper screen; any other result is passed over.
        if (requestCode == 300) {
            // 检查是否设置成功
            if (WallpaperPathStore.isOurWallpaperActive(this)) {
                // The paths are committed only when this app's wallpaper is the active one, so a
                // cancelled set leaves them pending.
                WallpaperPathStore.commitPendingPaths()
                DialogBuilder.Builder(this).setCancelable(false)
                        .setContent(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getPageName()))
                        .show()
            } 
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initParameters.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GravityEvent) {
        val innerAdConfig = AdManager.innerAdConfig
        // Falls back to 30 when no ad config is loaded.
        val insetScreensProbability = if (innerAdConfig == null) 30
        else innerAdConfig.closedInsetScreensProbability
        val nextInt = (Math.random() * 100).toInt()
        Tag.logWithTag(StringDecoder.decode("") + nextInt + StringDecoder.decode("") + insetScreensProbability)
        // nextInt is in 0..99, so with a probability of 30 the values 0..29 show the ad, 30 of the
        // 100 possible values.
        if (nextInt < insetScreensProbability) {
            //按概率决定是否展示插屏广告
            val builder = InterstitialAd.Builder(StringDecoder.decode(""),
                    StringDecoder.decode(""), AdType.INSERT
            )
                    .setForceShow()
            val adWidget = AdContainer()
            // The ad is placed inside the flLoadDetailAd2 layout.
            adWidget.setContainer(findViewById<RelativeLayout>(R.id.flLoadDetailAd2))
            builder.setAdView(adWidget)
                    .build()
                    .show(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_magic
    }

    override fun initParameters() {
        super.initParameters()

        // bitmap stays null if loading fails, which disables startDownload and saveWallpaper.
        bitmap = ImageStorage.loadBitmap(this, wallpaperParameters?.path)

        if (bitmap == null) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }

        EventBus.getDefault().register(this)

        homePresenter.bindMagicBeanListener(this)
    }

    override fun initViews() {
        super.initViews()

        findViewById<ImageView>(R.id.makeMagicImage).setImageBitmap(bitmap)

    }

    override fun getWallpaperType(): Int {
        return 3
    }

    override fun getMaxSize(): Long {
        // 10 * 1024 * 1024 = 10,485,760.
        return 10 * 1024 * 1024L
    }

    override fun getPageTitle(): String {
        return StringDecoder.decode("")
    }

    override fun getPageName(): String {
        return StringDecoder.decode("")
    }

    override fun getFolderName(): String {
        return StringDecoder.decode("")
    }

    override fun onError(code: Int) {
        // runOnUiThread lets this callback arrive on any thread before UI work.
        runOnUiThread {

            AppConfig2.dismissProgress()

            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSuccess(code: Int) {
        runOnUiThread {

            // initGlView touches views, so it must run on the UI thread.
            initGlView()
        }
    }

    override fun showMagicBean(magicBean: MagicBean?) {
        this.magicBean = magicBean
        this.magicBean?.userMake = true
        // Loading the elements leads to onSuccess or onError; a null bean makes this force-unwrap
        // throw.
        magicPresenter.loadElements(this.magicBean!!)
    }

    override fun startDownload() {
        // Does nothing until both the image and the bean are present.
        if (bitmap != null && magicBean != null) {
            // Built from savePath and the wallpaper id, the same parts saveWallpaper uses for its
            // file name.
            wallpaperParameters?.path = savePath + wallpaperParameters?.id + StringDecoder.decode("")
            super.startDownload()
        }
    }

    override fun saveWallpaper() {
        // With no bitmap, nothing is saved and no bean is requested.
        bitmap?.let {
            if (ImageStorage.saveBitmap(
                            it,
                            savePath,
                            wallpaperParameters?.id + StringDecoder.decode("")))
            {
                
                // This progress is dismissed in initGlView, onError or onLoadFailed.
                AppConfig2.showProgress(StringDecoder.decode(""), 1)

                // The bean comes back through showMagicBean, since initParameters bound this
                // activity as the listener.
                homePresenter.loadMagicBean()
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
    }

    override fun getEventKey(): String {
        return StringDecoder.decode("")
    }

    override fun onLoadFailed(code: Int) {
        AppConfig2.dismissProgress()
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    override fun loadContent() {
        // Requires magicBean to be set, or the force-unwrap below throws.
        WallpaperPathStore.resetWallpaperStateIfInactive(this)
        MagicWallpaperHelper.showSuccessDialog(this, magicBean!!)
    }

    override fun getSaveDirectory(): String {
        return StringDecoder.decode("")
    }
}
