/*
 * Shows a VIP purchase screen at launch and, once the user leaves or pays, opens MainActivity.
 * Back presses and the close button go to detainController. It either exits through execBack,
 * which reports an event, shows an interstitial ad and then finishes, or treats the scene as a
 * successful payment. Purchases start from the product view's openVipCallback, with a login dialog
 * first when needed, and run through PayManager using the shared AliPayHelper. The exiting and
 * mainStarted flags stop the exit path and the MainActivity launch from running twice.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import unnamed.ActivityContract
import unnamed.AdContainer
import unnamed.AppConfig2
import unnamed.DetainController
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.InterstitialAd
import unnamed.ListScrollHelper
import unnamed.PayArgs
import unnamed.RemoteConfigLoader
import unnamed.ResultCallback4
import unnamed.AdListenerAdapter
import unnamed.StringDecoder

class GrantVipForLaunchAct : BaseVipActivity(), ActivityContract {
    /**
     * Views keyed by id. findViewCached fills it lazily and clearViewCache empties it.
     */
    var viewCache16: MutableMap<Int, View> = mutableMapOf()
    /**
     * Set only by execBack. From then on onBackPressed and execBack return at once, so the exit ad
     * and finish cannot run again.
     */
    private var exiting = false
    var detainController = DetainController(this)

    override fun getLayoutId() = R.layout.activity_vip_for_launch

    private val aliPayHelper = AliPayHelper(this)

    /**
     * Both execBack's ad callback and the AliPayHelper execute callback can reach startMainOnce,
     * so this flag keeps MainActivity to a single launch.
     */
    private var mainStarted = false

    /**
     * Calls super.onBackPressed directly, which skips this class's override and its detain
     * handling. Any exception from finishing or starting MainActivity is printed and swallowed.
     */
    private fun execBack() {
        if (exiting) return
        exiting = true
        EventTracker2.reportEvent(StringDecoder.decode(""), EventTracker2.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), fromPage = accessor.eventHelper?.fromPage ?: ""))
        showAdThenCallback {
            try {
                super.onBackPressed()
                startMainOnce()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * After a one second delay on the main looper, the progress is dismissed. Exit then goes
     * through the overridden onBackPressed, and so through detainController, instead of straight
     * to execBack.
     */
    private fun showLoadingThenExit() {
        AppConfig2.showProgress(StringDecoder.decode(""), topActivity = this)
        Handler(Looper.getMainLooper()).postDelayed({
            AppConfig2.dismissProgress(this)
            onBackPressed()
        }, 1000L)
    }

    /**
     * Every back path ends here: the close button, the system back key and the post-payment delay.
     * CLOSE exits behind an ad, PAY_SUCCESSFUL reruns onPaySuccess, and any other scene keeps the
     * screen open.
     */
    override fun onBackPressed() {
        if (exiting) return
        detainController.handleBack(accessor.eventHelper) {scene->
            when(scene){
                Detain4ClickBackScene.CLOSE->execBack()
                Detain4ClickBackScene.PAY_SUCCESSFUL-> onPaySuccess(0)
                else -> {}
            }
        }
    }

    /**
     * resultCode is not read. The shared list scroll state is reset, and the popup held by
     * WallPaperModuleHelper is dismissed if its reference is still alive.
     */
    override fun onPaySuccess(resultCode: Int) {
        ListScrollHelper.reset()
        WallPaperModuleHelper.popupReference?.get()?.dismiss()
        showLoadingThenExit()
    }

    /**
     * The nullable cast lets release be skipped if the product view is not found.
     */
    override fun onDestroy() {
        super.onDestroy()
        (findViewCached(R.id.vipProductView) as VipProductView?)?.run {
            release()
        }
        aliPayHelper.release()
    }

    override fun onStart() {
        super.onStart()
        EventTracker2.reportEvent(StringDecoder.decode(""), EventTracker2.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), exposure = StringDecoder.decode(""), fromPage = accessor.eventHelper?.fromPage ?: ""))
    }

    /**
     * Tags the product view with the LAUNCH_VIP scene before initEvent wires its callback.
     */
    override fun setupViews() {
        super.setupViews()

        (findViewCached(R.id.vipProductView) as VipProductView).scene = VipProductView.Scene.LAUNCH_VIP
    }

    override fun initEvent() {
        super.initEvent()
        (findViewCached(R.id.imgClose) as ImageView).apply {
            setOnClickListener {
                onBackPressed()
            }
        }
        (findViewCached(R.id.vipProductView) as VipProductView).run {
            // The detain controller is reset before each purchase attempt. If remote config is
            // loaded and there is no login info, a non-cancelable LoginDialog is shown and payment
            // starts only after login succeeds. Otherwise payment starts at once.
            openVipCallback = { bean ->
                detainController.reset()
                EventTracker2.reportEvent(StringDecoder.decode(""), EventTracker2.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), goodsType = bean.showGoodsName.toString(),
                    payType = (findViewCached(R.id.vipProductView) as VipProductView).payType.code, fromPage = accessor.eventHelper?.fromPage ?: ""))
                if (RemoteConfigLoader.isInitialized() && !AppConfig2.hasLoginInfo) {
                    DialogBuilder.Builder(this@GrantVipForLaunchAct)
                        .setCancelable(false)
                        .asCustom(LoginDialog(this@GrantVipForLaunchAct).withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallBack { override fun onSuccess() = startPayment(bean) }))
                        .show()
                } else {
                    startPayment(bean)
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // Shown without a listener, so it does not depend on the ad used by showAdThenCallback.
        loadLaunchAd()
        aliPayHelper.apply {
            bindEventHelper(accessor.eventHelper)
            // When AliPayHelper runs this block, the activity finishes without the detain check
            // and MainActivity opens at most once.
            execute {
                super.onBackPressed()
                startMainOnce()
            }
        }
    }

    /**
     * The pay type is read from the product view at the moment of the call, so it reflects the
     * user's current choice.
     */
    private fun startPayment(bean: VipProductBean) {
        val payMode = (findViewCached(R.id.vipProductView) as VipProductView).payType
        Tag.print(StringDecoder.decode("") + payMode.des)
        EventTracker2.reportEvent(StringDecoder.decode(""), EventTracker2.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), goodsType = bean.showGoodsName.toString(),
            payType = payMode.code, fromPage = accessor.eventHelper?.fromPage ?: ""))
        // Only auto-renewal products are handed to aliPayHelper before paying.
        if (PayManager.isAutoRenewalProduct(bean)) {
            aliPayHelper.setVipProduct(bean)
        }

        PayArgs(
            activity = this,
            vipProduct = bean,
        ).apply {
            // Success goes through onPaySuccess with code 0. Failure does nothing, so the user
            // stays on this screen.
            this.callback = object : ResultCallback4<Int, Int> {
                override fun onSuccess(result: Int) {
                    this@GrantVipForLaunchAct.onPaySuccess(0)
                }

                override fun onFailure(error: Int) {
                }
            }
            this.payType = payMode
            val helper = accessor.eventHelper
            // The shared EventHelper gets the pay mode before it is attached to the PayArgs.
            helper?.payMode = payMode
            this.eventHelper = helper
            this.aliPayHelper = this@GrantVipForLaunchAct.aliPayHelper
            // cbAgree may be missing, so a null CheckBox can be passed to PayManager.
            this.checkBox =
                (findViewCached(R.id.vipProductView) as VipProductView).findView(R.id.cbAgree) as CheckBox?

            PayManager.startPay(this)

        }
    }

    /**
     * The retain dialog's buy action restarts startPayment with the product it returns.
     */
    private fun popRetainDialog(bean: VipProductBean) {
        DialogBuilder.Builder(this)
            .asCustom(RetainVipDialog(this, bean, {}, { product -> startPayment(product) }))
            .show()
    }

    private fun loadLaunchAd() {
        InterstitialAd.Builder(AdTag.AD_11003).build().show(this)
    }

    private fun startMainOnce() {
        if (!mainStarted) {
            mainStarted = true
            startActivity(Intent(this@GrantVipForLaunchAct, MainActivity::class.java))
        }
    }

    /**
     * Progress is shown until the ad reports shown, closed, failed or show-failed. The callback
     * runs on close, on load failure and on show failure, but not when the ad is shown, so a
     * visible ad delays the exit until it is closed.
     */
    fun showAdThenCallback(callback: () -> Unit) {
        AppConfig2.showProgress(StringDecoder.decode(""), topActivity = this)
        InterstitialAd.Builder(AdTag.AD_11003).setListener(object : AdListenerAdapter() {
            override fun onAdShown(data: InterstitialAd) {
                notifyAdFinished()
            }

            override fun onAdClosed(data: InterstitialAd) {
                notifyAdFinished()
                callback()
            }
            override fun onAdFailed(data: InterstitialAd) {
                notifyAdFinished()
                callback()
            }

            // Makes llLaunchAd visible and loads the ad into flLaunch4Ad. If either view is
            // missing, the container receives null.
            override fun onAdLoaded(data: InterstitialAd) {
                val container = AdContainer()
                container.setContainer(findViewCached(R.id.flLaunch4Ad) as FrameLayout?)
                (findViewCached(R.id.llLaunchAd) as LinearLayout?)?.visibility = View.VISIBLE
                data.load(this@GrantVipForLaunchAct, container)
            }

            override fun onAdShowFailed(data: InterstitialAd) {
                notifyAdFinished()
                callback()
            }
        }).build().show(this)
    }

    private fun notifyAdFinished() {
        AppConfig2.dismissProgress(this)
    }


    override fun clearViewCache() {
        viewCache16.clear()
    }

    companion object launcher {
        /**
         * Stores the EventHelper in accessor before launching. The event calls read fromPage from
         * it and fall back when it is null.
         */
        fun start(context: Context, eventHelper: EventHelper) {
            accessor.eventHelper = eventHelper
            context.startActivity(Intent(context, GrantVipForLaunchAct::class.java))
        }
    }

    /**
     * Null lookups are not cached, so a missing id is searched for again on every call.
     */
    override fun findViewCached(id: Int): View? {
        return viewCache16[id] ?: findViewById<View>(id)?.also {
            viewCache16[id] = it
        }
    }
}
