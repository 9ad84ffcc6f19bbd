/*
 * Shows wallpapers from WallPaperPager in a two-column grid, with pull-to-refresh and load-more
 * paging filtered by sourceType. The adapter is lateinit and built in initData, so initData has to
 * run before initView and initListener use it. Refresh and load-more both go through loadData,
 * which asks the pager for the current page, and the pager answers through onWallPapersLoaded or
 * onLoadFailed. The shared page counter ties these together: a refresh resets it to 1, and each
 * full page moves it forward. WallpaperStatusEvent messages from the EventBus update the like and
 * collect fields of the matching item in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdLoadCallback
import unnamed.HasSetWallpaperView
import unnamed.PreviewParams
import unnamed.StringDecoder
import unnamed.WallPaperPager
import unnamed.WallpaperStatusEvent

class HasSetWallpaperFragment : BaseFragment() ,
    HasSetWallpaperView {

    /**
     * Kept in the arguments Bundle, so it survives fragment recreation and reads 0 when no
     * arguments exist. The setter replaces the whole Bundle, which drops any other arguments.
     */
    var sourceType: Int
        get() = arguments?.getInt("sourceType") ?: 0
        set(value) { arguments = Bundle().apply { putInt("sourceType", value) } }
    lateinit var wallPaperListAdapter : WallPaperListAdapter
    var wallPaperList = ArrayList<WallPaperBean>()

    /**
     * Next page to request; while it is 1, a response replaces the list instead of being appended.
     */
    var page: Int = 1
    private var pageSize: Int = 10


    /**
     * Resetting page to 1 makes onWallPapersLoaded replace the adapter data rather than append to
     * it.
     */
    private fun reloadFirstPage() {
        page = 1
        loadData()
    }

    private fun emptyText(): String = StringDecoder.decode("")

    private fun loadMoreText(): String = StringDecoder.decode("")

    private val minePresenter : WallPaperPager by lazy {
        WallPaperPager(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun onMessageEvent(dj: WallpaperStatusEvent) {
        // Only the first item with a matching id is changed, because the return below ends the
        // scan.
        for (bean in wallPaperListAdapter.data) {
            if (bean.id == dj.wallpaperId()) {
                //处理收藏
                if (dj.isCollect()) {
                    bean.collectNum++
                    bean.collectStatus = true
                } else if (dj.isLike()) {
                    bean.likeNum++
                    bean.likeStatus = true
                } else if (dj.isCancelCollect()) {
                    bean.collectNum--
                    bean.collectStatus = false
                } else if (dj.isCancelLike()) {
                    bean.likeNum--
                    bean.likeStatus = false
                }
                Tag.log(StringDecoder.decode("") + bean)
                return
            }

        }
    }

    override fun initData() {
        super.initData()
        // The adapter starts out on wallPaperList, but setNewInstance later swaps in each
        // first-page list.
        wallPaperListAdapter = WallPaperListAdapter(requireActivity(), wallPaperList, false,sourceType)
        wallPaperListAdapter.loadMoreModule.loadMoreView = AdLoadCallback(requireContext(), loadMoreText())
        // Load-more starts once the user scrolls to within pageSize items of the end.
        wallPaperListAdapter.loadMoreModule.preLoadNumber = pageSize
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) {
        if (page == 1) {
            finishRefreshing()
            wallPaperListAdapter.setNewInstance(list)
            // The empty view is set only when the first page comes back empty and the fragment
            // still has a context.
            context?.takeIf { list.size == 0 }?.let {
                val header = LayoutInflater.from(it).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                header.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText()
                wallPaperListAdapter.setEmptyView(header)
            }
        } else {
            wallPaperListAdapter.addData(list)
        }
        // A full page means more may follow. With pageSize 10, 10 items mark load-more complete
        // and move page to 2. With 7 items, loadMoreEnd stops paging and page stays the same.
        if (list.size >= pageSize) {
            wallPaperListAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            wallPaperListAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    fun finishRefreshing() {
        // requireView throws when there is no view, and this catch silently ignores that.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (ignore: Exception) {

        }
    }

    override fun onLoadFailed(size: Int) {
        try {
            finishRefreshing()
            wallPaperListAdapter.loadMoreModule.loadMoreFail()
        } catch (ignore: Exception) {

        }
        // After a failure page does not change, so the next load-more asks for the same page
        // again. The empty view is shown only when the first page fails.
        context?.takeIf { page == 1 }?.let {
            val header = LayoutInflater.from(it).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            header.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText()
            wallPaperListAdapter.setEmptyView(header)
        }
    }


    override fun loadData() {
        super.loadData()
        minePresenter.loadWallPapers(page, pageSize,sourceType)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).apply {
            setRefreshHeader(ClassicsHeader(requireContext()))
        }
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).apply {
            // Two columns per row.
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = wallPaperListAdapter
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_has_set_wallpaper

    override fun initListener() {
        super.initListener()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            reloadFirstPage()
        }

        wallPaperListAdapter.apply {
            setOnItemClickListener { adapter, view, position ->
                val list = adapter.data as ArrayList<WallPaperBean>
                DetailPresenter.openDetail(
                    requireContext(), PreviewParams(list,position)
                    , pageTag = PageTag.MINE, sourceType = this@HasSetWallpaperFragment.sourceType
                )

                // Reports stats for the tapped wallpaper's id, after the detail screen is opened.
                WallPaperModuleHelper.reportWallpaperStats(list[position].id, 4)
            }

            loadMoreModule.setOnLoadMoreListener {
                loadData()
            }
        }

    }

    /**
     * Returns this, so a caller can set the source type while creating the fragment.
     */
    fun withSourceType(type: Int): HasSetWallpaperFragment{
        sourceType = type
        return this
    }
}
