/*
 * Shows community videos as a full-screen vertical pager and sends tracking events as the user
 * moves through them. The caller passes a start position and list through the companion's shared
 * bean before launching. initData copies them into the activity, and initView feeds them to the
 * adapter, shows the item's thumbnail as a cover and scrolls to the start item. Each time
 * scrolling comes to rest, reportVideoState sends events for the item being left and moves
 * currentPosition to the page now fully visible. Lifecycle callbacks forward attach, detach and
 * release to the adapter, which owns playback state.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker2
import unnamed.ImageLoader3
import unnamed.StringDecoder

/**
 * 视频社区详情 Activity
 */
class VideoCommunityDetailAct : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_layout_video_community
    var videoList = ArrayList<VideoCommunityBean>()
    var currentPosition = 0

    /** 列表适配器 */
    var adapter = VideoCommunityDetailListAdapter(this)

    override fun initData() {
        super.initData()
        // With no bean, the position falls back to 0 and the list to an empty one.
        currentPosition = bean?.pos?:0
        videoList = bean?.list?:ArrayList()
    }

    /**
     * Sends events with the adapter's current item before refresh runs, so they describe the page
     * the user just left.
     */
    private fun reportVideoState() {
        // 上报当前条目
        adapter.getCurrentItemBean()?.let {
            EventTracker2.sendEvent(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    state = StringDecoder.decode(""),
                    videoId = it.videoId ?: "",
                    videoType = adapter.joinSourceTypes(it),
                    eventType = adapter.joinConfigIds(it)
                )
            )
        }
        // The adapter's currentBean is read separately from getCurrentItemBean, and only its
        // startTime sets the watch duration.
        adapter.currentBean?.let {
            var startTime = it.startTime
            var currentTimeMillis = System.currentTimeMillis()
            Tag.defaultPrintTag(
                StringDecoder.decode("") + it.videoId + StringDecoder.decode("") + TimeUtils.millis2String(
                    currentTimeMillis
                ) + StringDecoder.decode("") + TimeUtils.millis2String(startTime)
            )
            // A startTime of 0 counts as unset, so no duration is sent. Example: a startTime of
            // 10_000 and a clock of 25_500 give (25_500 - 10_000) / 1000 = 15 whole seconds.
            if (startTime != 0L && currentTimeMillis > startTime) {
                val second = (currentTimeMillis - startTime) / 1000
                // 计算时长
                EventTracker2.sendEvent(
                    StringDecoder.decode(""),
                    EventTracker2.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        videoId = it.videoId ?: "",
                        from = second.toString(),
                        videoType = adapter.joinSourceTypes(it),
                        eventType = adapter.joinConfigIds(it)
                    )
                )
            }
        }
        val rcvList = findViewById<RecyclerView>(R.id.rcvList)
        val layoutManager = rcvList.layoutManager as LinearLayoutManager?
        val currentItem = layoutManager!!.findFirstCompletelyVisibleItemPosition()
        // While no item is fully visible the result is -1, so the previous position is kept and
        // refresh is skipped.
        if (currentItem==-1)return

        currentPosition = currentItem
        Tag.defaultPrintTag(StringDecoder.decode("") + currentItem)
        // 刷新可见内容
        adapter.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.release()
    }

    override fun onStart() {
        super.onStart()
        adapter.attach()
    }

    override fun onStop() {
        super.onStop()
        adapter.detach()
    }
    override fun initView() {
        super.initView()
        var rcvList = findViewById<RecyclerView>(R.id.rcvList)
        val mLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcvList.layoutManager = mLayoutManager
        rcvList.adapter = adapter

        // Snapping one item per page makes the first completely visible item the page on screen.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(rcvList)
        // 设置数据
        adapter.setList(videoList)

        // 设置首帧图
        val item = videoList[currentPosition]
        // The cover image stays visible until the first page has been laid out.
        ImageLoader3.with(this@VideoCommunityDetailAct).load(item.thumbUrl).into(findViewById(R.id.imgPreView))
        //滚动到指定的位置
        rcvList?.scrollToPosition(currentPosition)
        // The 300 ms delay gives scrollToPosition time to lay out the target page before the cover
        // is hidden and the adapter refreshes.
        rcvList?.postDelayed({
            findViewById<ImageView>(R.id.imgPreView).visibility = View.GONE
            adapter.refresh()
        }, 300)
    }

    override fun initListener() {
        super.initListener()
        // The event is sent before finish, while the adapter still has a current item.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            adapter.getCurrentItemBean()?.let {
                EventTracker2.sendEvent(
                    StringDecoder.decode(""),
                    EventTracker2.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        videoId = it.videoId ?: "",
                        videoType = adapter.joinSourceTypes(it),
                        eventType = adapter.joinConfigIds(it)
                    )
                )
            }
            finish()
        }

        // Only SCROLL_STATE_IDLE is handled, so reporting runs once per settled scroll, even if it
        // settles back on the same page.
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when(newState){
                    RecyclerView.SCROLL_STATE_IDLE->{
                        reportVideoState()// 切换
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Static state shared by start() and initData. It must be set before the activity is
         * created, and it stays set after the activity closes.
         */
        internal var bean: DataBean? = null

        fun start(context: Context, d: DataBean) {
            bean = d
            context.startActivity(Intent(context, VideoCommunityDetailAct::class.java))
        }
    }

    @Keep
    data class DataBean(
        var pos: Int = 0,
        var list: ArrayList<VideoCommunityBean>
    )
}
