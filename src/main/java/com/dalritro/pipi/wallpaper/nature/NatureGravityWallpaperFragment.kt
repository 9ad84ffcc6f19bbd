/*
 * Shows nature gravity wallpapers as a paged two-column grid. Pages are loaded through
 * HomePresenter, which reports back into showGravity or onLoadFailed because setupViews binds this
 * fragment to it as the GravityView. The page field is the shared cursor: pull-to-refresh resets
 * it to 1, a non-empty result advances it, and load-more asks for whatever page it holds. Page 1
 * replaces the grid and clears the helper, while later pages are appended. Scroll-idle events are
 * tracked, with an extra event when the end of a fully loaded list is reached.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.GravityAdapter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_gravity_wallpaper_nature.*
import unnamed.AdLoadCallback
import unnamed.EventTracker2
import unnamed.GravityView
import unnamed.ListScrollHelper
import unnamed.StringDecoder

class NatureGravityWallpaperFragment : BaseFragment(), GravityView {

    private val adapter: GravityAdapter = GravityAdapter()
    private val presenter = HomePresenter()
    /**
     * Next page to request. It starts at 1 and only increases after a page returns items, so a
     * failed or empty load asks for the same page again.
     */
    private var page = 1
    private val dataHelper = ListDataHelper()


    override fun getLayoutId(): Int = R.layout.fragment_gravity_wallpaper_nature

    private fun getPageTag() = StringDecoder.decode("")

    private fun getCacheTag() = StringDecoder.decode("")
    /**
     * Called on both success and failure so the refresh spinner stops however the request ends;
     * any exception thrown while finishing is ignored.
     */
    private fun hideRefreshing() {
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun setupViews() {
        presenter.bindGravityListener(this)
        recyclerView4D.layoutManager = GridLayoutManager(context, 2)
        ListScrollHelper.attach(recyclerView4D)
        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker2.track(
                        pageName = StringDecoder.decode(""),
                        eventBean = EventTracker2.buildEvent(
                            pageName = StringDecoder.decode(""),
                            moduleName = StringDecoder.decode(""),
                            actionName = StringDecoder.decode("")
                        )
                    )
                    val layoutManager = recyclerView4D.layoutManager as GridLayoutManager
                    // Reached the last item and no more data can be loaded
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1 && (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End)) {
                        EventTracker2.track(
                            pageName = StringDecoder.decode(""),
                            eventBean = EventTracker2.buildEvent(
                                pageName = StringDecoder.decode(""),
                                moduleName = StringDecoder.decode(""),
                                entityName = StringDecoder.decode(""),
                                actionName = StringDecoder.decode("")
                            )
                        )
                    }
                }
            }
        })
        adapter.loadMoreModule.loadMoreView = AdLoadCallback(context?.applicationContext!!, getPageTag())
        // Load-more fires ahead of the bottom, once the list is within three items of its end.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        recyclerView4D.adapter = adapter
        clNoNetRoot.setOnClickListener {
            loadData()
        }
    }

    override fun showGravity(list: ArrayList<GravityBean>) {
        hideRefreshing()
        // Page 1 means a first load or a refresh, so the helper is cleared and the adapter's data
        // is replaced rather than appended. For example, after pages 1 and 2 are loaded, a refresh
        // sets page to 1 and the grid then shows only the new first page.
        if (page == 1) {
            dataHelper.clear()
            adapter.replaceData(dataHelper.convert(list) { bean, adType ->
                dataHelper.onAdClick(bean, adType)
            })
        } else {
            adapter.addData(dataHelper.convert(list) { bean, adType ->
                dataHelper.onAdClick(bean, adType)
            })
        }
        // An empty page marks the list as ended, so no further load-more fires. Otherwise page
        // moves on, for example from 2 to 3 after the second page arrives.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // A successful reply hides the no-network view that onLoadFailed may have shown.
        clNoNetRoot.visibility = View.GONE
    }


    override fun loadData() {
        presenter.loadGravity(page)
    }

    override fun setListeners() {
        // Opens the preview with the adapter's whole current list and the tapped position, so the
        // preview starts at that item within the same data.
        adapter.setOnItemClickListener { _, _, position ->
            val list = adapter.data
            GravityPreviewActivity.start(requireContext(), GravityBeanList().apply {
                this.position = position
                this.listData = list as ArrayList<GravityBean>
            })
        }
        refresh4D.setRefreshHeader(ClassicsHeader(context))
        // Resetting page before loading makes showGravity treat the reply as a first page.
        refresh4D.setOnRefreshListener {
            page = 1
            loadData()
        }
    }

    /**
     * A first-page failure shows the no-network view, whose click retries loadData for the same
     * page. A failure on a later page instead marks load-more as failed.
     */
    override fun onLoadFailed(code: Int) {
        hideRefreshing()
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }
}
