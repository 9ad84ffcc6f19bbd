/*
 * Shows a paged, two-column wallpaper list loaded through HomePresenter, with pull-to-refresh and
 * load-more. postData asks the presenter for the current page of 20 items. On success,
 * onExecListData replaces or appends the adapter data and advances the page. On failure,
 * onLoadError stops the refresh and shows clNoNetRoot on the first page or marks load-more failed
 * on later ones. The page counter is the shared state: resetAndLoad sets it back to 1, and it
 * grows only after a non-empty result.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.InteractSelectionListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.AdLoadCallback
import unnamed.EventTracker2
import unnamed.ListScrollHelper
import unnamed.StringDecoder

class InteractSelectionFragment : BaseFragment {

    private var presenter = HomePresenter()
    /**
     * Next page to request, starting at 1; it rises by one after each non-empty page and stays put
     * on empty or failed loads, so a retry asks for the same page.
     */
    private var page = 1
    private lateinit var listAdapter: InteractSelectionListAdapter
    /**
     * Cleared only when page 1 arrives, so later pages are wrapped by the same instance that
     * wrapped the first.
     */
    private val listDataHelper = ListDataHelper()
    private var category: CategoryBean? = null

    override fun getLayoutId() = R.layout.layout_fragment_interact_selection
    constructor() : super()
    constructor(category: CategoryBean) : super() {
        this.category = category
    }


    fun getPage(): Int {
        return page
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun getPresenter(): HomePresenter {
        return presenter
    }

    fun setPresenter(presenter: HomePresenter) {
        this.presenter = presenter
    }

    override fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager =  GridLayoutManager(requireContext(), 2)
        // listAdapter is lateinit, so initAdapter must have run before this line or the access
        // throws.
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = listAdapter

        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun bindListeners() {
        super.bindListeners()
        // Tapping clNoNetRoot and pulling to refresh both restart from page 1.
        requireView().findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            resetAndLoad()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshListener {
            resetAndLoad()
        }
        ListScrollHelper.attach(requireView().findViewById<RecyclerView>(R.id.rcvList))
        requireView().findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only when scrolling settles, and only while the adapter holds data, is the first
                // event tracked.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (listAdapter.data.isNotEmpty()) {
                        EventTracker2.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker2.createEventParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                actionName = StringDecoder.decode(""),
                                actionState = StringDecoder.decode("")
                            )
                        )
                        val lm = requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager as GridLayoutManager
                        val lastVisiblePosition = lm.findLastCompletelyVisibleItemPosition()
                        // scrolled to the very end and nothing more to load
                        if (lastVisiblePosition == lm.getItemCount() - 1) {
                            // End is the status set by loadMoreEnd after an empty page, so this
                            // second event fires only at the bottom with nothing left to fetch.
                            if (listAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                EventTracker2.trackEvent(
                                    StringDecoder.decode(""),
                                    EventTracker2.createEventParams(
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
            }
        })
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
        // A click only asks the adapter to toggle the item at that position.
        listAdapter.setOnItemClickListener { adapter, view, position ->

            listAdapter.toggleItem(position)

        }
    }


    private fun resetAndLoad() {
        // Resetting the page first makes onExecListData take its page-1 branch, replacing the data
        // rather than appending to it.
        setPage(1)
        postData()
    }

    override fun onResume() {
        super.onResume()

    }


    override fun postData() {
        // Requests page getPage() with a size of 20; the first lambda handles failure and the
        // second receives the loaded list.
        presenter.loadTopicWallpapers(
            getPage(),
            20,
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            {
                onLoadError()
            },
            {
                onExecListData(it)
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    override fun notifyAdapterChanged() {
        super.notifyAdapterChanged()
        listAdapter.run {
            notifyDataSetChanged()
        }
    }

    override fun initAdapter() {
        listAdapter = InteractSelectionListAdapter(requireActivity())
        listAdapter.run {
            // The AdLoadCallback built with this fragment's cache key becomes the load-more footer
            // view.
            loadMoreModule.loadMoreView =
                AdLoadCallback(
                    requireContext(),
                    getCacheKey()
                )
            // Matches the page size as the library's preload distance for starting the next load.
            loadMoreModule.preLoadNumber = 20
        }
    }

    private fun getCacheKey(): String {
        return StringDecoder.decode("")
    }


    /**
     * Example: page 1 with 20 beans replaces the list, sets page to 2 and calls loadMoreComplete;
     * page 3 with 0 beans adds nothing, leaves page at 3 and calls loadMoreEnd, which stops
     * further loads.
     */
    fun onExecListData(list: ArrayList<BaseBean>) {
        stopRefreshing()
        if (getPage() == 1) {
            // An empty first page sets the empty view before setList runs.
            if (list.size == 0) {
                showEmptyView()
            }
            listDataHelper.clear()
            // The lambda copies the type the helper passes onto that bean's coverAdType.
            listAdapter.setList(listDataHelper.wrapList(list) { bean, type ->
                bean.coverAdType = type
            })
        } else {
            listAdapter.addData(listDataHelper.wrapList(list) { bean, type ->
                bean.coverAdType = type
            })
        }

        if (list.size == 0) {
            listAdapter.loadMoreModule.loadMoreEnd()
        } else {
            setPage(getPage() + 1)
            listAdapter.loadMoreModule.loadMoreComplete()
        }

        // Any success hides clNoNetRoot, undoing what onLoadError showed after a failed first
        // page.
        requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    private fun showEmptyView() {
        val emptyView = LayoutInflater.from(requireContext()).inflate(
            R.layout.layout_empty_for_wallpaper_list,
            null
        )
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
        listAdapter.setEmptyView(emptyView)
    }

    private fun stopRefreshing() {
        try {
            // requireView throws once the view is gone; that and any other exception is swallowed
            // here so callers carry on.
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh()
        } catch (e: Exception) {
        }
    }


    /**
     * The page counter is left unchanged, so the next refresh or load-more asks for the same page
     * again.
     */
    fun onLoadError() {
        // Exceptions in this block are printed, not rethrown, so the tracking call below still
        // runs.
        try {
            stopRefreshing()
            if (getPage() == 1) {
                requireView().findViewById<View>(R.id.clNoNetRoot).visibility =
                    View.VISIBLE
            } else {
                listAdapter.loadMoreModule.loadMoreFail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        EventTracker2.run {
            trackEvent(
                StringDecoder.decode(""),
                createEventParams(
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
