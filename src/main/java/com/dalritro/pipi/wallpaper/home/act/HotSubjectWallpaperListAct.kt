/*
 * Shows a vertically scrolling, paged list of tag groups, each holding its own wallpapers, with
 * pull-to-refresh and load-more. initPresenter creates the HomePresenter and binds this screen as
 * its listener. loadData, refresh and load-more all ask the presenter for page `page` of
 * `pageSize` groups, and results come back through showTagGroups or onLoadFailed. The shared
 * `page` counter decides whether a result replaces the list or is appended to it. Collect and like
 * changes posted through EventBus are copied into the wallpapers already loaded, and then the
 * whole adapter is redrawn.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.HotListHeaderAdapter
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_wall_paper_list4_hot.*
import kotlinx.android.synthetic.main.header_wallpaper_list_for_hot_list.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig2
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.TagGroupView
import unnamed.WallpaperStatusEvent

class HotSubjectWallpaperListAct : BaseActivity(), TagGroupView {


    /**
     * Holds the tag-group rows. Its data is replaced on page 1 and appended to on later pages.
     */
    var subjectAdapter: HotSubjectAdapter = HotSubjectAdapter(this)

    private var headerAdapter: HotListHeaderAdapter = HotListHeaderAdapter()

    /**
     * Next page to request. It starts at 1, is reset to 1 by refreshData, and advances only in
     * showTagGroups after a full page arrives.
     */
    var page = 1

    /**
     * A page counts as full when it holds at least this many groups, which keeps load-more
     * enabled.
     */
    var pageSize = 4


    override fun appendTagGroups(list: ArrayList<TagGroupBean>) {
    }

    var presenter: HomePresenter? = null


    override fun loadData() {
        super.loadData()
        presenter?.loadWallpaperList(page, pageSize)
    }

    /**
     * Resetting page first makes the next showTagGroups replace the adapter data instead of
     * appending to it.
     */
    private fun refreshData() {
        page = 1
        loadData()
    }

    /**
     * 加载错误
     * @param errorType 错误类型
     */
    override fun onLoadFailed(errorType: Int) {
        // Stops the pull-to-refresh header so a failed load does not leave it spinning.
        srl?.finishRefresh()
    }

    private fun addHeader() {
        val header = LayoutInflater.from(this).inflate(R.layout.header_wallpaper_list_for_hot_list, null)
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexDirection = FlexDirection.ROW//设置主轴排列方式
        layoutManager.flexWrap = FlexWrap.WRAP//设置换行
        layoutManager.justifyContent = JustifyContent.FLEX_START//设置item左对齐
        header.rcvListHot.layoutManager = layoutManager
        header.rcvListHot.adapter = headerAdapter
        subjectAdapter.addHeaderView(header)

    }

    // 非会员且列表不为空时，在第3个位置（不足3个则在末尾）插入占位项
    private fun insertPlaceholderTag(list: ArrayList<TagGroupBean>): ArrayList<TagGroupBean> {
        // Example: with five groups the placeholder goes to index 2, becoming the third item and
        // shifting the rest down. With two groups it is appended at index 2. An empty list is
        // returned untouched.
        if (!AppConfig2.hasAnyVipStats() && list.size != 0) {
            if (list.size < 3) {
                list.add(TagGroupBean(1))
            } else {
                list.add(2, TagGroupBean(1))
            }
        }
        return list
    }

    override fun initView() {
        super.initView()
        srl.setRefreshHeader(ClassicsHeader(this))
        subjectAdapter.addHeaderView(View(this))
        rcvList4Tag.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcvList4Tag.adapter = subjectAdapter
    }

    override fun initEvent() {
        super.initEvent()

        imgBack.setOnClickListener { onBackPressed() }
        srl.setOnRefreshListener {
            refreshData()
        }
        // Requests the current page without resetting it, because showTagGroups has already
        // advanced page after the previous full page.
        subjectAdapter.loadMoreModule.setOnLoadMoreListener {
            presenter?.loadWallpaperList(page, pageSize)
        }


        // 日志
        headerAdapter.setOnItemClickListener { adapter, _, position ->
            // 日志
            val item = adapter.data[position] as TagGroupBean

            // item is the tapped header tag. Its name is logged, and its id and name are passed to
            // WallPaperListByTagActivity as extras.
            EventTracker2.track(
                StringDecoder.decode(""), EventTracker2.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    item.name.toString()
                )
            )
            startActivity(Intent(this@HotSubjectWallpaperListAct, WallPaperListByTagActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), item.id)
                putExtra(StringDecoder.decode(""), item.name)
            })
        }

        rcvList4Tag.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking fires each time scrolling comes to rest, not on every scroll frame.
                val state = newState == RecyclerView.SCROLL_STATE_IDLE
                if (state) {
                    EventTracker2.track(
                        StringDecoder.decode(""), EventTracker2.buildEvent(
                            page = StringDecoder.decode(""),
                            ele = StringDecoder.decode(""),
                            ad_chu_wei_type = StringDecoder.decode("")
                        )
                    )
                }
            }
        })

    }

    override fun showTagGroups(list: ArrayList<TagGroupBean>) {

        // Each group gets one extra WallPaperBean(4) at the end of its wallpaper list. Groups
        // whose list is null are skipped by the safe call.
        list.forEach { itemList ->
            itemList.list?.add(WallPaperBean(4))
        }

        if (page == 1) {
            srl?.finishRefresh()
            // insertPlaceholderTag changes and returns the same list, so on page 1 the size check
            // below includes any inserted placeholder.
            val handleList = insertPlaceholderTag(list)
            subjectAdapter.setNewInstance(handleList)


        } else {
            subjectAdapter.addData(list)
        }

        // Example with pageSize 4: four groups mark loading complete and move page from 1 to 2.
        // Three groups end load-more and leave page unchanged.
        if (list.size >= pageSize) {
            subjectAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            subjectAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun isFullScreen() = false

    override fun initPresenter() {
        super.initPresenter()
        EventTracker2.track(
            StringDecoder.decode(""), EventTracker2.buildEvent(
                page = StringDecoder.decode(""),
                ele = StringDecoder.decode(""),
                ad_chu_wei_type = StringDecoder.decode("")
            )
        )
        // This registration is paired with the unregister in onDestroy, so onMessageEvent only
        // receives events while this activity exists.
        EventBus.getDefault().register(this);
        presenter = HomePresenter()
        presenter?.bindTagGroupListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list4_hot
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent){
        // Every row is scanned. Within a row, only the first wallpaper whose id matches is
        // changed, and only the first true flag in the order collected, liked, uncollected,
        // unliked is applied. Counts change by exactly one with no bounds check.
        subjectAdapter.data.iterator().forEach{
            // 遍历每行
            val list: ArrayList<WallPaperBean>? = it.list
            if (list != null) {
                for (it2 in list) {
                    if (it2.id == event.id()) {
                        if (event.collected()) {
                            it2.collectNum += 1
                            it2?.collectStatus = true

                            break
                        }
                        if (event.liked()) {
                            it2.likeNum += 1
                            it2?.likeStatus = true
                            break
                        }

                        if (event.uncollected()) {
                            it2.collectNum -= 1
                            it2?.collectStatus = false
                            break
                        }
                        if (event.unliked()) {
                            it2.likeNum -= 1
                            it2?.likeStatus = false
                        }
                        break
                    }
                }
            }
        }

        // Redraws every row because the changed items are not tracked by position.
        subjectAdapter.notifyDataSetChanged()
    }
}
