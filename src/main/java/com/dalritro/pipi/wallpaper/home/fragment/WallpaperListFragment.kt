/*
 * Shows one category's wallpapers in a two-column grid, with paged loading, inserted ad rows and,
 * for a category marked defaultShow, a header of feature shortcuts. The first load,
 * pull-to-refresh and load-more all go through loadWallpapers to HomePresenter.loadSearchPage. The
 * result comes back in onWallPapersLoaded, which runs it through ListDataHelper to insert ad
 * placeholders, then either replaces or appends the adapter data and advances pageIndex. Call
 * setCategory and setDisplayMode before the views are built, because initViews reads both to build
 * the adapter, the header and the preload threshold. Status events from EventBus change like and
 * collect counts on the loaded items in place, and item clicks are routed by each item's type.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SearchGuideDialog
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockMainActivity
import com.dalritro.pipi.wallpaper.pet.PetAct
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.layout_fragment_home_tab.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig2
import unnamed.EventTracker2
import unnamed.HomeWallPaperView
import unnamed.ListScrollHelper
import unnamed.PageLoadCallback
import unnamed.PreviewParams
import unnamed.RefreshLayout
import unnamed.StringDecoder
import unnamed.WallpaperStatusEvent

/**
 * 壁纸列表Fragment
 * 负责展示指定分类下的壁纸列表，处理壁纸加载、状态更新等
 */
class WallpaperListFragment : BaseFragment(), HomeWallPaperView {

    /**
     * 壁纸适配器
     * 用于展示壁纸列表
     */
    lateinit var adapter: WallPaperListAdapter

    /**
     * 当前页码
     */
    private var pageIndex = 1

    /**
     * 每页数据量
     */
    private var pageSize = 26

    /**
     * 列表数据辅助类
     * 用于处理列表数据的获取和管理
     */
    private val listDataHelper = ListDataHelper()

    /**
     * 显示模式
     */
    private var displayMode = 0

    /**
     * 缓存位置
     */
    private var cachedPosition = 0

    /**
     * 根布局高度
     * 用于显示回到顶部按钮
     */
    private var rootHeight = 0

    /**
     * 分类信息
     */
    private var category: CategoryBean? = null

    /**
     * 壁纸列表数据
     * 作为适配器的初始数据
     */
    private var wallpapers = arrayListOf<WallPaperBean>()

    /**
     * 纵向滚动偏移
     * 用于控制回到顶部按钮的显示
     */
    private var scrollOffsetY = 0

    /**
     * 滚动距离
     */
    private var scrollDistance = 0

    /**
     * 提示框弹出移动距离
     * 默认为20 * 308dp
     */
    val popSearchDialogDis by lazy {
        // Computed once, on first access: 308dp in pixels times guideNum from the ad config, or
        // times 20 when the config or guideNum is null. For example, at density 3, 308dp is 924px,
        // and 924 × 20 = 18480px.
        val distance = ConvertUtils.dp2px(308f)
        val adSwitch = AdManager.innerAdConfig
        distance * (adSwitch?.guideNum ?: 20)
    }

    /**
     * 搜索引导对话框
     * 用于显示搜索入口引导
     */
    val searchGuideDialog by lazy {
        // Because lazy caches its first result, reading this before the fragment has a context
        // stores null, and the dialog stays null for the life of this instance.
        context?.let { SearchGuideDialog(it) }
    }

    /**
     * 首页服务
     * 处理首页相关业务逻辑
     */
    lateinit var homePresenter: HomePresenter

    /**
     * 首页刷新标记
     * 用于控制首页刷新时的行为
     */
    private var autoRefreshEnabled = true

    /**
     * Main-thread handler used only for the delayed auto refresh; both scheduleAutoRefresh and
     * onDestroyView clear its whole queue.
     */
    private var handler = Handler(Looper.getMainLooper())

    /**
     * 每日推荐信息加载回调
     * @param homeDayRecommendInfo 每日推荐信息数据对象
     */
    override fun onDayRecommendLoaded(homeDayRecommendInfo: HomeDayRecommendInfo) {
    }

