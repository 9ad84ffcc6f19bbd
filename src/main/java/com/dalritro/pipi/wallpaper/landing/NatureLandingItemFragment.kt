/*
 * Shows one category's items as a two-column paged grid with pull-to-refresh and load-more.
 * loadData requests the current page of the category code from HomePresenter, and the answer
 * arrives through showLanding or onLoadFailed. Those callbacks replace or append adapter data,
 * advance page and set the load-more or no-network state. Refresh resets page to 1 before loading,
 * while load-more and the no-network retry reuse the current page. Tapping an item opens
 * LandingPreviewActivity with the adapter's list and the tapped index. The listener bound in
 * initData is unbound in onDestroyView.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity

import unnamed.AdLoadCallback
import unnamed.EventTracker2
import unnamed.ListScrollHelper
import unnamed.LandingView
import unnamed.StringDecoder

class NatureLandingItemFragment : BaseFragment, LandingView {
    /**
     * Views keyed by resource id, filled by findViewCached and emptied in onDestroyView.
     */
    @JvmField
    var cachedViews: MutableMap<Int, View> = mutableMapOf()

    override fun getLayoutId(): Int =
        R.layout.fragment_landing_item_layout

    override fun clearViewCache() {
        cachedViews.clear()
    }

    override fun findViewCached(id: Int): View? {
        return cachedViews[id] ?: run {
            // A miss searches the current view and stores only non-null results.
            val view = this.view?.findViewById<View>(id)
            if (view != null) {
                cachedViews[id] = view
            }
            view
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
        // Pairs with bindLandingListListener in initData, so the presenter no longer holds this
        // fragment.
        presenter.landingListListener = null
    }

    private var presenter = HomePresenter()
    private var adapter = LandingItemFragmenAdapter()
    /**
     * Next page to request: starts at 1, is reset to 1 by refresh and grows by one after each
     * non-empty result.
     */
    private var page = 1

    /**
     * Reused across clicks; position and list are overwritten before each preview starts.
     */
    private var beanList = LandingBeanList()

    /**
     * The next loadData requests this page, and setting 1 makes its result replace the list
     * instead of appending to it.
     */
    fun setPage(page: Int) {
        this.page = page
    }

    fun getPage(): Int {
        return page
    }

    private var category: CategoryBean? = null

    constructor() : super()

    /**
     * loadData needs this category, and the no-arg constructor leaves it null.
     */
    constructor(category: CategoryBean) : super() {
        this.category = category
    }

    override fun initEvents() {
        super.initEvents()
        adapter.loadMoreModule.setOnLoadMoreListener {
            // page already points past the last loaded page, so this fetches the next one.
            loadData()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val beans = adapter.data as ArrayList<LandingBean>
            // The preview gets the adapter's current list and the tapped index.
            beanList.position = position
            beanList.listData = beans
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            activity?.let { LandingPreviewActivity.start(it, beanList, category) }
        }
        ListScrollHelper.attach(findViewCached(R.id.recyclerViewLandingItem) as RecyclerView)
        (findViewCached(R.id.recyclerViewLandingItem) as RecyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //在滑动状态改变的回调中对滑动状态做判断，判断当前是否是静止状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With no items, tracking and the bottom check are skipped.
                    if (adapter.data.isEmpty()) {
                        return
                    }
                    EventTracker2.track(
                        StringDecoder.decode(""),
                        EventTracker2.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            页面参数 = StringDecoder.decode("")
                        )
                    )

                    //获取最后一个完全显示的ItemPosition
                    val layoutManager = (findViewCached(R.id.recyclerViewLandingItem) as RecyclerView).layoutManager as GridLayoutManager
                    // Bottom check example: with 10 items, a last fully visible index of 9 equals
                    // 10 - 1; the event is then sent only if load-more has already ended.
                    val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                    val totalItemCount = layoutManager.itemCount
                    // 判断是否滚动到底部
                    if (lastVisibleItem == (totalItemCount - 1)) {
                        if(adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End){
                            EventTracker2.track(
                                StringDecoder.decode(""),
                                EventTracker2.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                        }
                    }
                }
            }
        })
    }

    override fun initViews() {
        super.initViews()
        // Retries the current page; after a failed first load page is still 1.
        findViewCached(R.id.clNoNetRoot)!!.setOnClickListener {
            loadData()
        }

        (findViewCached(R.id.refreshLandingItem) as SmartRefreshLayout).setOnRefreshListener {
            // Reset first so showLanding replaces the adapter data rather than appending to it.
            page = 1
            loadData()
        }
    }

    override fun initData() {
        presenter.bindLandingListListener(this)
        adapter.loadMoreModule.loadMoreView = AdLoadCallback(requireContext(), getPageInfo())
        // Load-more starts when the list is within 2 items of its end, before the last item shows.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun finishRefreshing() {
        // Runs on both the success and failure paths, and any exception here is ignored.
        try {
            (findViewCached(R.id.refreshLandingItem) as SmartRefreshLayout).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun showLanding(datas: ArrayList<LandingBean>) {
        finishRefreshing()
        // Page 1 replaces the list and later pages append: a 20-item page 2 is appended and page
        // becomes 3, while an empty result marks the end and leaves page unchanged.
        if (page == 1) {
            adapter.setNewInstance(datas)
        } else {
            adapter.addData(datas)
        }
        if (datas.isEmpty()) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful result, even an empty one, hides the no-network view.
        findViewCached(R.id.clNoNetRoot)!!.visibility = View.GONE
    }

    override fun loadData() {
        // category must have been set through the one-argument constructor.
        presenter.loadLandingList(category?.code!!, page)
    }

    override fun initRecyclerView() {
        (findViewCached(R.id.recyclerViewLandingItem) as RecyclerView).layoutManager = GridLayoutManager(requireContext(), 2)
        (findViewCached(R.id.recyclerViewLandingItem) as RecyclerView).adapter = adapter

        (findViewCached(R.id.refreshLandingItem) as SmartRefreshLayout).let {
            it.setRefreshHeader(ClassicsHeader(this.requireContext()))
        }
    }

    override fun onLoadFailed(code: Int) {
        finishRefreshing()
        // A first-page failure shows the no-network view; later failures mark load-more failed and
        // keep page, so the retry asks for the same page.
        if (page == 1) {
            findViewCached(R.id.clNoNetRoot)!!.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    private fun getPageInfo(): String {
        // Passed to the load-more view built in initData.
        return StringDecoder.decode("")
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, not just the first.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                页面参数 = StringDecoder.decode("")
            )
        )
    }
}
