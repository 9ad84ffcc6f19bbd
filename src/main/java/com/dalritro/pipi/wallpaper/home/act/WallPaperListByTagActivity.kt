/*
 * Shows one topic's page: a collapsible header with the topic name, follower count, description,
 * blurred background and follow buttons, above a two-column wallpaper grid that loads page by
 * page. initData reads the tag from the intent, builds the adapter and HomePresenter and registers
 * with EventBus. initViews wires the grid and the header behaviors, and loadData requests the
 * current page. The results arrive through the view callbacks showTopic, onLoadFailed and
 * onSubmitSuccess, and showTopic passes the list to execListDataByTag, which replaces or appends
 * items and advances page. The page counter, the adapter data and the follow button label are
 * shared between these paths.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.view.behavior.ContentBehavior
import com.dalritro.pipi.wallpaper.home.act.view.behavior.HeaderBehavior
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlin.math.abs

import kotlinx.android.synthetic.main.layout_act_wall_paper_list_for_tag.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

import unnamed.AdLoadCallback
import unnamed.AppConfig
import unnamed.BlurTransformation
import unnamed.EventTracker2
import unnamed.ImageLoader3
import unnamed.ImageRequestOptions
import unnamed.PreviewParams
import unnamed.ScrollCallbacks
import unnamed.StringDecoder
import unnamed.TagConcernView
import unnamed.TopicWallPaperView
import unnamed.WallpaperStatusEvent

/**
 * 话题详情页
 */
class WallPaperListByTagActivity : BaseActivity(), TopicWallPaperView, TagConcernView {
    /**
     * Created in initData, so initData must run before loadData or concernClickEvent touch it.
     */
    lateinit var presenter: HomePresenter

    /**
     * Page number, starting at 1. refreshData resets it to 1, and it only grows when a full page
     * arrives. Its value also decides whether a response replaces the list (page 1) or is
     * appended.
     */
    var page = 1
    /**
     * A response with at least this many wallpapers counts as full, so more may follow. The same
     * value sets how early load-more fires.
     */
    var pageSize = 26

    lateinit var adapter: WallPaperListAdapter

    /**
     * Starts empty and is handed to the adapter when it is built. Page 1 data is later installed
     * through setNewData.
     */
    var wallpapers = ArrayList<WallPaperBean>()

    /**
     * Filled from the intent in initData. It becomes -1 when the extra is absent.
     */
    var tagId = 0

    var tagName: String? = null
    /**
     * Zero means no accepted click yet, and the throttle in concernClickEvent then lets the click
     * through.
     */
    var lastConcernClickTime: Long = 0

