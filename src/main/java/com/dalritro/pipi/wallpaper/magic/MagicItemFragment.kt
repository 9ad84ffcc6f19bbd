/*
 * Shows a two-column, paged grid of magic wallpapers that the user refreshes by pulling down and
 * extends by scrolling to the end. Requests go through a HomePresenter with the current page
 * number. Results come back through the MagicListCallback methods, which replace the adapter data
 * when page is 1 and append to it otherwise. The page counter is the shared state: it moves
 * forward only after a non-empty result, and pull-to-refresh sets it back to 1. Failures show a
 * no-network overlay on the first page and mark load-more as failed on later pages, and scroll and
 * click events are reported to EventTracker2.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.AdLoadCallback
import unnamed.EventTracker2
import unnamed.ListScrollHelper
import unnamed.MagicListCallback
import unnamed.StringDecoder

open class MagicItemFragment : BaseFragment, MagicListCallback {
    var magicPresenter = HomePresenter()
    /**
     * Next page to request; while it is 1, the next result replaces the whole list instead of
     * being appended.
     */
    var page = 1

    //列表
    private  var magicAdapter = MagicAdapter()
    private val listDataHelper = ListDataHelper()
    /**
     * Stays null when the fragment is built with the no-argument constructor, and is passed on
     * unchanged to the preview screen.
     */
    private var category: CategoryBean? = null

    constructor():super(){}

    constructor(it: CategoryBean):super(){
        category = it
    }

    override fun initData() {
        // Registers this fragment as the receiver of list results, so it has to run before any
        // loadData call.
        magicPresenter.bindMagicListener(this)
        magicAdapter.loadMoreModule.loadMoreView = AdLoadCallback(requireContext(), pageTag())
        // Asks the load-more module to fire its request when the list is two items from its end.
        magicAdapter.loadMoreModule.preLoadNumber = 2
    }

    override fun refreshView() {
        super.refreshView()
        magicAdapter?.notifyDataSetChanged()
    }

    override fun loadData() {
        // Requests whatever page currently holds; the counter changes only in the result callback,
        // never here.
        magicPresenter.loadSearchWallpapers(page, StringDecoder.decode(""))
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).setLayoutManager(GridLayoutManager(requireContext(),2))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).adapter = magicAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun onMagicListLoaded(list: ArrayList<MagicBean>) {
        finishRefresh()
        // On page 1 the helper's state is reset before wrapping, so the new list starts fresh,
        // while later pages keep that state and append. For example, two non-empty results move
        // page from 1 to 3, and an empty result after them ends load-more while page stays at 3.
        if(page==1){
            listDataHelper.reset()
            magicAdapter.setNewInstance(listDataHelper.wrapList(list){ bannerBean, i -> listDataHelper.recordAdType(bannerBean, i) })
        }else{
            magicAdapter.addData(listDataHelper.wrapList(list){ bannerBean, i -> listDataHelper.recordAdType(bannerBean, i)})
        }
        if (list.size == 0) {//没有更多数据了
            magicAdapter.loadMoreModule?.loadMoreEnd()
        } else {
            page ++
            magicAdapter.loadMoreModule?.loadMoreComplete()
        }
        // Hides the no-network overlay once any result arrives, including an empty one.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    private fun finishRefresh() {
        // requireView throws when the fragment has no view, and the catch lets the callback carry
        // on in that case.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onLoadFailed(i: Int) {
        finishRefresh()
        // page is not advanced on failure, so a retry requests the same page again.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            magicAdapter.loadMoreModule?.loadMoreFail()
        }
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
    }

    override fun initListener() {
        super.initListener()
        ListScrollHelper.attach(requireView().findViewById(R.id.recyclerViewMagic))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode(""), content = StringDecoder.decode("")))
                    view?.findViewById<RecyclerView>(R.id.recyclerViewMagic)?.let { recyclerview->
                        val gridLayoutManager = recyclerview.layoutManager as GridLayoutManager
                        val endPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                        // True only when the last row counted by the layout manager is fully
                        // visible; together with End status, it records that the user reached the
                        // end of all data.
                        if (endPosition == gridLayoutManager.itemCount - 1) {
                            if (magicAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                            }
                        }
                    }
                }
            }
        })
        // Tapping the overlay reloads the current page without resetting the counter.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setOnRefreshListener {
            // Resets the counter before loading so that the result replaces the list.
            page = 1
            loadData()
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_nature_magic_item_layout
    }

    override fun initAdapterListener() {
        super.initAdapterListener()
        magicAdapter.setOnItemClickListener { adapter , view , i ->
            val item = adapter.data[i] as MagicBean
            EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), wallpaper_id = item.id))
            MagicPreviewActicity.Launcher.start(requireContext(),item,category)
        }
        magicAdapter.loadMoreModule.setOnLoadMoreListener{
            loadData()
        }
    }

    private fun pageTag(): String {
        return StringDecoder.decode("")
    }
}
