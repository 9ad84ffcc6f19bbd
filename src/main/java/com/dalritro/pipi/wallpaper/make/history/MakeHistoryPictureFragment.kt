/*
 * Shows a paged two-column grid of wallpapers with pull-to-refresh and load-more, and tapping an
 * item opens the detail screen with the loaded list and the tapped position. Refresh and load-more
 * both call loadData, which asks the presenter for the current page. The presenter answers through
 * onWallPapersLoaded or onLoadFailed. The page counter is the shared state: refresh resets it to
 * 1, and each non-empty result advances it, so the next load-more asks for the following page.
 * Subclasses override loadData and openDetail to change the source and the detail type.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdLoadCallback
import unnamed.PreviewParams
import unnamed.StringDecoder
import unnamed.WallPaperListCallback3

open class MakeHistoryPictureFragment : BaseFragment(), WallPaperListCallback3 {

    private val adapter = MakeHistoryAdapter()

    private fun getPageKey() = StringDecoder.decode("")

    var page = 1

    val presenter by lazy { HomePresenter(this) }

    override fun getLayoutId() = R.layout.fragment_wall_paper_list_mine

    override fun initViews() {
        (findCachedViewById(R.id.rcvWallpaperListFrag) as RecyclerView).layoutManager =
            GridLayoutManager(requireContext(), 2)
        (findCachedViewById(R.id.rcvWallpaperListFrag) as RecyclerView).adapter = adapter
        (findCachedViewById(R.id.srlWallPaperList) as SmartRefreshLayout)
            .setRefreshHeader(ClassicsHeader(requireContext()))

    }

    override fun onCreate() {

        // Registers this fragment so loaded pages reach onWallPapersLoaded and failures reach
        // onLoadFailed.
        presenter.bindListListener(this)

        adapter.loadMoreModule.loadMoreView =
            AdLoadCallback(
                requireContext(),
                getPageKey()
            )
        // Load-more starts before the very end, while 2 items are still left to scroll.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun initListeners() {

        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        adapter.setOnItemClickListener { _, _, position ->
            openDetail(adapter.data as ArrayList<WallPaperBean>, position)
        }
        (findCachedViewById(R.id.srlWallPaperList) as SmartRefreshLayout).setOnRefreshListener {
            // Going back to 1 makes the next result replace the adapter data instead of appending
            // to it.
            page = 1
            loadData()
        }
    }

    open fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        val params = PreviewParams(list, position)
        DetailPresenter.startDetail(
            requireContext(),
            params,
            pageTag = PageTag.MAKE_FOR_MINE,
            type = 1
        )
    }

    override fun loadData() {
        presenter.loadNewWallpapers(page)
    }

    private fun finishRefreshing() {
        // Any exception from the view lookup or finishRefresh is swallowed, and a null lookup
        // skips the call.
        try {
            (findCachedViewById(R.id.srlWallPaperList) as SmartRefreshLayout?)?.finishRefresh()
        } catch (ignore: Exception) {
        }
    }

    override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) {
        finishRefreshing()
        // Page 1 replaces the data, and an empty page 1 also installs the empty view; later pages
        // are appended.
        if (page == 1) {
            if (list.size == 0) {
                showEmptyView()
            }
            adapter.setNewInstance(list)
        } else {
            adapter.addData(list)
        }
        // For example, after page 3 returns items, page becomes 4; if page 4 is empty, page stays
        // 4 and loadMoreEnd(false) stops further load-more.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd(false)
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun showEmptyView() {
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
        view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
            StringDecoder.decode("")
        adapter.setEmptyView(view)
    }

    /**
     * page is left unchanged, so a retried load-more asks for the same page again.
     */
    override fun onLoadFailed(page: Int) {
        finishRefreshing()
        adapter.loadMoreModule.loadMoreFail()
    }

    /*清除视图相关 开始*/

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    // 存储所有已加载过的视图对象
    @JvmField
    var pictureCachedViews = mutableMapOf<Int, View>()

    // 清除所有缓存的视图, 主要用于清理内存, 避免泄露
    override fun clearViews() = pictureCachedViews.clear()

    // 从缓存中获取已加载过的视图对象,
    // 没有则先进行 id 查找, 再保存到缓存中.
    override fun findCachedViewById(id: Int): View? {
        return pictureCachedViews[id] ?: view?.findViewById<View>(id)?.also { pictureCachedViews[id] = it }
    }
    /*清除视图相关 结束*/
}
