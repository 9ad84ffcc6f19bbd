/*
 * Shows touch wallpapers in a paged two-column grid, with pull-to-refresh, load-more paging and a
 * retry panel. postData asks HomePresenter for a page of 20 items. Success goes to onDataLoaded
 * and failure to onLoadFailed, and both stop the refresh spinner. The page field is shared state:
 * a refresh resets it to 1, and each non-empty result moves it forward. Whether page is 1 decides
 * if results replace or append, and if a failure shows the retry panel or marks load-more failed.
 * Screen visits, scroll stops and taps are logged through EventTracker2 with the referring page
 * tag read from the intent.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.ActivityInfoProvider
import unnamed.EventTracker2
import unnamed.PageLoadMoreView
import unnamed.StringDecoder

class TouchWallpaperListAct : BaseActivity {


    companion object {
        /**
         * Stores pageRefer in the intent so that getCurrentPageRefer can read it back in the new
         * activity as the tracking source.
         */
        fun launch(
            context: Context,
            pageRefer: PageTag = PageTag.UNKNOWN,
        ) {
            Intent(context, TouchWallpaperListAct::class.java).run {
                ActivityInfoProvider.putPageTag(this, pageRefer)

                context.startActivity(this)

            }

        }
    }

    override fun getLayoutId(): Int =
        R.layout.activity_touch_wallpaper_list

    private fun getCurrentPageRefer() = ActivityInfoProvider.getPageTag(this)

    private val presenter = HomePresenter()
    /**
     * The 1-based page number to request next.
     */
    private var page = 1
    private val adapter = TouchWallpaperListAdapter()
    private var category: CategoryBean? = null

    constructor() {

    }

    constructor(category: CategoryBean) {
        this.category = category
    }


    open override fun initView() {
        //初始化RecyclerView，显示触屏壁纸
        findViewById<RecyclerView>(R.id.rcvList).run {
            // Two cells per row.
            val layoutManager = GridLayoutManager(this@TouchWallpaperListAct, 2)
            setLayoutManager(layoutManager)
            this.adapter = this@TouchWallpaperListAct.adapter
        }
        //设置刷新
        findViewById<SmartRefreshLayout>(R.id.refreshView).run {
            setRefreshHeader(ClassicsHeader(this@TouchWallpaperListAct))
        }
    }

    open override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgBack).run {
            setOnClickListener {
                finish()
            }
        }

        findViewById<RecyclerView>(R.id.rcvList).run {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Logs one event each time scrolling comes to rest, not one for every scroll
                    // frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滚动停止
                        EventTracker2.log(
                            StringDecoder.decode(""),
                            EventTracker2.buildParams(
                                事件ID = StringDecoder.decode(""),
                                事件名 = StringDecoder.decode(""),
                                来源 = StringDecoder.decode(""),
                                info = getCurrentPageRefer().info
                            )
                        )
                    }

                }

            })
        }

        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            postData()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshView).run {
            setOnRefreshListener {
                // Refresh starts again from the first page, so onDataLoaded replaces the list
                // instead of appending to it.
                page = 1
                postData()
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            (adapter.data[position] as TouchWallpaperBean).run {
                EventTracker2.log(
                    StringDecoder.decode(""),
                    EventTracker2.buildParams(
                        事件ID = StringDecoder.decode(""),
                        事件名 = StringDecoder.decode(""),
                        动作 = StringDecoder.decode(""),
                        来源 = StringDecoder.decode(""),
                        内容ID = id,
                        info = getCurrentPageRefer().info, channel = StringDecoder.decode(if (execVipFeatures == 1) "" else "")
                    )
                )
                // Opens the tapped wallpaper's detail screen, tagging this list as its source.
                TouchWallpaperDetailAct.launch(
                    this@TouchWallpaperListAct,
                    this,
                    tag = PageTag.TOUCH_WALLPAPER_LIST
                )
            }
        }
        // Asks for whatever page currently holds, which onDataLoaded has already moved past the
        // last page loaded.
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }

    }


    open override fun onStart() {
        super.onStart()
        EventTracker2.log(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                事件ID = StringDecoder.decode(""),
                事件名 = StringDecoder.decode(""),
                来源 = StringDecoder.decode(""),
                info = getCurrentPageRefer().info
            )
        )
    }

    override fun postData() {

        // The first lambda handles failure, and the trailing lambda receives the loaded items.
        presenter.loadTopicWallpapers(page, 20,
            StringDecoder.decode(""),
            StringDecoder.decode(""), {
                onLoadFailed()
            }) {

            // Keeps only the TouchWallpaperBean entries from the result and drops any other types.
            onDataLoaded(it.filterIsInstanceTo(ArrayList<TouchWallpaperBean>()))
        }
    }

    /**
     * A failure on the first page shows the retry panel. On later pages the items already shown
     * stay, and the load-more footer reports the failure.
     */
    fun onLoadFailed() {
        hideRefresh()
        if (page == 1) {
            findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    fun onDataLoaded(list: ArrayList<TouchWallpaperBean>) {
        hideRefresh()
        if (page == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        // An empty result ends paging. Otherwise page moves forward; for example, a successful
        // page 1 sets it to 2 for the next load-more.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the retry panel.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setVisibility(View.GONE)
    }

    private fun hideRefresh() {
        // The view lookup is nullable, so finishRefresh is skipped when the view is not found.
        findViewById<SmartRefreshLayout?>(R.id.refreshView)?.run {
            finishRefresh()
        }
    }


    override fun initAdapter() {
        adapter.loadMoreModule.loadMoreView = PageLoadMoreView(this, getPageKey())
        // Starts the next load when the list is scrolled to within 2 items of its end.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getPageKey(): String {
        return StringDecoder.decode("")
    }

}
