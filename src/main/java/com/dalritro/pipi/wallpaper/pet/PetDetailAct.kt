/*
 * Runs the pet detail screen for the pet held in the companion's static currentBean, which start()
 * sets before launching. initData loads the pet behind a progress dialog and enables the open
 * button only when PetManager does not already contain it. A tap on open either unlocks at once or
 * first shows a support-author dialog and an interstitial ad whose callbacks unlock. Unlocking
 * writes a per-pet preference flag, reports, and adds the pet through PetManager. The add callback
 * disables the button, notifies PetPresenter and shows a second interstitial.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.AdContainer
import unnamed.ActionCallback
import unnamed.ActivityInfoProvider
import unnamed.AdListenerAdapter
import unnamed.AppConfig2
import unnamed.Callback2
import unnamed.DeviceIdProvider
import unnamed.EventTracker
import unnamed.EventTracker2
import unnamed.EventType
import unnamed.ImageStorage
import unnamed.InterstitialAd
import unnamed.PetManager
import unnamed.PetLoader
import unnamed.PetPresenter
import unnamed.ReportEvent
import unnamed.ResultCallback4
import unnamed.StringDecoder

/**
 * PetDetailAct.kt
 *
 * 性质: pet
 * 描述: 萌宠详情页 Activity
 */
public class PetDetailAct : BaseActivity() {

    /**
     * Set only by enableOpenButton and disableOpenButton, so it is false when the pet is already
     * owned or has just been added.
     */
    private var openEnabled: Boolean = false
    /**
     * Set only in the PetLoader success callback, so after a failed load the open button stays
     * inert.
     */
    private var petLoaded: Boolean = false

    public override fun getLayoutId(): Int = R.layout.activity_pet_detail

    public override fun initView() {
        super.initView()
    }

