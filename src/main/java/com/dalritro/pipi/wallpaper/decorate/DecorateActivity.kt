/*
 * Shows a two-column grid of wallpapers in decorate mode, loaded page by page through a
 * HomePresenter that reports back through this activity's WallPaperListCallback methods.
 * Pull-to-refresh resets to page 1, and the adapter's load-more hook requests the page held in
 * pageIndex. Each loaded batch passes through applyAdSlots, which marks ad slots by running
 * position across pages. A scroll listener toggles a back-to-top button, and EventBus events
 * update collect and like counts on items already in the list.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.PageLoadCallback
import unnamed.StringDecoder
import unnamed.WallPaperListCallback
import unnamed.WallpaperStatusEvent

/**
 * 装饰页面
 */
class DecorateActivity : BaseActivity(), WallPaperListCallback {

    /**
     * Created in initData, and initViews and setupListeners read it, so it must be assigned before
     * either of them runs.
     */
    lateinit var adapter: WallPaperListAdapter
    lateinit var presenter: HomePresenter

    // 壁纸列表数据
    private var wallPapers: ArrayList<WallPaperBean> = ArrayList()

    /**
     * Next page to request: set back to 1 on refresh, and advanced only after a full page arrives,
     * so a short or failed page leaves it unchanged.
     */
    var pageIndex: Int = 1
    var pageSize: Int = 26

    // 计算广告位用的条目位置
    var itemPosition: Int = 0

    // 列表已经处理的条目数
    var processedCount: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_decorate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets onMessageEvent receive WallpaperStatusEvent, and onDestroy balances it
        // with unregister.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initViews() {
        super.initViews()
        findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(ClassicsHeader(this))

        val mGridLayoutManager = GridLayoutManager(this, 2)

        findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = mGridLayoutManager

        findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter

    }

    /**
     * rootHeight stays 0 until the posted read in initData runs, and mScrollY is the total of all
     * dy values since the last jump to the top.
     */
    var rootHeight: Int = 0
    var mScrollY: Int = 0

    override fun setupListeners() {
        super.setupListeners()

        val mStartY = 0

        // 关闭
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }

        // 列表刷新
        findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener {
            pageIndex = 1
            loadCurrentPage()
        }

        findViewById<RecyclerView>(R.id.listHomeTab).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                mScrollY += dy


                // The button shows once the list has scrolled past twice the root height, for
                // example beyond 3840 px when the root is 1920 px tall. While rootHeight is still
                // 0, any downward scroll shows it.
                if (mScrollY > rootHeight * 2) {
                    findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })

        // 点击置顶
        findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // The counter is reset by hand because scrollToPosition does not pass the scrolled
            // distance back through onScrolled dy.
            mScrollY = mStartY
            findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)

            findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }

        // 详情
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!DebouncingUtils.isValid(view, 1000)) return@setOnItemClickListener
            val data = adapter.data as ArrayList<WallPaperBean>
            val wallPaperBean = data[position]

            DecorateDetailActivity.Launcher.start(
                this@DecorateActivity,
                wallPaperBean
            )
        }

        // 加载更多
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Requests pageIndex, which onWallPapersLoaded has already moved to the next page.
            loadCurrentPage()
        }
    }


    override fun initData() {
        super.initData()

        adapter = WallPaperListAdapter(this, wallPapers, false)
        adapter.setAdapterMode(WallPaperListAdapter.AdapterMode.DECORATE)
        adapter.loadMoreModule.loadMoreView = PageLoadCallback(this)
        // With this set to pageSize, loading of the next page starts while up to a page's worth of
        // items is still left below the visible area.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter()
        // Binding this activity routes the presenter's results to onWallPapersLoaded and
        // onLoadFailed.
        presenter.bindWallpaperListener(this)

        val viewById = findViewById<ConstraintLayout>(R.id.rootView)
        // Posting waits until layout is done, because height is 0 before the view has been
        // measured.
        viewById?.post {
            // 布局完成后读取根布局高度
            val height: Int = viewById?.height ?: 0 // 获取高度
            rootHeight = height
        }
    }

    override fun onPageShown() {
        super.onPageShown()
        loadCurrentPage()
    }

    /*列表数据加载完成*/
    override fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>) {
        if (pageIndex == 1) {
            finishRefreshing()

            // These counters are reset before marking so that ad positions restart at 0 for a
            // fresh first page.
            processedCount = 0
            itemPosition = 0
            adapter.setNewInstance(applyAdSlots(wallPapers))
            if (wallPapers.size == 0) {
                try {
                    val empty: View = LayoutInflater.from(this)
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)

                    val tvEmptyForWallpaperList = empty.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    tvEmptyForWallpaperList.text = StringDecoder.decode("")
                    adapter.setEmptyView(empty)
                } catch (e: Exception) {
                }
            }
        } else {
            adapter.addData(applyAdSlots(wallPapers))
        }

        // A page that is at least pageSize long means more may follow. A shorter page, including
        // an empty one, ends load-more.
        if (wallPapers.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            ++pageIndex
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }


    }

    /*结束下拉刷新*/
    private fun finishRefreshing() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * The pageIndex argument is not used. The field keeps its value, so the next load-more retries
     * the same page.
     */
    override fun onLoadFailed(pageIndex: Int) {

        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {
        }
    }

    /**
     * 按广告配置给列表条目标记广告位
     * 未取到配置时按 3 和 7 计算
     */
    private fun applyAdSlots(wallPapers: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        // Slots are counted on itemPosition, which carries on across pages. With the defaults,
        // position 3 gets type 1 and positions 10, 17, 24 and later ones get type 2. Page 2 starts
        // at 26, so its first slot is position 31.
        val innerAdConfig = AdManager.innerAdConfig

        val slideInterval = innerAdConfig?.slideInterval ?: 7
        val showInterval = innerAdConfig?.showInterval ?: 3

        val wallpapersWithAd: ArrayList<WallPaperBean> = arrayListOf()

        for (i in 0 until wallPapers.size) {

            val wallpaper = wallPapers[i]

            // 第一个广告位在 showInterval，之后每隔 slideInterval 一个
            if (showInterval == itemPosition && wallpaper.type == 0) {
                wallpaper.type = 1
            } else if (
                itemPosition - showInterval > 0 &&
                (itemPosition - showInterval) % slideInterval == 0 &&
                wallpaper.type == 0
            ) {
                wallpaper.type = 2
            }

            // The returned list is new, but it holds the same bean objects, whose type was changed
            // in place.
            wallpapersWithAd.add(wallpaper)

            ++itemPosition
            ++processedCount
        }
        return wallpapersWithAd
    }

    /*拉取数据*/
    private fun loadCurrentPage() {
        // Results arrive later through the callback methods. This call only starts the request.
        presenter.loadPopularWallpapers(pageIndex, pageSize)

    }

    /**
     *事件订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(dj: WallpaperStatusEvent) {
        val data = adapter.data as ArrayList<WallPaperBean>

        // Only the first item whose id matches is changed. The loop stops there, and when the id
        // is not in the list nothing changes.
        for (it in data) {
            if (it.id == dj.getWallpaperId()) {
                // Exactly one action is applied per event. Collect is checked first, then like,
                // cancel collect and cancel like, and each adjusts its count by one.
                if (dj.isCollect()) {
                    //收藏
                    it.collectNum = it.collectNum + 1
                    it.collectStatus = true
                } else if (dj.isLike()) {
                    //点赞
                    it.likeNum = it.likeNum + 1
                    it.likeStatus = true
                } else if (dj.isCancelCollect()) {
                    //取消收藏
                    it.collectNum = it.collectNum - 1
                    it.collectStatus = false
                } else if (dj.isCancelLike()) {
                    //取消点赞
                    it.likeNum = it.likeNum - 1
                    it.likeStatus = false
                }

                Tag.logWithDefaultTag(StringDecoder.decode("") + it)
                break
            }
        }

    }
}
