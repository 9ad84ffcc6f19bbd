/*
 * Shows one category's wallpapers as a two-column paged grid with pull-to-refresh and load-more.
 * withCategory sets the category before the lifecycle hooks read it. Showing the fragment,
 * refreshing and loading more all call loadPage, which asks HomePresenter for the current page.
 * The presenter answers through onWallPapersReceived or onLoadFailed. Received items pass through
 * prepareItems, which may mark the first item with type 7 so the span lookup gives it a full row.
 * Taps on items of types 0, 1, 2 or 7 open a detail preview, and EventBus status events adjust
 * like and collect counts on loaded items.
 */
package com.dalritro.pipi.wallpaper.cp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker2
import unnamed.PreviewParams
import unnamed.StringDecoder
import unnamed.WallPaperListCallback2
import unnamed.WallpaperStatusEvent

class WallpaperList4CpFragment : BaseFragment(), WallPaperListCallback2 {

    /**
     * Items passed through prepareItems since the last first-page load; while it is 0 the next
     * item is the first in the list, which is how the type 7 marking picks a single item.
     */
    var filteredCount = 0

    /**
     * Counts the same items as filteredCount and is reset together with it.
     */
    var loadedCount = 0

    /**
     * True only for a category flagged defaultShow while loadState is 0; loadState is never
     * changed within this class.
     */
    private val isDefaultShowFirstPage
        get() = (category?.defaultShow == true) && loadState == 0

    private var wallPaperList = ArrayList<WallPaperBean>()
    lateinit var homePresenter: HomePresenter
    lateinit var adapter: WallPaperListAdapter
    var scrollDistance = 0

