/*
 * Shows gravity wallpapers as a paged two-column grid with pull-to-refresh and load-more, and
 * opens a preview screen when an item is tapped. initView binds this fragment to the presenter and
 * wires up the adapter's load-more module. The refresh listener, the load-more listener and the
 * no-network view all call loadData, which asks the presenter for the current page. Results come
 * back through showGravity or onLoadFailed, which update the adapter and the shared page counter.
 * Scroll, click and failure events are also sent to EventTracker2.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_gravity_wallpaper.*
import unnamed.AdLoadCallback
import unnamed.EventTracker2
import unnamed.GravityView
import unnamed.ListScrollHelper
import unnamed.StringDecoder

class GravityWallpaperFragment : BaseFragment(), GravityView {
    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * The next page to request, starting at 1. showGravity raises it only after a non-empty
     * result. For example, page 1 returns items, so page becomes 2 and load-more asks for page 2;
     * if page 2 comes back empty, page stays at 2 and loading ends.
     */
    private var page = 1
    private val dataHelper = ListDataHelper()

    private fun getCacheKey(): String {
        return StringDecoder.decode("")
    }

    private fun getPageTag(): String {
        return StringDecoder.decode("")
    }

    override fun refreshView() {
        super.refreshView()
        adapter.notifyDataSetChanged()
    }

    /**
     * #加载数据
     */
    override fun showGravity(gravityList: ArrayList<GravityBean>) {
        hideRefreshing()
        if (page == 1) {
            // A result for page 1 is a fresh first load or a refresh, so the helper's state is
            // cleared and the adapter list is replaced. Later pages are appended through the same
            // helper, so its state carries across them.
            dataHelper.reset()
            adapter.setNewInstance(dataHelper.buildListData(gravityList) { bean: GravityBean, type: ListDataHelper.ListAdType ->
                dataHelper.markAdItem(bean, type)
            })
        } else {
            adapter.addData(dataHelper.buildListData(gravityList) { bean: GravityBean, type: ListDataHelper.ListAdType ->
                dataHelper.markAdItem(bean, type)
            })
        }
        // An empty page marks the end of the list and leaves page unchanged. Any other result
        // advances page and lets load-more fire again.
        if (gravityList.isEmpty()) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.visibility = View.GONE
    }

    private fun hideRefreshing() {
        // Any exception from finishing the refresh animation is caught and ignored, so the
        // caller's list or error handling still runs.
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * # 加载失败的时候
     */
    override fun onLoadFailed(code: Int) {
        hideRefreshing()
        // On page 1 there is no earlier page to fall back on, so the no-network view is shown;
        // tapping it retries the same page. A failed later page only flags load-more as failed and
        // keeps the items already loaded.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.buildEventData(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )
        )
    }

    override fun loadData() {
        presenter.loadGravity(page)
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data
            // Any exception from building or sending the click event, including a bad index into
            // data, is caught, so the preview below still opens.
            try {
                EventTracker2.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker2.buildEventData(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        wallpaperId = data[position].id
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            GravityPreviewActivity.start(
                requireContext(), GravityBeanList().apply {
                    this.position = position
                    // The preview gets its own copy of the adapter's list plus the tapped index,
                    // so later changes to the adapter do not change the list it holds.
                    listData = ArrayList(data)
                })
        }
        refresh4D.setRefreshHeader(ClassicsHeader(context))
        refresh4D.setOnRefreshListener {
            // The counter is reset before loading, so showGravity treats the reply as a first page
            // and replaces the list.
            page = 1
            loadData()
        }
    }

    override fun initEvent() {
        ListScrollHelper.attach(recyclerView4D)
        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        EventTracker2.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker2.buildEventData(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                strPageJumpFrom = StringDecoder.decode(""),
                                strDeviceActiveState = StringDecoder.decode(""),
                            )
                        )
                        val gridLayoutManager = recyclerView4D.layoutManager as GridLayoutManager
                        // Scrolled to the last item and there is nothing more to load
                        if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == gridLayoutManager.itemCount - 1
                            && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                        ) {
                            EventTracker2.trackEvent(
                                StringDecoder.decode(""),
                                EventTracker2.buildEventData(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                )
                            )
                        }
                    }
                    else -> {}
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gravity_wallpaper
    }

    override fun initView() {
        // The presenter must be bound before any loadData call, or results would have nowhere to
        // go.
        presenter.bindGravityListener(this)
        recyclerView4D.layoutManager = GridLayoutManager(context, 2)
        adapter.loadMoreModule.loadMoreView = (
            AdLoadCallback(
                (context?.applicationContext)!!,
                getCacheKey()
            )
        )
        // Load-more fires when the user scrolls to within three items of the end of the list, not
        // only at the very last item.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        recyclerView4D.adapter = adapter
        clNoNetRoot.setOnClickListener { loadData() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
