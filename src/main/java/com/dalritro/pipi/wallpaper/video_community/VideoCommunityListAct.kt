/*
 * Shows a two-column grid of community videos with pull-to-refresh and paging. postData asks
 * VideoCommunityPresenter for page `page` of `pageSize` items, and handleData either replaces the
 * list (page 1) or appends to it, then advances `page` or ends loading. Tracking events go out on
 * start, back, scroll idle and item taps, and eventHelper reports adapter items through
 * reportBeanClick. Refreshing clears eventHelper's exposed ids and resets `page` to 1 before
 * reloading.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataEventHelper
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * 视频列表页
 */
class VideoCommunityListAct : BaseActivity() {
    /**
     * Next page to request: it starts at 1, refreshData resets it, and handleData increments it
     * only after a full page arrives.
     */
    var page = 1
    /**
     * A response with fewer items than this is treated as the last page.
     */
    var pageSize = 10
    var eventHelper = ListDataEventHelper()
    var adapter = VideoCommunityListAdapter()

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, VideoCommunityListAct::class.java))
    }

    override fun getLayoutId() = R.layout.activity_video_community_list

    override fun onStart() {
        super.onStart()
        EventTracker2.track(event = StringDecoder.decode(""), extra = EventTracker2.createExtra(
            sceneId = StringDecoder.decode(""),
            pageId = StringDecoder.decode(""),
            sourceElement = StringDecoder.decode(""),
        ))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        super.initView()
        findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        // Load-more reuses postData with the already-advanced `page`, so it fetches the following
        // page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            EventTracker2.track(event = StringDecoder.decode(""), extra = EventTracker2.createExtra(
                sceneId = StringDecoder.decode(""),
                pageId = StringDecoder.decode(""),
                sourceSection = StringDecoder.decode(""),
                sourceElement = StringDecoder.decode(""),
            ))
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity).setOnRefreshListener {
            refreshData()
        }
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker2.track(event = StringDecoder.decode(""), extra = EventTracker2.createExtra(
                        sceneId = StringDecoder.decode(""),
                        pageId = StringDecoder.decode(""),
                        sourceElement = StringDecoder.decode(""),
                    ))
                }
            }
        })
        adapter.setOnItemClickListener { _, _, position ->
            val bean = ArrayList(adapter.data)
            // The guard covers only the tracking call; the detail screen opens with `position`
            // either way.
            if (position < bean.size) {
                val itemBean = bean[position]
                EventTracker2.track(event = StringDecoder.decode(""), extra = EventTracker2.createExtra(
                    sceneId = StringDecoder.decode(""),
                    pageId = StringDecoder.decode(""),
                    sourceSection = StringDecoder.decode(""),
                    sourceElement = StringDecoder.decode(""),
                    objectId = itemBean.videoId ?: ""
                ))
            }
            VideoCommunityDetailAct.start(this, VideoCommunityDetailAct.DataBean(
                pos = position,
                list = bean
            ))
        }
        // Items reported by eventHelper are tracked with their beanId through reportBeanClick.
        eventHelper.attach(adapter) { bean ->
            reportBeanClick(bean.beanId)
        }
    }

    fun reportBeanClick(videoId: String) {
        EventTracker2.track(event = StringDecoder.decode(""), extra = EventTracker2.createExtra(
            sceneId = StringDecoder.decode(""),
            pageId = StringDecoder.decode(""),
            sourceSection = StringDecoder.decode(""),
            sourceElement = StringDecoder.decode(""),
            objectId = videoId
        ))
    }

    private fun refreshData() {
        // Exposure records are cleared before page 1 is reloaded.
        eventHelper.clearExposedIds()
        page = 1
        postData()
    }

    override fun postData() {
        super.postData()
        VideoCommunityPresenter.requestVideoList(page, pageSize) {
            // A null result skips handleData, so `page` and the adapter data stay as they were.
            it?.let { list -> handleData(list) } ?: onRetry()
        }
    }

    private fun handleData(list: ArrayList<VideoCommunityBean>) {
        // Page 1 means a refresh or first load, so the refresh spinner stops and the list is
        // replaced rather than appended.
        if (page == 1) {
            findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity)?.finishRefresh()
            adapter.setNewInstance(list)
            // Visible items are reported 100 ms after the new list is set, through the
            // RecyclerView's message queue.
            findViewById<RecyclerView>(R.id.rcvList)?.postDelayed({
                eventHelper.reportVisibleItems()
            }, 100)
        } else {
            adapter.addData(list)
        }
        // With pageSize 10, a 10-item response keeps load-more enabled and moves page 1 to 2; a
        // 7-item response calls loadMoreEnd and leaves `page` unchanged.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun onRetry() {

    }
}
