/*
 * Shows a paged, pull-to-refresh list of widget items. The query comes from the launching intent,
 * and item exposures and back navigation are reported as tracking events. parseIntent fills
 * widgetId, widgetType and displayMode, and loadData hands these with page and pageSize to the
 * presenter. The presenter answers through showWidgets, which replaces or appends the adapter data
 * and advances page. Pull-to-refresh and a new intent both reset page to 1 before loading, while
 * load-more requests the current page.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener

import unnamed.ActivityTracker
import unnamed.AdLoadCallback
import unnamed.Callback2
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.WidgetListPresenter
import unnamed.WidgetListView

/**
 * 桌面小组件列表
 */
class MyWidgetAct : BaseActivity(), WidgetListView {
    /**
     * This is the next page to request, starting at 1. showWidgets increments it only after a full
     * page arrives, so a short page leaves it unchanged.
     */
    var page = 1
    var pageSize = 20
    var widgetId = -1
    var widgetType = 2
    var displayMode = 2
    private var presenter = WidgetListPresenter()

    /**
     * Exposure reporting is keyed by adapter position, and its threshold follows the current list
     * size. The lazy adapter is touched only when these callbacks run.
     */
    private val itemExposureOnScrollListener = object : ItemExposureOnScrollListener<Int>() {
        override fun getExposureThreshold(): Int = adapter.data.size

        // Positions outside adapter.data are reported as not exposable, so positions left over
        // from a cleared list are skipped.
        override fun getItemExposureInfo(position: Int): Pair<Boolean, Int?> {
            return if (position >= 0 && position < adapter.data.size) {
                Pair(true, position)
            } else Pair(false, null)
        }

        // Sends one event per exposed item. The layout value joins the column and row counts, so
        // colNum 4 and rowNum 2 give "4*2", and a null code is sent as an empty string.
        override fun onItemExposed(position: Int, item: Int) {
            if (position >= 0 && position < adapter.data.size) {
                val widgetItem: WidgetBean = adapter.data[position]
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        推荐位阵型 = widgetItem.colNum.toString() + "*" + widgetItem.rowNum,
                        窗口ID = widgetItem.code ?: "",
                    )
                )
            }
        }
    }

    /** 列表adapter */
    val adapter by lazy {
        WidgetListAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_widget
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    private fun stopRefreshing() {
        findViewById<SmartRefreshLayout?>(R.id.srlMyWidget)?.finishRefresh()
    }

    private fun getPageName(): String = StringDecoder.decode("")

    private fun resetPageAndLoad() {
        page = 1
        loadData()
    }

    /**
     * A null intent or missing extras fall back to widgetId -1, widgetType 2 and displayMode 2.
     */
    private fun parseIntent(intent: Intent?) {
        widgetId = intent?.getIntExtra(StringDecoder.decode(""), -1) ?: -1
        widgetType = intent?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        displayMode = intent?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        Tag.defaultPrintTag(
            StringDecoder.decode("") + widgetType + StringDecoder.decode("") +
                    displayMode + StringDecoder.decode("") + widgetId
        )
        // The adapter gets widgetId as its position before any data for this query is shown.
        adapter.position = widgetId

        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // Runs an exposure pass over rcvList so rows already on screen can be reported without
        // waiting for a scroll.
        itemExposureOnScrollListener.postRefreshItemExposure(findViewById(R.id.rcvList))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The back event is tracked only after super.onBackPressed() has run.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The old items are cleared before the query is reread, then resetPageAndLoad requests
        // page 1 of the new query.
        adapter.setList(mutableListOf())
        parseIntent(intent)
        resetPageAndLoad()
    }

    override fun onEventCode(code: Int) {}

    override fun onCreate() {
        super.onCreate()
        ActivityTracker.register(this)
        // parseIntent runs before the presenter is attached, and no request is made here.
        parseIntent(intent)
        presenter.attachView(this)
    }

    override fun showWidgets(widgets: ArrayList<WidgetBean>) {
        // Page 1 marks a fresh load (first load, refresh or new intent), so the list is replaced
        // and the refresh header is stopped. Any later page is appended instead.
        if (page == 1) {
            stopRefreshing()
            adapter.setList(widgets)
            //列表数据为空时展示空布局
            if (widgets.size == 0) {
                try {
                    // The empty view is inflated without a parent and handed to the adapter only
                    // when page 1 comes back with no items.
                    val voidView =
                        LayoutInflater.from(this).inflate(
                            R.layout.layout_empty_for_wallpaper_list,
                            null
                        )
                    val tvEmpty = voidView.findViewById<TextView>(
                        R.id.tvEmptyForWallpaperList
                    )
                    tvEmpty.text = StringDecoder.decode("")
                    adapter.setEmptyView(voidView)
                } catch (ex: Exception) {
                }
            }
            //更新列表数据后触发列表滑动的监听事件,显示刚进入列表展示的内容
            itemExposureOnScrollListener.postRefreshItemExposure(findViewById(R.id.rcvList))
        } else {
            adapter.addData(widgets)
        }
        // With pageSize 20, a reply of 20 items completes the load and moves page from 1 to 2. A
        // reply of 7 items ends load-more and leaves page at 1.
        if (widgets.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        }
    }

    override fun initView() {
        super.initView()
        // The load-more footer is built with this screen's page name.
        adapter.loadMoreModule.loadMoreView = AdLoadCallback(this, getPageName())
        findViewById<View>(R.id.titleLine).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle).text =
            StringDecoder.decode("")
        //SmartRefreshLayout
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget).setRefreshHeader(
            ClassicsHeader(
                this
            )
        )
        findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget).setOnRefreshListener {
            // Exposed items are cleared before reloading, so items seen before the refresh are
            // reported again.
            itemExposureOnScrollListener.clearExposedItems()
            resetPageAndLoad()
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Load-more requests page as already advanced by the last full reply.
            loadData()
        }
        adapter.callback = Callback2<Int> {
            // Adapter callback code 300 shows a toast and closes the screen; this handler ignores
            // all other codes.
            if (it == 300) {
                ToastUtils.showShort(StringDecoder.decode(""))
                finish()
            }
        }

        findViewById<LinearLayout>(R.id.llBackTitle).setOnClickListener {
            onBackPressed()
        }

        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(itemExposureOnScrollListener)
    }

    override fun loadData() {
        super.loadData()
        // All query values are sent as strings, and only page changes between successive load-more
        // calls.
        presenter.requestWidgetList(widgetType.toString(), displayMode.toString(), page.toString(), pageSize.toString())

    }

}
