/*
 * Shows a paged two-column grid of text lock-screen wallpapers, with ads inserted between items,
 * pull-to-refresh, load-more and a no-network view. loadData asks HomePresenter for the page in
 * currentPage, and the result comes back through the TextLockView callbacks onDataLoaded or
 * onLoadFailed. currentPage is the shared state: a pull-to-refresh sets it back to 1, and it goes
 * up only after a full page arrives. Tapping a card turns the loaded items into a preview list and
 * opens the detail page aimed at setting a text lock.
 */
package com.dalritro.pipi.wallpaper.lock

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.setGroupOnClickListener
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import unnamed.AdLoadCallback
import unnamed.EventTracker2
import unnamed.PreviewParams
import unnamed.ActivityNavigator
import unnamed.StringDecoder
import unnamed.TextLockView

/**
 * 文字锁屏集合页面
 */
class TextLockMainActivity : BaseActivity(), TextLockView {

    /**
     * Assigned in initAdapter, and read by setupRecyclerView and bindListeners, so initAdapter
     * must run before either of them.
     */
    private lateinit var listAdapter: WallPaperListAdapter

    private fun getDefaultString() = StringDecoder.decode( "")

    /**
     * Starts at 1, and page 1 is the only page that replaces the adapter's data instead of
     * appending to it.
     */
    private var currentPage = 1

    private var wallPaperList = arrayListOf<WallPaperBean>()

    /**
     * Holds the ad-insertion state across pages, which is why it is reset only when page 1 is
     * loaded again.
     */
    private val listDataHelper = ListDataHelper()

    override fun getLayoutId() = R.layout.activity_text_lock_main

    override fun onStart() {
        super.onStart()
        trackPageView(this, "", getDefaultString())
    }

    override fun initAdapter() {
        listAdapter = WallPaperListAdapter(
            this,
            wallPaperList, layoutType = 0
        ).apply {
            setPrimaryAdTag(AdTag.AD_33030)
            setSecondaryAdTag(AdTag.AD_33031)
            setAdapterMode(WallPaperListAdapter.AdapterMode.TEXT_LOCK)
        }
        listAdapter.loadMoreModule.loadMoreView = AdLoadCallback(applicationContext, getDefaultString())
        // Starts the next load-more while 10 items are still below the visible end, so the request
        // begins before the user reaches the bottom.
        listAdapter.loadMoreModule.preLoadNumber = 10
    }

    override fun setupRecyclerView() {
        // 列表
        findViewById<RecyclerView>(R.id.textLockRecycler).layoutManager = GridLayoutManager(applicationContext, 2)
        findViewById<RecyclerView>(R.id.textLockRecycler).adapter = listAdapter
        findViewById<SmartRefreshLayout>(R.id.textLockRefresh).setRefreshHeader(ClassicsHeader(applicationContext))
    }