    /**
     * 处理壁纸列表数据
     * @param wallPaperList 壁纸列表数据
     */
    override fun onWallPapersLoaded(wallPaperList: ArrayList<WallPaperBean>) {
        // Page 1 means a fresh load, either the first load or a pull-to-refresh. The refresh
        // animation is stopped and the helper is cleared so ad positions are worked out again from
        // the start.
        if (pageIndex == 1) {
            finishSmartRefresh()
            listDataHelper.clear()
            // 组装带广告的列表数据
            val changeData2AdList = listDataHelper.convertData(
                wallPaperList,
                { item, type -> getListDataHelper().applyAdType(item, type) },
                { adType ->
                    when (adType) {
                        // Ad slots become placeholder beans: BANNER_FIXED_AD becomes type 9 and
                        // BANNER_N21_AD becomes type 10. The span lookup gives these types a full
                        // row, and onItemClick ignores them.
                        ListDataHelper.ListAdType.BANNER_FIXED_AD -> {
                            WallPaperBean(9)
                        }

                        ListDataHelper.ListAdType.BANNER_N21_AD -> {
                            WallPaperBean(10)
                        }

                        else -> {
                            WallPaperBean()
                        }
                    }
                })
            // 检查数据是否为空，添加布局
            if (wallPaperList.size == 0) {
                // The empty view is installed only when the first page comes back empty. Any
                // exception here, for example requireContext throwing while the fragment is
                // detached, is swallowed so that the data below is still set.
                try {
                    val inflate = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    adapter.setEmptyView(inflate)
                } catch (_: Exception) {
                }
            }
            // Replaces the whole list, so results from an earlier refresh don't pile up.
            adapter.setNewInstance(changeData2AdList)

            // Only the defaultShow category in display mode 0 gets the one-time delayed redraw.
            if (shouldScheduleRefresh()) {
                scheduleAutoRefresh()
            }
        } else {
            // Later pages are appended. The helper is not cleared here, so its ad-position state
            // carries on from the earlier pages.
            adapter.addData(
                listDataHelper.convertData(wallPaperList,
                    { item, type -> getListDataHelper().applyAdType(item, type) },
                    { adType ->
                        when (adType) {
                            ListDataHelper.ListAdType.BANNER_FIXED_AD -> {
                                WallPaperBean(9)
                            }

                            ListDataHelper.ListAdType.BANNER_N21_AD -> {
                                WallPaperBean(10)
                            }

                            else -> {
                                WallPaperBean()
                            }
                        }
                    })
            )
        }
        // A short page marks the end; a full page advances the page number for the next load-more.
        // With pageSize 10: page 1 returns 10 items, so pageIndex becomes 2; page 2 returns 4
        // items, so loadMoreEnd is called and pageIndex stays 2.
        if (wallPaperList.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex += 1
        }
    }

    /**
     * 加载壁纸数据
     */
    private fun loadWallpapers() {
        // With no category set, no request is made and no loading indicator is changed.
        val categoryLocal = category ?: return
        // Sends the current pageIndex, which onWallPapersLoaded has already moved to the next page
        // after each full page.
        homePresenter.loadSearchPage(
            categoryLocal.id, getPageIndex(), getPageSize(), getDisplayMode(), getCategory()?.name
        )
    }

    /**
     * 重置页码并加载数据
     */
    private fun reloadFirstPage() {
        /** 重置页码为初始值1 */
        pageIndex = 1
        /** 加载壁纸数据 */
        loadWallpapers()
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()
        // The first data request happens here; the category must already be set, or nothing is
        // loaded.
        reloadFirstPage()
    }

    /**
     * 首页刷新安排
     * 延迟2秒后刷新一次列表显示
     */
    private fun scheduleAutoRefresh() {
        // Clearing the queue first means that if the first page loads several times within 2
        // seconds, only one redraw is left pending.
        handler.removeCallbacksAndMessages(null)
        // Once the redraw has run, this flag stays false, because nothing in this class sets it
        // back to true. The redraw therefore happens at most once per fragment instance.
        if (autoRefreshEnabled) {
            handler.postDelayed({
                // The work is posted onto the list view itself. The safe call skips it when the
                // synthetic view lookup returns null.
                listHomeTab?.post {
                    autoRefreshEnabled = false
                    adapter.notifyDataSetChanged()
                }
            }, 2000)
        }
    }


