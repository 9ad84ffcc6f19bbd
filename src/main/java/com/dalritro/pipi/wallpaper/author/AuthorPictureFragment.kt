/*
 * Shows one author's wallpapers in a two-column grid with pull-to-refresh and paged loading. The
 * presenter is created lazily with this fragment and bound as the list listener in initData.
 * loadData asks it for the current page of the author's wallpapers, and the results come back
 * through onWallPapersLoaded or onLoadFailed, which both stop the refresh animation. The page
 * counter decides whether results replace or extend the adapter data, and it advances only when a
 * non-empty page arrives. Clicking an item opens the detail screen over the whole loaded list.
 */
package com.dalritro.pipi.wallpaper.author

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

open class AuthorPictureFragment : BaseFragment, WallPaperListCallback3 {

    private val authorAdapter = AuthorAdapter()
    /**
     * Next page to request; it starts at 1, so the first response replaces the adapter data
     * instead of appending to it.
     */
    var page = 1
    var authorName = ""
    val homePresenter: HomePresenter by lazy {
        HomePresenter(this)
    }

    private fun getPageName(): String = StringDecoder.decode("")


    constructor() : super()

    constructor(name: String) : super() {
        this.authorName = name
    }

    /**
     * Looks up the refresh layout on every call. Exceptions are swallowed, e.g. requireView
     * throwing once the view is gone, so a late callback does not crash.
     */
    private fun finishRefresh() {
        try {
            this.requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh();
        } catch (e: Exception) {

        }
    }

    override fun initData() {
        homePresenter.bindListListener(this)

        authorAdapter.loadMoreModule.loadMoreView = (
            AdLoadCallback(
                requireContext(),
                getPageName()
            )
        )

        // Load more is triggered when two items remain before the end of the list.
        authorAdapter.loadMoreModule.preLoadNumber = 2

    }

    open fun openDetail(datas: java.util.ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.startDetail(
            requireContext(),
            PreviewParams(
                datas,
                position
            ),
            pageTag = PageTag.AUTHOR_VIEW, type = 1
        );
    }

    override fun loadData() {
        homePresenter.loadTagWallpapers(1, authorName, page)
    }

    override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) {
        finishRefresh()
        if (page == 1) {
            authorAdapter.setNewInstance(list)
        } else {
            authorAdapter.addData(list)
        }

        // An empty page ends paging: page stays unchanged and load more is marked as finished.
        // Otherwise page advances, e.g. after page 1 loads, the next load more requests page 2.
        if (list.size == 0) {
            authorAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++

            authorAdapter.loadMoreModule.loadMoreComplete()
        }

    }

    override fun initViews() {
        this.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager =
            GridLayoutManager(requireContext(), 2)
        this.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = authorAdapter
        this.requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(
                ClassicsHeader(
                    requireContext()
                )
            );
    }

    override fun onLoadFailed(callId: Int) {
        finishRefresh()
    }

    override fun initListeners() {
        authorAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        authorAdapter.setOnItemClickListener { adapter, view, position ->
            openDetail(adapter.data as ArrayList<WallPaperBean>, position)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

}
