/*
 * Holds the wallpaper-setting flow in one singleton: it gates a set behind VIP, free-unlock, ad
 * and pay checks, applies images through WallpaperManager or hands video wallpapers to
 * VideoWallpaperService, and runs the after-success steps. checkSetPermission answers through a
 * ResultCallback4, with onSuccess to go ahead and onFailure to let the caller act, and may open
 * pay or VIP dialogs that later answer the same callback. After a set, callBySetSuccessful updates
 * SPUtils counters, reports to the server and shows a success dialog, and that dialog's close
 * posts EventBus events through postSetSuccessEvent. The in-memory fields pendingTag,
 * pendingSetFlag and popupReference are shared by every caller of the object. The path helpers
 * only build strings under the app's external cache or files directories.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.AssortedWallpaperActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog
import com.dalritro.pipi.wallpaper.detail.elment.SetSuccessRecommendDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessful4DecorateDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityBean
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayDialog
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.ActionCallback
import unnamed.AdActivityTracker
import unnamed.AdContainer
import unnamed.AdListenerAdapter
import unnamed.ApiRequestClient
import unnamed.BeanCallback
import unnamed.AppConfig2
import unnamed.CommonCallBack
import unnamed.DialogBuilder
import unnamed.EventBean
import unnamed.EventTracker2
import unnamed.FirstVideoSetEvent
import unnamed.GravityEvent
import unnamed.InterstitialAd
import unnamed.PreviewParams
import unnamed.RemoteConfigLoader
import unnamed.ResultCallback4
import unnamed.SecondVideoSetEvent
import unnamed.StringDecoder
import unnamed.TimesRecorder
import unnamed.WallpaperSettings
import unnamed.WallpaperTypeMapper

/**
 * 模块层Helper
 * 提供壁纸操作辅助功能
 */
object WallPaperModuleHelper {

    @JvmField var popupReference: WeakReference<BasePopupView>? = null
    /**
     * Kept only in memory, so it is lost with the process. It is read and written only through
     * getPendingTag/setPendingTag.
     */
    private var pendingTag: String = ""
    /**
     * Also kept only in memory. applyWallpaperBean sets it just before starting a video wallpaper,
     * so the caller can read it when the system chooser returns.
     */
    private var pendingSetFlag: Boolean = false

    /**
     * 壁纸设置前的权限校验
     * 处理壁纸设置前的验证和准备
     */
    fun checkSetPermission(
        activity: Activity,
        helper: EventHelper,
        callback: ResultCallback4<Int?, Int?>
    ) {
        // Only the bean is used below. It may be null, which skips the free-unlock and pay
        // branches.
        val (bean, action) = helper.bean to helper.actionType
        // Checks run in a fixed order: any VIP status passes first, then a bean that FreeVipHelper
        // reports as unlocked, and only after that the ad, single-pay and VIP-dialog paths. Both
        // early passes report 0.
        if (AppConfig2.hasAnyVipStats()) {
            callback.onSuccess(0)
        } else if (bean != null && bean is BaseBean && FreeVipHelper.isExecUnlocked(bean)) {
            callback.onSuccess(0)
        } else {
            // When ads are allowed, the caller gets onFailure(0) whenever AdManager says an ad can
            // be shown, and onSuccess(0) when none can, so a missing ad never blocks the set.
            if (AppConfig2.isAdAllowed) {
                if (AdManager.canShowAd()) {
                    callback.onFailure(0)
                } else {
                    callback.onSuccess(0)
                }
            } else if (AppConfig2.isIaaMode()
                && !AppConfig2.isXfReady()
                && bean?.execVipFeatures == 1
                && bean is BaseBean
                && FreeVipHelper.hasPaidAccess(bean)
            ) {
                showSinglePayDialog(activity, helper, callback)
            } else {
                popOpenVipDialog(activity, helper, callback)
            }
        }
    }

    /**
     * 保存开关状态到持久化存储
     */
    fun setVipFlagPref(value: Boolean) {
        SPUtils.getInstance().put(StringDecoder.decode(""), value)
    }

    /**
     * 显示赞助作者对话框
     */
    fun showSupportAuthorDialog(activity: Activity, bean: EventHelper, factory: ActionCallback) {
        // Unlike most dialogs here, this one keeps DialogBuilder's default outside-touch
        // behaviour.
        val builder = DialogBuilder.Builder(activity)
        builder.asCustom(SupportAuthorDialog(activity, factory, bean)).show()
    }

    /**
     * 显示设置成功对话框
     * 统一处理壁纸设置成功后的弹窗展示
     */
    fun showSettingSuccessfulDialog(
        activity: Activity,
        scene: SetSuccessScene,
        eventBean: EventBean?,
        pageTag: PageTag = PageTag.UNKNOWN,
        setSuccessCallback: (Int?) -> Unit = {}
    ) {
        // The tracking event is sent before any early return, so it still goes out when the
        // assorted-wallpaper branch below takes over.
        reportSetSuccessToServer(scene, eventBean, pageTag)
        // For dynamic wallpapers that AssortedWallpaperActivity accepts, that page opens instead
        // of a success dialog. No CloseCallback runs, so postSetSuccessEvent isn't reached from
        // here.
        if (scene == SetSuccessScene.DYNAMIC_WALLPAPER) {
            with(AssortedWallpaperActivity) {
                if (isAssortedAd(eventBean)) {
                    launch(activity, eventBean)
                    return
                }
            }
        }
        // Only the decorate dialog receives setSuccessCallback. Other scenes use
        // SettingSuccessfulDialog, whose close runs postSetSuccessEvent.
        if (scene == SetSuccessScene.DECORATE_WALLPAPER) {
            val builder = DialogBuilder.Builder(activity)
            builder.dismissOnTouchOutside(false).asCustom(
                SettingSuccessful4DecorateDialog(
                    activity,
                    scene,
                    eventBean,
                    setSuccessCallback
                )
            ).show()
        } else {
            val builder = DialogBuilder.Builder(activity)
            val successfulDialog = SettingSuccessfulDialog(
                activity,
                scene,
                object : SettingSuccessfulDialog.CloseCallback {
                    override fun close() = postSetSuccessEvent(activity, scene, eventBean)
                },
                eventBean
            )
            builder.dismissOnTouchOutside(false).asCustom(successfulDialog).show()
        }
    }

