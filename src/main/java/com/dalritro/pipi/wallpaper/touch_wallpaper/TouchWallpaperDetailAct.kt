/*
 * Shows a preview of a touch-interactive wallpaper and lets the user apply it. The bean comes from
 * the launching intent, loadData refreshes it through DetailLoader, and only on success does
 * setupWithBean build a GLSurfaceView preview backed by TouchWallpaperRenderer and wire the set
 * button. Touches are forwarded to the renderer on the GL thread through queueEvent. Tapping set
 * either applies at once or first goes through a permission check and an optional ad dialog. A VIP
 * event, a finished ad or a granted permission all lead to refreshAfterVip, and the GL view is
 * paused and resumed with the activity.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.activity_touch_wallpaper_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionCallback
import unnamed.ActivityInfoProvider
import unnamed.AdListenerAdapter
import unnamed.AppConfig2
import unnamed.DetailLoader
import unnamed.EventTracker2
import unnamed.InterstitialAd
import unnamed.ResultCallback4
import unnamed.StringDecoder
import unnamed.UserInfoEvent
import unnamed.WallpaperTouchManager

class TouchWallpaperDetailAct : BaseActivity() {

    companion object {
        /**
         * Matched in onActivityResult, where the result code is ignored and
         * WallpaperTouchManager.canSetWallpaper alone decides success.
         */
        const val REQUEST_CODE_SET_WALLPAPER = 300

        @JvmField
        val EXTRA_BEAN: String = StringDecoder.decode("")

        @JvmField
        val PREF_KEY_LOTTIE_SHOWN: String = StringDecoder.decode("")

        @JvmField
        val EXTRA_FROM_DETAIL: String = StringDecoder.decode("")

        /**
         * The page tag is attached to the intent so that the source getter can read it back later.
         * No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
         */
        fun launch(context: Context, bean: TouchWallpaperBean, fromDetail: Boolean = false, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TouchWallpaperDetailAct::class.java)
            ActivityInfoProvider.attachTag(intent, tag)
            intent.putExtra(StringDecoder.decode(""), bean)
            intent.putExtra(StringDecoder.decode(""), fromDetail)
            context.startActivity(intent)
        }
    }

    /**
     * Null until readIntentExtras runs, and stays null if the extra is missing or of another type;
     * loadData then does nothing and the set button never gets a listener.
     */
    var bean: TouchWallpaperBean? = null
    /**
     * Recomputed from the intent on every access rather than cached.
     */
    private val source: PageTag get() = ActivityInfoProvider.getPageTag(this)
    /**
     * Read in readIntentExtras and applied in initView, so the extras must be read before initView
     * runs.
     */
    private var checkMoreVisible: Boolean = false

    /**
     * Both this and renderer are created only after DetailLoader succeeds; the lifecycle overrides
     * check renderer before touching the view.
     */
    private var glSurfaceView: GLSurfaceView? = null
    private var renderer: TouchWallpaperRenderer? = null

    /**
     * Counts onStart calls so that only returns to the screen, not the first start, trigger
     * reportSetClick.
     */
    private var startCount = 0
    /**
     * True while the guide animation is visible, so the first touch can hide it before its timer
     * does.
     */
    private var lottieShowing = false

    override fun getLayoutId() = R.layout.activity_touch_wallpaper_detail

    override fun readIntentExtras() {
        super.readIntentExtras()
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // The safe cast yields null instead of throwing on a bad extra.
        bean = intent.getSerializableExtra(EXTRA_BEAN) as? TouchWallpaperBean
        checkMoreVisible = intent.getBooleanExtra(EXTRA_FROM_DETAIL, false)
    }

    override fun initListeners() {
        super.initListeners()
        imgBack.setOnClickListener { finish() }
        tvCheckMore.setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    getSetSource(), bean?.id ?: "",
                    from = source.info,
                    vipState = StringDecoder.decode(if (bean?.execVipFeatures == 1) "" else "")
                )
            )
            TouchWallpaperListAct.launch(this, PageTag.TOUCH_WALLPAPER_DETAIL)
            // Finishing keeps this detail screen off the back stack behind the list.
            finish()
        }
    }

    override fun loadData() {
        super.loadData()
        // The loaded bean passed to onSuccess drives the listeners built in setupWithBean, while
        // execSet and tracking still read the field.
        bean?.let {
            DetailLoader(it, object : ResultCallback4<TouchWallpaperBean, TouchWallpaperBean> {
                override fun onSuccess(bean: TouchWallpaperBean) {
                    Tag.logWithDefaultTag(StringDecoder.decode(""))
                    setupWithBean(bean)
                }

                // On failure no GL view is built, so the screen stays without a preview or set
                // action.
                override fun onFailure(bean: TouchWallpaperBean) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }).load()
        }
    }

    private fun setupWithBean(bean: TouchWallpaperBean) {
        // Runs first so that renderer exists before the isLoaded checks below.
        setupGLView(bean)

        tvSetWallpaper.setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(if (renderer?.isLoaded == true) "" else ""),
                    StringDecoder.decode(""),
                    contentId = bean.id, from = source.info,
                    vipState = StringDecoder.decode(if (bean.execVipFeatures == 1) "" else "")
                )
            )
            // Example: ads allowed and renderer not loaded leads to showRewardAdThenSet; ads not
            // allowed sets directly whatever the load state.
            if (AdManager.canShowAd() && renderer?.isLoaded != true) {
                showRewardAdThenSet()
            } else {
                execSet()
            }
        }

        // With ads allowed, no VIP state and an unloaded renderer, the button text changes and the
        // renderer's own guide is shown; otherwise the Lottie guide is shown and the button reset.
        val canShowReward = AdManager.canShowAd() && !AppConfig2.hasAnyVipStats()
        if (canShowReward && renderer != null && !renderer!!.isLoaded) {
            tvSetWallpaper.text = StringDecoder.decode("")
            renderer?.showGuide(rlGuideAnimContainer)
        } else {
            showLottieGuide()
            updateWallpaperButton()
        }

        reportSetClick()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupGLView(bean: TouchWallpaperBean) {
        WallpaperTouchManager.preloadBean(bean)

        glSurfaceView = GLSurfaceView(this).apply {
            // The GLES 2 context version must be set before setRenderer; also() stores the
            // renderer in the field during construction.
            setEGLContextClientVersion(2)
            renderer = TouchWallpaperRenderer(this@TouchWallpaperDetailAct, TouchWallpaperRenderer.Type.PREVIEW).also { setRenderer(it) }
        }
        glContainer.removeView(glSurfaceView)
        glContainer.addView(glSurfaceView)

        // Returning true on ACTION_DOWN is what keeps later MOVE and UP events coming to this
        // listener.
        glSurfaceView?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    if (lottieShowing) {
                        lottieView.visibility = View.GONE
                        lottieShowing = false
                    }
                    // queueEvent runs the renderer call on the GL thread rather than the UI
                    // thread.
                    glSurfaceView!!.queueEvent { renderer?.onTouchMove(event.x, event.y) }
                    true
                }
                MotionEvent.ACTION_UP -> {
                    glSurfaceView!!.queueEvent {
                        EventTracker2.track(
                            StringDecoder.decode(""),
                            EventTracker2.buildParams(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                action = StringDecoder.decode(""), type = getSetSource(),
                                contentId = bean.id, from = source.info,
                                vipState = StringDecoder.decode(if (bean.execVipFeatures == 1) "" else "")
                            )
                        )
                        // Tracking and the bean update both run on the GL thread after the finger
                        // lifts.
                        renderer?.onBeanUpdated()
                    }
                    true
                }
                else -> false
            }
        }
    }

    private fun showLottieGuide() {
        // Shown at most until the guide is marked as shown, and the preference flag is written as
        // soon as it appears.
        if (!WallpaperTouchManager.isGuideShown()) {
            lottieView?.visibility = View.VISIBLE
            lottieShowing = true
            SPUtils.getInstance().put(PREF_KEY_LOTTIE_SHOWN, true)
            // Hides the guide after 3.5 seconds; if a touch already hid it, this only sets GONE
            // again.
            lottieView?.postDelayed({
                lottieView?.visibility = View.GONE
                lottieShowing = false
            }, 3500L)
        } else {
            lottieView?.visibility = View.GONE
        }
    }

    private fun updateWallpaperButton() {
        // Resets the renderer, restores the button text and re-runs the guide check.
        renderer?.reset()
        tvSetWallpaper?.text = StringDecoder.decode("")
        showLottieGuide()
    }

    private fun execSet() {
        // Does nothing when bean is null; the trailing lambda hands the bean to
        // callBySetSuccessful.
        bean?.let { b ->
            WallpaperTouchManager.setWallpaper(this, b) {
                WallPaperModuleHelper.callBySetSuccessful(this, SetSuccessScene.TOUCH_WALLPAPER, b, source)
            }
        }
    }

    private fun showRewardAdThenSet() {
        bean ?: return
        // actionType 13 marks this request; success refreshes the screen, while failure opens the
        // support dialog only when execVipFeatures is not 1.
        WallPaperModuleHelper.checkSetPermission(this, EventHelper().apply {
            bean = this@TouchWallpaperDetailAct.bean
            actionType = 13
        }, object : ResultCallback4<Int?, Int?> {
            override fun onSuccess(result: Int?) {
                refreshAfterVip()
            }

            override fun onFailure(result: Int?) {
                if (bean?.execVipFeatures != 1) {
                    showPreviewAd(bean!!)
                }
            }
        })
    }

    /**
     * Shared by permission success, a finished ad and a VIP user event.
     */
    private fun refreshAfterVip() {
        updateWallpaperButton()
        reportSetClick()
    }

    private fun reportSetClick() {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                action = StringDecoder.decode(""), type = getSetSource(),
                contentId = bean?.id ?: "", from = source.info,
                vipState = StringDecoder.decode(if (bean?.execVipFeatures == 1) "" else "")
            )
        )
    }

    /**
     * When ads cannot show, nothing is decoded and a fixed blank value is returned; otherwise the
     * value depends on whether the renderer reports loaded.
     */
    private fun getSetSource(): String {
        return if (!AdManager.canShowAd()) ""
        else StringDecoder.decode(if (renderer?.isLoaded == true) "" else "")
    }

    private fun showPreviewAd(bean: TouchWallpaperBean) {
        // actionType 14 marks this request; confirming shows a progress indicator and force-shows
        // an AD_44035 interstitial on this activity.
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            this.bean = bean
            actionType = 14
        }, object : ActionCallback {
            override fun onConfirm() {
                AppConfig2.showProgress(StringDecoder.decode(""), 1)
                InterstitialAd.Builder(AdTag.AD_44035)
                    .setForceShow()
                    .setListener(object : AdListenerAdapter() {
                        override fun onAdLoaded(view: InterstitialAd) {
                            // On special-channel promotion a second, preloaded AD_22020
                            // interstitial is shown on whichever activity is on top.
                            if (AdManager.isSpecialChannelPromotion()) {
                                InterstitialAd.Builder(AdTag.AD_22020).setPreload().setForceShow().build()
                                    .show(ActivityUtils.getTopActivity())
                            }
                        }

                        override fun onAdFinish(view: InterstitialAd) {
                            // Finishing the ad counts as unlocking, so the screen refreshes as
                            // after VIP.
                            refreshAfterVip()
                        }

                        override fun onAdClosed(view: InterstitialAd) {
                            // Both closing and failing dismiss the progress indicator; failing
                            // also shows a toast.
                            AppConfig2.dismissProgress()
                        }

                        override fun onAdFailed(view: InterstitialAd) {
                            AppConfig2.dismissProgress()
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }
                    })
                    .build().show(this@TouchWallpaperDetailAct)
            }
        })
    }

    /**
     * startCount is incremented before super.onStart, so the first start is skipped and each later
     * start reports.
     */
    override fun onStart() { startCount++; super.onStart(); if (startCount > 1) reportSetClick() }
    /**
     * GLSurfaceView needs these pause and resume calls to stop and restart its render thread.
     */
    override fun onResume() { super.onResume(); if (renderer != null) glSurfaceView?.onResume() }
    override fun onPause() { super.onPause(); if (renderer != null) glSurfaceView?.onPause() }
    /**
     * Unregisters from EventBus and releases GL resources held by the renderer.
     */
    override fun onDestroy() { super.onDestroy(); EventBus.getDefault().unregister(this); renderer?.release() }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) { event.userInfo?.takeIf { it.vip == 1 }?.let { refreshAfterVip() } }

    override fun initView() { tvCheckMore.visibility = if (checkMoreVisible) View.VISIBLE else View.GONE }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The bean field may be null here and is passed on as it is.
        if (requestCode == REQUEST_CODE_SET_WALLPAPER && WallpaperTouchManager.canSetWallpaper(this)) {
            WallPaperModuleHelper.callBySetSuccessful(this, SetSuccessScene.TOUCH_WALLPAPER, bean, source)
        }
    }
}