    /**
     * Reset on each first page so ad placement starts over. It mixes ad entries into every batch
     * of wallpapers.
     */
    private var listDataHelper = ListDataHelper()
    /**
     * The casts require the layout to attach a HeaderBehavior to details_head and a
     * ContentBehavior to behavior_content. Pull-to-refresh starts disabled and is enabled only on
     * collapse, so refreshing and dragging the header do not compete.
     */
    private fun setupHeaderBehavior() {
        srlWallPaperList.setEnableRefresh(false)
        val headLayoutParams =
            findViewById<FrameLayout>(R.id.details_head).layoutParams
        val headerBehavior =
            (headLayoutParams as CoordinatorLayout.LayoutParams).behavior as HeaderBehavior
        val contentLayoutParams =
            findViewById<LinearLayout>(R.id.behavior_content).layoutParams
        val contentBehavior =
            (contentLayoutParams as CoordinatorLayout.LayoutParams).behavior as ContentBehavior
        val resources = this.applicationContext.resources
        // The dimension is turned to pixels, negated and truncated to Int, so the header's offset
        // lies above its resting position.
        val top =
            (-resources.getDimension(R.dimen.pipi_dp_192)).toInt()
        headerBehavior.topOffset = top
        headerBehavior.setDraggable(true)
        contentBehavior.headerViewId = R.id.details_head
        contentBehavior.collapseOffset = this.resources.getDimension(R.dimen.pipi_dp_80).toInt()
        headerBehavior.setCollapseListener(object : HeaderBehavior.CollapseListener {
            // Once collapsed, the title and compact follow button are hidden and pull-to-refresh
            // turns on.
            override fun onCollapse() {
                simple_title.setBackgroundColor(
                    Color.TRANSPARENT)
                tvTitle.visibility = View.GONE
                simple_follow_state.visibility = View.GONE
                srlWallPaperList.setEnableRefresh(true)
            }

            // Expanding shows the title and compact follow button again and turns refresh off. The
            // background colour is left as it is.
            override fun onExpand() {
                tvTitle.visibility = View.VISIBLE
                simple_follow_state.visibility = View.VISIBLE
                srlWallPaperList.setEnableRefresh(false)
            }

            // Any offset change while not collapsed hides the title and compact button again. So
            // they stay visible after onExpand only until the next such change.
            override fun onOffsetChanged(collapsed: Boolean, offset: Int, offsetMax: Int) {
                if (!collapsed) {
                    simple_title.setBackgroundColor(
                        Color.TRANSPARENT)
                    tvTitle.visibility = View.GONE
                    simple_follow_state.visibility = View.GONE
                }
            }
        })
        headerBehavior.setScrollListener(object : ScrollCallbacks.Listener {
            override fun onSettle() {}
            override fun onDragStart() {}
            override fun onDragEnd() {}
            // Only upward flings, with negative velY, are passed on to the grid, using the
            // absolute velocity as a pixel distance. For example, velY = -1500 scrolls the list
            // 1500 px with an accelerate-decelerate curve. Positive velocities are ignored.
            override fun onFling(consumed: View?, nestedScrollingChild: View?, velX: Float, velY: Float) {
                if (velY < 0) {
                    val scrollByY = abs(velY).toInt()
                    listWallPaperListAct.smoothScrollBy(0,
                        scrollByY,
                        AccelerateDecelerateInterpolator())
                }
            }

        })
    }

