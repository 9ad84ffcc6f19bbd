/*
 * Binds each GravityBean into a preview item and runs the set-wallpaper flow for the selected
 * item. selectItem records the position, shows that item's progress view and starts a
 * WallpaperSetter; when it reports success for the same theme id, the button is enabled, progress
 * is hidden and releasePreview swaps a new GLSurfaceView4D into the item's previewView. A button
 * tap goes through a debounce, then a read/write permission request for special users only, then
 * onApplyBean, which either applies at once or first routes through a set-permission check and a
 * support dialog with a forced motivational ad. holderMap and selectedPosition are shared by all
 * these steps, so setActivity must run before any tap or selection, and selectItem before the
 * apply or preview steps read the selection.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.ActionCallback
import unnamed.AdListenerAdapter
import unnamed.DeviceIdProvider
import unnamed.EventTracker
import unnamed.EventTracker2
import unnamed.EventType
import unnamed.GravityJsonBuilder
import unnamed.ImageLoader3
import unnamed.InterstitialAd
import unnamed.LoadCallback2
import unnamed.LoadMoreModule
import unnamed.PermissionUtils
import unnamed.PlanCache
import unnamed.ReportEvent
import unnamed.ResultCallback4
import unnamed.StringDecoder
import unnamed.ThemeLoader
import unnamed.WallpaperSetter

/**
 * 3d壁纸预览页适配器
 */