    /**
     * 首页刷新判断
     * @return Boolean 是否需要刷新
     */
    private fun shouldScheduleRefresh(): Boolean {
        // True only when a category is set and marked defaultShow, and the display mode is 0.
        val isLive = category != null && category?.defaultShow == true
        val isLiveAndPage0 = isLive && getDisplayMode() == 0
        return isLiveAndPage0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The EventBus registration runs from onCreate to onDestroy, which outlives the view.
        // Events can therefore arrive while no view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the pending delayed redraw so it can't run against the destroyed view.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 壁纸状态更新（点赞/收藏）
     * 更新列表中对应壁纸的状态
     * @param event 壁纸状态事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        // The adapter's list holds both wallpapers and the ad placeholder beans; the loop compares
        // ids across all of them.
        val listData = adapter.data as ArrayList<WallPaperBean>
        // 更新列表中的壁纸状态
        for (wallPaperBean in listData) {
            // Only the first item with a matching id is updated, because of the break below.
            if (wallPaperBean.id == event.id) {
                // Only one change is applied per event, checked in this order: collect, like,
                // uncollect, unlike. The counts change in place and the adapter is not notified,
                // so rows show the new values when they are next bound.
                if (event.isCollect) {
                    wallPaperBean.collectNum++
                    wallPaperBean.collectStatus = true
                } else if (event.isLike) {
                    wallPaperBean.likeNum++
                    wallPaperBean.likeStatus = true
                } else if (event.isUncollect) {
                    wallPaperBean.collectNum--
                    wallPaperBean.collectStatus = false
                } else if (event.isUnlike) {
                    wallPaperBean.likeNum--
                    wallPaperBean.likeStatus = false
                }
                Tag.logDefault(StringDecoder.decode("") + wallPaperBean)
                break
            }
        }
    }

    override fun initViews() {
        super.initViews()

        // The adapter gets the wallpapers list, which is empty at this point, and the displayMode
        // value as it is now.
        adapter = WallPaperListAdapter(requireActivity(), 
                               wallpapers, 
                               displayMode = displayMode)
        
        // 用当前的动态广告管理器中的广告位ID
        adapter.setTopAd(
            if (adapter.style == 1) {
                // Adapter style 1 uses one pair of top and bottom ad slots; every other style uses
                // the other pair.
                AdTag.AD_33009
            } else {
                AdTag.AD_33001
            },
        )
        adapter.setBottomAd(
            if (adapter.style == 1) {
                AdTag.AD_33010
            } else {
                AdTag.AD_33002
            },
        )
        
        // The preload threshold equals pageSize, so setCategory must have run before this line for
        // the threshold to match the page size.
        adapter.loadMoreModule.loadMoreView = PageLoadCallback(requireContext())
        adapter.loadMoreModule.preLoadNumber = pageSize
        // Has to come after the adapter is created, because the header is added to it.
        addHeaderView()
        // 初始化服务
        homePresenter = HomePresenter(this)

        // 布局加载完成后，获取布局高度
        rootView?.post {
            // Posting waits until the root view has been laid out, so its height is no longer 0.
            // Until then, rootHeight is 0, and any downward scroll shows the back-to-top button.
            updateRootHeight()
        }
    }

    override fun refreshView() {
        super.refreshView()
        try {
            // The catch also covers a call made before initViews has assigned the lateinit
            // adapter.
            adapter.notifyDataSetChanged()
        } catch (_: Exception) {
        }
    }