    /**
     * Posts the update to the UI thread so callers on any thread can use it.
     */
    private fun setFollowStateOnUi(concerned: Boolean) {
        runOnUiThread { updateFollowState(concerned, this) }
    }

    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }

    /**
     * Exceptions from finishing the refresh animation are swallowed, so failure paths can call
     * this freely.
     */
    private fun finishRefresh2() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (ignored: Exception) {
        }
    }

    /**
     * 从第一页重新加载数据
     */
    private fun refreshData() {
        page = 1
        loadData()
    }

    private val sourceName: String
        get() = StringDecoder.decode("")

    /**
     * Clicks within 2 s of the last accepted click only show a toast and leave the timestamp
     * alone, so the window counts from the accepted click. Example: last = 10000, now = 11500,
     * 1500 < 2000, so the click is rejected. Otherwise the button text is compared with a decoded
     * label: a match sends operation 2, anything else sends 1.
     */
    @Throws(JSONException::class)
    fun concernClickEvent(v: View) {
        if (System.currentTimeMillis() - lastConcernClickTime < 2000 && lastConcernClickTime > 0) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT)
                .show()
            return
        }
        lastConcernClickTime = System.currentTimeMillis()
        val operation =
            if (StringDecoder.decode("") == detailed_follow_state.text) {
                2
            } else {
                1
            }
        presenter.postFeedback(tagId, operation)
    }

    /**
     * Balances the EventBus registration made in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only the first bean whose id matches is changed, then the loop stops. The flags are checked
     * in a fixed order: collect, like, cancel collect, cancel like. Only the first true one
     * applies, with a change of ±1 to its count. The adapter is not notified here, so the new
     * values appear when rows are next bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperStatusEvent) {
        val data = adapter.data as ArrayList<WallPaperBean>
        for (bean in data) {
            if (bean.id == event.wallpaperId()) {
                if (event.isCollect) {
                    bean.collectNum = bean.collectNum + 1
                    bean.collectStatus = true
                } else if (event.isLike) {
                    bean.likeNum = bean.likeNum + 1
                    bean.likeStatus = true
                } else if (event.isCancelCollect) {
                    bean.collectNum = bean.collectNum - 1
                    bean.collectStatus = false
                } else if (event.isCancelLike) {
                    bean.likeNum = bean.likeNum - 1
                    bean.likeStatus = false
                }
                Tag.defaultPrintTag(StringDecoder.decode("") + bean)
                break
            }
        }
    }

    /**
     * Relies on adapter and tagName, both set in initData, so initData must come first.
     */
    override fun initViews() {
        super.initViews()
        tvTitle.text = tagName
        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))
        listWallPaperListAct.layoutManager = GridLayoutManager(this, 2)
        listWallPaperListAct.adapter = adapter
        setupHeaderBehavior()
    }

    /**
     * The list is handled only when non-null. The header texts and follow state are rewritten on
     * every response, including later pages.
     */
    override fun showTopic(wallPaperBean: TopicWallPaperBean) {
        if (wallPaperBean.wallpaperList != null) {
            execListDataByTag(wallPaperBean.wallpaperList!!)
        }
        tvTitleName.text = wallPaperBean.tagName
        follow_people.text = wallPaperBean.concernCount.toString() + StringDecoder.decode(
            "")
        details_info.text = wallPaperBean.tagDes
        setFollowStateOnUi(wallPaperBean.alreadyConcern)
        runOnUiThread { loadBackgroundBlur(this, wallPaperBean) }
    }

    /**
     * Example: page 1 returns 26 items, so the list is replaced, loadMoreComplete is called and
     * page becomes 2. If page 2 then returns 10 items, they are appended, loadMoreEnd is called
     * and page stays 2. The size test uses the raw wallpaper count, not the list with ads
     * inserted.
     */
    fun execListDataByTag(wallPapers: ArrayList<WallPaperBean>) {
        if (page == 1) {
            AppConfig.dismissProgress(this)
            finishRefresh2()
            listDataHelper.reset()
            // The callback registers each item and ad type with the freshly reset helper, so later
            // pages continue its state.
            val newDataList = listDataHelper.insertAds(wallPapers) { item, adType ->
                this.listDataHelper.addItem(
                    item,
                    adType
                )
            }
            adapter.setNewData(newDataList)
            // The empty view is attached only when the first page yields nothing at all.
            if (newDataList.size == 0) {
                val emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                (emptyView.findViewById<View>(R.id.tvEmptyForWallpaperList) as TextView).text =
                    getEmptyText()
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(listDataHelper.insertAds(wallPapers) { item, adType ->
                this.listDataHelper.addItem(
                    item,
                    adType
                )
            })
        }
        if (wallPapers.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Passes true when the detailed button's text differs from the decoded label and false when it
     * matches. This is the same comparison concernClickEvent uses to pick the operation.
     */
    override fun onSubmitSuccess() {
        setFollowStateOnUi(StringDecoder.decode("") != detailed_follow_state.text)
    }

    /**
     * Refresh restarts at page 1. Load-more calls loadData with whatever page execListDataByTag
     * last set.
     */
    override fun initListeners() {
        super.initListeners()
        srlWallPaperList.setOnRefreshListener { refreshData() }
        adapter.setOnItemClickListener { adapter, v, position -> onItemClick(this, adapter, v, position) }
        adapter.loadMoreModule.setOnLoadMoreListener { reloadData(this) }
        listWallPaperListAct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each time scrolling stops, a view event is reported. If the last fully visible
                // cell is the final adapter item and load-more has reached End, a second event
                // marks that the end of the list was seen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //没有滚动了,显示当前
                    EventTracker2.report(StringDecoder.decode(""), EventTracker2.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        extraMsg = StringDecoder.decode(""),
                        extraId = tagName.toString()))
                    val gridLayoutManager = listWallPaperListAct.layoutManager as GridLayoutManager
                    val pos = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                    if (pos == gridLayoutManager.itemCount - 1) {
                        if (adapter.loadMoreModule.loadMoreStatus === LoadMoreStatus.End) {
                            //显示了最后一个
                            EventTracker2.report(StringDecoder.decode(""), EventTracker2.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                tagName.toString()))
                        }
                    }
                }
            }
        })
    }

    /**
     * The guide check runs only on the first page-1 load. The flag is then cleared, so later
     * refreshes skip it.
     */
    override fun loadData() {
        super.loadData()
        if (page == 1 && isPendingPageView) {
            AppConfig.showGuideIfNeeded(context = this)
            isPendingPageView = false
        }
        presenter.loadTopicPage(tagId, page, pageSize, 0)
    }

    /**
     * True until loadData has shown the guide check once.
     */
    var isPendingPageView = true
    /**
     * Order matters here: the adapter and its load-more module are set up before the presenter is
     * bound and EventBus registration happens. Later lifecycle steps use all of them.
     */
    override fun initData() {
        super.initData()
        tagId = intent.getIntExtra(tagIdExtraKey, -1)
        tagName = intent.getStringExtra(tagNameExtraKey2)
        EventTracker2.report(StringDecoder.decode(""), EventTracker2.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            extraMsg = StringDecoder.decode(""),
            extraId = tagName.toString()))
        adapter = WallPaperListAdapter(this, wallpapers, true, showAd = true)
        adapter.setFirstAdTag(AdTag.AD_33025)
        adapter.setSecondAdTag(AdTag.AD_33018)
        adapter.loadMoreModule.loadMoreView = AdLoadCallback(this, sourceName)
        // With BaseQuickAdapter's load-more module, loading starts when the user is within this
        // many items of the end.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        presenter.bindTopicListener(this)
        val eve = EventBus.getDefault()
        eve.register(this)
    }

    /**
     * page is not advanced on failure, so the next load-more or refresh retries the same page. On
     * page 1 the progress is dismissed and an empty view is shown.
     */
    override fun onLoadFailed(errorCode: Int) {
        try {
            finishRefresh2()
            adapter.loadMoreModule.loadMoreFail()
        } catch (ignored: Exception) {
        }
        if (page == 1) {
            AppConfig.dismissProgress(this)
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            (emptyView.findViewById<View>(R.id.tvEmptyForWallpaperList) as TextView).text = getEmptyText()
            adapter.setEmptyView(emptyView)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list_for_tag
    }

    /**
     * Intent extra keys that callers use when starting this screen. They are exposed as Java
     * fields.
     */
    companion object {
        @kotlin.jvm.JvmField
        val tagIdExtraKey = StringDecoder.decode("")
        @kotlin.jvm.JvmField
        val tagNameExtraKey2 = StringDecoder.decode("")

        /**
         * Opens the detail screen with the whole adapter list and the tapped position, then sends
         * report type 4 with that item's id. The data is cast to a WallPaperBean list.
         */
        private fun onItemClick(context: WallPaperListByTagActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            EventTracker2.report(StringDecoder.decode(""), EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                context.tagName.toString()))
            val datas = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(context, PreviewParams(datas, position), pageTag = PageTag.SUBJECT_DETAIL_LIST)
            WallPaperModuleHelper.sendWallpaperReport(4, datas[position].id)
        }

        /**
         * Loads the page that execListDataByTag last advanced to.
         */
        private fun reloadData(context: WallPaperListByTagActivity) {
            context.loadData()
        }

        /**
         * Both follow buttons always get the same text and background. One drawable is used for
         * followed and another for not followed.
         */
        private fun updateFollowState(concerned: Boolean, activity: WallPaperListByTagActivity) {
            if (concerned) {
                activity.detailed_follow_state.text =
                    StringDecoder.decode("")
                activity.detailed_follow_state.setBackgroundResource(
                    R.drawable.bg_e6e6e6_c16)
                activity.simple_follow_state.text =
                    StringDecoder.decode("")
                activity.simple_follow_state.setBackgroundResource(
                    R.drawable.bg_e6e6e6_c16)
            } else {
                activity.detailed_follow_state.text =
                    StringDecoder.decode("")
                activity.detailed_follow_state.setBackgroundResource(
                    R.drawable.bg_fae14d_c16)
                activity.simple_follow_state.text =
                    StringDecoder.decode("")
                activity.simple_follow_state.setBackgroundResource(
                    R.drawable.bg_fae14d_c16)
            }
        }

        /**
         * Exceptions from the image request are swallowed, so a bad background URL leaves the view
         * unchanged instead of crashing.
         */
        private fun loadBackgroundBlur(activity: WallPaperListByTagActivity, bean: TopicWallPaperBean) {
            try {
                ImageLoader3.with(activity)
                    .load(bean.bgImgUrl)
                    .apply(ImageRequestOptions.bitmapTransform(BlurTransformation(activity.applicationContext,
                        25,
                        3)))
                    .into(activity.paper_tag_background)
            } catch (ignored: Exception) {
            }
        }
    }
}