    /**
     * Entry point after a wallpaper has been set. Counting runs before the dialog, so
     * postSetSuccessEvent, which runs when the dialog closes, sees the updated counts. For
     * example, the first video set raises the VideoWallpaper count from 0 to 1 and later posts
     * FirstVideoSetEvent.
     */
    fun callBySetSuccessful(
        activity: Activity,
        scene: SetSuccessScene,
        eventBean: EventBean? = null,
        pageTag: PageTag = PageTag.UNKNOWN,
        setSuccessCallback: (Int?) -> Unit = {}
    ) {
        recordSetCount(scene.code)
        handleNonTouchScene(scene)
        reportSceneExec(scene, eventBean)
        showSettingSuccessfulDialog(activity, scene, eventBean, pageTag, setSuccessCallback)
    }

    /** 记录本次设置的壁纸类型次数 */
    private fun recordSetCount(code: Int) {
        // Maps the scene code to a type, then does a read-plus-one write under that type's own
        // key.
        val wallpaperType = WallpaperTypeMapper.fromCode(code)
        val currentCount = getTypeCount(wallpaperType)
        SPUtils.getInstance().put(getTypeSpKey(wallpaperType), currentCount + 1)

        // 同时累计到"全部"壁纸计数
        val allType = WallpaperEnumType.AllWallpaper
        // Every set also adds one to the AllWallpaper counter. For example, a video set moves
        // VideoWallpaper from 2 to 3 and AllWallpaper from 5 to 6. When the code already maps to
        // AllWallpaper, the guard stops a second increment.
        if (wallpaperType != allType) {
            SPUtils.getInstance().put(getTypeSpKey(allType), getTypeCount(allType) + 1)
        }
    }

    /**
     * 显示单点支付对话框
     */
    private fun showSinglePayDialog(
        activity: Activity,
        helper: EventHelper,
        callback: ResultCallback4<Int?, Int?>
    ) {
        // Outside taps can't dismiss this dialog, so the user must answer it.
        val builder = DialogBuilder.Builder(activity).dismissOnTouchOutside(false)
        val dialog = SinglePayDialog(
            activity,
            SinglePayDialog.Scene.WALLPAPER,
            helper,
            callback
        )
        // The dialog's fallback opens the VIP path with the same ResultCallback4, so the caller's
        // callback may be answered by either dialog.
        dialog.callback = { popOpenVipDialog(activity, helper, callback) }
        builder.asCustom(dialog).show()
    }

    /**
     * Decides in this order. If FreeVipHelper allows free play for the action and bean, it
     * succeeds at once. When Xf is ready, only beans flagged execVipFeatures == 1 get
     * OpenVipDialog and the rest fail. Otherwise flagged beans get the dialog, and in IAP mode an
     * unflagged bean gets it once.
     */
    private fun popOpenVipDialog(
        activity: Activity,
        helper: EventHelper,
        callback: ResultCallback4<Int?, Int?>
    ) {
        val (bean, action) = helper.bean to helper.actionType
        // Both the action type and the bean's execId must pass FreeVipHelper before the dialog is
        // skipped.
        if (bean != null && FreeVipHelper.isSupportedType(action) && FreeVipHelper.isPlayAllowed(
                bean.execId
            )
        ) {
            callback.onSuccess(0)
            return
        }
        if (AppConfig2.isXfReady()) {
            if (bean?.execVipFeatures == 1) {
                // Only the dialog's success value is forwarded. showOpenVipDialog drops failures,
                // so the caller gets no call when the dialog reports one.
                showOpenVipDialog(activity, helper) { callback.onSuccess(it) }
            } else {
                callback.onFailure(0)
            }
        } else if (bean?.execVipFeatures == 1) {
            showOpenVipDialog(activity, helper) { callback.onSuccess(it) }
        } else {
            // TimesRecorder limits this to one showing. The count is raised after the dialog
            // opens, so the next call sees 1 and falls through to onFailure(0).
            if (AppConfig2.isIapMode() && TimesRecorder.getTimes(StringDecoder.decode("")) < 1) {
                // Set on the helper before the helper is handed to the dialog.
                helper.isDetain4DetailVip = false
                showOpenVipDialog(activity, helper) { callback.onSuccess(it) }
                TimesRecorder.addTimes(StringDecoder.decode(""))
                return
            }
            callback.onFailure(0)
        }
    }

    /**
     * 显示推荐设置成功对话框
     */
    private fun showSetSuccessRecommendDialog(
        activity: Activity,
        scene: SetSuccessScene,
        eventBean: EventBean?
    ) {
        val builder = DialogBuilder.Builder(activity).dismissOnTouchOutside(false)
        // The casts require a FragmentActivity and a non-null BaseBean. Any other argument throws
        // here, before the dialog is shown.
        val dialog = SetSuccessRecommendDialog(
            activity as FragmentActivity,
            scene,
            eventBean as BaseBean
        )
        // A recommendation click first goes through the interstitial step, and only after it does
        // openDetailByType start the chosen page.
        dialog.setSuccessRecommendClickCallback = object : BeanCallback {
            override fun onResult(bean: BaseBean, actionTag: String) {
                showAdBeforeJump(activity, scene, actionTag) {
                    openDetailByType(activity, bean, scene, actionTag)
                }
            }
        }
        builder.asCustom(dialog).show()
    }

