/*
 * Base list adapter for the wallpaper detail screens: it binds items through the subclass hook
 * bindItem and turns the user's like, collect, share, decorate, set and download taps into flows
 * that log analytics first and then act. Set and download taps pass through a gate (canSetWithAd
 * or canSetDirectly). When the gate holds, WallPaperModuleHelper.checkSetPermission decides:
 * success runs the action, and failure shows a support-author dialog whose action plays a rewarded
 * ad, with an ad listener taking over. Every download shares one progress overlay in the hosting
 * activity, opened by showDownloadProgress, fed by formatProgress and closed by
 * hideDownloadProgress. wallpaperType 0 selects the dynamic branches and 1 the static ones; other
 * values fall into empty-string or do-nothing branches.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.core.WallpaperMode
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.RequestPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.SetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import java.io.File
import unnamed.ActionCallback
import unnamed.ActivityInfoProvider
import unnamed.AdActivityTracker
import unnamed.AdContainer
import unnamed.AppConfig
import unnamed.AppConfig2
import unnamed.AppWallpaperController
import unnamed.DeviceIdProvider
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.EventTracker2
import unnamed.EventType
import unnamed.ImageLoader3
import unnamed.InterstitialAd
import unnamed.ProgressListener
import unnamed.ReportEvent
import unnamed.StringDecoder
import unnamed.ResultCallback4
import unnamed.WallpaperMediaSaver

/**
 * activity is read for every view lookup and dialog, so the overlay views must exist in its
 * layout. wallpaperType 0 maps to the dynamic detail page tag and 1 to the static one. layoutResId
 * is handed to BaseQuickAdapter as the layout for each item.
 */
