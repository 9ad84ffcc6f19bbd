/*
 * Shows a paged two-column grid of magic items with pull-to-refresh, load-more, a retry overlay
 * and a tap-through to a preview screen. HomePresenter fetches one page at a time and reports back
 * through onMagicListLoaded or onLoadFailed. The page counter is shared by those callbacks, the
 * refresh listener and the load-more listener, and it decides whether results replace or extend
 * the adapter data. The counter advances only after a non-empty page. An empty page ends
 * load-more, and a failure on the first page shows the no-network overlay.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicAdapter
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import java.util.ArrayList
import unnamed.AdLoadCallback
import unnamed.EventTracker2
import unnamed.ListScrollHelper
import unnamed.MagicListCallback
import unnamed.StringDecoder

class NatureMagicItemFragment : BaseFragment(), MagicListCallback {
    companion object {
        private val ARG_CATEGORY = StringDecoder.decrypt("")
        /**
         * Builds the fragment with the category stored as a serializable argument; initData reads
         * it back, and a null category is allowed.
         */
        fun newInstance(categoryBean: CategoryBean?): NatureMagicItemFragment {
            val fragment = NatureMagicItemFragment()
            val args = Bundle()
            args.putSerializable(StringDecoder.decrypt(""), categoryBean)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Stays null when the fragment was created without arguments.
     */
    private var category: CategoryBean? = null

    override fun initData() {
        val bundle = arguments
        if (bundle != null) {
            category = bundle.getSerializable(ARG_CATEGORY) as CategoryBean?
        }

        // Registers this fragment as the presenter's MagicListCallback, so loaded or failed pages
        // come back to the two callback methods below.
        presenter.bindMagicListener(this)
        adapter.loadMoreModule.loadMoreView = AdLoadCallback(requireContext(), getRequestTag())
        // With the load-more module, the next page is requested once scrolling comes within 2
        // items of the end, not only at the last item.
        adapter.loadMoreModule.preLoadNumber = 2

    }

    private val presenter = HomePresenter()
    /**
     * Page number the next loadData call asks for. It starts at 1, goes up after each non-empty
     * result and is set back to 1 on pull-to-refresh.
     */
    private var page = 1
    override fun loadData() {
        presenter.loadMagicList(page)
    }

    private val adapter = MagicAdapter()
    /**
     * Lays the list out as a two-column grid and attaches the classic header to the refresh
     * layout.
     */
    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic)
            .layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic)
            .setRefreshHeader(ClassicsHeader(requireContext()));
    }

    override fun onMagicListLoaded(magicList: ArrayList<MagicBean>) {
        dismissRefresh();
        // Page 1 replaces the whole list, which also covers a refresh; any later page is appended.
        if (page == 1) {
            adapter.setNewInstance(magicList)
        } else adapter.addData(magicList)
        // An empty page marks the end so no more load-more requests fire. Otherwise the counter
        // moves on: after page 1 returns 10 items, page becomes 2 and the next load-more asks for
        // page 2.
        if (magicList.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network overlay shown by an earlier first-page failure.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    /**
     * requireView throws when the fragment has no view. The catch keeps a late result from
     * crashing here while stopping the refresh spinner.
     */
    private fun dismissRefresh() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onLoadFailed(posi: Int) {
        dismissRefresh();
        // Only a first-page failure shows the full overlay. A later page failure leaves the loaded
        // items visible and lets the load-more footer offer a retry.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else adapter.loadMoreModule.loadMoreFail();
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_nature_magic_item_layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setListeners() {
        super.setListeners()
        // Besides ListScrollHelper, the listener below reports scroll-state changes to
        // EventTracker2.
        ListScrollHelper.add(requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                onScrolled(newState);
            }

            // Reports an event each time scrolling stops, and another one when the end of a fully loaded list is reached
            private fun onScrolled(dx: Int) {
                if (dx == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker2.recordEvent(
                        StringDecoder.decrypt(""),
                        EventTracker2.createItem(
                            popup = StringDecoder.decrypt(""),
                            element = StringDecoder.decrypt(""),
                            behavior = StringDecoder.decrypt("")
                        )
                    );
                    if (view?.findViewById<RecyclerView>(R.id.listHomeTab) == null)
                        return;
                    val lm =
                        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager
                                ?: throw NullPointerException(
                                    StringDecoder.decrypt("")
                                );
                    val ll = lm as GridLayoutManager
                    // True when the final item is fully on screen, for example 20 items with last
                    // fully visible position 19.
                    if (ll.findLastCompletelyVisibleItemPosition() == ll.getItemCount() - 1) {
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            //已加载全部数据
                            EventTracker2.recordEvent(
                                StringDecoder.decrypt(""),
                                EventTracker2.createItem(
                                    popup = StringDecoder.decrypt(""), element =
                                    StringDecoder.decrypt(""), groupType = StringDecoder.decrypt(""), behavior =
                                    StringDecoder.decrypt("")
                                )
                            );
                        }
                    }

                }
            }
        })
        // Tapping the overlay retries with the current page value, which is still 1 after a
        // first-page failure.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadData();
        }
        // Refresh resets the counter before loading, so onMagicListLoaded replaces the data
        // instead of appending.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic)
            .setOnRefreshListener {
                page = 1;
                loadData();
            }
    }

    /**
     * Item taps open MagicPreviewActicity with the tapped MagicBean as an extra. The lambda's
     * adapter parameter is the clicked adapter, and its data is cast to MagicBean.
     */
    override fun setAdapterListeners() {
        super.setAdapterListeners()
        adapter
            .setOnItemClickListener { adapter, _, position ->
                startActivity(
                    Intent(
                        this@NatureMagicItemFragment.requireContext(),
                        MagicPreviewActicity::class.java
                    ).putExtra(
                        StringDecoder.decrypt(""),
                        adapter.data[position] as MagicBean
                    )
                )
            }
        // Load-more reuses loadData, so it fetches whatever page onMagicListLoaded last advanced
        // the counter to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    /**
     * Tag passed to AdLoadCallback, which serves as the load-more footer view.
     */
    private fun getRequestTag(): String {
        return StringDecoder.decrypt("")
    }

}
