/*
 * Manages one ad slot, identified by id, description and type, from a gating check through loading
 * and showing. Instances come only from Builder, which copies the listener, container, extra and
 * flags before any call. show() first runs canShow(), then creates an AdLoadController. It starts
 * loading only when the controller resolves a non-empty scene. Each controller callback is
 * mirrored into `state`, the container's visibility, the AdRecorder entry for this id and the
 * listener, in that order. load() does nothing until show() has created a controller.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 只使用Activity来加载、展示。
 */
class InterstitialAd private constructor(private var adId: String, private var des: String, private var adType: AdType) {

    /**
     * Optional; every callback goes through a safe call, so events are dropped when no listener
     * was set.
     */
    private var listener:AdListenerAdapter?	= null
    private var adView:	AdContainer?	= null
    private var loader: AdLoadController? = null
    private val tag = StringDecoder.decode("")
    /**
     * Changed only by the controller callbacks below; a failed canShow leaves it untouched.
     */
    var state:	AdStateEnum	= AdStateEnum.INITIAL
        private set

    /**
     * 上下文信息
     */
    var extra: Any? = null
        private set

    /**
     * Skips the record and limit checks in canShow, but not the AdManager or VIP checks that come
     * before it.
     */
    private var forceShow = false

    /**
     * When set, every successful load immediately requests another load on the same activity.
     */
    private var preload = false


    /**
     * Order matters. For example, a VIP user with forceShow set still gets false, because the VIP
     * check runs first. A non-forced MOTIVATIONAL ad skips the record and limit checks entirely,
     * since only FULL and INSERT reach them.
     */
    private fun canShow(): Boolean {
        // 优先级最高，所有类型都不可执行
        if (!AdManager.canShowAd()) {
            return false
        }

        // VIP，所有广告都不可执行
        if (AppConfig.isVip()) {
            return false
        }

        // 强制执行不受其他控制的约束
        if (forceShow) {
            return true
        }

        val type = adType
        if (type == AdType.FULL || type == AdType.INSERT) {

            // hasRecord takes no id, so this check does not depend on this ad's own adId.
            if (AdRecorder.hasRecord()) {
                Tag.printLog("$des${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", tag)
                return false
            }

            // 超过展示限制，也不能展示
            if (AdLimiter.isLimitReached()) {
                Tag.printLog("$des${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", tag)
                return false
            }

        }

        return true

    }

    /**
     * 创建广告加载器并开始加载
     */
    fun show(activity: Activity) {

        // A blocked show is reported as a load failure, and no controller is created.
        if (!canShow()) {
            listener?.onAdFailed(this@InterstitialAd)
            return
        }

        // The container stays hidden until onAdLoaded makes it visible, or again on show failure
        // or close.
        adView?.containerView?.visibility = View.GONE

        // Each show replaces the previous controller reference, and later load calls go to the new
        // one.
        loader = AdLoadController(activity, AdRequest2(adId), adView, object :AdLoadCallback2() {
            override fun onAdLoaded() {
                state = AdStateEnum.LOADED
                Tag.printLog("$des${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", tag)
                adView?.containerView?.visibility = View.VISIBLE
                listener?.onAdLoaded(this@InterstitialAd)
                if (preload) {
                    this@InterstitialAd.load(activity)
                }
            }

            override fun onAdFailed(msg: String) {
                state = AdStateEnum.LOAD_FAILED
                Tag.printLog("$des${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", tag)
                listener?.onAdFailed(this@InterstitialAd)
            }

            override fun onAdShowFailed() {
                state = AdStateEnum.SHOW_FAILED
                Tag.printLog("$des${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", tag)
                adView?.containerView?.visibility = View.GONE
                listener?.onAdShowFailed(this@InterstitialAd)
            }

            // Handled the same as onAdShowFailed: listeners cannot tell the two cases apart.
            override fun onAdShowError(error: AdError2?) {
                state = AdStateEnum.SHOW_FAILED
                Tag.printLog("$des${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", tag)
                adView?.containerView?.visibility = View.GONE
                listener?.onAdShowFailed(this@InterstitialAd)
            }

            override fun onAdShown() {
                state = AdStateEnum.SHOWED
                Tag.printLog("$des${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", tag)
                // The record added here is removed in onAdClosed for every type, but in onAdFinish
                // only for FULL.
                if (adType == AdType.FULL || adType == AdType.INSERT || adType == AdType.MOTIVATIONAL) {
                    AdRecorder.record(adId, this@InterstitialAd)
                }
                listener?.onAdShown(this@InterstitialAd)
            }

            override fun onAdClosed() {
                state = AdStateEnum.CLOSE
                Tag.printLog("$des${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", tag)
                AdRecorder.remove(adId)
                adView?.containerView?.visibility = View.GONE
                listener?.onAdClosed(this@InterstitialAd)
            }

            override fun onAdFinish() {
                state = AdStateEnum.FINISH
                Tag.printLog("$des${StringDecoder.decode("")}$adId${StringDecoder.decode("")}", tag)
                if (adType == AdType.FULL) {
                    AdRecorder.remove(adId)
                }
                listener?.onAdFinish(this@InterstitialAd)
            }
        })

        // TextUtils.isEmpty also treats null as empty, so a missing scene blocks loading.
        if (!TextUtils.isEmpty(loader?.resolveScene())) {
            loader?.startLoading()
        }

    }

    /**
     * Without a prior show() the loader is null and this call does nothing. A null container is
     * passed on to the controller as given.
     */
    fun load(activity: Activity, adContainer: AdContainer? = null) {
        loader?.requestAdWithListener(activity, adContainer)
    }

    /**
     * 清除广告视图
     */
    fun clearViews() {
        adView?.containerView?.removeAllViews()
    }

    /**
     * Collects the optional settings. Flags can only be switched on, and build() copies them into
     * a new instance.
     */
    class Builder(private var adId: String, private var des: String, private var adType: AdType) {

        /**
         * Takes the id, description and type from an AdTag.
         */
        constructor(tag: AdTag) : this(tag.adCode, tag.adDes, tag.adType)

        private var listener: AdListenerAdapter? = null
        private var extra: Any? = null
        private var preload = false
        private var forceShow = false
        private var adView:	AdContainer? = null

        fun setListener(listener: AdListenerAdapter): Builder {
            this.listener = listener
            return this
        }

        fun setPreload(): Builder {
            this.preload = true
            return this
        }

        fun setForceShow(): Builder {
            this.forceShow = true
            return this
        }

        fun setAdView(adContainer: AdContainer):Builder {
            this.adView = adContainer
            return this
        }

        fun setExtra(obj: Any?): Builder {
            this.extra = obj
            return this
        }

        fun build(): InterstitialAd {
            val ad = InterstitialAd(adId, des, adType)
            ad.extra = extra
            ad.adView = adView
            ad.listener = listener
            ad.preload = preload
            ad.forceShow = forceShow
            return ad
        }

    }

}