    /**
     * 显示VIP开通对话框
     */
    private fun showOpenVipDialog(
        activity: Activity,
        helper: EventHelper,
        action: (Int?) -> Unit
    ) {
        // Outside taps can't dismiss it. The wrapper forwards success to action and ignores the
        // dialog's failure.
        val builder = DialogBuilder.Builder(activity).dismissOnTouchOutside(false)
        builder.asCustom(OpenVipDialog(activity, object : ResultCallback4<Int, Int> {
            override fun onSuccess(any: Int) = action(any)
            override fun onFailure(error: Int) {}
        }, helper)).show()
    }

    /**
     * 获取待处理标签
     */
    fun getPendingTag(): String {
        return pendingTag
    }

    /**
     * 设置待处理标签
     */
    fun setPendingTag(value: String) {
        pendingTag = value
    }

    fun getPopupReference(): WeakReference<BasePopupView>? {
        return popupReference
    }

    fun setPopupReference(reference: WeakReference<BasePopupView>?) {
        popupReference = reference
    }

    /**
     * 发送壁纸操作上报
     */
    fun sendWallpaperReport(
        action: Int,
        wallpaperId: Int,
        type: Int = 0,
        callback: CommonCallBack? = null
    ) {
        // Request body with three values under decoded keys. In this file, action 3 is sent after
        // a dynamic or static set and action 2 before a download. sendCallback passes the server
        // result on to the optional callback.
        val params = JSONObject()
            .apply {
                put(StringDecoder.decode(""), action)
                put(StringDecoder.decode(""), wallpaperId)
                put(StringDecoder.decode(""), type)
            }
        ApiRequestClient().reportAction(params, sendCallback(callback, action, wallpaperId))
    }

    /**
     * 保存待设置状态
     */
    fun setPendingSetFlag(value: Boolean) {
        pendingSetFlag = value
    }

    /**
     * 获取待设置状态
     */
    fun getPendingSetFlag(): Boolean {
        return pendingSetFlag
    }

    /**
     * 启动指定类型的详情页
     */
    private fun openDetailByType(
        activity: FragmentActivity,
        eventBean: BaseBean,
        scene: SetSuccessScene,
        actionTag: String
    ) {
        // Declared without a value. Each branch assigns one of these before use, so the compiler's
        // definite-assignment check holds.
        val wallpaperBean: WallPaperBean
        val themeBean: ThemeBean
        // actionTag is matched against decoded tags. The first branch takes either of two tags and
        // then uses which one matched to choose the page tag, the unlock action and the target
        // scene.
        when (actionTag) {
            StringDecoder.decode(""), StringDecoder.decode("") -> {
                // A bean of the wrong type returns before finishDetailActivities, so the open
                // detail pages stay as they are.
                wallpaperBean = eventBean as? WallPaperBean ?: return
                val tag = if (actionTag == StringDecoder.decode("")) PageTag.TEXT_LOCK_LIST_VIEW else PageTag.UNKNOWN
                // Closes the older detail pages first, so the new one isn't stacked above them.
                finishDetailActivities()
                // A one-item list previewed from index 0.
                val previewParams = PreviewParams(
                    arrayListOf(wallpaperBean),
                    0
                )
                // Gives intArrayOf(0) for one tag, intArrayOf(1) for the other and null for
                // neither. The outer when already limits actionTag to these two.
                val actionTypes =
                    if (actionTag == StringDecoder.decode("")) intArrayOf(0) else (if (actionTag == StringDecoder.decode("")) intArrayOf(
                        1
                    ) else null)
                val targetScene =
                    if (actionTag == StringDecoder.decode("")) DetailPresenter.TargetScene.SET_TEXT_LOCK else DetailPresenter.TargetScene.COMMON
                DetailPresenter.launch(
                    activity,
                    previewParams,
                    0,
                    tag,
                    vipUnlockAction = actionTypes,
                    targetScene = targetScene
                )
            }

            StringDecoder.decode("") -> {
                wallpaperBean = eventBean as? WallPaperBean ?: return
                finishDetailActivities()
                // applyDirectly = true asks the decorate page to apply the wallpaper on open.
                DecorateDetailActivity.start(activity, wallpaperBean, applyDirectly = true)
            }

            StringDecoder.decode("") -> {
                themeBean = eventBean as? ThemeBean ?: return
                finishDetailActivities()
                // The theme page is opened by execId with autoSet = true.
                ThemeDetailAct.launch(activity, themeBean.execId, autoSet = true)
            }
        }
    }

    /**
     * 按推荐类型展示插屏广告，结束后执行后续操作
     */
    private fun showAdBeforeJump(
        activity: Activity,
        scene: SetSuccessScene,
        actionTag: String,
        onAdFinished: () -> Unit
    ) {
        // Any VIP status skips the ad, and the jump runs at once.
        if (AppConfig2.hasAnyVipStats()) {
            onAdFinished()
            return
        }
        // Each recommendation tag has its own ad slot. An unmatched tag uses AD_44033, the same
        // slot as the first tag.
        val adTag = when (actionTag) {
            StringDecoder.decode("") -> AdTag.AD_44033
            StringDecoder.decode("") -> AdTag.AD_44031
            StringDecoder.decode("") -> AdTag.AD_44032
            StringDecoder.decode("") -> AdTag.AD_44034
            else -> AdTag.AD_44033
        }
        // Remote settings are applied before the ad is built.
        RemoteConfigLoader.applyConfig()
        // The jump runs when the ad fails to load, fails to show or is closed. setForceShow is set
        // on the builder.
        InterstitialAd.Builder(adTag).setForceShow()
            .setAdView(AdContainer()).setListener(object : AdListenerAdapter() {
                override fun onAdFailed(ad: InterstitialAd) = onAdFinished()
                override fun onAdShowFailed(ad: InterstitialAd) = onAdFinished()
                override fun onAdClosed(ad: InterstitialAd) = onAdFinished()
            })
            .build().show(activity)
    }