    private fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (_: Exception) {
        }
    }

    var category: CategoryBean? = null


    /**
     * Next page to request; reset to 1 on refresh and advanced only after a full page arrives.
     */
    var page = 1

    private fun resetAndLoad() {
        page = 1
        loadPage()
    }

    private fun loadPage() {
        // With no category set nothing is requested, so the list stays empty.
        category?.let {
            homePresenter.loadRecommendWallpapers(it.id, page, pageSize, loadState, category?.name)
        }
    }

    /**
     * Sent to the presenter, compared with each response to decide whether more pages exist, and
     * used as the adapter's preload distance.
     */
    var pageSize = 26
    var loadState: Int = 0
    /**
     * Height of the root layout, measured after layout in initData; 0 until then.
     */
    var rootHeight = 0
    var refreshCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so status events arrive for the
        // fragment's whole lifetime, including while its view is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(wallPaperStatusEvent: WallpaperStatusEvent) {
        // Only the first item with a matching id is updated before the loop stops; collect is
        // checked before like, so an event carrying several flags applies just one change.
        for (item in adapter.data) {
            if (item.id == wallPaperStatusEvent.wallpaperId) {
                if (wallPaperStatusEvent.isCollect) {
                    item.collectNum = (item.collectNum + 1)
                    item.collectStatus = (true)
                } else if (wallPaperStatusEvent.isLike) {
                    item.likeNum = (item.likeNum + 1)
                    item.likeStatus = (true)
                } else if (wallPaperStatusEvent.isCancelCollect) {
                    item.collectNum = (item.collectNum - 1)
                    item.collectStatus = (false)
                } else if (wallPaperStatusEvent.isCancelLike) {
                    item.likeNum = (item.likeNum - 1)
                    item.likeStatus = (false)
                }

                Tag.defaultPrintTag(StringDecoder.decode("") + item)
                break
            }
        }
    }


    override fun onWallPapersReceived(wallPaperBeans: ArrayList<WallPaperBean>) {
        // Page 1 means a first load or refresh: counters reset before prepareItems so the type 7
        // marking can apply again, and the data replaces the list instead of extending it.
        if (page == 1) {
            finishRefreshing()
            refreshCount = 0
            loadedCount = 0
            filteredCount = 0
            adapter.setNewData(prepareItems(wallPaperBeans))
            // An empty first page shows the inflated empty layout; exceptions, such as
            // requireContext failing when detached, are swallowed.
            if (wallPaperBeans.size == 0) {
                try {
                    val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    val tvEmv = StringDecoder.decode("")
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = tvEmv
                    adapter.setEmptyView(emptyView)
                } catch (_: Exception) {
                }
            }
        } else {
            adapter.addData(prepareItems(wallPaperBeans))
        }

        // With pageSize 26, receiving 26 items keeps load-more open and moves page from 1 to 2;
        // receiving 10 ends load-more and leaves page unchanged.
        if (wallPaperBeans.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Copies the items into a new list while counting them. The check reads filteredCount before
     * it is incremented, so only the item seen at count 0 of a default-shown category is retyped;
     * on later pages filteredCount is already above 0 and nothing changes.
     */
    private fun prepareItems(source: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val result = ArrayList<WallPaperBean>()
        for (item in source) {
            // the first item of a default-shown category gets the special type 7
            if (isDefaultShowFirstPage && filteredCount == 0) {
                item.type = 7
            }
            result.add(item)
            filteredCount++
            loadedCount++
        }
        return result
    }

    override fun onLoadFailed(errorType: Int) {
        // errorType is not used; both the refresh and load-more states are closed so the user can
        // retry, and errors while the view is gone are swallowed.
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreFail()
        } catch (_: Exception) {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    override fun initData() {
        super.initData()
        adapter = WallPaperListAdapter(requireActivity(), wallPaperList, false, 0)
        // The adapter triggers the load-more listener once the list scrolls within pageSize items
        // of its end.
        adapter.loadMoreModule.preLoadNumber = (pageSize)
        if (isDefaultShowFirstPage) {
            adapter.bindFragment(this)
        }

        homePresenter = HomePresenter()
        homePresenter.bindHotListener(this)

        val view: ViewGroup? = this.view?.findViewById<ConstraintLayout>(R.id.rootView)
        // Posting waits for the layout pass; reading the height directly here would give 0.
        view?.post {
            rootHeight = this.view?.findViewById<ConstraintLayout>(R.id.rootView)?.height ?: 0
        }

    }

    override fun initView() {
        super.initView()

        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(ClassicsHeader(context))

        val layoutManager = GridLayoutManager(context, 2)
        // The span rule is chosen once at view setup; without it a type 7 item would fill only one
        // of the two columns.
        if (isDefaultShowFirstPage) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // the type 7 item takes the whole row
                    return if (adapter.data.getOrNull(position)?.type == 7) {
                        2
                    } else {
                        1
                    }
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.listHomeTab)
            .layoutManager = layoutManager

        requireView().findViewById<RecyclerView>(R.id.listHomeTab)
            .adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()


        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
            .setOnRefreshListener {
                // Going back to page 1 makes onWallPapersReceived replace the list rather than
                // append.
                resetAndLoad()

            }




        requireView().findViewById<RecyclerView>(R.id.listHomeTab)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        EventTracker2.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker2.buildEventParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                action = StringDecoder.decode("")
                            )
                        )
                        val listView = requireView().findViewById<RecyclerView>(R.id.listHomeTab)
                            ?: return
                        val layoutManager = listView.layoutManager
                        // The cast holds because initView installs a GridLayoutManager on this
                        // list.
                        val gridLayoutManager = layoutManager as GridLayoutManager
                        val lastVisibleItem = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                        // Reached when the last item is fully visible and load-more has already
                        // ended, meaning the user is at the real bottom.
                        if (lastVisibleItem == gridLayoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            Tag.defaultPrintTag(StringDecoder.decode(""))
                            EventTracker2.trackEvent(
                                StringDecoder.decode(""),
                                EventTracker2.buildEventParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollDistance += dy
                    scrollOffset += dy
                    // The top button shows once the list has scrolled more than two root heights
                    // down; with rootHeight 800 that is past 1600 pixels. While rootHeight is
                    // still 0, any net downward scroll shows it.
                    if (scrollDistance > (rootHeight * 2)) {
                        requireView().findViewById<ImageView>(R.id.imgHomeListTop)?.run {
                            visibility = View.VISIBLE
                        }
                    } else {
                        requireView().findViewById<ImageView>(R.id.imgHomeListTop)?.run {
                            visibility = View.GONE
                        }
                    }

                }
            })


        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // Reset here so the running sum matches the jump back to position 0.
            scrollDistance = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            requireView().findViewById<ImageView>(R.id.imgHomeListTop)?.run {
                visibility = View.GONE
            }
        }
    }

    override fun initAdapterListeners() {
        super.initAdapterListeners()

        adapter.setOnItemClickListener { adapter, view, position ->
            openDetail(adapter, view, position)
        }
        adapter.loadMoreModule.setOnLoadMoreListener { loadPage() }
    }

    /**
     * Accumulates dy like scrollDistance, but the top button does not reset it.
     */
    var scrollOffset = 0

    /**
     * Collects items of types 0, 1, 2 and 7 and finds the clicked item's place among them. For
     * types [7, 0, 5, 1] and clickedIndex 3, previewList holds three items and previewIndex is 2.
     * Matching is by id, so a repeated id resolves to its last occurrence, and an id not found
     * gives 0.
     */
    private fun buildDetailArgs(source: ArrayList<WallPaperBean>, clickedIndex: Int): PreviewParams {
        val current = source[clickedIndex]
        val previewList = ArrayList<WallPaperBean>()
        for (item in source) {
            if (item.type == 0 || item.type == 1 || item.type == 2 || item.type == 7) {
                previewList.add(item)
            }
        }
        var previewIndex = 0
        for (index in 0 until previewList.size) {
            if (previewList[index].id == current.id) {
                previewIndex = index
            }
        }
        return PreviewParams(previewList, previewIndex)
    }

    private fun openDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignores another tap on the same view within 1000 ms, so one gesture cannot open the
        // detail twice.
        if (!DebouncingUtils.isValid(view, 1000)) {
            return
        }
        val itemData = adapter.data as ArrayList<WallPaperBean>

        val clickedData = itemData[position]
        // Items of any other type do nothing when tapped.
        if (clickedData.type == 0 || clickedData.type == 1 || clickedData.type == 2 || clickedData.type == 7) {
            EventTracker2.trackEvent(
                StringDecoder.decode(""),
                EventTracker2.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            val detailArgs = buildDetailArgs(itemData, position)
            DetailPresenter.showDetail(requireContext(), detailArgs, pageTag = PageTag.UNKNOWN, category = category)
            // Sends the opened wallpaper's id with code 4 after the detail is shown.
            WallPaperModuleHelper.sendWallpaperReport(4, itemData[position].id)
        }
    }

    override fun onVisibleToUser() {
        super.onVisibleToUser()
        // Requests whatever page is current: 1 on first show, and on later calls the page already
        // reached.
        loadPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns this so it can be chained; call it before the lifecycle hooks run, since initData,
     * initView and loadPage all read category.
     */
    fun withCategory(categoryBean: CategoryBean?): WallpaperList4CpFragment {
        category = categoryBean
        return this
    }
}