abstract class BaseDetailAdapter(
    open var activity: AppCompatActivity,
    open var wallpaperType: Int = 0,
    var fromPage: String? = "",
    layoutResId: Int,
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(layoutResId) {

    /**
     * Written only through applyMode or setMode. Since setMode is open and applyMode is not, an
     * override of setMode does not affect applyMode.
     */
    var adapterMode: AdapterMode = AdapterMode.COMMON
        private set
    /**
     * Starts at construction time, so the first elapsedSinceLastClick call measures from adapter
     * creation rather than from a click.
     */
    var lastClickTime: Long = System.currentTimeMillis()
    /**
     * Reads the adapter's data property on each access instead of keeping a separate list.
     */
    val wallpapers: MutableList<WallPaperBean> get() = data

    fun getMode() = adapterMode

    /**
     * Computed once, from whatever activity holds on first access. Reassigning activity later does
     * not change this cached value.
     */
    val fromPageInfo: String by lazy { ActivityInfoProvider.fromActivity(activity).info }

    /**
     * Builds one SaveCallback for both save paths. Progress rewrites the overlay text, and
     * completion or error hides the overlay. A wallpaperType other than 0 or 1 matches no branch,
     * so nothing is saved and the overlay is never shown.
     */
    private fun executeDownload(bean: WallPaperBean, holder: BaseViewHolder) {
        val callBack = object : WallpaperMediaSaver.SaveCallback {
            override fun onComplete() {
                // Hiding goes through postToMain because it changes views.
                postToMain { hideDownloadProgress() }
            }

            override fun onError() {
                postToMain { hideDownloadProgress() }
            }

            override fun onProgress(current: Int, total: Int) {
                val progressStr = formatProgress(current, total)
                // The overlay is looked up again on every progress tick rather than cached.
                val progressView = activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                progressView.findViewById<TextView>(R.id.tvDownloadProgress).text = progressStr
            }
        }
        when (wallpaperType) {
            0 -> downLoad4Dynamic(holder, bean, callBack)
            1 -> downLoad4Static(holder, bean, callBack)
        }
    }

    /**
     * The overlay opens before the existence check so that both branches can close it. If media
     * with this id and kind 0 already exists, a toast is shown and the overlay is hidden without
     * saving again. Otherwise saveWallpaper runs, and the shared callback closes the overlay.
     */
    private fun downLoad4Dynamic(holder: BaseViewHolder, bean: WallPaperBean, callback: WallpaperMediaSaver.SaveCallback) {
        val id = bean.id.toString() + StringDecoder.decode("")
        showDownloadProgress(1)
        if (WallpaperMediaSaver.hasMedia(activity, id, 0)) {
            postToMain {
                ToastUtils.showShort(StringDecoder.decode(""))
                hideDownloadProgress()
            }
        } else {
            WallpaperMediaSaver.saveWallpaper(activity, bean, callback)
        }
    }

    /**
     * Same flow as downLoad4Dynamic, but it checks media kind 1 and fetches through
     * downloadWallpaper instead of saveWallpaper.
     */
    private fun downLoad4Static(holder: BaseViewHolder, bean: WallPaperBean, callback: WallpaperMediaSaver.SaveCallback) {
        val id = bean.id.toString() + StringDecoder.decode("")
        showDownloadProgress(1)
        if (WallpaperMediaSaver.hasMedia(activity, id, 1)) {
            postToMain {
                ToastUtils.showShort(StringDecoder.decode(""))
                hideDownloadProgress()
            }
        } else {
            WallpaperMediaSaver.downloadWallpaper(activity, bean, callback)
        }
    }

    /**
     * Fallback when the permission check in onSetWallpaperClick fails. The dialog gets an
     * EventHelper with actionType 2, and confirming it logs an event and forces a rewarded ad into
     * this item's flDetailVideoAd frame. WallpaperSetAdListener receives the adapter, holder and
     * bean, so what happens after the ad is decided there.
     */
    private fun supportAuthor(holder: BaseViewHolder, bean: WallPaperBean) {
        val postion = EventHelper()
        postion.bean = bean
        postion.actionType = 2
        // Any wallpaperType other than 0 or 1 leaves the page tag empty.
        postion.fromPage = when (wallpaperType) {
            0 -> PageTag.DYNAMIC_DETAIL.des
            1 -> PageTag.STATIC_DETAIL.des
            else -> ""
        }
        WallPaperModuleHelper.showSupportAuthorDialog(activity, postion, object : ActionCallback {
            override fun onAction() {
                AppConfig.reportEvent(StringDecoder.decode(""), 1)
                val adRequest = InterstitialAd.Builder(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), AdType.MOTIVATIONAL
                ).setForceShow()
                    .setAdView(AdContainer().apply {
                        setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    }).setListener(WallpaperSetAdListener(this@BaseDetailAdapter, holder, bean))
                    .build()
                adRequest.show(activity)

            }

        })

    }


    /**
     * If the two permissions are already granted, the download starts at once. Otherwise a hint
     * dialog is shown beside the system request. Both outcomes dismiss the hint first, so it does
     * not outlive the prompt. A grant continues into executeDownload, and a denial opens
     * RequestPermissionDialog instead of downloading.
     */
    fun checkStoragePermission(holder: BaseViewHolder, bean: WallPaperBean) {
        if (!PermissionUtils.isGranted(StringDecoder.decode(""), StringDecoder.decode(""))) {
            PermissionHintDialog.show(
                context,
                StringDecoder.decode("")
            )
            PermissionUtils.permission(StringDecoder.decode(""), StringDecoder.decode(""))
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        PermissionHintDialog.dismiss()
                        executeDownload(bean, holder)
                    }

                    override fun onDenied() {
                        PermissionHintDialog.dismiss()
                        DialogBuilder.Builder(activity)
                            .setDialog(RequestPermissionDialog(activity).withCallback(StringResultCallback()))
                            .show()
                    }

                }).request()
        } else {
            executeDownload(bean, holder)
        }
    }


    /**
     * Before Android M the draw-over-apps permission is not granted at runtime, so the charge
     * wallpaper is applied directly. From M on, a missing grant opens an explanation dialog.
     * Confirming it calls markAdReady before sending the user to the system overlay settings, and
     * StoragePermissionCallback receives the result.
     */
    fun checkOverlayPermission(holder: BaseViewHolder, bean: WallPaperBean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                applyChargeWallpaper(bean)
            } else {
                DialogBuilder.Builder(activity)
                    .setDialog(RequestFloatPermissionDialog(activity,
                        object : RequestFloatPermissionDialog.FloatCallback {
                            override fun onConfirm() {
                                AdActivityTracker.markAdReady()
                                PermissionUtils.requestDrawOverlays(StoragePermissionCallback(this@BaseDetailAdapter, bean))
                            }

                        }))
                    .show()
            }
        } else {
            applyChargeWallpaper(bean)
        }
    }


    /**
     * Fallback when the permission check in onApplyWallpaperClick fails. It uses actionType 1, and
     * the ad key is chosen by wallpaperType. SimpleSetAdListener takes over once the forced
     * rewarded ad is shown.
     */
    private fun setStaticWithAd(holder: BaseViewHolder, bean: WallPaperBean) {

        val item = EventHelper()
        item.bean = bean
        item.actionType = 1

        item.fromPage = when (wallpaperType) {

            0 -> {
                PageTag.DYNAMIC_DETAIL.des
            }
            1 -> {
                PageTag.STATIC_DETAIL.des
            }
            else -> ""
        }

        WallPaperModuleHelper.showSupportAuthorDialog(activity, item, object : ActionCallback {
            override fun onAction() {
                AppConfig.reportEvent(StringDecoder.decode(""), 1)

                val adKey = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                val adRequest = InterstitialAd.Builder(
                    adKey,
                    StringDecoder.decode(""), AdType.MOTIVATIONAL
                ).setForceShow()
                    .setAdView(AdContainer().apply {
                        setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    }).setListener(SimpleSetAdListener(this@BaseDetailAdapter, holder, bean))
                    .build()
                adRequest.show(activity)
            }

        })

    }


    /**
     * Fallback when the permission check in setWallpaperWithAd fails. actionType is 7 when
     * isStorageActon is true and 0 otherwise, which matches the verify flag the caller passes.
     * CategoryAdListener handles the ad outcome.
     */
    private fun runSetWithAd(holder: BaseViewHolder, bean: WallPaperBean, isStorageActon: Boolean) {
        val position = EventHelper()
        position.bean = bean
        position.actionType = if (isStorageActon) 7 else 0
        position.fromPage = when (wallpaperType) {
            0 -> PageTag.DYNAMIC_DETAIL.des
            1 -> PageTag.STATIC_DETAIL.des
            else -> ""
        }
        WallPaperModuleHelper.showSupportAuthorDialog(activity, position, object : ActionCallback {
            override fun onAction() {
                AppConfig.reportEvent(StringDecoder.decode(""), 1)
                val adKey = StringDecoder.decode(if (wallpaperType == 0) "" else "")

                val adRequest = InterstitialAd.Builder(
                    adKey,
                    StringDecoder.decode(""), AdType.MOTIVATIONAL
                ).setForceShow()
                    .setAdView(AdContainer().apply {
                        setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    }).setListener(CategoryAdListener(this@BaseDetailAdapter, holder, bean))
                    .build()
                adRequest.show(activity)
            }
        })
    }

    /**
     * A wallpaper already on disk is applied immediately. Otherwise it is downloaded with
     * actionType 0, and downloadForSet applies it with the same arguments once the file arrives.
     */
    private fun applySingleWallpaper(bean: WallPaperBean) {
        val localFilePath = WallPaperModuleHelper.getWallpaperLocalPath(activity, bean)
        val localFile = File(localFilePath)
        if (localFile.exists()) {
            WallPaperModuleHelper.applyWallpaperBean(
                bean,
                activity,
                1,
                false
            )
        } else {
            downloadForSet(bean, actionType = 0)
        }
    }

    /**
     * Applies the charge wallpaper and records success with the CHARGE_ANIM scene. A missing local
     * file is downloaded first with actionType 1, which repeats these two calls afterwards.
     */
    fun applyChargeWallpaper(bean: WallPaperBean) {
        val localFilePath = WallPaperModuleHelper.getWallpaperLocalPath(activity, bean)
        val localFile = File(localFilePath)
        if (localFile.exists()) {
            ChargeManager.applyWallpaper(activity, bean)
            WallPaperModuleHelper.callBySetSuccessful(
                activity, SetSuccessScene.CHARGE_ANIM, bean,
                ActivityInfoProvider.fromActivity(activity)
            )
        } else {
            downloadForSet(bean, actionType = 1)
        }
    }

    /**
     * actionType picks what happens after the download: 0 applies a single wallpaper, 1 applies
     * the charge wallpaper and 2 sets the decorate wallpaper. Any other value downloads but
     * applies nothing. Opening the overlay with type 0 selects the download hint.
     */
    private fun downloadForSet(bean: WallPaperBean, actionType: Int) {
        showDownloadProgress(0)
        DownloadHelper.download(activity, bean, object : ProgressListener<WallPaperBean> {
            override fun onProgress(current: Int, total: Int) {
                val progress = formatProgress(current, total)
                val progressView = activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                progressView.findViewById<TextView>(R.id.tvDownloadProgress).text = progress
            }

            override fun onResult(result: WallPaperBean) {
                val t = result ?: return
                hideDownloadProgress()
                // The cast requires the RecyclerView to use a LinearLayoutManager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                val currentItem = data[position]
                // The result is applied only if it still matches the item fully on screen and the
                // activity is alive. For example, if the download started on item 3 and the user
                // swiped to item 4, the ids differ and nothing is set.
                if (t.id == currentItem.id && !activity.isDestroyed) {
                    val localFilePath = WallPaperModuleHelper.getWallpaperLocalPath(activity, t)
                    val localFile = File(localFilePath)
                    // The file is checked again before applying, so a download that reported a
                    // result without writing the file applies nothing.
                    if (localFile.exists()) {
                        when (actionType) {
                            0 -> WallPaperModuleHelper.applyWallpaperBean(
                                t,
                                activity,
                                1,
                                false
                            )
                            1 -> {
                                ChargeManager.applyWallpaper(activity, t)
                                WallPaperModuleHelper.callBySetSuccessful(
                                    activity, SetSuccessScene.CHARGE_ANIM, t,
                                    ActivityInfoProvider.fromActivity(activity)
                                )
                            }
                            2 -> {
                                AppWallpaperController.setWallPaper(activity, t)
                                WallPaperModuleHelper.callBySetSuccessful(
                                    activity, SetSuccessScene.DECORATE_WALLPAPER, t,
                                    ActivityInfoProvider.fromActivity(activity)
                                )
                            }
                        }
                    }
                }
            }

            override fun onFinished() {
                // onResult has often hidden the overlay already. Hiding again only repeats the
                // same GONE and text clears.
                hideDownloadProgress()
            }

        })
    }

    /**
     * Dynamic wallpapers follow the service mode. SINGLE applies directly. MULTICLASS asks the
     * user: choice 1 applies the wallpaper alone, and any other choice adds it to the multiclass
     * set. Other modes do nothing. Static wallpapers go to the setup dialog.
     */
    fun performSetWallpaper(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        when (wallpaperType) {
            0 -> {
                when (VideoWallpaperService.getMode()) {
                    WallpaperMode.SINGLE -> {
                        applySingleWallpaper(wallPaperBean)
                    }
                    WallpaperMode.MULTICLASS -> {
                        DialogBuilder.Builder(context).setDialog(SetMultiWallpaperDialog(context) { _: Boolean, which: Int ->
                            if (which == 1) {
                                applySingleWallpaper(wallPaperBean)
                            } else {
                                MulticlassWallpaperSetHelper.addWallpaper(activity, wallPaperBean)
                            }
                        }).show()
                    }
                    else -> {}
                }
            }
            1 -> {
                WallPaperModuleHelper.showSetupStaticWallpaperDialog(activity, wallPaperBean)
            }
        }
    }


    /**
     * The ratio is rounded to two decimals, then scaled to a whole percent. For example, 37 of 120
     * gives 0.3083, formatted as "0.31", then 31 and "31%". Any exception while formatting or
     * parsing gives empty text instead of failing.
     */
    private fun formatProgress(current: Int, total: Int): String {
        val percentage = current.toFloat() / total.toFloat()

        return try {
            val string = NumberUtils.format(percentage, 2)
            ((string.toFloat() * 100).toInt()).toString() + "%"
        } catch (e: Exception) {
            ""
        }
    }


    /**
     * Clears both texts as well as hiding the overlay, so the next showDownloadProgress starts
     * blank.
     */
    fun hideDownloadProgress() {
        val progressLayout = activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
        progressLayout.visibility = View.GONE
        progressLayout.findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        progressLayout.findViewById<TextView>(R.id.tvDownLoadProgressHint).text = ""
    }

    /**
     * Type 1 is used by the local save paths and type 0 by downloadForSet. Any other type shows
     * the overlay with no hint.
     */
    private fun showDownloadProgress(type: Int = 0) {
        val progressLayout = activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
        progressLayout.visibility = View.VISIBLE
        progressLayout.findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        progressLayout.findViewById<TextView>(R.id.tvDownLoadProgressHint).text = when (type) {
            1 -> StringDecoder.decode("")
            0 -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * Logs a tracking event and reports a click ReportEvent. Dynamic wallpapers are reported with
     * deviceId and others with deviceTag. The ad gate applies only when canSetWithAd holds and the
     * activity has not excluded it. After that, checkSetPermission chooses between setting
     * directly and runSetWithAd. verify selects actionType 7 instead of 0.
     */
    open fun setWallpaperWithAd(
        holder: BaseViewHolder,
        bean: WallPaperBean,
        verify: Boolean = false,
    ) {
        EventTracker2.track(
            StringDecoder.decode(""), EventTracker2.copy(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                DetailPresenter.getCurrentCategory()?.name.toString(), bean.id.toString(),
                AppConfig.getSex(), fromPageInfo,
                if (wallpaperType == 0) StringDecoder.decode("") else StringDecoder.decode(""),

                elapsed = elapsedSinceLastClick()
            )
        )
        val reportEvent = ReportEvent(
            bean.id.toString(),
            if (wallpaperType == 0) DeviceIdProvider.deviceId() else DeviceIdProvider.deviceTag(),
            EventType.clickType()
        )
        reportEvent.setCategoryId(DetailPresenter.getCurrentCategory()?.id.toString())
        reportEvent.setFirstDayFlag(AppConfig.getFirstDayFlag().toString())
        reportEvent.setSex(AppConfig.getSex().toString())
        EventTracker.report(reportEvent)
        // Only a DetailActivity can supply extra ids. If they contain 0, the gate is skipped, so
        // an activity returning [0] sends even a non-VIP user straight to performSetWallpaper.
        val filterSameEvent = if (activity is DetailActivity) (activity as DetailActivity).getExtraIds() else null
        if (canSetWithAd() && (filterSameEvent == null ||
                    !filterSameEvent.contains(0))
        ) {
            // This mapping reads the bean's own wallpaperType field, not the adapter's
            // wallpaperType.
            bean.beanType = when (bean.wallpaperType) {
                0 -> BeanType.WALLPAPER_DYNAMIC
                1 -> BeanType.WALLPAPER_STATIC
                else -> BeanType.NONE
            }
            val item = EventHelper()
            item.bean = bean
            item.actionType = if (verify) 7 else 0
            item.beanType = when (wallpaperType) {
                0 -> StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                else -> ""
            }
            item.fromPage = when (wallpaperType) {
                0 -> StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                else -> ""
            }
            WallPaperModuleHelper.checkSetPermission(activity, item,
                object : ResultCallback4<Int?, Int?> {
                    override fun onSuccess(result: Int?) {
                        performSetWallpaper(holder, bean)
                    }

                    override fun onFailure(result: Int?) {
                        runSetWithAd(holder, bean, verify)
                    }

                })

        } else {
            performSetWallpaper(holder, bean)
        }
    }

    /**
     * Requires that an ad can be shown and that no VIP tier is held. If auto-set is enabled, the
     * gate still applies when isTypeMatch(288) is true.
     */
    private fun canSetWithAd(): Boolean = AdManager.canShowAd() && !AppConfig.isVip() && !AppConfig.hasBasicVip()
            && !AppConfig.hasPremiumVip() && (AppConfig.isTypeMatch(288) || !WallPaperModuleHelper.isAutoSetEnabled())

    /**
     * Same as canSetWithAd except that it lacks the isTypeMatch(288) override, so enabling
     * auto-set turns this gate off unconditionally.
     */
    private fun canSetDirectly(): Boolean = AdManager.canShowAd() && !AppConfig.isVip() && !AppConfig.hasBasicVip()
            && !AppConfig.hasPremiumVip() && !WallPaperModuleHelper.isAutoSetEnabled()

    // Returns the time since the previous call and restarts the timer, or -1 if the clock went backwards
    fun elapsedSinceLastClick(): Long {
        val now = System.currentTimeMillis()
        val delta = now - lastClickTime
        // A delta of exactly zero also returns -1 and leaves lastClickTime unchanged. For example,
        // two calls in the same millisecond make the second one return -1.
        return if (delta > 0L) {
            lastClickTime = now
            delta
        } else {
            -1L
        }
    }

    fun applyMode(mode: AdapterMode) {
        adapterMode = mode
    }

    /**
     * Logs the tap and opens the decorate screen with no gate or permission check.
     */
    fun onDecorateClick(holder: BaseViewHolder, bean: WallPaperBean) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), wallpaperId = bean.id.toString(), fromPage = fromPageInfo)
        )
        DecorateDetailActivity.start(activity, bean)
    }

    /**
     * Charge wallpaper flow. When canSetDirectly holds, the permission check sends success to
     * checkOverlayPermission and failure to supportAuthor with its rewarded ad. Otherwise the
     * overlay permission check runs directly.
     */
    fun onSetWallpaperClick(holder: BaseViewHolder, bean: WallPaperBean) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), DetailPresenter.getCurrentCategory()?.name.toString(), bean.id.toString(), AppConfig.getSex(), fromPageInfo)
        )

        if (canSetDirectly()) {
            bean.beanType = when (bean.wallpaperType) {
                0 -> BeanType.WALLPAPER_DYNAMIC
                1 -> BeanType.WALLPAPER_STATIC
                else -> BeanType.NONE
            }
            val helperPosition = EventHelper()
            helperPosition.bean = bean
            helperPosition.actionType = 2
            helperPosition.beanType = when (wallpaperType) {
                0 -> {
                    StringDecoder.decode("")
                }
                1 -> {
                    StringDecoder.decode("")
                }
                else -> ""
            }
            helperPosition.fromPage = when (wallpaperType) {
                0 -> {
                    StringDecoder.decode("")
                }
                1 -> {
                    StringDecoder.decode("")
                }
                else -> ""
            }
            WallPaperModuleHelper.checkSetPermission(activity, helperPosition,
                object : ResultCallback4<Int?, Int?> {
                    override fun onSuccess(result: Int?) {
                        checkOverlayPermission(holder, bean)
                    }

                    override fun onFailure(result: Int?) {
                        supportAuthor(holder, bean)
                    }
                })
        } else {
            checkOverlayPermission(holder, bean)
        }
    }

    /**
     * Download flow, reported as a dynamic event. When canSetWithAd holds, success in the
     * permission check leads to checkStoragePermission and failure to setStaticWithAd. Without the
     * gate, the storage check runs at once.
     */
    fun onApplyWallpaperClick(holder: BaseViewHolder, bean: WallPaperBean) {
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), DetailPresenter.getCurrentCategory()?.name.toString(), bean.id.toString(), AppConfig.getSex(), fromPageInfo, if (wallpaperType == 0) StringDecoder.decode("") else StringDecoder.decode("")))
        val event = ReportEvent(
            bean.id.toString(),
            if (wallpaperType == 0) DeviceIdProvider.deviceId() else DeviceIdProvider.deviceTag(),
            EventType.dynamicEvent()
        )
        event.setCategoryId(DetailPresenter.getCurrentCategory()?.id.toString())
        event.setFirstDayFlag(AppConfig.getFirstDayFlag().toString())
        event.setSex(AppConfig.getSex().toString())
        EventTracker.report(event)
        if (canSetWithAd()) {
            bean.beanType = when (bean.wallpaperType) {
                0 -> BeanType.WALLPAPER_DYNAMIC
                1 -> BeanType.WALLPAPER_STATIC
                else -> BeanType.NONE
            }
            val helperPosition = EventHelper()
            helperPosition.bean = bean
            helperPosition.actionType = 1
            helperPosition.beanType = when (wallpaperType) {
                0 -> {
                    StringDecoder.decode("")
                }
                1 -> {
                    StringDecoder.decode("")
                }
                else -> ""
            }
            helperPosition.fromPage = when (wallpaperType) {
                0 -> {
                    StringDecoder.decode("")
                }
                1 -> {
                    StringDecoder.decode("")
                }
                else -> ""
            }
            WallPaperModuleHelper.checkSetPermission(activity, helperPosition,
                object : ResultCallback4<Int?, Int?> {
                    override fun onSuccess(result: Int?) {
                        checkStoragePermission(holder, bean)
                    }

                    override fun onFailure(result: Int?) {
                        setStaticWithAd(holder, bean)
                    }
                })
        } else {
            checkStoragePermission(holder, bean)
        }
    }

    /**
     * Binding is delegated to bindItem, whose base version does nothing, so subclasses must
     * override it to fill the item views.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) = bindItem(holder, item)

    open fun bindItem(holder: BaseViewHolder, bean: WallPaperBean) {}

    /**
     * Like onDetach, onReady and onPositionChanged, this is an empty hook for subclasses to
     * override.
     */
    open fun refreshItem(position: Int) {}

    open fun onDetach() {}

    /**
     * Runs the full set flow with verify left false, so the permission check gets actionType 0.
     */
    fun handleGuideConfirm(holder: BaseViewHolder, bean: WallPaperBean) = setWallpaperWithAd(holder, bean)

    fun handleGuideCancel(holder: BaseViewHolder, bean: WallPaperBean) {}

    fun openMulticlass(bean: WallPaperBean) {
        MulticlassWallpaperAct.startWithBean(activity, bean)
    }

    open fun setMode(mode: AdapterMode) {
        adapterMode = mode
    }

    open fun onReady() {}

    open fun onPositionChanged(position: Int) {}

    /**
     * The list becomes INVISIBLE first, keeping its space, and stays that way when tags is null.
     * The cleaned string is split, and each piece loses its first and last character.
     */
    fun showTags(recyclerView: RecyclerView, tags: String?) {
        recyclerView.visibility = View.INVISIBLE
        tags?.let { tagStr ->
            val cleanedTags = tagStr
                .replace(StringDecoder.decode(""), "")
                .replace(StringDecoder.decode(""), "")

            try {
                val tagList = cleanedTags.split(StringDecoder.decode(""))
                    .mapTo(ArrayList()) { it.substring(1, it.length - 1) }
                // split returns at least one element, so this is true whenever no exception
                // occurred.
                if (tagList.isNotEmpty()) {
                    recyclerView.visibility = View.VISIBLE
                    val adapter = TagAdapter()
                    // Tags flow left to right and wrap onto new lines. Each call installs a fresh
                    // layout manager and TagAdapter, replacing any earlier ones.
                    val layoutManager = FlexboxLayoutManager(activity).apply {
                        flexDirection = FlexDirection.ROW
                        flexWrap = FlexWrap.WRAP
                        justifyContent = JustifyContent.FLEX_START
                    }
                    recyclerView.layoutManager = layoutManager
                    recyclerView.adapter = adapter
                    adapter.setNewInstance(tagList)
                }
            } catch (e: Exception) {
                // Malformed tags leave the list hidden
            }
        }
    }

    /**
     * Nothing loads when the image group is null or empty, or when its first entry or that entry's
     * URL is null or empty. Loading uses the adapter's context.
     */
    fun loadFirstImage(view: ImageView, bean: WallPaperBean) {
        bean.imageGroup?.takeIf { it.isNotEmpty() }?.let { imageGroup ->
            val imageUrl = imageGroup[0]?.img_url
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader3.with(context).load(imageUrl).into(view)
            }
        }
    }

    /**
     * Unlike loadFirstImage, the caller chooses which context drives the load.
     */
    fun loadImage(context: Context, imageView: ImageView, imageUrl: String?) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader3.with(context).load(imageUrl).into(imageView)
        }
    }

    /**
     * Counts of 10000 or more are divided by 10000, formatted to two decimals and followed by a
     * decoded suffix. For example, 12345 becomes "1.23" plus the suffix, while 9999 stays "9999".
     */
    fun setCountText(view: TextView, count: Int) {
        view.text = if (count >= 10000) {
            NumberUtils.format(count / 10000f, 2) + StringDecoder.decode("")
        } else count.toString()
    }

    /**
     * Same formatting as setCountText.
     */
    fun setCountTextAlt(view: TextView, count: Int) {
        view.text = if (count >= 10000) {
            NumberUtils.format(count / 10000f, 2) + StringDecoder.decode("")
        } else count.toString()
    }

    fun setLikeIcon(view: ImageView, iconLike: Boolean) {
        view.setImageResource(
            if (iconLike) R.mipmap.ic_like_yes else R.mipmap.ic_like_no
        )
    }

    fun setCollectIcon(view: ImageView, iconCollect: Boolean) {
        // When the app channel equals the decoded value, the fingertip icon set is used. Every
        // other channel gets the default collect icons.
        val resId = when (AppConfig.getChannel()) {
            StringDecoder.decode("") -> {
                if (iconCollect) R.mipmap.fingertip_ic_collect_yes
                else R.mipmap.fingertip_ic_collect_no
            }
            else -> {
                if (iconCollect) R.mipmap.ic_collect_yes
                else R.mipmap.ic_collect_no
            }
        }
        view.setImageResource(resId)
    }

    /**
     * Tracking and reporting happen before the login check, so they run even for users who are not
     * logged in. Those users get a login dialog that cannot be cancelled, and no like report is
     * sent. For logged-in users, the first argument 1 selects likes, and the third asks for the
     * opposite of the current likeStatus. The bean itself is not updated here.
     */
    fun onLikeClick(bean: WallPaperBean) {
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), DetailPresenter.getCurrentCategory()?.name.toString(), bean.id.toString(), fromPage = fromPageInfo))
        ReportEvent(
            bean.id.toString(),
            if (wallpaperType == 0) DeviceIdProvider.deviceId() else DeviceIdProvider.deviceTag(),
            EventType.detailEvent()
        ).let { event ->
            event.setCategoryId(DetailPresenter.getCurrentCategory()?.id.toString())
            event.setFirstDayFlag(AppConfig.getFirstDayFlag().toString())
            event.setSex(AppConfig.getSex().toString())
            EventTracker.report(event)
        }
        if (!AppConfig.hasLoginInfo()) {
            DialogBuilder.Builder(activity).setCancelable(false)
                .setDialog(LoginDialog(activity)).show()
        } else if (bean.likeStatus) {
            WallPaperModuleHelper.sendWallpaperReport(1, bean.id, 0)
        } else {
            WallPaperModuleHelper.sendWallpaperReport(1, bean.id, 1)
        }
    }

    /**
     * Mirrors onLikeClick with first argument 0 for collections, toggling against collectStatus.
     * Unlike likes, no ReportEvent is sent.
     */
    fun onCollectClick(bean: WallPaperBean) {
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), DetailPresenter.getCurrentCategory()?.name.toString(), bean.id.toString(), fromPage = fromPageInfo, wallpaperTypeName = StringDecoder.decode(if (wallpaperType == 0) "" else "")))
        if (!AppConfig.hasLoginInfo()) {
            DialogBuilder.Builder(activity).setCancelable(false)
                .setDialog(LoginDialog(activity)).show()
        } else if (bean.collectStatus) {
            WallPaperModuleHelper.sendWallpaperReport(0, bean.id, 0)
        } else {
            WallPaperModuleHelper.sendWallpaperReport(0, bean.id, 1)
        }
    }

    /**
     * Logs the tap, then passes wallpaperType to the share dialog so it can tell dynamic from
     * static wallpapers.
     */
    fun onShareClick(holder: BaseViewHolder, bean: WallPaperBean) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), wallpaperId = bean.id.toString())
        )
        WallPaperModuleHelper.showShareDialog(activity, bean, wallpaperType)
    }
}
