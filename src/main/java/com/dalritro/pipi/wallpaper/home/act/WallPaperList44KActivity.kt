/*
 * Shows a two-column, paged grid of wallpapers requested through HomePresenter, which reports back
 * through showWallPapers or onLoadFailed. initData must run before initView and initListeners,
 * because both read the lateinit adapter it creates. The page counter is shared state: refresh
 * resets it to 1, and it advances only after a full page arrives, so the next loadData asks for
 * the following page. EventBus status events update the like and collect fields of already loaded
 * items in place.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_act_wall_paper_list_for_4k.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdLoadCallback
import unnamed.AppConfig2
import unnamed.EventTracker2
import unnamed.PreviewParams
import unnamed.StringDecoder
import unnamed.WallPaperListView2
import unnamed.WallpaperStatusEvent

class WallPaperList44KActivity : BaseActivity(), WallPaperListView2 {
    lateinit var adapter: WallPaperListAdapter
    lateinit var presenter: HomePresenter

    // 来源标记
    var sourceTag = ""
    /**
     * Guards the progress dialog so it appears only for the very first page-1 load, not for later
     * pull-to-refresh.
     */
    var firstLoad = true
    /**
     * Backing list handed to the adapter at construction; later pages reach the adapter through
     * setNewData and addData.
     */
    var wallPaperList = ArrayList<WallPaperBean>()
    /**
     * 1-based page index sent to the presenter; it only moves forward in showWallPapers when a
     * full page comes back.
     */
    var page = 1
    /**
     * Also used as the adapter's load-more preload threshold.
     */
    var pageSize = 10

    override fun loadData() {
        super.loadData()
        // The flag is cleared here, so a refresh that resets page to 1 later does not show the
        // progress dialog again.
        if (page == 1 && firstLoad) {
            AppConfig2.showProgress(topActivity = this)
            firstLoad = false
        }
        // Requests the current page; the result is delivered through the WallPaperListView2
        // callbacks implemented below.
        presenter.loadTouchBeans(
            page,
            pageSize,
            0,
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list_for_4k
    }

    // 是否支持沉浸式
    override fun isImmersive(): Boolean {
        return false
    }

    override fun initData() {
        super.initData()
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildTrackParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionState = StringDecoder.decode(""),
            )
        )
        // 获取传递的参数
        sourceTag = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        // The adapter wraps wallPaperList.
        adapter = WallPaperListAdapter(this, wallPaperList, false)
        adapter.loadMoreModule.loadMoreView = AdLoadCallback(this, getEmptyTip())
        // With pageSize 10, load-more fires once the user is within 10 items of the end, which is
        // already the case right after the first page.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        // The activity acts as the presenter's view, so it receives the showWallPapers and
        // onLoadFailed callbacks.
        presenter.bindTouchListener(this)
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    private fun getEmptyTip(): String {
        return StringDecoder.decode("")
    }

    override fun initListeners() {
        super.initListeners()
        srlWallPaperList.setOnRefreshListener {
            refreshData()
        }
        adapter.setOnItemClickListener { _, _, position ->
            run {
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildTrackParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                    )
                )
                // The whole loaded list and the clicked index go to the set dialog, so it is not
                // limited to the single clicked item.
                val data = adapter.data as ArrayList<WallPaperBean>
                DetailPresenter.showSetDialog(
                    this,
                    PreviewParams(data, position),
                    pageTag = PageTag.UNKNOWN,
                )
                WallPaperModuleHelper.sendWallpaperReport(4, data[position].id)
            }
        }
        // Reuses loadData with the current page, which showWallPapers has already advanced past
        // the last full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        listWallPaperListAct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checks only when scrolling has stopped, so the bottom test runs once per fling,
                // not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//处于停止状态再判断
                    EventTracker2.track(
                        StringDecoder.decode(""),
                        EventTracker2.buildTrackParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            actionState = StringDecoder.decode(""),
                        )
                    )
                    val linearLayoutManager = listWallPaperListAct.layoutManager as GridLayoutManager
                    // 通过LayoutManager找到当前显示的最后的item的position
                    val lastItemPosition =
                        linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    val itemCount = linearLayoutManager.itemCount
                    // For example, with 20 items the bottom is reached when item 19 is fully
                    // visible.
                    if (lastItemPosition == (itemCount - 1)) {//如果最后的position等于itemCount - 1则认为滑动到底部了
                        // Tracks only when load-more has ended, meaning no further pages will be
                        // requested.
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker2.track(
                                StringDecoder.decode(""),
                                EventTracker2.buildTrackParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                )
                            )
                        }
                    }
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        // 收藏
        val data = adapter.data as ArrayList<WallPaperBean>
        // Stops at the first bean whose id matches, so only one item is updated per event.
        for (wallPaperBean in data) {
            if (wallPaperBean.id == event.wallpaperId) {
                // At most one of the four branches applies; an event matching none only logs the
                // bean.
                if (event.isCollect()) {
                    wallPaperBean.collectNum = wallPaperBean.collectNum.plus(1)
                    wallPaperBean.collectStatus = true
                } else if (event.isLike()) {
                    wallPaperBean.likeNum = wallPaperBean.likeNum.plus(1)
                    wallPaperBean.likeStatus = true
                } else if (event.isCancelCollect()) {
                    wallPaperBean.collectNum = wallPaperBean.collectNum.minus(1)
                    wallPaperBean.collectStatus = false
                } else if (event.isCancelLike()) {
                    wallPaperBean.likeNum = wallPaperBean.likeNum.minus(1)
                    wallPaperBean.likeStatus = false
                }
                Tag.printLog(StringDecoder.decode("") + wallPaperBean)
                break
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Resetting page to 1 makes showWallPapers replace the list instead of appending to it.
     */
    private fun refreshData() {
        page = 1
        loadData()
    }

    private fun stopRefresh() {
        // Any exception from finishRefresh is swallowed, so a failure here cannot block the
        // callers that follow.
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * page is not changed, so a later load-more retries the same page.
     */
    override fun onLoadFailed(type: Int) {
        AppConfig2.dismissProgress(this)
        try {
            stopRefresh()
            adapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {
        }

        // When the first page fails, an empty view is shown in place of the list.
        if (page == 1) {
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            adapter.setEmptyView(emptyView)
        }
    }

    private fun getEmptyText(): String = StringDecoder.decode("")

    override fun initView() {
        super.initView()
        tvTitle.text = StringDecoder.decode("")
        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))
        // Two columns; the scroll listener casts the layout manager back to GridLayoutManager, so
        // both must stay in step.
        listWallPaperListAct.layoutManager = GridLayoutManager(this, 2)
        listWallPaperListAct.adapter = adapter
    }

    override fun showWallPapers(wallPapers: ArrayList<WallPaperBean>) {
        // Page 1, whether the first load or a refresh, replaces the data and closes the progress
        // dialog and refresh header.
        if (page == 1) {
            AppConfig2.dismissProgress(this)
            stopRefresh()
            adapter.setNewData(wallPapers)
            if (wallPapers.isEmpty()) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(wallPapers)
        }
        // Load-more ends on a short page, for example 7 items when pageSize is 10, or whenever
        // sourceTag equals the decoded constant, in which case only one page is ever shown.
        if (wallPapers.size < pageSize || sourceTag == StringDecoder.decode("")) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            // The page advances only after a full page, so the next load-more requests the next
            // page.
            page++
        }
    }
}
