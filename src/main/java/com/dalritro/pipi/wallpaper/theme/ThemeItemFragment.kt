/*
 * Shows one tab's themes as a paged two-column grid with pull-to-refresh and load-more. initView
 * sets up the grid and refresh header, and initViewEvent and initAdapterEvent wire refresh,
 * scroll, item-click and load-more callbacks. loadData asks the presenter for the current page of
 * tabBean's code, and the result comes back through the ThemeView callback onThemeListLoaded. That
 * callback replaces the list on page 1 or appends to it otherwise, then advances page or ends
 * load-more. The shared page counter ties these together: refresh sets it back to 1, and tabBean
 * must be set before loading or no request is made.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeListHintDialog
import kotlinx.android.synthetic.main.fragment_theme_item.*
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.ListScrollHelper
import unnamed.RefreshLayout
import unnamed.StringDecoder
import unnamed.ThemeHintHelper
import unnamed.ThemePresenter
import unnamed.ThemeView

/**
 * 主题内容界面
 */
class ThemeItemFragment : BaseFragment(), ThemeView {

    /**
     * Next page to request; a value of 1 makes the next result replace the list instead of
     * appending, and it only advances after a full batch arrives.
     */
    var page = 1
    var tabBean: ThemeTabBean? = null
    /**
     * Threshold in onThemeListLoaded that decides whether more pages may exist.
     */
    var pageSize = 10

    companion object {

        /**
         * Looks the clicked bean up in the fragment's own adapter by position and records an event
         * carrying its id. Only item type 0 opens ThemeDetailAct, with the id passed as a String;
         * types 1 and 2 are ad rows in ThemeListAdapter and just record the event.
         */
        private fun onItemClick(
            fragment: ThemeItemFragment,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            i: Int
        ) {
            val bean = fragment.adapter.data[i]
            EventTracker2.onAppEvent(
                StringDecoder.decode(""),
                EventTracker2.createEventData(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = bean.id.toString()
                )
            )
            if (bean.itemType == 0) {
                val intent = Intent(
                    fragment.requireContext(),
                    ThemeDetailAct::class.java
                )
                intent.putExtra(
                    ThemeDetailAct.themeIdKey,
                    bean.id.toString()
                )
                fragment.startActivity(intent)
            }

        }

        /**
         * Refresh restarts paging from page 1.
         */
        private fun onRefresh(
            fragment: ThemeItemFragment,
            f: RefreshLayout
        ) {
            fragment.resetAndLoad()
        }

        /**
         * Load-more requests the current page as is, because onThemeListLoaded already advanced it
         * after the previous full batch.
         */
        private fun onLoadMore(fragment: ThemeItemFragment) {
            fragment.loadData()
        }
    }

    /**
     * Converts raw theme lists into adapter rows; it is reset whenever page 1 arrives.
     */
    val dataHelper = ListDataHelper()
    private var adapter = ThemeListAdapter()
    /**
     * Created on first use, with this fragment bound as its view, so results arrive through
     * onThemeListLoaded.
     */
    private val presenter by lazy {
        ThemePresenter().setView(this)
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_theme_item

    override fun onPositionChanged(position: Int) {}

    /**
     * Only runs when at least one item is loaded and the hint helper agrees; the dialog cannot be
     * cancelled and is built around the first list item.
     */
    fun showHintDialogIfNeeded() {
        if (adapter.data.size > 0 && ThemeHintHelper.isHintNeeded()) {
            DialogBuilder.Builder(requireActivity())
                .setCancelable(false)
                .setContent(
                    ThemeListHintDialog(
                        requireContext(),
                        adapter.data[0]
                    )
                )
                .show()
        }
    }

    override fun refreshAdapter() {
        super.refreshAdapter()
        adapter.notifyDataSetChanged()
    }

    override fun onThemeListLoaded(list: ArrayList<ThemeBean>) {
        if (page == 1) {
            finishRefresh()
            dataHelper.reset()
            val data = dataHelper.newListData(list) { dataHelper.toThemeBean(it) }
            adapter.setNewData(data)
            // The empty view is only attached when the fragment still has a context.
            if (data.size == 0) {
                context?.let {
                    val emptyView = LayoutInflater.from(context).inflate(
                        R.layout.layout_empty_for_wallpaper_list, null
                    )
                    adapter.setEmptyView(emptyView)
                }
            }
        } else {
            adapter.addData(dataHelper.newListData(list) {
                dataHelper.toThemeBean(it)
            })
        }
        // With 20 items requested, a batch of 20 passes this check and moves page from 1 to 2,
        // while a batch of 9 ends load-more.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Nothing is requested while tabBean or its code is null; each request asks for 20 items.
     */
    override fun loadData() {
        super.loadData()
        tabBean?.code?.let {
            presenter.loadThemes(page, 20, it)
        }
    }

    override fun initView() {
        super.initView()
        srlTheme.setRefreshHeader(ClassicsHeader(requireContext()))
        rcvThemeList.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvThemeList.adapter = adapter
    }

    override fun initViewEvent() {
        super.initViewEvent()
        srlTheme.setOnRefreshListener { f -> onRefresh(this@ThemeItemFragment, f) }
        ListScrollHelper.attach(rcvThemeList)
        // Records an event each time scrolling settles to idle.
        rcvThemeList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker2.onAppEvent(
                        StringDecoder.decode(""),
                        EventTracker2.createEventData(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            actionType = StringDecoder.decode("")
                        )
                    )
                }
            }
        })
    }

    private fun resetAndLoad() {
        page = 1
        loadData()
    }

    override fun initAdapterEvent() {
        super.initAdapterEvent()
        adapter.setOnItemClickListener { adapter, view, i ->
            onItemClick(this@ThemeItemFragment, adapter, view, i)
        }
        adapter.loadMoreModule
            .setOnLoadMoreListener { onLoadMore(this@ThemeItemFragment) }
    }

    /**
     * Exceptions thrown while finishing the refresh animation are swallowed.
     */
    fun finishRefresh() {
        try {
            srlTheme.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
