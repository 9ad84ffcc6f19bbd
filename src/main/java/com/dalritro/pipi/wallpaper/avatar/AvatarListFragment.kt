/*
 * Shows one category's avatars in a three-column grid with pull-to-refresh and paged loading, and
 * hands item downloads to a shared download manager. loadFirstPage resets the page counter and
 * calls fetchData, and the load-more callback calls fetchData again. Its result callback replaces
 * or appends adapter data and advances the page only after a full page. The fragment registers
 * with the manager while its view exists and forwards each progress value to the adapter.
 * Scroll-idle, page-show and item-click paths send tracking events tagged with the category name.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.fragment_avatar_personalized_list.*
import unnamed.AvatarDownloadListener
import unnamed.AvatarDownloadManager
import unnamed.EventTracker
import unnamed.StringDecoder

class AvatarListFragment : BaseFragment(), AvatarDownloadListener {

    /**
     * Created once per fragment instance, so the same adapter is reattached in initView whenever
     * the view is recreated.
     */
    private val adapter = AvatarListAdapter()
    /**
     * Must be set before loading starts, because fetchData returns without requesting anything
     * while it is null.
     */
    var category: CategoryBean? = null
    /**
     * When null, no progress arrives and the download callback in onItemClick does nothing.
     */
    var listener: AvatarDownloadManager? = null
    /**
     * Next page to request; page 1 means the result replaces the list instead of being appended.
     */
    private var page = 1
    /**
     * A response with fewer items than this marks the end of paging.
     */
    private var pageSize = 10

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        Tag.printTrace(StringDecoder.decode(""))
        // Paired with removeListener in onDestroyView, so onProgress is only registered while the
        // view exists.
        listener?.addListener(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Tag.printTrace(StringDecoder.decode(""))
        listener?.removeListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_avatar_personalized_list
    }

    override fun initView() {
        super.initView()
        srlAvatar.setRefreshHeader(ClassicsHeader(requireContext()))
        rvAvatar.layoutManager = GridLayoutManager(context, 3)
        rvAvatar.adapter = adapter
        rvAvatar.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checking only for the idle state sends one tracking event per scroll gesture
                // rather than one per scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            fromPage = StringDecoder.decode(""),
                            objectId = category?.name.orEmpty()
                        )
                    )
                    val layoutManager =
                        this@AvatarListFragment.rvAvatar.layoutManager as GridLayoutManager
                    // With 30 items, a last fully visible position of 29 equals itemCount - 1 and
                    // counts as the bottom.
                    val lastItemPosition = layoutManager
                        .findLastCompletelyVisibleItemPosition()
                    val itemCount: Int = layoutManager.getItemCount()
                    // reached the bottom of the list with nothing more to load
                    if (lastItemPosition == itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                category?.name.orEmpty()
                            )
                        )
                    }
                }
            }
        })
        // Seeds the adapter with the manager's current progress, or 0 without a manager, so a
        // download already running shows after the view is recreated.
        adapter.setLoadStatus(listener?.getProgress() ?: 0)
    }

    override fun reportPageShow() {
        super.reportPageShow()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                fromPage = StringDecoder.decode(""),
                objectId = category?.name.orEmpty()
            )
        )
    }

    override fun loadFirstPage() {
        super.loadFirstPage()
        // Resetting before the fetch makes its callback treat the result as a first page: it
        // finishes the refresh and replaces the data.
        page = 1
        fetchData()
    }

    private val presenter = HomePresenter()

    override fun bindListeners() {
        super.bindListeners()
        srlAvatar.setOnRefreshListener { loadFirstPage() }
        adapter.setOnItemClickListener(this::onItemClick)
        // Reuses the current page, which the previous full response already advanced.
        adapter.loadMoreModule.setOnLoadMoreListener { fetchData() }
    }

    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ): Unit {
        // Positions holding anything other than an AvatarBean are ignored.
        val bean = adapter.getItem(position) as? AvatarBean ?: return
        val event = EventHelper().apply {

            this.bean = bean
            this.beanType = StringDecoder.decode("")
            this.actionType = 14
            this.fromPage = StringDecoder.decode("")
            this.objectId = category?.name.orEmpty()
        }
        AvatarDownloadDialog.showDialog(
            requireContext(), bean, event, this.adapter.mode
        ) {
            // Runs only from the dialog callback and reuses the same event object built above for
            // the download request.
            listener?.requestDownload(requireActivity(), bean, event)
        }
    }

    override fun onProgress(progress: Int) {
        adapter.setLoadStatus(progress)
    }

    private fun fetchData() {
        // The local copy gives a non-null snapshot for the request below.
        val category = category ?: return
        presenter.loadTopicWallpapers(
            page,
            pageSize,
            StringDecoder.decode(""),
            category.code.orEmpty(),
            {},
        ) { list ->
            val container = arrayListOf<AvatarBean>()
            // Items that are not AvatarBean are dropped, so the count checked below can fall short
            // of pageSize even when the response was full.
            container.addAll(list.mapNotNull {
                it as? AvatarBean
            })
            // Only the first page ends the pull-to-refresh animation, since load-more pages never
            // start it.
            if (page == 1) {
                srlAvatar.finishRefresh()
                adapter.setNewInstance(container)
            } else {
                adapter.addData(container)
            }
            // With pageSize 10, a page of 7 avatars ends paging and leaves page unchanged. A page
            // of 10 completes the load and moves page from 1 to 2.
            if (container.size < pageSize) {
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                adapter.loadMoreModule.loadMoreComplete()
                page++
            }
        }
    }
}