    override fun bindListeners() {
        // 关闭
        findViewById<ImageView>(R.id.close).setOnClickListener {
            trackPageView(this, getDefaultString())
            finish()
        }
        // 下拉刷新
        findViewById<SmartRefreshLayout>(R.id.textLockRefresh).setOnRefreshListener {
            // Resetting the page first makes onDataLoaded treat the response as a fresh first
            // page.
            currentPage = 1
            loadData()
        }
        // 设置：文字锁屏设置→参数配置Activity
        findViewById<Group>(R.id.textLockSetting).setGroupOnClickListener {
            trackPageView(this, getDefaultString())
            TextLockParameterActivity.start(this)
        }
        // 教程
        findViewById<Group>(R.id.tutorial).setGroupOnClickListener {
            trackPageView(this, getDefaultString())
            ActivityNavigator.openTutorial(this)
        }
        // 网络
        findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            // Retrying from the no-network view reloads whatever page currentPage currently holds.
            loadData()
        }
        // 加载更多
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        // 点击壁纸卡片→预览
        listAdapter.setOnItemClickListener { _, view, position ->
            trackPageView(
                this,
                page = getDefaultString(),
                ext1 = listAdapter.data[position]?.id.toString()
            )
            // The adapter's list is passed as a new ArrayList, so the filtering in buildPlaylist
            // builds its own list and does not touch the adapter's list.
            val playParams = buildPlaylist(ArrayList(listAdapter.data), position)
            DetailPresenter.startDetailPage(
                this,
                playParams,
                sceneTag = PageTag.TEXT_LOCK_LIST_VIEW,
                sourceType = 0,
                targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
            )
            WallPaperModuleHelper.sendWallpaperReport(4, listAdapter.data[position].id)
        }
        findViewById<RecyclerView>(R.id.textLockRecycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A page-view event is logged only when scrolling comes to rest, not on every
                // scroll step.
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    trackPageView(this@TextLockMainActivity, "", getDefaultString())
                }
            }
        })
    }

    override fun loadData() {
        HomePresenter(this).requestWallPaperList(currentPage)
    }

    override fun onDataLoaded(list: ArrayList<WallPaperBean>) {
        stopRefreshing()
        // Page 1 replaces all items and restarts ad placement, and later pages append their items
        // with ads placed after the existing ones.
        if (currentPage == 1) {
            listDataHelper.reset()
            listAdapter.setNewInstance(listDataHelper.insertAds(list) { item, adType ->
                listDataHelper.onAdInserted(item, adType)
            })
        } else {
            listAdapter.addData(listDataHelper.insertAds(list) { item, adType ->
                listDataHelper.onAdInserted(item, adType)
            })
        }
        // A page of 20 is treated as full. For example, 20 items on page 1 move currentPage to 2
        // and keep load-more open, while 12 items end load-more and leave the page unchanged.
        if (list.size < 20) {
            listAdapter.loadMoreModule.loadMoreEnd()
        } else {
            currentPage++
            listAdapter.loadMoreModule.loadMoreComplete()
        }
        findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun onLoadFailed(code: Int) {
        stopRefreshing()
        // A failure on the first page shows the no-network view, and a failure on a later page
        // only marks load-more as failed so it can be retried.
        if (currentPage == 1) {
            findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            listAdapter.loadMoreModule.loadMoreFail()
        }
    }

    private fun stopRefreshing() {
        // Errors from finishing the refresh are caught and ignored, so the success and failure
        // handlers always carry on past this call.
        try {
            findViewById<SmartRefreshLayout>(R.id.textLockRefresh).finishRefresh()
        } catch (Ex: Exception) {

        }
    }

    /**
     * Forwards to the given activity's trackEvent, with id defaulting to getDefaultString() and
     * ext1 to an empty string.
     */
    private fun trackPageView(
        activity: TextLockMainActivity,
        page: String,
        id: String = getDefaultString(),
        ext1: String = ""
    ) {
        activity.trackEvent(page, id, ext1)
    }

    private fun trackEvent(page: String, id: String, ext1: String) {
        EventTracker2.track(
            getDefaultString(),
            EventTracker2.buildParams(
                getDefaultString(),
                getDefaultString(),
                page, id, ext1 = ext1
            )
        )
    }

    /**
     * 只保留类型为 0、1、2 的壁纸作为预览列表，并定位到被点击的那一张（找不到时为 0）。
     */
    private fun buildPlaylist(currentList: ArrayList<WallPaperBean>, index: Int): PreviewParams {
        val current = currentList[index]
        // Marks the tapped item so it can be found again after filtering changes the positions.
        current.isClick = true
        val playParams: ArrayList<WallPaperBean> = ArrayList()
        currentList.forEach { item ->
            if (item.type == 0 || item.type == 1 || item.type == 2) {
                playParams.add(item)
            }
        }
        // For item types [0, 3, 1, 2] with index 2 tapped, the list becomes the types 0, 1 and 2
        // items and previewIndex is 1. If the tapped item has some other type, nothing is marked
        // in the list and the index falls back to 0.
        val previewIndex = playParams.indexOfFirst { it.isClick }.takeIf { it >= 0 } ?: 0
        // Clearing the mark stops a later tap from finding this item as the clicked one.
        current.isClick = false
        return PreviewParams(playParams, previewIndex)
    }
}
