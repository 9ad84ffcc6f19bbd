/*
 * Shows a paged three-column grid of gravity wallpaper previews and opens a preview screen for the
 * tapped item. loadData asks the presenter for the current page, and the presenter answers through
 * showGravity or onLoadFailed; these callbacks reach this screen once initRecyclerView has called
 * bindGravityListener. The page counter is the shared state that ties these paths together:
 * refresh resets it to 1, and each non-empty result advances it. Page 1 replaces the list and
 * later pages append to it. dataList mirrors the adapter's contents so the preview screen gets the
 * same items.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.activity_gravity.*
import unnamed.EventTracker2
import unnamed.GravityView
import unnamed.LoadMoreFooterView
import unnamed.StringDecoder

class GravityActivity : BaseActivity(), GravityView {
    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * Next page to request: starts at 1, is reset to 1 by refresh, and advances only after a
     * non-empty result.
     */
    private var page = 1
    /**
     * Holds every loaded bean in the same order as the adapter, so an adapter position indexes the
     * same bean here.
     */
    private val dataList: MutableList<GravityBean> = ArrayList()

    private fun getDefaultString(): String {
        return StringDecoder.decode("")
    }

    private fun getNoDataText(): String {
        return StringDecoder.decode("")
    }

    private fun finishRefreshing() {
        // Runs after both success and failure; any exception from finishRefresh is caught and
        // ignored, so the result handling that follows still runs.
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun setListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            val gravityBeanList = GravityBeanList()
            // The tapped adapter position is passed with the full list so the preview screen can
            // start at that item.
            gravityBeanList.position = position
            // dataList is created as an ArrayList, so this cast holds.
            gravityBeanList.listData = dataList as ArrayList<GravityBean>
            GravityPreviewActivity.start(this@GravityActivity, gravityBeanList)
        }
        refresh4D.setRefreshHeader(ClassicsHeader(this))
        refresh4D.setOnRefreshListener {
            // Resetting to page 1 makes showGravity replace the list instead of appending to it.
            page = 1
            loadData()
        }
    }

    override fun initClickListeners() {
        super.initClickListeners()
        imgClose.setOnClickListener { finish() }
    }

    override fun loadData() {
        presenter.loadGravity(page)
    }

    override fun showGravity(list: ArrayList<GravityBean>) {
        finishRefreshing()
        // The first page replaces the list, later pages are appended
        if (page == 1) {
            dataList.clear()
            dataList.addAll(list)
            adapter.setNewInstance(list)
        } else {
            dataList.addAll(list)
            adapter.addData(list)
        }
        // Example: page 1 returns 18 items, so page becomes 2; page 2 returns 18 more, which are
        // appended, and page becomes 3. An empty result ends load-more and leaves page unchanged.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Hidden after every successful response, including an empty one.
        clNoNetRoot.visibility = View.GONE
    }

    /**
     * The failure code is not used. page is not changed, so any retry requests the same page
     * again.
     */
    override fun onLoadFailed(code: Int) {
        finishRefreshing()
        if (page == 1) {
            // A first-page failure shows the full-screen retry view; a later-page failure only
            // marks the footer as failed.
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun initRecyclerView() {
        // Makes this activity the receiver of the presenter's results.
        presenter.bindGravityListener(this)
        recyclerView4D.layoutManager = GridLayoutManager(this, 3)
        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so an event is recorded only when a scroll
                // comes to rest.
                if (newState == 0) {
                    val tracker = EventTracker2
                    tracker.track(
                        StringDecoder.decode(""),
                        tracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            state = StringDecoder.decode("")
                        )
                    )
                    // The layout manager was set to a GridLayoutManager above, so this cast holds.
                    val manager = recyclerView4D.layoutManager as GridLayoutManager
                    // Scrolled to the last item and nothing more to load
                    if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1
                        && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                    ) {
                        // Sent only when scrolling stops at the last item after the list has
                        // ended.
                        tracker.track(
                            StringDecoder.decode(""),
                            tracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                }
            }
        })
        adapter.loadMoreModule.loadMoreView = LoadMoreFooterView(this, getNoDataText())
        // Load-more fires while at most 3 items remain below, which is about one row in this
        // 3-column grid.
        adapter.loadMoreModule.preLoadNumber = 3
        // Requests the current page, which showGravity has already advanced past the last page
        // loaded.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
        recyclerView4D.adapter = adapter
        // Tapping the no-network view retries the page that failed.
        clNoNetRoot.setOnClickListener { loadData() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gravity
    }
}
