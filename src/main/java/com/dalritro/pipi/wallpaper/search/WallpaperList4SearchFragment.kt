/*
 * Shows wallpaper search results in a two-column grid, one page at a time. search() stores the
 * keyword and resets paging. onLoadData then asks the presenter for pageSize items, and the
 * results come back through the WallpaperListView callbacks. onSearchResult replaces the list for
 * page 1 and appends later pages, mixing in ads through ListDataHelper. It advances page only
 * after a full page arrives. The fragment is registered with EventBus from onViewCreated until
 * onDestroy, posts ListStateEvent for empty or non-empty first pages, and updates like and collect
 * counts from WallpaperStatusEvent.
 */
package com.dalritro.pipi.wallpaper.search

import android.text.TextUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_search_result.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdLoadCallback
import unnamed.EventTracker2
import unnamed.ListStateEvent
import unnamed.PreviewParams
import unnamed.StringDecoder
import unnamed.WallpaperListPresenter
import unnamed.WallpaperListView
import unnamed.WallpaperStatusEvent

class WallpaperList4SearchFragment : BaseFragment(), WallpaperListView {

    /**
     * Number of the next page to request; search resets it to 1, and it grows only after a full
     * page arrives.
     */
    var page = 1
    var keyword: String = ""
    /**
     * Set through withPosition and passed on to the adapter, the presenter, the detail screen and
     * every ListStateEvent.
     */
    var position = 0
    var presenter: WallpaperListPresenter? = null
    var wallpapers = arrayListOf<WallPaperBean>()
    /**
     * Cleared before the first page of a result set, so ad insertion starts over for each new
     * search.
     */
    var helper = ListDataHelper()
    /**
     * Used as the request size, the preload number and the test for a full page in onSearchResult.
     */
    private val pageSize = 10

    var adapter: WallPaperListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_search_result
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter
    }

    override fun onViewCreated() {
        super.onViewCreated()
        presenter = WallpaperListPresenter()
        presenter?.attach(this)

        adapter = WallPaperListAdapter(requireActivity(), wallpapers, true, position).apply {
            adCodeFirst = AdTag.AD_33024
            adCodeSecond = AdTag.AD_33016

            loadMoreModule?.run {
                loadMoreView = AdLoadCallback(requireContext(), StringDecoder.decode(""))
            }

            // Set to the same value as pageSize.
            loadMoreModule?.preLoadNumber = pageSize
        }
        // Stays registered until onDestroy; onMessageEvent is delivered on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun bindListeners() {
        super.bindListeners()
        adapter?.run {
            setOnItemClickListener { clickedAdapter, _, index ->
                val list = clickedAdapter.data as ArrayList<WallPaperBean>
                DetailPresenter.openDetail(
                    requireContext(),
                    PreviewParams(list, index),
                    pageTag = PageTag.SEARCH,
                    position = this@WallpaperList4SearchFragment.position
                )
                WallPaperModuleHelper.sendWallpaperReport(4, list[index].id)
            }
            loadMoreModule?.run { setOnLoadMoreListener { onLoadData() } }
        }
    }

    /**
     * Returns this so the position can be set in the same expression that creates the fragment.
     */
    fun withPosition(position: Int): WallpaperList4SearchFragment {
        this.position = position
        return this
    }

    /**
     * Setting page back to 1 makes onSearchResult replace the old results instead of appending to
     * them.
     */
    fun search(keyword: String) {
        this.keyword = keyword
        this.page = 1
        onLoadData()
    }

    override fun onLoadData() {
        super.onLoadData()
        // With no keyword, no request is made, so load-more does nothing before the first search.
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        presenter?.searchWallpapers(keyword, page, pageSize, position)
    }

    override fun onSearchResult(wallpapers: ArrayList<WallPaperBean>, keyword: String) {
        // The first page replaces the list, later pages are appended
        if (page == 1) {
            // Moves back to the top so a new result set is not shown partway down.
            rcvWallpaperListFrag.scrollToPosition(0)
            helper.clear()
            adapter?.setNewInstance(
                helper.insertAds(wallpapers) { content, type ->
                    helper.updateItem(
                        content,
                        type
                    )
                }
            )
            // An empty first page shows the empty layout and posts false for this position; any
            // results post true.
            if (wallpapers.size == 0) {
                val emptyView =
                    LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_search_wallpaper_list, null)

                adapter?.setEmptyView(emptyView)
                EventBus.getDefault().post(ListStateEvent(position, false))
            } else {
                EventBus.getDefault().post(ListStateEvent(position, true))
            }
            // The tracked event differs by whether the page was empty and whether position is 0.
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(if (wallpapers.size == 0) "" else ""),
                    StringDecoder.decode(if (position == 0) "" else "")
                )
            )
        } else {
            adapter?.addData(
                helper.insertAds(wallpapers) { content, type ->
                    helper.updateItem(
                        content,
                        type
                    )
                }
            )
        }
        // Checks the page that just arrived, not the field. For example, 10 items call
        // loadMoreComplete and move page from 1 to 2, while 7 items call loadMoreEnd and leave
        // page unchanged.
        if (wallpapers.size >= pageSize) {
            adapter?.loadMoreModule?.loadMoreComplete()
            page++
        } else {
            adapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * page is not changed here, so the next load asks for the same page again. Only a failed first
     * page shows the empty layout.
     */
    override fun onRequestError(page: Int) {
        // Exceptions from this block are caught with no action, including the one requireContext
        // throws when the fragment is detached.
        try {
            adapter?.loadMoreModule?.loadMoreFail()
            if (this.page == 1) {
                val emptyView =
                    LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_search_wallpaper_list, null)

                adapter?.setEmptyView(emptyView)
                EventBus.getDefault().post(ListStateEvent(position, false))
            }
        } catch (e: Exception) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        // This local position is an adapter index found by wallpaper id, and it shadows the
        // position field.
        var data = adapter?.data as ArrayList<WallPaperBean>
        val position = data.indexOfFirst { it.id == event.id }
        data.getOrNull(position)?.apply {
            // Only the first flag that is set, in this order, changes the item's counts.
            if (event.isCollect) {
                collectNum += 1
                collectStatus = true
            } else if (event.isLike) {
                likeNum += 1
                likeStatus = true
            } else if (event.isCancelCollect) {
                collectNum -= 1
                collectStatus = false
            } else if (event.isCancelLike) {
                likeNum -= 1
                likeStatus = false
            }
            Tag.defaultPrintTag(StringDecoder.decode("") + this)
        }
        adapter?.notifyItemChanged(position)
    }
}