    /**
     * 开始视频壁纸服务
     */
    fun startVideoService(context: Context) {
        // Starts the service with one decoded extra. restartVideoService differs only in the
        // extra's decoded value.
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        context.startService(intent)
    }

    /**
     * 重启视频壁纸服务
     */
    fun restartVideoService(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        context.startService(intent)
    }

    /**
     * 启动视频壁纸
     */
    fun startVideoWallpaper(
        wallpaperBean: WallPaperBean,
        activity: Activity,
        requestCode: Int
    ) {
        // The bean and its resolved local path are stored first. If the media file is missing, the
        // method stops here without opening the chooser or setting a result.
        val saved = saveLocalWallpaperBean(activity, wallpaperBean)
        if (!saved) return
        VideoWallpaperService.setSingleMode()
        // When this app's service is already the live wallpaper, the service is asked to switch in
        // place. Otherwise the system chooser is opened with our service named in the extra, and
        // requestCode routes the outcome to the caller's onActivityResult.
        if (isVideoWallpaperActive(activity)) {
            VideoWallpaperService.requestSwitch(activity)
        } else {
            val intent = Intent(StringDecoder.decode(""))
            intent.putExtra(
                StringDecoder.decode(""),
                ComponentName(activity, VideoWallpaperService::class.java)
            )
            try {
                // Both helpers run before the chooser starts.
                AdActivityTracker.markAdReady()
                WallpaperSettings.prepare(activity)
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                e.printStackTrace()
                // If the chooser can't be started, the trace is printed and the activity's result
                // is set to RESULT_OK.
                activity.setResult(Activity.RESULT_OK)
            }
        }
    }

    /**
     * 以用户制作的壁纸 id 设置视频壁纸
     */
    fun setUserMakeVideoWallpaper(activity: Activity, userMakeWallpaperId: String, requestCode: Int) {
        // The bare bean has no localPathBean, so saveLocalWallpaperBean falls back to
        // getWallpaperLocalPath. The user-made flag makes that path the external files dir plus
        // userMakeWallpaperId.
        val wallpaperBean = WallPaperBean()
        wallpaperBean.userMakeWallpaper = true
        wallpaperBean.userMakeWallpaperId = userMakeWallpaperId
        startVideoWallpaper(wallpaperBean, activity, requestCode)
    }

    /**
     * 获取缓存文件路径
     */
    fun getCacheFilePath(context: Context, modelName: String, fileName: String): String {
        // Joins the cache dir, two decoded folder parts with modelName between them, a decoded
        // prefix, fileName and a decoded suffix.
        return context.externalCacheDir?.absolutePath + File.separator + StringDecoder.decode("") + File.separator + StringDecoder.decode("") + modelName + File.separator + StringDecoder.decode("") + fileName + StringDecoder.decode("")
    }

