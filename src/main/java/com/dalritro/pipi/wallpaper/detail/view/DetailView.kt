/*
 * Runs a vertical, page-snapping wallpaper detail screen inside an activity. attach stores the
 * activity, makes a session id, picks an adapter from the page tag, wallpaper type, config flag
 * and channel, fills it with the presenter's preview list and scrolls to the preselected position.
 * When a scroll comes to rest, selectedPosition is updated, analytics are reported, pageHelper is
 * asked to load that page, and an interstitial is shown after a configured number of swipes.
 * pageHelper is shared with the adapter, and its holderMap of position to holder and bean is read
 * by several handlers here. EventBus handlers run on the main thread; most of them act only while
 * this instance's session id is the pending tag and its activity is on top. attach must run before
 * any lifecycle method, because activity and adapter are lateinit.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnim4VideoCommunityDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnimDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetTextLockDialog
import com.dalritro.pipi.wallpaper.base.custom.PreView4CouplingDialog
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.nature.FingerTipDetail4StaticAdapter
import com.dalritro.pipi.wallpaper.nature.FingerTipNatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4StaticAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdActivityTracker
import unnamed.AdContainer
import unnamed.AdDismissedEvent
import unnamed.AdListenerAdapter
import unnamed.ActivityInfoProvider
import unnamed.AppConfig
import unnamed.AppConfig2
import unnamed.BasePresenter
import unnamed.DefaultDialogStyle
import unnamed.DetailContract
import unnamed.DeviceIdProvider
import unnamed.DialogBuilder
import unnamed.ReportEvent
import unnamed.EventTracker
import unnamed.EventTracker2
import unnamed.EventType
import unnamed.GravityEvent
import unnamed.InterstitialAd
import unnamed.PositionEvent
import unnamed.ServiceLocator2
import unnamed.SetWallpaperEvent
import unnamed.ShowChargeAnimEvent
import unnamed.ShowEvent
import unnamed.ShowTextLockEvent
import unnamed.StringDecoder
import unnamed.WallpaperStatusEvent
import unnamed.WallpaperVideoManager

/**
 * setPresenter should come before attach. setupContent reads previewParams, wallpaperType and
 * targetScene from the presenter; without one, the list is empty, the type is 0 and no scene guide
 * is chosen.
 */
class DetailView : DetailContract {

