/*
 * Shows a paged two-column grid of gravity wallpapers, fetched through the presenter and refreshed
 * by pull-down or extended by load-more. initData must run before initView and initListener,
 * because both use the adapter it creates; it also registers with EventBus, which onDestroy
 * undoes. The presenter reports back through onLoadSuccess and onLoadError, which share the page
 * counter to decide whether to replace or append items and when to advance. A WallpaperStatusEvent
 * adjusts the like or collect fields of the matching item in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.adapter.GravityWallpaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdLoadCallback
import unnamed.StringDecoder
import unnamed.WallPaperPager
import unnamed.WallpaperListView
import unnamed.WallpaperStatusEvent

class HasSetGravityWallpaperFragment : BaseFragment(), WallpaperListView {
    /**
     * Created on first use, with this fragment as the view that receives onLoadSuccess and
     * onLoadError.
     */
    private val presenter by lazy { WallPaperPager(this) }
    var wallPapers = ArrayList<WallPaperBean>()
    /**
     * Next page to request: reset to 1 on refresh and advanced only after a full page arrives.
     */
    var page = 1
    /**
     * Serves as both the request size and the load-more preload threshold.
     */
    private val pageSize = 10
    lateinit var adapter: GravityWallpaperListAdapter
    private val sourceKey get() = StringDecoder.decode("")

    private val emptyText get() = StringDecoder.decode("")

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        // Only items already in the adapter are checked, and the loop returns at the first
        // matching id, so at most one item changes and an unknown id changes nothing.
        for (datum in adapter.data) {
            if (datum.id == event.id) {
                // Exactly one branch runs; for example, a collect-added event on an item with
                // collectNum 3 sets it to 4 and collectStatus to true.
                if (event.isCollectAdded()) {
                    datum.collectNum++
                    datum.collectStatus = true
                } else if (event.isLikeAdded()) {
                    datum.likeNum++
                    datum.likeStatus = true
                } else if (event.isCollectRemoved()) {
                    datum.collectNum--
                    datum.collectStatus = false
                } else if (event.isLikeRemoved()) {
                    datum.likeNum--
                    datum.likeStatus = false
                }
                Tag.printLog(StringDecoder.decode("") + datum)
                return
            }
        }
    }
    override fun initData() {
        super.initData()
        adapter = GravityWallpaperListAdapter()
        adapter.loadMoreModule.loadMoreView = AdLoadCallback(
            requireContext(),
            sourceKey
        )
        // Load-more fires once the user scrolls within 10 items of the list end.
        adapter.loadMoreModule.preLoadNumber = pageSize
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        super.loadData()
        // Requests the current page; the result comes back asynchronously through the view
        // callbacks.
        presenter.loadPage(page, pageSize)
    }
    // 重置分页并加载数据
    private fun resetAndLoad() {
        // Resetting first makes onLoadSuccess replace the list instead of appending to it.
        page = 1
        loadData()
    }

    // 安全结束刷新
    fun finishRefreshing() {
        // requireView throws once the view is gone, so a late callback is ignored rather than
        // crashing.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (_: Exception) {
        }
    }
    override fun getLayoutId(): Int =
        R.layout.fragment_has_set_wallpaper

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(requireContext()))
        // 网格布局 2 列
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        // 下拉刷新监听
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener { resetAndLoad() }
        // 点击条目进入预览
        adapter.setOnItemClickListener { adapter, view, position ->
            GravityPreviewActivity.start(requireContext(), GravityBeanList().apply {
                this.position = position
                // The whole list and the tapped position are passed so the preview can open at the
                // chosen item.
                listData = adapter.data as ArrayList<GravityBean>
            })
        }
        // 加载更多监听
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }
    override fun onLoadError(page: Int) {
        // Failures here are swallowed so the empty-view step below still runs.
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreFail()

        } catch (_: Exception) {
        }
        // 第一页加载失败时显示空视图
        if (this.page == 1) {
            // Skipped when the fragment is detached and has no context.
            context?.let {
                val emptyView = LayoutInflater.from(it).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText
                adapter.setEmptyView(emptyView)
            }
        }
    }

    override fun onLoadSuccess(wallPapers: ArrayList<GravityBean>) {
        if (page == 1) {
            finishRefreshing()
            // On the first page the list is replaced, which clears items left from before a
            // refresh.
            adapter.setList(wallPapers)
            // 如果是第一页且没有数据，显示空视图
            if (wallPapers.size == 0) {
                context?.let {
                    val emptyView = LayoutInflater.from(it).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText
                    adapter.setEmptyView(emptyView)
                }
            }
        } else {
            // Later pages are appended after the existing items.
            adapter.addData(wallPapers)
        }
        // A full page of 10 marks load-more complete and moves page from 1 to 2; 7 items ends
        // load-more and leaves page unchanged.
        if (wallPapers.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
