/*
 * Shows a paged two-column grid of wallpapers for one list type and keyword, with pull-to-refresh
 * and load-more. The host sets listType and keyword through the with-methods before the view is
 * built. initViews then derives the page size and builds the adapter, initRecyclerView attaches
 * it, and initListeners wires refresh, click and load-more. Requests go through WallPaperPager,
 * whose callbacks onWallPapersLoaded or onLoadFailed either replace or append data and decide
 * whether more pages exist, while event-bus messages keep like and collect state of shown items in
 * step.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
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
 * 「我的」页面中的壁纸列表。
 */
class WallpaperList4MineFragment : BaseFragment(), WallPaperListView {

    /**
     * Read in initViews, loadData and the text mappings, so it must be set before the view is
     * created.
     */
    var keyword = ""

    // 默认分页大小
    private var pageSize = 10

    // 列表类型
    var listType = 0

    //壁纸数据
    var wallpapers = arrayListOf<WallPaperBean>()
    /**
     * 1-based page sent with the next request; advanced only after a full page arrives and reset
     * to 1 by pull-to-refresh.
     */
    var page = 1
    lateinit var presenter: WallPaperPager

    // 列表 adapter
    lateinit var adapter: WallPaperListAdapter


    /**
     * 设置列表类型
     *
     * @param listType 列表类型
     * @return WallpaperList4MineFragment
     */
    fun withListType(listType: Int): WallpaperList4MineFragment {
        this.listType = listType
        return this
    }

    /**
     * 设置关键字
     *
     * @param keyword 关键字
     * @return WallpaperList4MineFragment
     */
    fun withKeyword(keyword: String): WallpaperList4MineFragment {
        this.keyword = keyword
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    /**
     * Unregisters the event-bus subscription that initViews registers.
     */
    override fun onDestroy() {
        super.onDestroy()
        //移除监听
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        // Scans the adapter's current list and changes only the first item whose id matches. The
        // branches are checked in order, so an event reporting several states applies just the
        // first true one, for example collected before liked. Each count moves by exactly one.
        val wallPaperBeans = adapter.data as ArrayList<WallPaperBean>
        for (i in wallPaperBeans.indices) {
            val wallPaperBean = wallPaperBeans[i]
            if (wallPaperBean.id == event.getWallpaperId()) {
                if (event.isCollected()) { //判断是否收藏了
                    wallPaperBean.collectNum = wallPaperBean.collectNum + 1
                    wallPaperBean.collectStatus = true
                } else if (event.isLiked()) {
                    wallPaperBean.likeNum = wallPaperBean.likeNum + 1
                    wallPaperBean.likeStatus = true
                } else if (event.isUncollected()) {
                    wallPaperBean.collectNum = wallPaperBean.collectNum - 1
                    wallPaperBean.collectStatus = false
                } else if (event.isUnliked()) {
                    wallPaperBean.likeNum = wallPaperBean.likeNum - 1
                    wallPaperBean.likeStatus = false
                }
                Tag.log(StringDecoder.decode("") + wallPaperBean)
                break
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // One decoded keyword gets pages of 50 and every other keyword pages of 10. This value
        // also sets the preload threshold and the end-of-data test.
        pageSize = if (StringDecoder.decode("") == keyword)50 else 10

        adapter = WallPaperListAdapter(requireActivity(), wallpapers, false, listType)
        adapter.loadMoreModule.loadMoreView = AdLoadCallback(requireContext(), mapKeywordForSource(keyword))
        adapter.loadMoreModule.preLoadNumber = pageSize

        // The presenter is given this fragment as its view, so results return through
        // onWallPapersLoaded and onLoadFailed.
        presenter = WallPaperPager(this)

        //注册监听
        EventBus.getDefault().register(this)
    }

    fun finishRefreshing() {
        // requireView throws once the view is gone, such as when a response arrives after
        // onDestroyView. The catch turns that late callback into a no-op.
        try {
            requireView()
                .findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
                .finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun loadData() {
        super.loadData()
        // The page is not advanced here, only in onWallPapersLoaded, so a failed request can be
        // repeated with the same page.
        presenter.requestWallpapers(page, keyword, pageSize, listType)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView()
            .findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(ClassicsHeader(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener {
                // Restarting at page 1 makes the result replace the list instead of being
                // appended.
                resetAndLoad()
            }

        /**
         * 当点击图片时
         */
        adapter.setOnItemClickListener { adapter, view, position ->
            val wallpapers = adapter.data as ArrayList<WallPaperBean>
            // Passes the adapter's whole current list and the tapped position, tagged with the
            // mine page and this list type. The lambda's wallpapers shadows the field.
            DetailPresenter.openDetail(
                requireContext(),
                PreviewParams(wallpapers, position),
                pageTag = PageTag.MINE,
                sourceType = listType
            )
            // After opening detail, reports a stat of type 4 for the tapped wallpaper id.
            WallPaperModuleHelper.reportWallpaperStats(
                type = 4,
                wallpaperId = wallpapers[position].id
            )
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>) {
        // Page 1 replaces the adapter list and stops the refresh header; later pages are appended.
        if (page == 1) {
            finishRefreshing()
            adapter.setNewInstance(wallPapers)

            // 空数据处理：设置空视图
            if (wallPapers.size == 0 && context != null) {
                // An empty first page gets an empty view whose text is chosen from the keyword.
                val emptyView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    .setText(mapEmptyText(keyword))
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(wallPapers)
        }

        // Example with pageSize 10: page 1 returns 10 items, so loading completes and page becomes
        // 2. Page 2 returns 7, fewer than 10, so load-more ends and page stays 2. For the decoded
        // keyword the list ends after every response.
        if (wallPapers.size < pageSize || StringDecoder.decode("") == keyword) {
            // 加载完成且没有更多数据
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun resetAndLoad() {
        page = 1
        loadData()
    }

    override fun onLoadFailed(errorCode: Int) {
        try {
            finishRefreshing()
            // Page was not advanced on failure, so the next load-more asks for the same page
            // again.
            adapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {
        }

        // 错误处理：仅首页设置空视图
        if (page == 1 && context != null) {
            // Only a failed first page shows the empty view; a later failure keeps the items
            // already listed.
            val emptyView = LayoutInflater.from(context)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                .setText(mapEmptyText(keyword))
            adapter.setEmptyView(emptyView)
        }
    }

    /** 根据关键字返回空态文案。 */
    private fun mapEmptyText(kw: String): String {
        // Returns the text of the first branch whose decoded keyword equals kw; a keyword matching
        // none gets a single space.
        return when (kw) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> " "
        }
    }

    /**
     * 根据关键字返回 [AdLoadCallback] 所用的字符串。
     */
    private fun mapKeywordForSource(kw: String): String {
        // One decoded keyword maps to one string, every other keyword to another.
        return when (kw) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }
}