class GravityPreviewAdapter : BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_preview),
    LoadMoreModule {

    /**
     * Lateinit, so any tap or load callback that reaches activity before setActivity throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: GravityPreviewActivity
    private var previewContainer: FrameLayout? = null
    /**
     * The single live GL preview held here; releasePreview and clearPreview destroy it before
     * dropping the reference, so a replaced surface is torn down rather than just forgotten.
     */
    private var previewSurface: GLSurfaceView4D? = null

    /**
     * Background image of the item last loaded; releasePreview makes it visible again before
     * switching and fades it out after the new surface is added.
     */
    private var previewBackground: ImageView? = null
    /**
     * -1 means nothing selected yet; releasePreview loads nothing while it is -1.
     */
    private var selectedPosition = -1

    //保存下BindViewHolder
    private val holderMap = HashMap<Int, BaseViewHolder>()


    private fun bindItemViews(holder: BaseViewHolder, bean: GravityBean) {
        // 显示 / 隐藏 VIP 标记

        if (bean.vipFeatures == 1) {
            // Only vipFeatures equal to 1 shows the tag; every other value hides it, so a recycled
            // view never keeps a stale tag.
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.GONE
        }
        // 加载预览图
        ImageLoader3.with(context)
            .load(bean.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.previewBackground))

        // 设置按钮背景
        if (PlanCache.useNatureTheme()) {
            // Both branches set a background, so a recycled button always gets the one matching
            // the current theme setting.
            holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
                .setBackgroundResource(R.drawable.bg_theme_c35_nature)
        } else {
            holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
                .setBackgroundResource(R.drawable.bg_common_button_c35)
        }

        // 按钮点击逻辑（防抖、权限）
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener { view ->
            if (!DebouncingUtils.isValid(view, 1000L)) {
                // isValid rejects another tap on the same view within 1000 ms; taps at 0 ms and
                // 600 ms run once, taps at 0 ms and 1100 ms run twice.
                return@setOnClickListener
            }
            // The tap is reported before any permission or ad step, so it is logged even when
            // permission is later denied.
            EventTracker2.report(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = bean.id.toString(),
                    userType = PlanCache.getSex(),
                    info = GravityPreviewActivity.getInstance().info
                )
            )
            // Only special users must grant read/write permission; on denial a short toast is
            // shown and nothing is applied.
            if (PlanCache.isSpecialUser()){
                PermissionHelper.requestRwPermission(activity, object :
                    PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        onApplyBean(bean)
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })

            } else {
                onApplyBean(bean)
            }


        }
    }

    private fun onApplyBean(
        bean: GravityBean
    ) {
        // An apply event with the bean id, device id, first-day flag and sex is sent for every tap
        // that gets past permission, whether or not an ad follows.
        EventTracker.report(
            ReportEvent(
                bean.id.toString(),
                DeviceIdProvider.getDeviceId(),
                EventType.applyType(),
            ).apply {
                setFirstDayFlag(PlanCache.isFirstDay().toString())
                setSex(PlanCache.getSex().toString())
            }
        )
        if (shouldShowAd()) {
            // checkSetPermission with actionType 4; onSuccess applies at once, while onFailure
            // leads to the support dialog and ad, which also end in applyWallpaper.
            WallPaperModuleHelper.checkSetPermission(
                activity,
                EventHelper().apply {
                    this.bean = bean
                    actionType = 4
                    beanType = StringDecoder.decode("")
                    fromPage = StringDecoder.decode("")
                },
                object : ResultCallback4<Int?, Int?> {
                    override fun onSuccess(result: Int?) {
                        applyWallpaper()
                    }

                    override fun onFailure(result: Int?) {
                        showRewardAd()
                    }
                })
        } else applyWallpaper()
    }

    private fun shouldShowAd(): Boolean {
        // True only when ads can be shown, the user has no VIP or subscription, and either plan
        // type 288 matches or auto-set is off; a non-VIP with auto-set on and no 288 match gets
        // false and applies directly.
        return AdManager.canShowAd() && !PlanCache.isVip() && !PlanCache.hasSubscribedBasicVip() &&
                !PlanCache.hasSubscribedPremiumVip() &&
                (PlanCache.isTypeMatch(288) || !WallPaperModuleHelper.isAutoSetEnabled())
    }

    private fun showRewardAd() {
        // The dialog's bean comes from selectedPosition, not the tapped bean, so selectItem must
        // already have set a valid position.
        val wallpaperBean = getItem(selectedPosition)
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            EventHelper().apply {
                bean = wallpaperBean
                actionType = 4
                fromPage = StringDecoder.decode("")
            },
            object : ActionCallback {
                override fun onConfirm() {



                    // The counter is raised on confirm, before the ad is built or shown.
                    PlanCache.addCount(StringDecoder.decode(""), 1)
                    val callback = object : AdListenerAdapter() {
                        // Both close and failure end in applyWallpaper, so the wallpaper is set
                        // whether or not the ad plays; onAdShown only saves the count and reports,
                        // and applying waits for the close.
                        override fun onAdClosed(interstitialAd: InterstitialAd) {
                            EventTracker2.report(
                                StringDecoder.decode(""),
                                EventTracker2.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                            applyWallpaper()
                        }

                        override fun onAdFailed(interstitialAd: InterstitialAd) {
                            PlanCache.saveAdCount()
                            applyWallpaper()
                        }

                        override fun onAdShown(interstitialAd: InterstitialAd) {
                            PlanCache.saveAdCount()
                            EventTracker2.report(
                                StringDecoder.decode(""),
                                EventTracker2.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    action = StringDecoder.decode(""),
                                    state = StringDecoder.decode("")
                                )
                            )
                        }
                    }
                    // setForceShow and the listener are set before build, and show uses the
                    // activity so the ad appears over this page.
                    val adBuilder = InterstitialAd.Builder(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        AdType.MOTIVATIONAL
                    )
                        .setForceShow()
                        .setListener(callback)
                        .build()
                    adBuilder.show(activity)
                }
            })
    }

    private fun applyWallpaper() {
        // The builder wraps the selected item; its full and summary JSON feed both the stored
        // preferences and the permission request below.
        val toJsonFull = GravityJsonBuilder(getItem(selectedPosition))
        // When already granted, the success callback runs and both JSON strings are stored first;
        // the request with code 200 is made in either case.
        if (PermissionUtils.isGranted(context)) {
            WallPaperModuleHelper.callBySetSuccessful(
                activity,
                SetSuccessScene.WALLPAPER_3D,
                getItem(selectedPosition),
                activity.pageTag
            )
            SPUtils.getInstance().put(StringDecoder.decode(""), toJsonFull.toJsonFull().toString())
            SPUtils.getInstance()
                .put(StringDecoder.decode(""), toJsonFull.toJsonSummary().toString())
        }
        PermissionUtils.requestPermission(
            activity,
            200,
            PermissionUtils.Params(
                toJsonFull.toJsonFull(),
                toJsonFull.toJsonSummary(),
                WallPaperModuleHelper.getAppCacheDirRoot()
            )
        )
    }
    private fun loadRewardAd() {
        // Each callback compares themeId with the item at selectedPosition at callback time, so a
        // result for an earlier selection is dropped: select id 5, then id 7, and a success for 5
        // arrives, 7 differs from 5, nothing changes.
        WallpaperSetter(object : LoadCallback2 {
            /**
             * 加载失败了
             *
             * @param themeId 主题的id
             */
            override fun onError(themeId: Int) {

                // The count is saved before the id check, so even a stale failure is counted,
                // unlike onSuccess where saving follows the match.
                PlanCache.saveAdCount()
                val wallpaperBean = getItem(selectedPosition)
                if (wallpaperBean.id != themeId) {
                    return
                }

                // The toast is shown only when the failure belongs to the item still selected.
                Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            }

            /**
             * 加载成功了
             *
             * @param themeId 主题的id
             */
            override fun onSuccess(themeId: Int) {
                val wallpaperBean = getItem(selectedPosition)
                if (wallpaperBean.id != themeId) {
                    return
                }
                PlanCache.saveAdCount()
                // Safe calls here mean a position with no stored holder just skips the button and
                // progress updates.
                holderMap[selectedPosition]?.itemView?.findViewById<BoomTextView>(R.id.tvSetWallpaper)?.isEnabled =
                    true
                holderMap[selectedPosition]?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
                // Loading the new preview only after a matching success keeps the GL surface from
                // being built for an item whose assets failed.
                releasePreview()
            }

        }).execute(getItem(selectedPosition))


    }

    /**
     * 释放旧预览并装载当前选中项的预览
     */
    private fun releasePreview() {
        // The old surface is destroyed and the old background shown again before any new item is
        // touched.
        previewSurface?.destroySurface()
        previewSurface = null
        previewBackground?.visibility = View.VISIBLE

        if (selectedPosition != -1) {
            // The !! throws if no holder was stored for the selected position.
            holderMap[selectedPosition]!!.apply {
                previewBackground = this.itemView.findViewById<ImageView>(R.id.previewBackground)
            }


            // post defers building the surface to the view's UI message queue, so it reads
            // selectedPosition when it runs, not when it is scheduled.
            previewBackground!!.post {
                val previewBean = GravityJsonBuilder(getItem(selectedPosition))
                // ThemesListObject gets the cache root and full JSON, RenderObject the summary
                // JSON, and the bundle joins them for the surface.
                val themeLoader = ThemesListObject(
                    WallPaperModuleHelper.getAppCacheDirRoot(),
                    previewBean.toJsonFull()
                )
                val pl4d = RenderObject(previewBean.toJsonSummary())
                previewSurface = GLSurfaceView4D(
                    context, themeLoader,
                    ThemeLoader.ThemeBundle.create(pl4d, themeLoader)
                )
                holderMap[selectedPosition]!!.apply {
                    this.itemView.findViewById<FrameLayout>(R.id.previewView).apply {
                        // removeAllViews clears anything left in this item's previewView, so it
                        // holds just the new MATCH_PARENT surface.
                        removeAllViews()
                        addView(
                            previewSurface,
                            FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )
                    }
                    // The background is hidden over 1200 ms only after the surface has been added.
                    AnimationUtils.animate(
                        previewBackground!!,
                        AnimationUtils.AnimationState.STATE_HIDDEN,
                        1200L
                    )
                }
            }
            // This report is sent at once, before the posted block builds the surface.
            EventTracker2.report(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = getItem(selectedPosition)?.id.toString(),
                    userType = PlanCache.getSex(),
                    info = GravityPreviewActivity.getInstance().info
                )
            )
        }
    }

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        // Storing the holder lets selectItem and the load callbacks reach this item's views later
        // by position.
        holderMap[holder.layoutPosition] = holder
        bindItemViews(holder, item)
    }

    fun setActivity(activity: GravityPreviewActivity) {
        this.activity = activity
    }

    fun setPreviewContainer(previewContainer: FrameLayout) {
        this.previewContainer = previewContainer
    }


    fun selectItem(position: Int) {

        EventTracker2.report(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                info = GravityPreviewActivity.getInstance().info
            )
        )
        // data[position] throws for a position outside the list, before any state changes.
        val jsonBean = data[position]
        EventTracker.report(
            ReportEvent(
                jsonBean.id.toString(),
                DeviceIdProvider.getDeviceId(),
                EventType.previewType(),
            ).apply {
                setFirstDayFlag(PlanCache.isFirstDay().toString())
                setSex(PlanCache.getSex().toString())
            }
        )
        // The selection is set before loading starts, since every callback and apply step reads
        // it.
        selectedPosition = position
        Tag.log(StringDecoder.decode("") + selectedPosition)
        // Shows progress before loading; the !! throws if the item at this position has not been
        // bound yet.
        holderMap[selectedPosition]!!.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE
        loadRewardAd()
    }

    fun clearPreview() {
        // Unlike releasePreview, this leaves the background and the selection as they are and only
        // destroys the surface.
        previewSurface?.destroySurface()
        previewSurface = null
    }
}