    /**
     * 设置桌面壁纸并弹出结果对话框
     */
    @Throws(IOException::class)
    fun setMakeWallpaper(activity: Activity, path: String?) {
        // path must be non-null, or !! throws NullPointerException before any check runs.
        val file = File(path!!)
        if (file.exists()) {
            val wallpaperManager = WallpaperManager.getInstance(activity)
            val screenWidth = ScreenUtils.getScreenWidth()
            val screenHeight = ScreenUtils.getScreenHeight()
            // Asks for a wallpaper exactly the screen's size. The crop Rect then takes the
            // top-left region of that size.
            wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight)
            val fileInputStream = FileInputStream(file)
            // The overload with crop and flags needs API 24. FLAG_SYSTEM limits the set to the
            // home screen, and older versions use the overload without flags.
            if (Build.VERSION.SDK_INT >= 24) {
                wallpaperManager.setStream(
                    fileInputStream,
                    Rect(0, 0, screenWidth, screenHeight),
                    false,
                    WallpaperManager.FLAG_SYSTEM
                )
            } else {
                wallpaperManager.setStream(fileInputStream)
            }
            // The success dialog opens only after setStream returns. An IOException from setStream
            // propagates, as @Throws declares, and no dialog is shown.
            DialogBuilder.Builder(activity).dismissOnTouchOutside(false)
                .asCustom(
                    MakeWallpaperSetUpDialog(
                        activity,
                        SetUpDialogType.success,
                        null,
                        StringDecoder.decode("")
                    )
                ).show()
        } else {
            DialogBuilder.Builder(activity).dismissOnTouchOutside(false)
                .asCustom(MakeWallpaperSetUpDialog(activity, SetUpDialogType.failure, null)).show()
        }
    }

    /**
     * 设置流方式设置壁纸
     */
    fun setWallpaperStream(
        activity: Activity,
        pathOrPath: String,
        wallpaperType: Int = 0
    ): Boolean {
        // Type 0 treats the argument as a file path, and type 1 as a Uri string converted with
        // UriUtils.uri2File. Any other type goes to the else branch.
        var file: File = when (wallpaperType) {
            0 -> {
                File(pathOrPath)
            }
            1 -> {
                UriUtils.uri2File(Uri.parse(pathOrPath))
            }
            else -> {
                File("")
            }
        }
        
        if (file.exists()) {
            val wallpaperManager = WallpaperManager.getInstance(activity)
            val screenWidth = ScreenUtils.getScreenWidth()
            val screenHeight = ScreenUtils.getScreenHeight()
            wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight)
            val fileInputStream = FileInputStream(file)
            if (Build.VERSION.SDK_INT >= 24) {
                wallpaperManager.setStream(
                    fileInputStream,
                    Rect(0, 0, screenWidth, screenHeight),
                    false,
                    1
                )
            } else {
                wallpaperManager.setStream(fileInputStream)
            }
            // true means setStream was called. false means the file was not found, and nothing was
            // changed.
            return true
        }
        return false
    }

    /**
     * The flag overloads of setStream need API 24, hence the annotation on the whole method.
     */
    @RequiresApi(api = 24)
    fun setStaticWallpaper(
        context: Context,
        filePath: String,
        wallpaperType: SetupStaticWallpaperDialog.StaticWallpaperType
    ): Boolean {
        val file = File(filePath)
        if (file.exists()) {
            val wallpaperManager = WallpaperManager.getInstance(context)
            val screenWidth = ScreenUtils.getScreenWidth()
            val screenHeight = ScreenUtils.getScreenHeight()
            wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight)
            val fileInputStream = FileInputStream(file)
            // Returns true for any existing file, even when the work is handed to the system
            // picker. In that case true means handed off, not finished.
            when (wallpaperType) {
                SetupStaticWallpaperDialog.StaticWallpaperType.LOCK -> {
                    // 小米机型走系统页面设置
                    if (RomUtils.isXiaomi()) {
                        // On ROMs that RomUtils matches, the image goes to a system activity
                        // instead of setStream.
                        launchXiaomiWallpaperPicker(context, filePath)
                    } else {
                        wallpaperManager.setStream(
                            fileInputStream,
                            Rect(0, 0, screenWidth, screenHeight),
                            false,
                            WallpaperManager.FLAG_LOCK
                        )
                    }
                }
                SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP -> {
                    if (Build.VERSION.SDK_INT >= 24) {
                        wallpaperManager.setStream(
                            fileInputStream,
                            Rect(0, 0, screenWidth, screenHeight),
                            false,
                            WallpaperManager.FLAG_SYSTEM
                        )
                    } else {
                        wallpaperManager.setStream(fileInputStream)
                    }
                }
                SetupStaticWallpaperDialog.StaticWallpaperType.ALL -> {
                    // 小米机型走系统页面设置
                    if (RomUtils.isXiaomi()) {
                        launchXiaomiWallpaperPicker(context, filePath)
                    } else if (RomUtils.isHuawei()
                        || RomUtils.getRomInfo().name == StringDecoder.decode("")
                    ) {
                        // 这些机型分别设置锁屏和桌面
                        wallpaperManager.setStream(
                            fileInputStream,
                            Rect(0, 0, screenWidth, screenHeight),
                            false,
                            WallpaperManager.FLAG_LOCK
                        )
                        setStaticWallpaper(context, filePath, SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)
                    } else {
                        // One call sets both screens: FLAG_LOCK (2) or FLAG_SYSTEM (1) gives 3.
                        wallpaperManager.setStream(
                            fileInputStream, Rect(0, 0, screenWidth, screenHeight), false,
                            WallpaperManager.FLAG_LOCK or WallpaperManager.FLAG_SYSTEM
                        )
                    }
                }
                else -> {}
            }
            return true
        }
        return false
    }

    /**
     * 小米机型通过系统页面设置壁纸
     */
    private fun launchXiaomiWallpaperPicker(context: Context, filePath: String) {
        // A missing file returns quietly, and any failure to start the fixed component is caught
        // and printed, so callers can't tell whether the picker opened. The read-permission flag
        // lets the receiving app open the content Uri made by UriUtils.file2Uri.
        try {
            val file = File(filePath)
            if (!file.exists()) return
            val uri = UriUtils.file2Uri(file)
            val componentName = ComponentName(StringDecoder.decode(""), StringDecoder.decode(""))
            val intent = Intent(StringDecoder.decode(""))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.component = componentName
            // An Activity context starts the picker for a result with request code 2, after
            // WallpaperSettings.prepare as in startVideoWallpaper. Any other context uses plain
            // startActivity.
            if (context is Activity) {
                WallpaperSettings.prepare(context)
                context.startActivityForResult(intent, 2)
            } else {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 发送壁纸操作统计
     */
    fun reportWallpaperStats(wallpaperId: Int, type: Int, extra: Int = 0) {
        // Three values under decoded keys. statsCallback ignores the server's reply.
        val params = JSONObject()
            .apply {
                put(StringDecoder.decode(""), wallpaperId)
                put(StringDecoder.decode(""), type)
                put(StringDecoder.decode(""), extra)
            }
        ApiRequestClient().reportStats(params, statsCallback(wallpaperId, type))
    }

    /**
     * 增量自增（每次 +1）
     */
    fun incrementCounter() {
        // Read-plus-one write, starting from 0 when no value is stored.
        val current = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)
        SPUtils.getInstance().put(StringDecoder.decode(""), current + 1)
    }

    /**
     * 自减（VIP 用户例外）
     */
    fun decrementCounter() {
        // VIP users keep their count. The default here is 1, so a missing value becomes 0 after
        // one call, and a stored 0 stays 0 because of the > 0 guard.
        if (AppConfig2.isVip) return
        val current = SPUtils.getInstance().getInt(StringDecoder.decode(""), 1)
        if (current > 0) {
            SPUtils.getInstance().put(StringDecoder.decode(""), current - 1)
        }
    }

    /**
     * 获取保存的次数
     */
    fun getSavedCount(): Int {
        return SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)
    }

    /**
     * 按给定值累加并记录日志
     */
    fun addToCounter(delta: Int) {
        // delta may be negative and is not clamped. For example, a stored 3 with delta -5 logs 3,
        // -5, -2 and writes -2. The log line is written before the store.
        val current = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)
        val newValue = current + delta
        Tag.logWithTag(StringDecoder.decode("") + current + StringDecoder.decode("") + delta + StringDecoder.decode("") + newValue)
        SPUtils.getInstance().put(StringDecoder.decode(""), newValue)
    }

    /**
     * 获取指定类型的设置计数
     */
    fun getTypeCount(type: WallpaperEnumType): Int {
        // Reads the per-type key built by getTypeSpKey, defaulting to 0 for a type never set.
        return SPUtils.getInstance().getInt(getTypeSpKey(type), 0)
    }

    /**
     * 获取开关状态，默认值按应用模式决定
     */
    fun isAutoSetEnabled(): Boolean {
        // The default is 1 only in IAA mode; IAP and every other mode default to 0. Any stored
        // nonzero int counts as enabled, so with nothing stored, IAA returns true and IAP returns
        // false.
        val defaultEnabled = 
            if (AppConfig2.isIaaMode()) 1 else 
            if (AppConfig2.isIapMode()) 0 else 0
        return SPUtils.getInstance().getInt(StringDecoder.decode(""), defaultEnabled) != 0
    }

    /**
     * 获取开关状态
     */
    fun isPrefEnabled(): Boolean {
        // Returns true until a false has been stored.
        return SPUtils.getInstance().getBoolean(StringDecoder.decode(""), true)
    }

    /**
     * 获取壁纸保存路径
     */
    fun getWallpaperLocalPath(context: Context, wallpaper: WallPaperBean): String {
        // userMakeWallpaper is checked before make. User-made files are named by
        // userMakeWallpaperId with no suffix, while made and ordinary wallpapers use id plus a
        // decoded suffix.
        return when {
            wallpaper.userMakeWallpaper -> {
                getExternalFilesPath(context) + File.separator + wallpaper.userMakeWallpaperId
            }
            wallpaper.make -> {
                getExternalFilesPath(context) + File.separator + wallpaper.id + StringDecoder.decode("")
            }
            else -> {
                getExternalFilesPath(context) + File.separator + wallpaper.id + StringDecoder.decode("")
            }
        }
    }

    /**
     * 获取壁纸保存路径（带扩展名）
     */
    fun getWallpaperPathWithExt(context: Context, wallpaper: WallPaperBean, ext: String): String {
        // Ordinary wallpapers join the id and ext with a dot, so id 42 with ext mp4 gives
        // dir/42.mp4. Made wallpapers put a decoded piece before ext instead.
        val dir = getExternalFilesRootPath(context)
        return if (wallpaper.make) {
            dir + File.separator + wallpaper.id + StringDecoder.decode("") + ext
        } else {
            dir + File.separator + wallpaper.id + "." + ext
        }
    }

    /**
     * 获取壁纸文件绝对路径
     */
    fun getWallpaperFilePath(context: Context, wallpaper: WallPaperBean): String {
        // Uses getCacheDirPath's folder plus the id and a decoded suffix.
        return getCacheDirPath(context) + File.separator + wallpaper.id + StringDecoder.decode("")
    }

    /**
     * 获取缓存目录路径
     */
    fun getCacheDirPath(context: Context): String {
        return context.externalCacheDir?.absolutePath + File.separator + StringDecoder.decode("")
    }

    /**
     * 获取缓存子目录路径
     */
    fun getCacheSubDirPath(context: Context): String {
        // Nests one more decoded folder under the same cache root.
        return context.externalCacheDir?.absolutePath + File.separator + StringDecoder.decode("") + File.separator + StringDecoder.decode("")
    }

    /**
     * 记录待设置状态后设置视频壁纸
     *
     * @param wallpaperBean 完整的壁纸对象
     * @param activity      页面 Activity
     * @param requestCode   系统壁纸设置页面的请求码
     * @param setOnly       待设置状态
     */
    fun applyWallpaperBean(
        wallpaperBean: WallPaperBean,
        activity: Activity,
        requestCode: Int,
        setOnly: Boolean = false
    ) {
        // The flag is stored before anything else, so it is set even when the file is missing and
        // startVideoWallpaper returns early.
        pendingSetFlag = setOnly
        startVideoWallpaper(wallpaperBean, activity, requestCode)
    }

    /**
     * 检查动态壁纸服务是否激活
     * 用于判断动态壁纸服务的当前状态
     */
    fun isVideoWallpaperActive(activity: Context?): Boolean {
        val wallpaperManager = WallpaperManager.getInstance(activity)
        if (wallpaperManager == null) return false
        // A static wallpaper has no WallpaperInfo, so it counts as inactive.
        val wallpaperInfo = wallpaperManager.wallpaperInfo ?: return false
        activity ?: return false
        // Both the service class name and the package must match, compared ignoring case, so a
        // same-named service in another app doesn't count.
        return VideoWallpaperService::class.java.name.equals(wallpaperInfo.serviceName, ignoreCase = true) &&
                activity.packageName.equals(wallpaperInfo.packageName, ignoreCase = true)
    }

    /**
     * 保存 WallPaperBean 到本地存储
     * 保存完整的壁纸信息以便后续查询
     */
    private fun saveLocalWallpaperBean(context: Context, bean: WallPaperBean): Boolean {
        // An existing localPathBean is kept. Otherwise one is built from getWallpaperLocalPath
        // with its default type.
        val localPathBean = bean.localPathBean ?: LocalPathBean(getWallpaperLocalPath(context, bean))
        // Type 0 is checked as a file path and type 1 as a Uri string. Other types skip the check
        // and are saved as they are.
        if (localPathBean.type == 0) {
            if (!File(localPathBean.path).exists()) return false
        } else if (localPathBean.type == 1) {
            if (!UriUtils.uri2File(Uri.parse(localPathBean.path)).exists()) return false
        }
        // The resolved path is written back onto the bean before the bean is stored as JSON, which
        // loadSavedWallpaperBean reads back.
        bean.localPathBean = localPathBean
        val json = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(StringDecoder.decode(""), json)
        return true
    }

    /**
     * 从本地存储加载已保存的 WallPaperBean
     */
    fun loadSavedWallpaperBean(): WallPaperBean? {
        // Any exception during reading or parsing yields null instead of a bean.
        return try {
            val json = SPUtils.getInstance().getString(StringDecoder.decode(""))
            GsonUtils.fromJson(json, WallPaperBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 显示分享对话框
     */
    fun showShareDialog(activity: Activity, bean: WallPaperBean?, shareType: Int) {
        val builder = DialogBuilder.Builder(activity)
        val shareDialog = ShareDialog(activity, shareType, bean)
        builder.asCustom(shareDialog).show()
    }

    /**
     * 显示静态壁纸设置对话框
     */
    fun showSetupStaticWallpaperDialog(activity: Activity, bean: WallPaperBean) {
        // Outside taps can't dismiss the static-wallpaper dialog.
        DialogBuilder.Builder(activity).dismissOnTouchOutside(false)
            .asCustom(SetupStaticWallpaperDialog(activity, bean)).show()
    }

    /** 发送设置成功事件 */
    fun postSetSuccessEvent(activity: Activity, scene: SetSuccessScene, eventBean: EventBean?) {
        // Multiclass sets end here with no log and no event.
        if (scene == SetSuccessScene.MULTICLASS_WALLPAPER) return
        Tag.printLog(StringDecoder.decode("") + scene.info)
        when (scene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                // This count was already raised by recordSetCount. While Xf is not ready, the
                // first video set (count 1) posts FirstVideoSetEvent and the second (count 2)
                // posts SecondVideoSetEvent. A third set, or any set once Xf is ready, posts
                // GravityEvent.
                val videoCount = getTypeCount(WallpaperEnumType.VideoWallpaper)
                when {
                    videoCount == 1 && !AppConfig2.isXfReady() -> postSwitchEvent(activity)
                    videoCount == 2 && !AppConfig2.isXfReady() -> postClearEvent()
                    else -> EventBus.getDefault().post(GravityEvent())
                }
            }
            SetSuccessScene.STATIC_WALLPAPER,
            SetSuccessScene.CHARGE_ANIM,
            SetSuccessScene.WALLPAPER_3D,
            SetSuccessScene.GRAVITY_WALLPAPER -> {
                EventBus.getDefault().post(GravityEvent())
            }
            SetSuccessScene.TEXT_LOCK -> {
                // Text-lock sets post GravityEvent with argument 2. Scenes not listed post
                // nothing.
                EventBus.getDefault().post(GravityEvent(2))
            }
            else -> {}
        }
    }

    /** 第一次设置视频壁纸时发送事件 */
    private fun postSwitchEvent(activity: Activity) {
        Tag.printLog(StringDecoder.decode(""))
        EventBus.getDefault().post(FirstVideoSetEvent())
    }

    /** 第二次设置视频壁纸时发送事件 */
    private fun postClearEvent() {
        Tag.printLog(StringDecoder.decode(""))
        EventBus.getDefault().post(SecondVideoSetEvent())
    }

    /** 非触摸壁纸场景递减次数 */
    private fun handleNonTouchScene(scene: SetSuccessScene) {
        // Every scene but touch wallpapers calls decrementCounter, which itself skips VIP users
        // and stops at 0.
        when (scene) {
            SetSuccessScene.TOUCH_WALLPAPER -> { /* 触摸壁纸不递减 */ }
            else -> decrementCounter()
        }
    }

    /** 根据场景上报执行情况到服务端 */
    private fun reportSceneExec(scene: SetSuccessScene, eventBean: EventBean?) {
        // Without an event bean nothing is reported. execId must be numeric, since toInt() throws
        // NumberFormatException otherwise.
        val eventBean = eventBean ?: return
        when (scene) {
            // Dynamic and static sets both send action 3 through sendWallpaperReport. 3D sets use
            // the separate exec request.
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                sendWallpaperReport(3, eventBean.execId.toInt(), callback = reportCallback(eventBean, scene))
            }
            SetSuccessScene.WALLPAPER_3D -> {
                requestWallpaperExec(eventBean.execId.toInt(), wallpaper3DCallback(eventBean))
            }
            SetSuccessScene.STATIC_WALLPAPER -> {
                sendWallpaperReport(3, eventBean.execId.toInt(), callback = reportCallback(eventBean, scene))
            }
            else -> {}
        }
    }

    /** 上报设置成功埋点 */
    private fun reportSetSuccessToServer(scene: SetSuccessScene, eventBean: EventBean?, pageTag: PageTag) {
        // Sent for every success dialog. execId becomes an empty string when there is no bean.
        EventTracker2.report(
            StringDecoder.decode(""),
            EventTracker2.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""),
                sceneCode = scene.info,
                execId = eventBean?.execId ?: "",
                pageTag = pageTag.info
            )
        )
    }

    /**
     * 显示下载进度
     * 用于文件下载操作的进度展示
     */
    fun showDownloadProgress(activity: Activity, wallpaper: WallPaperBean, isShow: Int = 0, holder: com.chad.library.adapter.base.viewholder.BaseViewHolder? = null) {
        // The holder's progress view is shown before the download and hidden in its completion
        // lambda. With a null holder no view changes, but the download still runs.
        val relativeLayout = holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
        relativeLayout?.visibility = View.VISIBLE
        DownloadHelper.download(activity, wallpaper, {
            holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
        }, isShow)
    }

    /**
     * 上报后下载壁纸
     */
    fun downloadWallpaperForSet(activity: Activity, wallpaperType: Int, wallpaper: WallPaperBean) {
        // The download starts only after this report succeeds, because downloadSetCallback ignores
        // failures. wallpaperType is passed on as showDownloadProgress's isShow argument.
        sendWallpaperReport(2, wallpaper.id, callback = downloadSetCallback(activity, wallpaperType, wallpaper))
    }

    private fun getTypeSpKey(type: WallpaperEnumType): String {
        // Each type gets its own key: a decoded prefix plus typeName.
        return StringDecoder.decode("") + type.typeName
    }

    /**
     * 上报壁纸执行事件
     */
    private fun requestWallpaperExec(wallpaperId: Int, callback: CommonCallBack? = null) {
        // One-field body holding the wallpaper id under a decoded key.
        val json = JSONObject().apply {
            put(StringDecoder.decode(""), wallpaperId)
        }
        ApiRequestClient().requestExec(json, requestCallback(callback))
    }

    private fun reportCallback(eventBean: EventBean, scene: SetSuccessScene): CommonCallBack =
        object : CommonCallBack {
            override fun onSuccess(result: JSONObject?) {}
            override fun onFailure(message: String?) {}
        }

    private fun wallpaper3DCallback(eventBean: EventBean): CommonCallBack =
        object : CommonCallBack {
            override fun onSuccess(result: JSONObject?) {}
            override fun onFailure(message: String?) {}
        }

    /**
     * Forwards both outcomes to the caller's callback. When that callback is null, the result is
     * dropped.
     */
    private fun sendCallback(callback: CommonCallBack?, action: Int, wallpaperId: Int): CommonCallBack =
        object : CommonCallBack {
            override fun onSuccess(result: JSONObject?) {
                callback?.onSuccess(result)
            }

            override fun onFailure(message: String?) {
                callback?.onFailure(message)
            }
        }

    private fun statsCallback(wallpaperId: Int, type: Int): CommonCallBack =
        object : CommonCallBack {
            override fun onSuccess(result: JSONObject?) {}
            override fun onFailure(message: String?) {}
        }

    /**
     * Same forwarding as sendCallback, used by requestWallpaperExec.
     */
    private fun requestCallback(callback: CommonCallBack?): CommonCallBack =
        object : CommonCallBack {
            override fun onSuccess(result: JSONObject?) {
                callback?.onSuccess(result)
            }

            override fun onFailure(message: String?) {
                callback?.onFailure(message)
            }
        }

    /**
     * A successful report opens the download with progress. A failed one does nothing.
     */
    private fun downloadSetCallback(activity: Activity, wallpaperType: Int, wallpaper: WallPaperBean): CommonCallBack =
        object : CommonCallBack {
            override fun onSuccess(result: JSONObject?) {
                showDownloadProgress(activity, wallpaper, wallpaperType)
            }

            override fun onFailure(message: String?) {}
        }

    /**
     * 获取外部文件目录路径
     */
    private fun getExternalFilesPath(context: Context): String {
        // Appending an empty string turns the nullable path into a String.
        val externalFilesDir =
            context.getExternalFilesDir(StringDecoder.decode(""))
        return externalFilesDir?.absolutePath + ""
    }

    /**
     * 获取外部文件目录路径（带扩展名的壁纸使用）
     */
    private fun getExternalFilesRootPath(context: Context): String {
        val externalFilesDir = context.getExternalFilesDir(StringDecoder.decode(""))
        return externalFilesDir?.absolutePath + ""
    }

    /**
     * 关闭详情相关页面
     */
    private fun finishDetailActivities() {
        // Closes any open instances of the three detail page classes, whichever one is currently
        // open.
        ActivityUtils.finishActivity(DetailActivity::class.java)
        ActivityUtils.finishActivity(DecorateDetailActivity::class.java)
        ActivityUtils.finishActivity(ThemeDetailAct::class.java)
    }

    fun getAppCacheBaseDir(): String {
        // Uses the application context from MainApplication, so no context argument is needed.
        // These four getters differ only in the decoded folder name, and each ends with a
        // separator, unlike getCacheDirPath.
        val ctx = MainApplication.getInstance()?.applicationContext
        return ctx?.externalCacheDir?.absolutePath + File.separator + StringDecoder.decode("") + File.separator
    }

    fun getAppCacheDirRoot(): String {
        val ctx = MainApplication.getInstance()?.applicationContext
        return ctx?.externalCacheDir?.absolutePath + File.separator + StringDecoder.decode("") + File.separator
    }

    fun getAppCacheDirSlash(): String {
        val ctx = MainApplication.getInstance()?.applicationContext
        return ctx?.externalCacheDir?.absolutePath + File.separator + StringDecoder.decode("") + File.separator
    }

    fun getAppCacheDirPath(): String {
        val ctx = MainApplication.getInstance()?.applicationContext
        return ctx?.externalCacheDir?.absolutePath + File.separator + StringDecoder.decode("") + File.separator
    }

    /**
     * 获取视频缓存路径
     */
    fun getVideoCachePath(context: Context, videoBean: VideoCommunityBean): String {
        // The file under a decoded cache folder is named by videoId plus a decoded suffix.
        return (context.externalCacheDir?.absolutePath + File.separator
                + StringDecoder.decode("") + File.separator
                + videoBean.videoId + StringDecoder.decode(""))
    }

}
