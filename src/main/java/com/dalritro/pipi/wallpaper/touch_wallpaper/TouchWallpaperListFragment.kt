/*
 * Shows touch wallpapers in a two-column grid with pull-to-refresh and load-more paging. The page
 * counter is shared state: postData requests that page from HomePresenter, and the result goes to
 * either onDataLoaded or showLoadError. Both handlers stop the refresh animation. Page 1 replaces
 * the list, and a failure on page 1 shows the no-network panel. Later pages append, and a failure
 * there only ends the load-more attempt. Tapping an item opens its detail screen, and idle scroll
 * states are sent to the event tracker.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.fragment_touch_wallpaper_list.*
import unnamed.AdLoadCallback
import unnamed.EventTracker2
import unnamed.ListScrollHelper
import unnamed.StringDecoder
import android.view.View

class TouchWallpaperListFragment : BaseFragment() {

    private var homePresenter: HomePresenter = HomePresenter()
    /**
     * Next page to request. Pull-to-refresh resets it to 1, and it advances only after a non-empty
     * page arrives, so a failed page is requested again with the same number.
     */
    private var page: Int = 1
    private var adapter: TouchWallpaperListAdapter = TouchWallpaperListAdapter()

    /**
     * Called when the presenter reports failure. Because page only advances on success, a retry
     * from the panel or the load-more footer asks for the same page.
     */
    fun showLoadError() {
        EventTracker2.track(
            StringDecoder.decode(""), EventTracker2.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        stopRefreshing()
        if (page == 1) {
            clNoNetRoot.visibility =
                View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_touch_wallpaper_list

    override fun initArgs() {
    }

    override fun postData() {
        // Asks for 20 items per page and keeps only the TouchWallpaperBean entries. A page made
        // entirely of other items therefore reaches onDataLoaded as empty and ends paging.
        homePresenter.loadTopicWallpapers(
            page, 20, StringDecoder.decode(""), StringDecoder.decode(""),
            onFailed = {
                showLoadError()
            },
            onLoaded = {
                val result = it.filter { bean -> bean is TouchWallpaperBean }
                    .map { result -> result as TouchWallpaperBean }
                    .toCollection(arrayListOf())
                onDataLoaded(result)
            }
        )
    }

    override fun initView() {
        rcvList.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvList.adapter = adapter
        refreshView.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initViewListeners() {
        super.initViewListeners()
        ListScrollHelper.attach(rcvList)
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker2.track(
                        StringDecoder.decode(""), EventTracker2.buildEvent(
                            StringDecoder.decode(""), StringDecoder.decode(""),
                            eventValue = StringDecoder.decode(""), extra2 = StringDecoder.decode("")
                        )
                    )
                    // Guards against the synthetic view being gone when this callback runs.
                    if (rcvList == null) return
                    val layoutManager = rcvList.layoutManager as GridLayoutManager
                    val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // the last item is fully shown and nothing more can be loaded
                    if (lastCompletelyVisibleItemPosition == layoutManager.getItemCount() - 1 && adapter.loadMoreModule.loadMoreStatus === LoadMoreStatus.End) {
                        EventTracker2.track(
                            StringDecoder.decode(""), EventTracker2.buildEvent(
                                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode("")
                            )
                        )
                    }
                }
            }

        })

        // The panel is only shown while page is 1, so this retry reloads the first page.
        clNoNetRoot.setOnClickListener {
            postData()
        }

        // Resetting to 1 makes the next result replace the list through setNewData instead of
        // appending to it.
        refreshView.setOnRefreshListener {
            page = 1
            postData()
        }
    }

    override fun initAdapterListeners() {
        super.initAdapterListeners()
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            val item = quickAdapter.data[position] as TouchWallpaperBean
            // The id conversion can throw, so it is caught here and the detail screen still opens.
            try {
                EventTracker2.track(
                    StringDecoder.decode(""), EventTracker2.buildEvent(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), eventId = item.id.toInt()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            TouchWallpaperDetailAct.launch(requireContext(), item, tag = PageTag.TOUCH_WALLPAPER_TAB)
        }
        // Requests the current page, which onDataLoaded has already advanced past the last loaded
        // one.
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
    }

    /**
     * Trace: page 1 with 20 items replaces the data and sets page to 2. Page 2 with 0 items
     * appends nothing, calls loadMoreEnd and leaves page at 2.
     */
    fun onDataLoaded(
        list: ArrayList<TouchWallpaperBean>
    ) {
        stopRefreshing()
        if (page == 1) {
            adapter.setNewData(list)
        } else {
            adapter.addData(list)
        }
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network panel, even an empty one.
        clNoNetRoot.visibility = View.GONE
    }

    override fun initLoadMore() {
        adapter.loadMoreModule.loadMoreView = AdLoadCallback(requireContext(), getRequestTag())
        // Lets load-more start before the very last item is reached.
        adapter.loadMoreModule.preLoadNumber=2
    }

    private fun getRequestTag(): String {
        return StringDecoder.decode("")
    }

    private fun stopRefreshing() {
        // Null-safe, so a result arriving after the view is gone does not throw here.
        refreshView?.finishRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