    // 条目尚未就绪时延迟重试展示归因引导弹框
    private val handler =
        object : Handler(Looper.getMainLooper()) {
            // Handles only the retry messages queued by showAttributionNewbieGuide, so each one
            // carries the Int "from" value it was sent with.
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // The value is boxed as an Integer by obtainMessage, so this cast holds for
                // messages from showAttributionNewbieGuide.
                val position = msg.obj as Int
                showAttributionNewbieGuide(position)
            }
        }
    /**
     * Set in attach; any call that reaches activity before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: AppCompatActivity

    /**
     * Built in attach from a prefix plus the current millis, then published in onStart. A later
     * detail screen that starts overwrites the pending tag, so isSessionActive turns false here
     * and the bus handlers stop acting.
     */
    private var sessionId: String = ""
    /**
     * The page the list last came to rest on. AdDismissedEvent reloads it, so it must follow every
     * settle and refresh.
     */
    var selectedPosition = 0
    private var presenter: DetailPresenter? = null

    /**
     * 滑动计数，达到配置的间隔后展示插屏广告
     */
    var slideCount = 0
    /**
     * Shared with every adapter made by createAdapter. holderMap is keyed by adapter position, and
     * its entries are what notifyCurrentBean, bindCurrentHolder and the status handler work on.
     */
    var pageHelper = WallpaperVideoManager()
    /**
     * Replaced by refreshContent, so listeners and handlers always read the current instance
     * through this property.
     */
    lateinit var adapter: BaseDetailAdapter
    /**
     * 1 selects the static adapters and the static success scene; every other value is treated as
     * dynamic.
     */
    var wallpaperType: Int = 0
    /**
     * Stays false until the first onStart, so the first start does not call play; setupContent
     * already scheduled the initial load.
     */
    var started: Boolean = false

    /**
     * When bean is null, bean?.id.toString() yields the text "null", so the report is still sent.
     */
    private fun reportSetClick(bean: WallPaperBean?) {
        EventTracker2.report(
            StringDecoder.decode(""), EventTracker2.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                wallpaperId = bean?.id.toString()
            )
        )
    }

    /**
     * Reports first, then leaves through the activity's back handling rather than finishing it
     * directly.
     */
    private fun exitDetail() {
        EventTracker2.report(
            StringDecoder.decode(""), EventTracker2.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        activity.onBackPressed()
    }

    /**
     * Bumps the helper counter right away, but defers the report to a post on the list so the
     * layout has settled before the visible position is read. Called from onStart and on every
     * settle.
     */
    private fun scheduleInitialReport() {
        WallPaperModuleHelper.incrementCounter()
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView)?.post {
            try {
                //获得已经全部显示的pos
                val manager =
                    activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager
                val firstCompletelyVisibleItemPosition =
                    manager.findFirstCompletelyVisibleItemPosition()
                // findFirstCompletelyVisibleItemPosition returns -1 while no item is fully on
                // screen; this range check skips the report in that case.
                if (firstCompletelyVisibleItemPosition in 0 until adapter.wallpapers.size) {
                    val bean = adapter.wallpapers[firstCompletelyVisibleItemPosition]
                    if (adapter.getMode() == AdapterMode.COMMON) {
                        val category = DetailPresenter.currentCategory
                        EventTracker2.report(
                            StringDecoder.decode(""), EventTracker2.buildEvent(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                category?.name ?: "",
                                bean.id.toString(),
                                page = ActivityInfoProvider.getPageTag(activity).info,
                                pageType = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                            )
                        )

                        val wallpaperName = bean.id.toString()
                        val deviceIdStr =
                            if (wallpaperType == 0) DeviceIdProvider.getDeviceId() else DeviceIdProvider.getDeviceToken()
                        val event2 = ReportEvent(
                            wallpaperName,
                            deviceIdStr,
                            EventType.getTypeName()
                        )
                        event2.setCategoryId(DetailPresenter.currentCategory?.id.toString())
                        event2.setFirstDayFlag(AppConfig2.getFirstDayFlag().toString())
                        event2.setSex(AppConfig2.getSex().toString())
                        EventTracker.report(event2)
                    } else if (adapter.getMode() == AdapterMode.TEXT_LOCK) {
                        EventTracker2.report(
                            StringDecoder.decode(""), EventTracker2.buildEvent(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                action = StringDecoder.decode(""),
                                wallpaperId = bean.id.toString(),
                                page = TextLockManager.resolveTextLockPage(ActivityInfoProvider.getPageTag(activity).info)
                            )
                        )
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * A null presenter counts as not the text-lock scene, so the multi-wallpaper guide can still
     * appear.
     */
    private fun isNotTextLockScene(): Boolean {
        return presenter?.targetScene != DetailPresenter.TargetScene.SET_TEXT_LOCK
    }

    /**
     * True only while no other session has overwritten the pending tag since this one's onStart.
     */
    private fun isSessionActive(): Boolean {
        return sessionId == WallPaperModuleHelper.getPendingTag()
    }

    /**
     * Gives the adapter the bean of the fully visible page. Nothing happens when that position is
     * -1 or has no holderMap entry yet.
     */
    private fun notifyCurrentBean() {
        val manager = adapter.recyclerView.layoutManager as LinearLayoutManager
        val firstCompletelyVisibleItemPosition =
            manager.findFirstCompletelyVisibleItemPosition()
        pageHelper.holderMap[firstCompletelyVisibleItemPosition]?.bean?.let { adapter.openMulticlass(it) }
    }

    /**
     * Rebinds the visible page only when holderMap has both a holder and a bean for it.
     */
    private fun bindCurrentHolder() {
        val manager = adapter.recyclerView.layoutManager as LinearLayoutManager
        val firstCompletelyVisibleItemPosition =
            manager.findFirstCompletelyVisibleItemPosition()
        val entry = pageHelper.holderMap[firstCompletelyVisibleItemPosition]
        val holder = entry?.holder
        val bean = entry?.bean
        if (holder != null && bean != null) {
            adapter.bindItem(holder, bean)
        }
    }

    /**
     * Kept so setupScrollListener can remove the previous listener before adding a new one;
     * repeated refreshes therefore keep a single listener.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    private fun setupScrollListener() {
        // Lists of one item or none get no paging logic, and every scroll listener on the list is
        // cleared.
        if (adapter.wallpapers.size > 1) {
            scrollListener?.let { activity.findViewById<RecyclerView>(R.id.detailRecyclerView).removeOnScrollListener(it) }
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        when (newState) {
                            RecyclerView.SCROLL_STATE_IDLE -> {
                                //当前静止在第几个pos上的position
                                val manager =
                                    activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager
                                val firstCompletelyVisibleItemPosition =
                                    manager.findFirstCompletelyVisibleItemPosition()
                                // A settle with no fully visible item gives -1 and is ignored
                                // entirely, so the counters and selectedPosition do not move.
                                if (firstCompletelyVisibleItemPosition != -1) {
                                    // Resets the adapter's click timestamp at each settle, the
                                    // same way setupContent and refreshContent do after scrolling.
                                    adapter.lastClickTime = System.currentTimeMillis()
                                    selectedPosition = firstCompletelyVisibleItemPosition
                                    EventTracker2.report(
                                        StringDecoder.decode(""), EventTracker2.buildEvent(
                                            StringDecoder.decode(""), StringDecoder.decode(""),
                                            action = StringDecoder.decode(""),
                                            page = ActivityInfoProvider.getPageTag(activity).info,
                                            pageType = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                                        )
                                    )
                                    scheduleInitialReport()
                                    // Same bounds as the earlier check, so any non -1 position
                                    // beyond the list skips only the stats call.
                                    if (firstCompletelyVisibleItemPosition <= adapter.wallpapers.size - 1 && firstCompletelyVisibleItemPosition >= 0) {
                                        val wallPaperBean =
                                            adapter.wallpapers[firstCompletelyVisibleItemPosition]
                                        WallPaperModuleHelper.reportWallpaperStats(
                                            4,
                                            wallPaperBean.id
                                        )
                                    }
                                    Tag.defaultPrintTag(StringDecoder.decode("") + firstCompletelyVisibleItemPosition)
                                    // Loads the page that is now fully visible; pageHelper decides
                                    // what that load does for the holder at that position.
                                    pageHelper.scheduleLoad(firstCompletelyVisibleItemPosition)
                                    //滑动次数达到配置间隔时展示插屏广告
                                    if (slideCount >= (AdManager.innerAdConfig?.wallpaperDetailSlideInterval ?: Int.MAX_VALUE)) {
                                        //重置为0
                                        slideCount = 0
                                        // Example with an interval of 3: the first three settles
                                        // raise slideCount to 1, 2 and 3, and the fourth shows the
                                        // ad and resets it to 0. So an ad appears every interval
                                        // plus one settles. A missing config compares against
                                        // Int.MAX_VALUE, so no ad is shown.
                                        showInterstitialAd()
                                    } else {
                                        slideCount++
                                    }

                                    //最后一个位置查看是否是终点
                                    if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1) {

                                        // Shown when the last item is fully visible, which also
                                        // happens at every settle while the user stays on the
                                        // final page.
                                        ToastUtils.showShort(StringDecoder.decode(""))
                                    }

                                }
                            }

                            RecyclerView.SCROLL_STATE_DRAGGING -> {
                                // Playback statistics are closed as soon as the user starts
                                // dragging, before the next page is known.
                                pageHelper.finishPlayStats()
                            }
                            else -> {}
                        }
                    }
                }.also { scrollListener = it })
        } else {
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView).clearOnScrollListeners()
        }
    }

    /**
     * Finds the visible bean for the report, leaving it null when no page is fully visible.
     * Outside the text-lock list page, any mode other than COMMON keeps the screen open. Example:
     * a Detail4DynamicAdapter in TEXT_LOCK mode gets reported and switched to COMMON on the first
     * tap, and leaves on the second tap.
     */
    private fun onCloseClicked(view1: View) {
        var bean: WallPaperBean? = null
        try {
            val manager =
                activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager
            // 找到当前第一个完全可见的 item 的位置
            val firstCompletelyVisibleItemPosition =
                manager.findFirstCompletelyVisibleItemPosition()
            if (firstCompletelyVisibleItemPosition in 0 until adapter.wallpapers.size) {
                // 从适配器中获取对应位置的 WallPaperBean
                bean = adapter.wallpapers[firstCompletelyVisibleItemPosition]
            }
        } catch (_: Exception) {
        }
        val pageTag = ActivityInfoProvider.getPageTag(activity)
        // Modes other than TEXT_LOCK, or TEXT_LOCK on other adapter types, return here with no
        // report and no exit.
        if (pageTag != PageTag.TEXT_LOCK_LIST_VIEW && adapter.getMode() != AdapterMode.COMMON) {
            if (adapter.getMode() == AdapterMode.TEXT_LOCK && adapter is Detail4DynamicAdapter) {
                reportSetClick(bean)
                adapter.setMode(AdapterMode.COMMON)
            }
            return
        }
        if (pageTag == PageTag.TEXT_LOCK_LIST_VIEW) {
            reportSetClick(bean)
        } else {
            EventTracker2.report(
                StringDecoder.decode(""), EventTracker2.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    wallpaperId = bean?.id.toString()
                )
            )
        }
        exitDetail()
    }

    /**
     * Both conditions must hold: this session must still own the pending tag and its activity must
     * be the top activity.
     */
    private val isTopActivity: Boolean
        get() = isSessionActive() && activity == BaseActivity.getTopActivity()

    /**
     * Must run after setupContent, because setupScrollListener reads adapter.wallpapers from the
     * lateinit adapter.
     */
    private fun initViews() {
        val ivClose = activity.findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener { view1: View -> onCloseClicked(view1) }
        setupScrollListener()
    }


    /**
     * Copies the presenter's list into a fresh ArrayList before handing it to the adapter. A null
     * list gives an empty page set, and a null position starts at 0.
     */
    private fun setupContent() {
        pageHelper.context = activity
        val pageTag = ActivityInfoProvider.getPageTag(activity)
        pageHelper.pageSource = pageTag.info
        var wallpaperBeanS = ArrayList<WallPaperBean>()
        //获取前一个页面的参数
        val previewParams = presenter?.previewParams
        val wallpapers = previewParams?.list
        wallpaperType = presenter?.wallpaperType ?: 0
        Tag.defaultPrintTag(StringDecoder.decode("") + wallpapers)
        val selectPosition = previewParams?.position
        wallpaperBeanS.addAll(wallpapers ?: arrayListOf())

        //拿到适配器并填入数据
        adapter = createAdapter()
        pageHelper.adapter = adapter
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val detailRecyclerView = R.id.detailRecyclerView
        activity.findViewById<RecyclerView>(detailRecyclerView).layoutManager = layoutManager
        activity.findViewById<RecyclerView>(detailRecyclerView).adapter = adapter
        // Makes each fling stop on exactly one full-height page, which the fully visible position
        // lookups depend on.
        val pagerSnapHelper: SnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(activity.findViewById<RecyclerView>(detailRecyclerView))
        //加载数据

        adapter.setNewInstance(wallpaperBeanS)
        selectedPosition = selectPosition ?: 0
        activity.findViewById<RecyclerView>(detailRecyclerView)
            .scrollToPosition(selectedPosition)
        adapter.lastClickTime = System.currentTimeMillis()

        // Starts the first page's load directly, because no scroll-idle event fires for the
        // initial scrollToPosition.
        pageHelper.scheduleLoad(selectedPosition)

        // The multi-wallpaper guide is skipped in the text-lock scene; the charge-animation guide
        // shows only for its own scene.
        if (isNotTextLockScene()) {
            showGuide4SetMultiWallpaper()
        }
        if (presenter?.targetScene == DetailPresenter.TargetScene.SET_CHARGE_ANIM) {
            showChargeAnimGuide()
        }
    }

    /**
     * 展示插屏广告
     */
    private fun showInterstitialAd() {
        // The ad tag depends on wallpaperType, so static and dynamic detail screens use separate
        // ad slots.
        val tag = StringDecoder.decode(if (wallpaperType == 0) "" else "")
        val interstitialAd = InterstitialAd
            .Builder(tag, StringDecoder.decode(""), AdType.INSERT)
            .setListener(object : AdListenerAdapter() {
                // Mutes playback once the ad has loaded. Failure, show failure and close each
                // unmute, while click and shown leave the sound unchanged.
                override fun onAdLoaded(vf: InterstitialAd) {
                    pageHelper.mute()
                    vf.load(activity)
                }

                override fun onAdFailed(vf: InterstitialAd) {
                    pageHelper.unmute()
                }

                override fun onAdClicked(vf: InterstitialAd) {
                }

                override fun onAdShowFailed(vf: InterstitialAd) {
                    pageHelper.unmute()
                }

                override fun onAdClosed(vf: InterstitialAd) {
                    pageHelper.unmute()
                }

                override fun onAdShown(vf: InterstitialAd) {
                }
            })
            .build()
        interstitialAd.show(activity)

    }


    /**
     * Shows only for type 0, when at least one video wallpaper and at least one saved wallpaper
     * exist, when the dialog has not been shown, and while isXfReady is false. Its callback passes
     * the visible bean to the adapter.
     */
    private fun showGuide4SetMultiWallpaper() {
        if (wallpaperType != 0) {
            return
        }
        val helper = WallPaperModuleHelper
        if (helper.getTypeCount(WallpaperEnumType.VideoWallpaper) > 0 && helper.getSavedCount() > 0) {
            if (!GuideSetMultiWallpaperDialog.isShown && !AppConfig2.isXfReady()) {
                GuideSetMultiWallpaperDialog.show(activity) { notifyCurrentBean() }
            }
        }
    }

    /**
     * Confirming rebinds the visible page's holder; progress callbacks are ignored.
     */
    private fun showChargeAnimGuide() {
        DialogBuilder.Builder(activity)
            .setStyle(DefaultDialogStyle())
            .setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            .setDialog(GuideSetChargeAnim4VideoCommunityDialog(activity, object : GuideSetChargeAnim4VideoCommunityDialog.Callback2 {
                override fun onConfirm() {
                    bindCurrentHolder()
                }

                override fun onProgress(from2: Int) {

                }


            }))
            .show()
    }

    /**
     * Unregisters first so no bus event reaches a released pageHelper. Removing the handler
     * messages stops pending guide retries from touching the destroyed activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        pageHelper.release()
        handler.removeCallbacksAndMessages(null)
        adapter.onDetach()
    }


    /**
     * 按壁纸id更新收藏/点赞状态并刷新对应条目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(dj: WallpaperStatusEvent) {
        // Searches only beans in holderMap and stops at the first one whose id matches. Example: a
        // collect event for a bean with collectNum 10 sets it to 11 and marks it collected. There
        // is no isTopActivity check, so every detail screen still alive applies the change.
        val holderMap = pageHelper.holderMap
        var position = -1
        for (key in holderMap.keys) {
            val entry = holderMap[key] ?: continue
            val wallPaperBean = entry.bean
            if (wallPaperBean.id != dj.getWallpaperId()) {
                continue
            }
            position = key
            if (dj.isCollect()) {
                wallPaperBean.collectNum = wallPaperBean.collectNum + 1
                wallPaperBean.collectStatus = true
                ToastUtils.showShort(StringDecoder.decode(""))
            } else if (dj.isLike()) {
                wallPaperBean.likeNum = wallPaperBean.likeNum + 1
                wallPaperBean.likeStatus = true
                ToastUtils.showShort(StringDecoder.decode(""))
            } else if (dj.isCancelCollect()) {
                wallPaperBean.collectNum = wallPaperBean.collectNum - 1
                wallPaperBean.collectStatus = false
                ToastUtils.showShort(StringDecoder.decode(""))
            } else if (dj.isCancelLike()) {
                wallPaperBean.likeNum = wallPaperBean.likeNum - 1
                wallPaperBean.likeStatus = false
                ToastUtils.showShort(StringDecoder.decode(""))
            }
            break
        }
        // position stays -1 when no loaded holder matched, and that value is still passed on.
        adapter.refreshItem(position)
    }


    override fun onStart() {
        // Claims the pending tag, so this instance becomes the active one for the guarded bus
        // handlers.
        WallPaperModuleHelper.setPendingTag(sessionId)
        if (adapter.getMode() == AdapterMode.COMMON) {
            val bean = presenter?.categoryBean
            val pageTag = ActivityInfoProvider.getPageTag(activity)
            EventTracker2.report(
                StringDecoder.decode(""), EventTracker2.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    major = bean?.name ?: "",
                    page = pageTag.info,
                    pageType = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                )
            )
        }
        // Runs on every start, so returning to the screen reports the visible page again.
        scheduleInitialReport()

        if (started) {
            //再次进入需要播放，插屏广告或联动预览弹框展示时不播放
            val isFluency =
                !AdActivityTracker.showAdOnResume && !PreView4CouplingDialog.isShowing
            // Playback resumes on later starts unless an ad is due on resume or the coupling
            // preview dialog is showing.
            if (isFluency) {
                pageHelper.play()

            }
        } else {
            started = true
        }
    }

    override fun onResume() {

    }

    override fun onStop() {
        // Pauses on every stop; resuming is left to onStart.
        pageHelper.pause()
    }

    override fun attach(activity: AppCompatActivity) {
        // Registration comes before setup, and setupContent must finish before initViews reads the
        // adapter.
        EventBus.getDefault().register(this)
        sessionId = StringDecoder.decode("") + System.currentTimeMillis()
        this.activity = activity

        setupContent()
        initViews()
    }

    override fun setPresenter(presenter: BasePresenter) {
        // Any presenter that is not a DetailPresenter throws ClassCastException here.
        this.presenter = presenter as DetailPresenter
    }

    /**
     * Only 1 maps to the static scene; 0 and every other value map to the dynamic scene.
     */
    private fun toSetSuccessScene(value: Int): SetSuccessScene {
        return if (value == 1) SetSuccessScene.STATIC_WALLPAPER else SetSuccessScene.DYNAMIC_WALLPAPER
    }

    /**
     * Uses only the holder at position 0. If holderMap is empty, it retries every 500 ms until
     * holders exist or onDestroy clears the queue. If the map has entries but none at 0, nothing
     * is shown and no retry is scheduled.
     */
    fun showAttributionNewbieGuide(from: Int = 0) {
        if (pageHelper.holderMap.size > 0) {
            val entry = pageHelper.holderMap[0]
            if (entry != null) {
                val holder = entry.holder
                val bean = entry.bean
                AttributionNewbieBootstrapDialog.show(activity, bean.id, object : AttributionNewbieBootstrapDialog.Listener {
                    override fun onSetWallpaper() {
                        adapter.handleGuideConfirm(holder, bean)
                    }

                    override fun onSetSkin() {
                        adapter.handleGuideCancel(holder, bean)
                    }
                }, from)
            }
        } else {
            //条目尚未加载，稍后重试
            val message = handler.obtainMessage(4096, from)
            handler.sendMessageDelayed(message, 500L)
        }
    }

    /**
     * Refreshes the presenter first so previewParams hold the new list. holderMap is cleared
     * because its positions belong to the old adapter. The existing layout manager and snap helper
     * stay, and the scroll listener is rebuilt for the new list size.
     */
    fun refreshContent() {
        presenter?.refresh()
        adapter.onDetach()
        pageHelper.context = activity
        pageHelper.pageSource = ActivityInfoProvider.getPageTag(activity).info
        pageHelper.holderMap.clear()
        val wallpaperBeanS = ArrayList<WallPaperBean>()
        val previewParams = presenter?.previewParams
        val wallpapers = previewParams?.list
        wallpaperType = presenter?.wallpaperType ?: 0
        Tag.defaultPrintTag(StringDecoder.decode("") + wallpapers)
        val selectPosition = previewParams?.position
        wallpaperBeanS.addAll(wallpapers ?: arrayListOf())
        adapter = createAdapter()
        val detailRecyclerView = R.id.detailRecyclerView
        activity.findViewById<RecyclerView>(detailRecyclerView).adapter = adapter
        pageHelper.adapter = adapter
        adapter.setNewInstance(wallpaperBeanS)
        selectedPosition = selectPosition ?: 0
        activity.findViewById<RecyclerView>(detailRecyclerView)
            .scrollToPosition(selectedPosition)
        adapter.lastClickTime = System.currentTimeMillis()
        pageHelper.scheduleLoad(selectedPosition)
        setupScrollListener()
    }

    /**
     * GUEST, MAKE_FOR_MINE and CHARGE_ANIM pick fixed adapters, the first and last regardless of
     * type. Other pages use type 1 for static and anything else for dynamic. The isXfReady flag
     * and the channel then choose between variants, and only the plain dynamic adapter can start
     * in TEXT_LOCK mode.
     */
    fun createAdapter(): BaseDetailAdapter {
        val pageTag = ActivityInfoProvider.getPageTag(activity)
        return when(pageTag) {
            PageTag.GUEST -> Detail4GuestAdapter(activity, pageHelper)
            PageTag.MAKE_FOR_MINE -> {
                if (wallpaperType == 1) {
                    Detail4StaticMakeAdapter(activity, pageTag.info, pageHelper)
                } else {
                    Detail4DynamicMakeAdapter(activity, pageTag.info, pageHelper)
                }
            }
            PageTag.CHARGE_ANIM -> Detail4ChargeAdapter(activity, pageHelper)
            else -> {
                if (wallpaperType == 1) {
                    if (AppConfig2.isXfReady())  {
                        if (AppConfig.getChannel() == StringDecoder.decode("")) {
                            FingerTipDetail4StaticAdapter(activity, pageTag.info, pageHelper)
                        } else {
                            NatureDetail4StaticAdapter(activity, pageTag.info, pageHelper)
                        }
                    } else {
                        Detail4StaticAdapter(activity, pageTag.info, pageHelper)
                    }
                } else {
                    if (AppConfig2.isXfReady()) {
                        when (AppConfig.getChannel()) {
                            StringDecoder.decode("") -> {
                                FingerTipNatureDetail4DynamicAdapter(activity, pageTag.info, pageHelper)
                            }
                            StringDecoder.decode("") -> {
                                // Either a missing helper or a null adapter from it falls back to
                                // NatureDetail4DynamicAdapter.
                                val helper = ServiceLocator2.getNatureDetailAdapterHelper()
                                helper?.getDynamicAdapter(activity, pageTag.info, pageHelper)
                                    ?: NatureDetail4DynamicAdapter(activity, pageTag.info, pageHelper)
                            }
                            else -> {
                                NatureDetail4DynamicAdapter(activity, pageTag.info, pageHelper)
                            }
                        }
                    } else {
                        val adapter4Detail = Detail4DynamicAdapter(activity, pageTag.info, pageHelper)
                        if (presenter?.targetScene == DetailPresenter.TargetScene.SET_TEXT_LOCK) {
                            adapter4Detail.setMode(AdapterMode.TEXT_LOCK)
                        }
                        adapter4Detail
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(sh: SetWallpaperEvent) {
        if (!isTopActivity) {
            return
        }
        if (sh.isSuccess()) {
            val bean = try {
                val manager =
                    adapter.recyclerView.layoutManager as LinearLayoutManager
                val firstCompletelyVisibleItemPosition =
                    manager.findFirstCompletelyVisibleItemPosition()
                if (firstCompletelyVisibleItemPosition in 0 until adapter.wallpapers.size) {
                    adapter.wallpapers[firstCompletelyVisibleItemPosition]
                } else {
                    null
                }
            } catch (_: Exception) {
                null
            }
            Tag.defaultPrintTag(StringDecoder.decode("") + bean?.toString())
            if (bean != null) {
                val helper = WallPaperModuleHelper
                if (helper.getPendingSetFlag()) {
                    helper.setPendingSetFlag(false)
                    helper.showDownloadProgress(activity, bean, 1, null)
                } else if (sh.getSetType() == 2) {
                    WallPaperModuleHelper.callBySetSuccessful(
                        activity,
                        SetSuccessScene.COUPING_WALLPAPER,
                        bean,
                        ActivityInfoProvider.getPageTag(activity)
                    )
                } else {
                    WallPaperModuleHelper.callBySetSuccessful(
                        activity,
                        toSetSuccessScene(wallpaperType),
                        bean,
                        ActivityInfoProvider.getPageTag(activity)
                    )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(mi: PositionEvent) {
        if (!isTopActivity) {
            return
        }
        try {
            val wallPaperBean = mi.bean
            val position = mi.position

            //当前是否在top
            val manager =
                adapter.recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition =
                manager.findFirstCompletelyVisibleItemPosition()
            if (firstVisibleItemPosition in 0 until adapter.wallpapers.size) {
                val bean = adapter.wallpapers[firstVisibleItemPosition]
                if (wallPaperBean.id == bean.id) {
                    Tag.defaultPrintTag(StringDecoder.decode("") + wallPaperBean.designer)
                    pageHelper.scheduleLoad(position)
                }
            }
        } catch (_: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(li: AdDismissedEvent) {
        if (!isTopActivity) {
            return
        }
        pageHelper.scheduleLoad(selectedPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(zi: ShowEvent) {
        if (!isTopActivity) {
            return
        }
        //显示了广告进行暂停
        pageHelper.pause()
    }

    /**
     * 出现弹框时展示插屏广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(vh: GravityEvent) {
        if (!isTopActivity) {
            return
        }
        val adTag: String
        adTag = if (vh.type == 1) {
            StringDecoder.decode("")
        } else if (vh.type == 2) {
            AdTag.AD_22017.getAdCode()
        } else {
            StringDecoder.decode("")
        }
        val interstitialAd = InterstitialAd.Builder(adTag, StringDecoder.decode(""), AdType.INSERT)
            .setForceShow()
            .setAdView(AdContainer().apply { setContainer(activity.findViewById<FrameLayout>(R.id.flCloseSetCallDialogAd)) })
            .build()

        interstitialAd.show(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ni: ShowChargeAnimEvent) {
        if (!isTopActivity) {
            return
        }
        DialogBuilder.Builder(activity).setStyle(DefaultDialogStyle())
            .setBackgroundColor(Color.parseColor(StringDecoder.decode(""))).setDialog(
                GuideSetChargeAnimDialog(activity, object :
                    GuideSetChargeAnimDialog.StateCallback {
                    override fun onStateChanged(state: Int) {
                        if (state == 0) {
                            EventBus.getDefault().post(GravityEvent(1))
                        }
                    }

                    override fun onAction() {
                        bindCurrentHolder()
                    }
                })
            ).show()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(oi: ShowTextLockEvent) {
        if (!isTopActivity) {
            return
        }
        DialogBuilder.Builder(activity).setStyle(DefaultDialogStyle())
            .setBackgroundColor(Color.parseColor(StringDecoder.decode(""))).setDialog(
                GuideSetTextLockDialog(activity, object : GuideSetTextLockDialog.StateCallback {
                    override fun onStateChanged(state: Int) {
                        if (state == 0) {
                            EventBus.getDefault().post(GravityEvent())
                        }
                    }

                    override fun onAction() {
                        if (adapter is Detail4DynamicAdapter) {
                            adapter.setMode(AdapterMode.TEXT_LOCK)
                        }
                    }
                })
            ).show()
    }

}
