/*
 * Shows a two-column grid of wallpapers for a keyword taken from the launching intent, fetched
 * page by page through a pager. initData must run first: it reads the keyword, picks the page size
 * and title, builds the lateinit adapter and pager, and registers with EventBus. Pull-to-refresh
 * resets to page 1 and load-more asks for the next page. The pager reports back through
 * onWallPapersLoaded or onLoadFailed, which both branch on the page counter. Bus events change
 * like and collect state on loaded items in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdLoadCallback
import unnamed.PreviewParams
import unnamed.StringDecoder
import unnamed.WallPaperListView
import unnamed.WallPaperPager
import unnamed.WallpaperStatusEvent

/**
 * 壁纸列表页
 */
class WallPaperListAct : BaseActivity(), WallPaperListView {

    lateinit var adapter: WallPaperListAdapter
    lateinit var pager: WallPaperPager
    var title: String = ""
    var keyword: String = ""
    /**
     * Starting list given to the adapter; later code reads adapter.data rather than this field,
     * since setNewData swaps the adapter's list.
     */
    var wallPapers = arrayListOf<WallPaperBean>()

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list
    }

    /**
     * Next page to request. It starts at 1, reloadFirstPage resets it, and it rises only after a
     * full page arrives.
     */
    var page = 1
    /**
     * Also used as the load-more preload count and as the threshold for deciding whether more
     * pages exist.
     */
    var pageSize = 10

    override fun initData() {
        super.initData()
        // A missing extra gives an empty keyword, which lands in the else branches.
        keyword = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        // One keyword gets pages of 50; every other keyword gets 10.
        pageSize = if (keyword == StringDecoder.decode("")) 50 else 10
        title = when (keyword) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

        adapter = WallPaperListAdapter(this, wallPapers, false)
        // The load-more footer is an ad view whose position string is chosen from the keyword.
        adapter.loadMoreModule.loadMoreView = AdLoadCallback(this, convertAdPosition(keyword))
        adapter.loadMoreModule.preLoadNumber = pageSize
        pager = WallPaperPager(this)
        // Paired with the unregister in onDestroy, so the bus drops its reference to this
        // activity.
        EventBus.getDefault().register(this)
    }

    private fun convertAdPosition(keyword: String): String {
        return if (keyword == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread and updates only the first item whose id matches, then stops. Flags
     * are checked in a fixed order (collect, like, cancel collect, cancel like), and only the
     * first true one applies. For example, an event with both isCollect and isLike set raises
     * collectNum only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(notification: WallpaperStatusEvent) {
        val dataList = adapter.data as ArrayList<WallPaperBean>
        for (i in dataList.indices) {
            val wallPaper = dataList[i]
            if (wallPaper.id == notification.id) {
                if (notification.isCollect) {
                    wallPaper.collectNum += 1
                    wallPaper.collectStatus = true
                } else if (notification.isLike) {
                    wallPaper.likeNum += 1
                    wallPaper.likeStatus = true
                } else if (notification.isCancelCollect) {
                    wallPaper.collectNum -= 1
                    wallPaper.collectStatus = false
                } else if (notification.isCancelLike) {
                    wallPaper.likeNum -= 1
                    wallPaper.likeStatus = false
                }
                Tag.defaultPrintTag(StringDecoder.decode("") + wallPaper)
                break
            }
        }
    }

    override fun initViews() {
        super.initViews()
        (findViewCached(R.id.tvTitle) as TextView).text = title
        (findViewCached(R.id.srlWallPaperList) as SmartRefreshLayout).apply {
            setRefreshHeader(ClassicsHeader(this@WallPaperListAct))
        }
        (findViewCached(R.id.listWallPaperListAct) as RecyclerView).apply {
            layoutManager = GridLayoutManager(this@WallPaperListAct, 2)
            adapter = this@WallPaperListAct.adapter
        }
    }

    override fun initListeners() {
        super.initListeners()
        (findViewCached(R.id.srlWallPaperList) as SmartRefreshLayout).apply {
            setOnRefreshListener {
                // A refresh discards the paging position and fetches from page 1 again.
                reloadFirstPage()
            }
        }

        adapter.setOnItemClickListener { adapter, _, position ->
            val dataList = (adapter.data as ArrayList<WallPaperBean>)
            // Hands the detail screen the whole current list and the tapped index, tagged as the
            // MINE page.
            DetailPresenter.openDetail(this, PreviewParams(dataList, position), pageTag = PageTag.MINE)
            WallPaperModuleHelper.reportWallpaperStats(dataList[position].id, 4)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Requests the current page value, which onWallPapersLoaded has already advanced past
            // the last loaded page.
            loadData()
        }
    }

    private fun reloadFirstPage() {
        page = 1
        loadData()
    }

    override fun loadData() {
        super.loadData()
        pager.loadPage(page, keyword, pageSize)
    }

    override fun onWallPapersLoaded(data: ArrayList<WallPaperBean>) {
        if (page == 1) {
            finishRefreshing()
            // On page 1, new data replaces what is shown; on later pages it is appended.
            adapter.setNewData(data)
            // An empty first page gets an empty view whose text depends on the keyword; unknown
            // keywords show a single space.
            if (data.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(
                    R.layout.layout_empty_for_wallpaper_list, null
                )
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = when (keyword) {
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    StringDecoder.decode("") -> StringDecoder.decode("")
                    else -> " "
                }
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(data)
        }
        // Example with pageSize 10: 10 items move page from 1 to 2 and keep load-more on, while 7
        // items end it. For the excluded keyword, loading always ends after one response.
        if (data.size >= pageSize && keyword != StringDecoder.decode("")) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadFailed(code: Int) {
        // Exceptions are swallowed so that the empty view below is still set.
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {

        }
        // Only a failed first page shows the empty view. A failed later page just marks load-more
        // failed and leaves page unchanged, so a retry fetches the same page.
        if (page == 1) {
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = when (keyword) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                StringDecoder.decode("") -> StringDecoder.decode("")
                StringDecoder.decode("") -> StringDecoder.decode("")
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> " "
            }
            adapter.setEmptyView(emptyView)
        }
    }

    /**
     * Shared by the success and failure paths; any exception from finishing the refresh is
     * ignored.
     */
    fun finishRefreshing() {
        try {
            (findViewCached(R.id.srlWallPaperList) as SmartRefreshLayout).finishRefresh()
        } catch (e: Exception) {

        }
    }

}
