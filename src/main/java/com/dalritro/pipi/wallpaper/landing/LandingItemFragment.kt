/*
 * Shows a paged two-column grid of landing wallpaper items and opens a preview screen when one is
 * tapped. HomePresenter fetches each page and calls back into showLanding on success or
 * onLoadFailed on error, once loadAd has registered the fragment as its listener. The page field
 * drives paging: pull-to-refresh sets it back to 1, each non-empty result advances it, and
 * load-more requests whatever value it holds. Results pass through ListDataHelper before they
 * replace or extend the adapter's list. Views are looked up once and cached until onDestroyView,
 * which also detaches the presenter listener.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import unnamed.AdLoadCallback
import unnamed.EventTracker
import unnamed.LandingView
import unnamed.ListScrollHelper
import unnamed.RefreshLayout
import unnamed.StringDecoder
import unnamed.VipNavigator

open class LandingItemFragment() : BaseFragment(), LandingView {
    var presenter: HomePresenter = HomePresenter()
    private val adapter = LandingItemFragmenAdapter()
    /**
     * Next page to request; it stays unchanged after a failure, so a retry asks for the same page
     * again.
     */
    var page = 1
    /**
     * One holder reused for every click; its position and listData are overwritten each time
     * before it is passed to the preview screen.
     */
    private var beanList: LandingBeanList = LandingBeanList()
    private val dataHelper = ListDataHelper()
    /**
     * Stays null when the fragment is built with the no-argument constructor; it is passed as-is
     * to the preview screen.
     */
    private var category: CategoryBean? = null

    constructor(categoryBean: CategoryBean) : this() {
        category = categoryBean
    }

    override fun loadAd() {
        // Without this registration the presenter has no listener to deliver showLanding or
        // onLoadFailed to; onDestroyView sets it back to null.
        presenter.bindLandingListListener(this)

        adapter.loadMoreModule.loadMoreView =
            AdLoadCallback(
                requireContext(),
                getAdPosition()
            )
        // Makes BaseQuickAdapter fire the load-more listener when the list is within two items of
        // its end, before the user reaches the bottom.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun refreshAdapter() {
        super.refreshAdapter()
        adapter.notifyDataSetChanged()
    }

    /**
     * Page 1 replaces the adapter's list and later pages append to it. Example: page 1 returns 20
     * items, so setList runs and page becomes 2; page 2 then returns 0 items, so nothing is
     * appended, loadMoreEnd stops further requests, and page stays 2.
     */
    override fun showLanding(list: ArrayList<LandingBean>) {
        finishRefreshing()
        if (page == 1) {
            if (list.size == 0) {
                showEmptyView()
            }
            // The reset happens only for the first page, so wrapping for appended pages continues
            // from whatever the helper kept since the last refresh.
            dataHelper.reset()
            val data: MutableList<LandingBean> = dataHelper.wrap(list) { bean, type ->
                dataHelper.fillItem(bean, type)
            }
            adapter.setList(data)
        } else {
            val data: MutableList<LandingBean> = dataHelper.wrap(list) { bean, type ->
                dataHelper.fillItem(bean, type)
            }
            adapter.addData(data)
        }

        // An empty result marks the end of the list; any other result moves page forward so the
        // next load-more asks for the following page.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Any successful response hides the no-network overlay, including one from a retry.
        findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun loadData() {
        val type = StringDecoder.decode("")
        // Sends the current page, so a refresh sets page to 1 before it gets here.
        presenter.loadLandingList(type, page)
    }

    override fun initViews() {
        findViewById<RecyclerView>(R.id.recyclerViewLandingItem).layoutManager =
            GridLayoutManager(requireContext(), 2)
        findViewById<RecyclerView>(R.id.recyclerViewLandingItem).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).apply {
            setRefreshHeader(ClassicsHeader(requireContext()))
        }
    }

    /**
     * A first-page failure shows the no-network overlay in place of the list. A later-page failure
     * only marks load-more as failed, so rows already loaded stay visible. Any exception thrown
     * here is caught and printed.
     */
    override fun onLoadFailed(errorCode: Int) {
        try {
            finishRefreshing()
            if (page == 1) {
                findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
            } else {
                adapter.loadMoreModule.loadMoreFail()
            }
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.createEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_item_layout
    }

    override fun bindListeners() {
        super.bindListeners()
        // Tapping the overlay requests the current page again.
        findViewById<View>(R.id.clNoNetRoot).setOnClickListener { onNoNetClick(it) }
        findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).setOnRefreshListener {
            onRefreshAction(
                it
            )
        }
    }

    override fun setupLoadMore() {
        super.setupLoadMore()
        // page has already been advanced by showLanding, so this fetches the next unseen page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClicked(
                adapter,
                view,
                position
            )
        }

        findViewById<RecyclerView>(R.id.recyclerViewLandingItem).also {
            ListScrollHelper.attach(it)
        }

        findViewById<RecyclerView>(R.id.recyclerViewLandingItem).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Events are recorded only once scrolling stops and the list has data, not on
                // every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter.data.isNotEmpty()) {
                        EventTracker.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker.createEventParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                action = StringDecoder.decode(""),
                                state = StringDecoder.decode("")
                            )
                        )
                        val manager = findViewById<RecyclerView>(R.id.recyclerViewLandingItem).layoutManager as GridLayoutManager
                        // A second event is recorded only when the last adapter position is fully
                        // visible and load-more has already reached End, meaning no further pages
                        // will come. For example, with itemCount 41, position 40 must be fully on
                        // screen.
                        if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.trackEvent(
                                StringDecoder.decode(""),
                                EventTracker.createEventParams(
                                    StringDecoder.decode(""),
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

    private fun showEmptyView() {
        val emptyView =
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
        // BaseQuickAdapter shows this view while its data list is empty.
        adapter.setEmptyView(emptyView)
    }

    override fun onResume() {
        super.onResume()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.createEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    private fun onNoNetClick(it: View) {
        loadData()
    }

    private fun onRefreshAction(it: RefreshLayout) {
        // Resetting to 1 makes showLanding replace the list rather than append to it.
        page = 1
        loadData()
    }

    private fun finishRefreshing() {
        try {
            // Any exception thrown while stopping the refresh header is ignored.
            findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The adapter's data is cast to ArrayList and given to the preview as-is, together with
        // the tapped position.
        val landingBeanList = adapter.data as ArrayList<LandingBean>
        beanList.position = position
        beanList.listData = landingBeanList
        // Failures while reading the item or recording the event are caught here, so the preview
        // still opens.
        try {
            val landingBean = landingBeanList[position]
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.createEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaperId = landingBean.id
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Nothing opens if the fragment is no longer attached to an activity.
        activity?.let { LandingPreviewActivity.start(it, beanList, category) }
    }

    private fun onDefaultHeadClick(it: View) {
        // The EventHelper carries fromPage to the VIP page.
        VipNavigator.openVipPage(
            requireContext(),
            EventHelper().apply {
                fromPage = StringDecoder.decode("")
            })
    }

    private fun addDefaultHead() {
        // The header is added only when a category is set and its defaultShow is true;
        // defaultShow!! throws if it is null.
        if (category != null && category?.defaultShow!!) {
            val defaultHeadView = LayoutInflater.from(context)
                .inflate(R.layout.fragment_landing_item_default_head, null)
            defaultHeadView.setOnClickListener {
                onDefaultHeadClick(it)
            }
            adapter.addHeaderView(defaultHeadView)
        }
    }

    private fun getAdPosition(): String {
        // This value is passed to AdLoadCallback in loadAd.
        return StringDecoder.decode("")
    }

    // Views found by id are kept until the fragment's view is destroyed
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewById(id: Int): T {
        // A cache hit skips the view search. A miss searches the fragment's current view, and only
        // non-null results are stored, so lookups made before the view exists are retried later.
        // An unfound id returns null through the unchecked cast.
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView as T
    }

    override fun clearViewCache() {
        // The cache must be emptied when the view is destroyed, otherwise lookups after recreation
        // would return views from the old layout.
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
        // Detaching the listener keeps late results from reaching a fragment whose views are gone.
        presenter.landingListListener = null
    }


}