    public override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.tvOpenPet).setOnClickListener {
            // Both guards run before any tracking, so ignored taps produce no event.
            if (!openEnabled) return@setOnClickListener
            if (!petLoaded) return@setOnClickListener
            EventTracker2.track(StringDecoder.decode(""), EventTracker2.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), currentBean?.wallpaperName ?: "", pageInfo = ActivityInfoProvider.getPageTag(this@PetDetailAct).info))
            // Any one of these skips the ad: ads cannot be shown, the user is VIP, or this pet's
            // unlock flag is already stored.
            if (!AdManager.canShowAd() || AppConfig2.isVip || isUnlocked()) {
                runUnlockOnUiThread()
            } else {
                showUnlockAd()
            }
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
    }

    public override fun initData() {
        super.initData()
        // Without a bean nothing loads and openEnabled stays false, so the button never acts.
        val bean = currentBean ?: return
        AppConfig2.showProgress(StringDecoder.decode(""))
        PetLoader(bean, object : ResultCallback4<PetBean, PetBean> {
            public override fun onSuccess(bean: PetBean) {
                AppConfig2.dismissProgress()
                petLoaded = true
                val relPetInfo = findViewById<RelativeLayout>(R.id.petView)
                // View.post defers showing and binding the pet to a later message on the UI
                // thread.
                relPetInfo.post {
                    // 显示宠物
                    findViewById<PetView4Act>(R.id.petView).visibility = View.VISIBLE
                    findViewById<PetView4Act>(R.id.petView).bindPet(bean)
                }
            }

            public override fun onFailure(bean: PetBean) {
                AppConfig2.dismissProgress()
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }).load()
        // Button state is chosen at once from ownership, independent of whether the load later
        // succeeds.
        if (PetManager.containsPet(bean)) {
            disableOpenButton()
        } else {
            enableOpenButton()
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Clears the shared static, so later callbacks reading currentBean see null and fall back
        // to empty names and ids.
        currentBean = null
    }

    public override fun onStart() {
        super.onStart()
        val currentBean1 = currentBean
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.copy(StringDecoder.decode(""), StringDecoder.decode(""), actionName = StringDecoder.decode(""), contentName = currentBean1?.wallpaperName ?: "", pageInfo = ActivityInfoProvider.getPageTag(this@PetDetailAct).info))
        // The id falls back to an empty string when no bean is set.
        val ag = ReportEvent(currentBean?.id?.toString() ?: "", DeviceIdProvider.getDeviceId(), EventType.getStartType())
        ag.setFirstDayFlag(AppConfig2.getFirstDayFlag().toString())
        ag.setSex(AppConfig2.getSex().toString())
        EventTracker.track(ag)
    }

    /**
     * The dialog's onAction starts the ad. The unlock path is reached from load, failure or close,
     * so the user is never left locked out.
     */
    private fun showUnlockAd() {
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            bean = currentBean
            actionType = 10
            fromPage = StringDecoder.decode("")
        }, object : ActionCallback {
            public override fun onAction() {
                // The progress is dismissed in onAdShown or onAdClosed.
                AppConfig2.showProgress(StringDecoder.decode(""), 1)
                // 展示广告，结束后解锁
                InterstitialAd.Builder(AdTag.AD_44020).setForceShow().setAdView(AdContainer()).setListener(object : AdListenerAdapter() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        EventTracker2.track(StringDecoder.decode(""), EventTracker2.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                        // Unlocks as soon as the ad loads, before it is shown.
                        runUnlockOnUiThread()
                    }

                    override fun onAdShown(ad: InterstitialAd) { AppConfig2.dismissProgress() }

                    override fun onAdClicked(ad: InterstitialAd) { EventTracker2.track(StringDecoder.decode(""), EventTracker2.copy(StringDecoder.decode(""), StringDecoder.decode(""), actionName = StringDecoder.decode(""), contentName = StringDecoder.decode(""))) }

                    // A failed ad still unlocks.
                    override fun onAdFailed(ad: InterstitialAd) { runUnlockOnUiThread() }

                    override fun onAdClosed(ad: InterstitialAd) {
                        AppConfig2.dismissProgress()
                        // Close unlocks only when the flag is not yet stored, guarding against a
                        // second unlock after onAdLoaded.
                        if (!isUnlocked()) runUnlockOnUiThread()
                    }
                }).build().show(this@PetDetailAct)
            }
        })
    }

    private fun runUnlockOnUiThread() {
        // markUnlocked runs before reportOpenPet, so isUnlocked already returns true when
        // onAdClosed checks it.
        runOnUiThread {
            // 标记已解锁
            markUnlocked()
            // 上报并添加宠物
            reportOpenPet()
        }
    }

    /**
     * Reports the open event first, then adds the pet; all follow-up work waits for PetManager's
     * callback.
     */
    private fun reportOpenPet() {
        // 打开宠物上报
        EventTracker.track(ReportEvent(currentBean?.id?.toString() ?: "", DeviceIdProvider.getDeviceId(), EventType.getOpenPetType()).also { el ->
            el.setFirstDayFlag(AppConfig2.getFirstDayFlag().toString())
            el.setSex(AppConfig2.getSex().toString())
        })
        currentBean?.let { result ->
            PetManager.addPet(this, result, object : Callback2<Int> {
                public override fun call(state: Int) {
                    // 埋点上报
                    EventTracker2.track(StringDecoder.decode(""), EventTracker2.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), currentBean?.wallpaperName ?: "", pageInfo = ActivityInfoProvider.getPageTag(this@PetDetailAct).info))
                    // 查看宠物
                    val ag = ReportEvent(currentBean?.id?.toString() ?: "", DeviceIdProvider.getDeviceId(), EventType.getViewPetType())
                    ag.setFirstDayFlag(AppConfig2.getFirstDayFlag().toString())
                    ag.setSex(AppConfig2.getSex().toString())
                    EventTracker.track(ag)

                    // Disabling here clears openEnabled, so further taps cannot add the same pet
                    // again.
                    disableOpenButton()
                    PetPresenter.notifyPetSelected(result)
                    showInterstitialAd()
                }
            })
        }
    }

    private fun showInterstitialAd() {
        // Shows a second forced interstitial with a listener that ignores every event.
        InterstitialAd.Builder(AdTag.AD_22012).setForceShow().setAdView(AdContainer()).setListener(object : AdListenerAdapter() {
            public override fun onAdLoaded(ad: InterstitialAd) {}
            public override fun onAdShown(ad: InterstitialAd) {}
            public override fun onAdClosed(ad: InterstitialAd) {}
            public override fun onAdFailed(ad: InterstitialAd) {}
        }).build().show(this)
    }

    private fun enableOpenButton() {
        openEnabled = true
        val tvOpenPet = findViewById<TextView>(R.id.tvOpenPet)
        tvOpenPet.setBackgroundResource(R.mipmap.img_open_pet)
    }

    private fun disableOpenButton() {
        openEnabled = false
        val tvOpenPet = findViewById<TextView>(R.id.tvOpenPet)
        tvOpenPet.setBackgroundResource(R.mipmap.button_open_pet_disable)
    }

    private fun isUnlocked(): Boolean {
        // The key is a decoded prefix plus the bean id, e.g. id 42 gives prefix + "42". A null
        // bean appends "null" under Kotlin string concatenation.
        return ImageStorage.getSpUtils().getBoolean(StringDecoder.decode("") + currentBean?.id, false)
    }

    private fun markUnlocked() {
        ImageStorage.getSpUtils().put(StringDecoder.decode("") + currentBean?.id, true)
    }

    companion object {
        /**
         * Static, so every instance of this activity reads the same bean, and the bean outlives
         * each activity until onDestroy clears it.
         */
        private var currentBean: PetBean? = null

        fun getCurrentBean(): PetBean? {
            return currentBean
        }

        fun setCurrentBean(bean: PetBean?) {
            currentBean = bean
        }

        /**
         * 跳转到宠物详情页
         */
        fun start(context: Context, bean: PetBean, type: PageTag = PageTag.UNKNOWN) {
            // Set before startActivity so the new instance can read it in initData and onStart.
            setCurrentBean(bean)
            val intent = Intent(context, PetDetailAct::class.java)
            // The page tag travels in the intent and is read back by
            // ActivityInfoProvider.getPageTag when events are tracked.
            ActivityInfoProvider.putPageTag(intent, type)
            context.startActivity(intent)
        }
    }
}