    override fun initList() {
        super.initList()
        // Uses the adapter built in initViews, so initViews has to run before this method.
        srlHomeTab.setRefreshHeader(ClassicsHeader(context))
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)
        // 横幅广告占满一行，其余每项占半行
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Subtracts the header count to turn a grid position into an index into
                // adapter.data.
                val index = position - adapter.headerLayoutCount
                // Positions past the end of the data, such as the load-more row, get a span of 0.
                if (index >= adapter.data.size) {
                    return 0
                }
                val wallPaperBean = adapter.data[index] as? WallPaperBean ?: return 0
                // Ad placeholders of type 9 and 10 span both columns; every other item takes one
                // column, so two fit per row.
                return if (wallPaperBean.type != 9 && wallPaperBean.type != 10) 1 else 2
            }
        }
        listHomeTab.layoutManager = gridLayoutManager
        listHomeTab.adapter = adapter
    }

    override fun bindListeners() {
        super.bindListeners()
        // Pull-to-refresh always restarts from page 1.
        srlHomeTab.setOnRefreshListener { onRefresh(it) }

        ListScrollHelper.attach(listHomeTab)

        // 滑动监听
        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking runs once each time scrolling comes to rest, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val categoryLocal = getCategory()
                    // 发送滑动事件
                    EventTracker2.track(
                        StringDecoder.decode(""),
                        EventTracker2.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode(""),
                            content = categoryLocal?.name ?: "",
                            mode = when (getDisplayMode()) {
                                0 -> StringDecoder.decode("")
                                1 -> StringDecoder.decode("")
                                else -> ""
                            }
                        )
                    )

                    // Stops here if the list view can no longer be found.
                    if (listHomeTab == null) {
                        return
                    }
                    // 判断是否滑动到底部
                    val gridLayoutManager = listHomeTab.layoutManager as GridLayoutManager
                    // itemCount includes the header and the load-more row, so the last position is
                    // normally the load-more row; this check passes only when that row is fully on
                    // screen.
                    val lastVisibleItem = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                    // 判断所有的 item 是否完成显示
                    if (lastVisibleItem == (gridLayoutManager.itemCount - 1)) {
                        // A separate event is sent only when the end of the list has been reached
                        // and no more pages will load.
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            val categoryLocal = getCategory()
                            // 发送滑动事件
                            EventTracker2.track(
                                StringDecoder.decode(""),
                                EventTracker2.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    categoryLocal?.name ?: "",
                                    mode = when (getDisplayMode()) {
                                        0 -> StringDecoder.decode("")
                                        1 -> StringDecoder.decode("")
                                        else -> ""
                                    }
                                )
                            )
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // scrollOffsetY adds up every dy to track the distance from the top, and it drives
                // the back-to-top button. scrollDistance is added up the same way but only read
                // through its getter.
                scrollOffsetY += dy
                scrollDistance += dy
                // The button shows once the list has been scrolled more than two root heights. For
                // example, with a root height of 1800px, it appears after scrolling past 3600px
                // and hides again below that.
                if (scrollOffsetY > getRootHeight() * 2) {
                    imgHomeListTop?.let { 
                        it.visibility = View.VISIBLE
                    }
                } else {
                    imgHomeListTop?.let {
                        it.visibility = View.GONE
                    }
                }
            }
        })

        imgHomeListTop.setOnClickListener { onScrollTopClick(it) }
    }

    /**
     * 回到顶部
     */
    private fun onScrollTopClick(view: View) {
        // The offset is reset by hand, because the jump made by scrollToPosition doesn't report
        // the distance back as dy.
        scrollOffsetY = 0
        listHomeTab.scrollToPosition(0) // 滚动到顶部
        imgHomeListTop?.let {
            it.visibility = View.GONE
        }
    }

    /**
     * 添加头布局
     */
    private fun addHeaderView() {
        // Tab页面添加头布局
        val categoryLocal = category
        // The shortcut header is built only for a category marked defaultShow.
        if (categoryLocal != null && categoryLocal.defaultShow) {
            val headerView = LayoutInflater.from(requireContext()).inflate(R.layout.header_home_wallpaper_list, null)
            val rlHomeTransparent = headerView.findViewById<RelativeLayout>(R.id.rlHomeTransparent)
            rlHomeTransparent.let {
                // The transparent-wallpaper entry is hidden whenever ads are allowed, and shown
                // otherwise.
                if (AppConfig2.isAdAllowed) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                }
            }
            
            // 添加布局点击事件
            headerView.apply {
                findViewById<ImageView>(R.id.imgHomeTextLock).setOnClickListener {
                    onTextLockClick(it)
                }
                findViewById<ImageView>(R.id.imgHomeDesktopIsland).setOnClickListener {
                    onDesktopIslandClick(it)
                }
                findViewById<ImageView>(R.id.imgHomeBell).setOnClickListener {
                    onBellClick(it)
                }
                findViewById<ImageView>(R.id.imgHomeVideoCommunity).setOnClickListener {
                    onVideoCommunityClick(it)
                }
                findViewById<ImageView>(R.id.imgHomeTransparent).setOnClickListener {
                    onTransparentClick(it)
                }
                findViewById<ImageView>(R.id.imgHomeDecorate).setOnClickListener {
                    onDecorateClick(it)
                }
                findViewById<ImageView>(R.id.imgHomePet).setOnClickListener {
                    onPetClick(it)
                }
                findViewById<ImageView>(R.id.imgHomeSubject).setOnClickListener {
                    onSubjectClick(it)
                }
                findViewById<ImageView>(R.id.imgHomeAvatar).setOnClickListener {
                    onAvatarClick(it)
                }
                findViewById<ImageView>(R.id.imgHomeRecommend).setOnClickListener {
                    onDayRecommendClick(it)
                }
            }
            
            // Adding this header raises headerLayoutCount, which the span lookup subtracts from
            // each position.
            adapter.addHeaderView(headerView)
        }
    }

    /**
     * 文字锁屏点击事件
     * 跳转到文字锁屏页面
     */
    private fun onTextLockClick(view: View) {
        // Each shortcut handler sends a tracking event first and then opens its page. The mode
        // field is taken from the display mode: 0 and 1 map to their own values, and any other
        // mode sends an empty string.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                mode = when (getDisplayMode()) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        startActivity(Intent(requireContext(), TextLockMainActivity::class.java))
    }

    /**
     * 桌面小岛点击事件
     * 跳转到桌面小岛页面
     */
    private fun onDesktopIslandClick(view: View) {
        // 统计
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // Opens the desktop island page through its own start helper instead of building an Intent
        // here.
        DesktopIslandMainActivity.startDefault(requireContext())
    }

    /**
     * 每日推荐点击事件
     * 跳转到每日推荐页面
     */
    private fun onDayRecommendClick(view: View) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                mode = when (getDisplayMode()) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        // Opens the same page as a click on a type-5 list item.
        DayRecommendActivity.launch(requireContext())
    }

    /**
     * 视频社区点击事件
     * 跳转到视频社区页面
     */
    private fun onVideoCommunityClick(view: View) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // 跳转到视频社区页面
        startActivity(Intent(requireContext(), VideoCommunityListAct::class.java))
    }

    /**
     * 铃声点击事件
     * 跳转到视频铃声网页
     */
    private fun onBellClick(view: View) {
        // 统计
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                mode = when (displayMode) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        // Opens the web page with the VIDEO_BELL entry.
        WebViewActivity.start(requireContext(), WebViewActivity.WebInfo.VIDEO_BELL)
    }

    /**
     * 透明壁纸点击事件
     * 跳转到透明壁纸页面
     */
    private fun onTransparentClick(view: View) {
        // 统计
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                mode = when (displayMode) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        // 跳转
        startActivity(Intent(requireContext(), TransparentActivity::class.java))
    }

    /**
     * 装饰管理点击事件
     * 跳转到装饰管理页面
     */
    private fun onDecorateClick(view: View) {
        // 统计
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                mode = when (displayMode) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        // 跳转
        startActivity(Intent(requireContext(), DecorateActivity::class.java))
    }

    /**
     * 宠物陪伴点击事件
     * 跳转到宠物陪伴页面
     */
    private fun onPetClick(view: View) {
        // 统计
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                mode = when (displayMode) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        // 跳转
        startActivity(Intent(requireContext(), PetAct::class.java))
    }

    /**
     * 热点主题点击事件
     * 跳转到热点主题页面
     */
    private fun onSubjectClick(view: View) {
        // 统计
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                mode = when (displayMode) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        // 跳转
        startActivity(Intent(requireContext(), HotSubjectWallpaperListAct::class.java))
    }

    /**
     * 头像壁纸点击事件
     * 跳转到头像壁纸页面
     */
    private fun onAvatarClick(view: View) {
        // 统计
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                mode = when (displayMode) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        // 跳转
        startActivity(Intent(requireContext(), AvatarAct::class.java))
    }

    /**
     * 更新根布局高度
     * 用于显示回到顶部按钮
     */
    private fun updateRootHeight() {
        // Falls back to 0 when the root view is missing.
        rootHeight = rootView?.height ?: 0
    }

    /**
     * 下拉刷新
     * @param refreshLayout 下拉刷新布局
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        // 下拉刷新
        reloadFirstPage()
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        // setOnItemClickListener使用Lambda
        adapter.setOnItemClickListener { ada, view, position -> onItemClick(ada, view, position) }
        //加载更多
        adapter.loadMoreModule.setOnLoadMoreListener { loadWallpapers() }
    }

    /**
     * 项目点击
     * @param adapter 适配器
     * @param view 视图
     * @param pos 位置
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        // 快速点击检测
        if (!DebouncingUtils.isValid(view, 1000)) {
            // A second tap on the same view within 1000 ms is ignored.
            return
        }
        // 打开大图
        val list = adapter.data as ArrayList<WallPaperBean>
        // pos is used as an index into adapter.data, the same list that contains the ad
        // placeholders.
        val wallPaperBean = list[pos]
        val wallpaperType = wallPaperBean.type
        // Types 0, 1 and 2 open the detail preview. Types 5, 6 and 11 go to their own pages below.
        // Any other type, including ad placeholders 9 and 10, does nothing.
        if (wallpaperType == 0 || wallpaperType == 1 || wallpaperType == 2) {
            // The preview list holds only previewable items, so the clicked position has to be
            // mapped into that list.
            val previewParams = buildImagePreviewData(list, pos)
            // 确定使用的统计事件名称
            val trackingEventName = StringDecoder.decode("")
            
            // 使用统一的事件跟踪器
            EventTracker2.track(
                trackingEventName,
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    category?.name ?: "",
                    wallPaperBean.id.toString(),
                    mode = when (displayMode) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
                )
            )
            // Passes the category and display mode on, so the detail page knows which list it was
            // opened from.
            DetailPresenter.openDetail(
                requireContext(),
                previewParams,
                pageTag = PageTag.MAIN,
                mCategoryBean = category,
                mType = displayMode
            )
            // Sends a report with code 4 for the clicked wallpaper's id.
            WallPaperModuleHelper.sendWallpaperReport(4, list[pos].id)
        } else if (wallpaperType == 5) {
            // 跳转到每日推荐页面
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Type 5 items open the daily recommendation page.
            DayRecommendActivity.launch(requireContext())
        } else if (wallpaperType == 6) {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallPaperBean.tagName.toString(),
                    mode = when (getDisplayMode()) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
                )
            )
            val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
            // Passes the bean's id and tagName to the tag list page as extras.
            intent.putExtra(StringDecoder.decode(""), wallPaperBean.id)
            intent.putExtra(StringDecoder.decode(""), wallPaperBean.tagName)
            startActivity(intent)
        } else if (wallpaperType == 11) {
            // 跳转动态壁纸详情
            val touchWallpaper = TouchWallpaperBean()
            // The touch-wallpaper bean stores the id as a String, so the numeric id is converted.
            touchWallpaper.id = wallPaperBean.id.toString()
            touchWallpaper.wallpaperName = wallPaperBean.wallpaperName
            touchWallpaper.previewImage = wallPaperBean.previewImage
            touchWallpaper.imageGroup = wallPaperBean.imageGroup
            // Type 11 items open the touch-wallpaper detail page with a copy of the bean's name,
            // preview image and image group.
            TouchWallpaperDetailAct.launch(
                requireContext(),
                touchWallpaper,
                true,
                PageTag.HOME_DYNAMIC_TAB
            )
        }
    }

    /**
     * 构建图片预览数据
     * @param list 壁纸集合
     * @param pos 壁纸位置
     * @return PreviewParams 预览参数
     */
    private fun buildImagePreviewData(list: ArrayList<WallPaperBean>, pos: Int): PreviewParams {
        val wallPaperBean = list[pos]
        // The clicked bean is marked so it can be found again after filtering.
        wallPaperBean.isClick = true
        val wallpapers = ArrayList<WallPaperBean>()
        for (wp in list) {
            // Keeps only types 0, 1 and 2, leaving out ad placeholders and the other item types.
            if (wp.type == 0 || wp.type == 1 || wp.type == 2) {
                wallpapers.add(wp)
            }
        }

        var position = 0
        // Takes the first marked item, so the result is correct only if no other bean still has
        // isClick set. If no item is marked, the position stays 0.
        for ((index, wp) in wallpapers.withIndex()) {
            if (wp.isClick) {
                position = index
                break
            }
        }
        // The mark is cleared so a later call doesn't find this item again. For example, with
        // types [0, 9, 1, 2, 10, 0] and a click at pos 3, the filtered list is [0, 1, 2, 0] and
        // the position is 2.
        wallPaperBean.isClick = false
        return PreviewParams(wallpapers, position)
    }

    /**
     * 获取请求分类
     * @return 壁纸分类
     */
    fun getCategory(): CategoryBean? = category

    /**
     * 设置当前页签分类
     * @param category 壁纸分类
     */
    fun changeCategory(category: CategoryBean?) {
        // Unlike setCategory, this leaves pageSize unchanged.
        this.category = category
    }

    /**
     * 获取分页加载
     * @return 当前页码
     */
    fun getPageIndex(): Int = pageIndex

    /**
     * 获取缓存位置
     * @return 缓存位置
     */
    fun getCachedPosition(): Int {
        // Only stored and returned here; nothing else in this class reads it.
        return cachedPosition
    }

    /**
     * 获取列表数据辅助类
     * @return 列表数据辅助类
     */
    fun getListDataHelper(): ListDataHelper {
        return listDataHelper
    }

    /**
     * 获取显示模式
     * @return 显示模式
     */
    fun getDisplayMode(): Int {
        return displayMode
    }

    /**
     * 获取根布局高度
     * @return 根布局高度
     */
    fun getRootHeight(): Int {
        return rootHeight
    }

    /**
     * 设置当前页签分类，并据此设置每页数据量
     * @param category 壁纸分类
     */
    fun setCategory(category: CategoryBean?): WallpaperListFragment {
        this.category = category
        // A defaultShow category loads 10 items per page; any other category, or null, loads 26.
        this.pageSize = if (category != null && category.defaultShow) {
            10
        } else {
            26
        }
        // Returns this so the calls can be chained when building the fragment.
        return this
    }

    /**
     * 设置分页加载
     * @param pageIndex 当前页码
     */
    fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }

    /**
     * 设置分页加载
     * @param pageSize 每页数据量
     */
    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    /**
     * 设置显示模式
     * @param displayMode 显示模式
     */
    fun setDisplayMode(displayMode: Int): WallpaperListFragment {
        // The adapter received displayMode only when it was built in initViews. A change made
        // later affects requests and tracking, but not the adapter.
        this.displayMode = displayMode
        return this
    }

    /**
     * 设置显示模式
     * @param displayMode 显示模式
     */
    fun changeDisplayMode(displayMode: Int) {
        // Same as setDisplayMode, but with no chaining return.
        this.displayMode = displayMode
    }
    
    /**
     * 设置缓存位置
     * @param position 位置
     */
    fun setCachedPosition(position: Int) {
        // Stores the position for callers to read back with getCachedPosition.
        this.cachedPosition = position
    }

    /**
     * 获取布局ID
     * @return 布局ID
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    /**
     * 设置滚动位置
     * @param scrollOffsetY 滚动位置
     */
    fun setScrollOffsetY(scrollOffsetY : Int) {
        // Overwrites the running offset that decides whether the back-to-top button shows on the
        // next scroll.
        this.scrollOffsetY = scrollOffsetY
    }

    /**
     * 设置滚动距离
     * @param scrollDistance 滚动距离
     */
    fun setScrollDistance(scrollDistance: Int) {
        this.scrollDistance = scrollDistance
    }

    /**
     * 设置根布局高度
     * @param rootHeight 根布局高度
     */
    fun setRootHeight(rootHeight: Int) {
        // Overwrites the value measured in updateRootHeight, and with it the threshold for the
        // back-to-top button.
        this.rootHeight = rootHeight
    }

    /**
     * 获取滚动位置
     */
    fun getScrollOffsetY(): Int {
        return scrollOffsetY
    }

    /**
     * 获取滚动距离
     */
    fun getScrollDistance(): Int {
        return scrollDistance
    }

    /**
     * 获取分页数据量
     * @return 每页数据量
     */
    fun getPageSize(): Int {
        return pageSize
    }


    /**
     * 上报分类相关统计，并结束刷新和加载更多
     * @param type 分类类型
     */
    override fun onLoadFailed(type: Int) {
        // 发送统计事件
        val categoryLocal = category
        // Sends a failure event with the category name; a null category is sent as the string
        // "null" because of toString.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                categoryLocal?.name.toString(),
                mode = when (getDisplayMode()) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        // Both loading indicators are stopped. pageIndex is left unchanged, so the next load-more
        // asks for the same page again.
        try {
            // 关闭下拉刷新动画
            finishSmartRefresh()
            // 关闭加载更多动画
            adapter.loadMoreModule.loadMoreComplete()
        } catch (_: Exception) {
        }
    }

    /**
     * 关闭下拉刷新动画
     */
    private fun finishSmartRefresh() {
        try {
            // Exceptions are swallowed so that stopping the refresh animation can't throw into the
            // caller.
            srlHomeTab.finishRefresh()
        } catch (_: Exception) {
        }
    }

}
