/*
 * Shows a paged two-column grid of wallpapers for charging animations, fetched through
 * HomePresenter and delivered back through onWallPapersLoaded and onLoadFailed. The page counter
 * is shared state: loadData requests the current page, a full page advances it, and
 * pull-to-refresh resets it to 1 so the next result replaces the list instead of being appended.
 * Each batch passes through markAdItems, whose running itemCount spans pages so ad slots continue
 * across them. initViews and initListeners use the adapter created in initData, so initData has to
 * run first; the EventBus subscription opened there lasts until onDestroy.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_wallpaper4_charge.*
import kotlinx.android.synthetic.main.layout_empty_for_wallpaper_list.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdLoadCallback
import unnamed.AppConfig2
import unnamed.PreviewParams
import unnamed.StringDecoder
import unnamed.WallPaperListCallback3
import unnamed.WallpaperStatusEvent

/**
 * 用于充电动画的壁纸列表
 */
class Wallpaper4ChargeActivity : BaseActivity(), WallPaperListCallback3 {

    //壁纸数据,默认第一页
    var wallPaperList = ArrayList<WallPaperBean>()
    /**
     * The page the next request asks for; it only moves forward after a full page arrives, and
     * refreshFirstPage sets it back to 1.
     */
    var page = 1
    var pageSize: Int = 10

    /**
     * Only the very first request shows the progress dialog; later page-1 loads come from
     * pull-to-refresh, which has its own header.
     */
    var firstLoad = true
    var pageTitle = ""

    /**
     * Running counters fed by markAdItems; both restart at 0 whenever page 1 arrives, so ad
     * positions are counted from the start of the fresh list.
     */
    var loadedCount = 0
    var itemCount = 0

    lateinit var presenter: HomePresenter
    lateinit var adapter: WallPaperListAdapter


    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper4_charge
    }

    override fun isSwipeBackEnabled() = false

    override fun initData() {
        super.initData()
        pageTitle = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        //填充数据,列表点击后根据条目index将列表和index传递给预览页
        adapter = WallPaperListAdapter(this, wallPaperList, true, 2)
        //加载更多下根布局
        adapter.loadMoreModule.loadMoreView = AdLoadCallback(this, getSourceTag())
        // Load-more fires early, while pageSize items are still left below the visible ones.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        // The presenter reports results to this activity, so the listener is bound before loadData
        // can run.
        presenter.bindListListener(this)
        EventBus.getDefault().register(this)
    }

    override fun initViews() {
        super.initViews()
        tvTitle.text = StringDecoder.decode("")
        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))
        listWallPaperListAct.layoutManager = GridLayoutManager(this, 2)
        listWallPaperListAct.adapter = adapter
    }

    override fun loadData() {
        super.loadData()
        when {
            // Both branches load the same page; the first one also shows the progress dialog once
            // and clears firstLoad.
            page == 1 && firstLoad -> {
                //首次加载时显示加载框
                AppConfig2.showProgress(topActivity = this)
                firstLoad = false
                presenter.loadListByTag(page, pageSize, 0)
            }
            else -> {
                presenter.loadListByTag(page, pageSize, 0)
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        srlWallPaperList.setOnRefreshListener { refreshFirstPage() }
        adapter.setOnItemClickListener {adp,_,pos->
            //跳转预览页
            @Suppress("UNCHECKED_CAST") val l = adp.data as ArrayList<WallPaperBean>
            DetailPresenter.startPreview(
                this,
                PreviewParams(l, pos),
                pageTag = PageTag.CHARGE_ANIM
            )
            WallPaperModuleHelper.sendWallpaperReport(4, l[pos].id)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        listWallPaperListAct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        //获取加载的最后一个可见视图在适配器的位置
                        val m = listWallPaperListAct.layoutManager as GridLayoutManager
                        val lastCompletePos = m.findLastCompletelyVisibleItemPosition()
                        if (lastCompletePos == m.itemCount - 1) {
                            adapter.loadMoreModule.loadMoreStatus
                            LoadMoreStatus.End
                        }
                    }
                    else -> {
                    }
                }
            }

        })
    }


    override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) {
        // Page 1 means a first load or a refresh: counters reset, the list is replaced, and an
        // empty view is set when nothing came back.
        if (page == 1) {
            loadedCount = 0
            itemCount = 0
            AppConfig2.dismissProgress(this)
            finishRefresh3()
            adapter.setNewInstance(markAdItems(list))
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.tvEmptyForWallpaperList.text = getEmptyText()
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(markAdItems(list))
        }
        //没有更多数据了
        if (list.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        }
    }

    //按广告配置的间隔把条目标记为广告类型
    private fun markAdItems(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val innerAdConfig = AdManager.innerAdConfig
        // Without an ad config, the intervals fall back to 7 and 3.
        val slideInterval = innerAdConfig?.slideInterval ?: 7
        val showInterval = innerAdConfig?.showInterval ?: 3
        var retList: ArrayList<WallPaperBean> = arrayListOf()
        list.forEach {
            // With showInterval 3 and slideInterval 7, items whose overall count is 10, 17, 24 and
            // so on get type 2; itemCount keeps counting across pages, so the pattern continues
            // after each appended batch.
            if (showInterval != itemCount && itemCount - showInterval > 0 && (itemCount - showInterval) % slideInterval == 0) {
                it.type = 2
            }
            retList.add(it)
            itemCount++
            loadedCount++
        }
        return retList
    }

    override fun onLoadFailed(errorCode: Int) {
        AppConfig2.dismissProgress(this)
        // Exceptions from stopping the refresh or load-more are ignored, so the empty view below
        // is still set.
        try {
            finishRefresh3()
            adapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {
        }
        // A failure on page 1 leaves nothing to show, so the empty view appears; a later failure
        // keeps loaded items and leaves load-more in its failed state.
        if (page == 1) {
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.tvEmptyForWallpaperList.text = getEmptyText()
            adapter.setEmptyView(emptyView)
        }
    }

    private fun refreshFirstPage() {
        // With page back at 1, onWallPapersLoaded treats the result as a new list rather than more
        // items to append.
        page = 1
        loadData()
    }

    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        // Only the first item with the event's id changes, and only by one count per event; the
        // first matching branch of the when decides between collect, like and their cancels.
        for (wp in adapter.data as ArrayList<WallPaperBean>) {
            if (wp.id == event.getWallPaperId()) {
                when {
                    event.isCollect() -> {
                        wp.collectNum = wp.collectNum + 1
                        wp.collectStatus = true
                    }
                    event.isLike() -> {
                        wp.likeNum = wp.likeNum + 1
                        wp.likeStatus = true
                    }
                    event.isCancelCollect() -> {
                        wp.collectNum = wp.collectNum - 1
                        wp.collectStatus = false
                    }
                    event.isCancelLike() -> {
                        wp.likeNum = wp.likeNum - 1
                        wp.likeStatus = false
                    }
                }
                Tag.log(StringDecoder.decode("") + wp)
                break
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this)
    }

    private fun getSourceTag(): String {
        return StringDecoder.decode("")
    }

    private fun finishRefresh3() {
        try {
            // An exception from the refresh layout is ignored, so result and failure handling
            // carry on.
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

}
