/*
 * Shows one category's widgets in a six-column grid inside a pull-to-refresh layout, and opens a
 * detail screen when one is tapped. A pull, refresh() or lazyLoad calls requestWidgets, which
 * clears the exposure record and asks the presenter for the DTO. onDtoLoaded then stops the
 * spinner, picks this category's list and passes it to setWidgetList, which may filter it before
 * replacing the adapter data. The scroll listener reports visible items, and each click sends an
 * event before starting an activity chosen by category, widget kind and the mode flags.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetCategoryListAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener

import kotlin.Pair

import unnamed.AppConfig2
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.WidgetController
import unnamed.WidgetView2

class WidgetCategoryFragment : BaseFragment(), WidgetView2 {
    /**
     * Created on first use and shared by the exposure listener, the span lookup and the click
     * handler, so all three read the same current data list.
     */
    private val adapter by lazy { WidgetCategoryListAdapter.newInstance() }

    /**
     * Only isEditMode and isPreviewMode choose the SuperWidgetDetailAct starter, and edit mode is
     * checked first, so it wins when both are true.
     */
    var isPreviewMode: Boolean = false
    var isEditMode: Boolean = false
    var category: String = ""
    /**
     * path is passed as the source of the page event and to every detail activity started from a
     * click.
     */
    var path: String = ""
    /**
     * Passed only to SuperWidgetDetailAct.startWithPosition in edit mode, and stays -1 unless a
     * caller sets it.
     */
    var position: Int = -1

    /**
     * Built on the first requestWidgets call, when it registers this fragment so onDtoLoaded and
     * onRequestError receive its results.
     */
    private val presenter by lazy { WidgetController().apply { attachDtoListener(this@WidgetCategoryFragment) } }

    private val itemExposureListener = object : ItemExposureOnScrollListener<String>() {
        // Positions outside the data give (false, null); a null widgetCode becomes "" and is
        // reported as exposable only when it differs from the decoded constant, with the code
        // itself as the key.
        override fun getItemExposureInfo(position: Int): Pair<Boolean, String?> {
            if (position in 0 until adapter.data.size) {
                val item = adapter.data[position]
                val widgetCode = item.widgetCode ?: ""
                return (widgetCode != StringDecoder.decode("")) to widgetCode
            }
            return false to null
        }

        override fun getExposureThreshold(): Int {
            // Returns the current item count, so the value follows every data replacement.
            return adapter.data.size
        }

        override fun onItemExposed(position: Int, exposureKey: String) {
            // Checks the range again because the position may be stale once the list has been
            // replaced.
            if (position in 0 until adapter.data.size) {
                val item = adapter.data[position]

                // 组装上报用的属性标签
                val propertyTags = mutableListOf<String>()
                // Each status and label adds at most one tag, since when takes only the first
                // matching branch; with no tags the joined value is an empty string.
                when (item.vipStatus) {
                    1 -> propertyTags.add(StringDecoder.decode(""))
                    2 -> propertyTags.add(StringDecoder.decode(""))
                }
                when (item.label) {
                    StringDecoder.decode("") -> propertyTags.add(StringDecoder.decode(""))
                    StringDecoder.decode("") -> propertyTags.add(StringDecoder.decode(""))
                }
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        propertyTags.joinToString(StringDecoder.decode("")),
                        widgetCode = item.widgetCode ?: "",
                    )
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_category
    }

    override fun initEvent() {
        super.initEvent()
        // A pull gesture reloads through the same path as refresh().
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWidget).setOnRefreshListener { requestWidgets() }
        adapter.setOnItemClickListener { quickAdapter, _, itemPosition ->
            if (itemPosition >= quickAdapter.data.size) {
                return@setOnItemClickListener
            }
            // Non-WidgetInfoBean items fall through takeIf as null, so the tap does nothing.
            quickAdapter.data[itemPosition]
                .takeIf { it is WidgetInfoBean }
                ?.let {
                    val widgetInfoBean = it as WidgetInfoBean
                    // Taps on a widget with this code send no event and open nothing.
                    if (widgetInfoBean.widgetCode == StringDecoder.decode("")) {
                        return@setOnItemClickListener
                    }
                    // 组装上报用的属性标签
                    val propertyTags = mutableListOf<String>()
                    when (widgetInfoBean.vipStatus) {
                        1 -> propertyTags.add(StringDecoder.decode(""))
                        2 -> propertyTags.add(StringDecoder.decode(""))
                    }
                    when (widgetInfoBean.label) {
                        StringDecoder.decode("") -> propertyTags.add(StringDecoder.decode(""))
                        StringDecoder.decode("") -> propertyTags.add(StringDecoder.decode(""))
                    }
                    EventTracker2.track(
                        StringDecoder.decode(""),
                        EventTracker2.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            propertyTags.joinToString(StringDecoder.decode("")),
                            widgetCode = widgetInfoBean.widgetCode ?: "",
                        )
                    )
                    // Branches are tried in order: super widget, desktop island, AirPods, then the
                    // generic detail. A bean matching several kinds goes to the first one, and a
                    // category match alone also selects a branch whatever the bean's kind.
                    if (category == StringDecoder.decode("") || widgetInfoBean.isSuperWidget()) {
                        val widgetCode = widgetInfoBean.widgetCode ?: ""
                        if (isEditMode) {
                            SuperWidgetDetailAct.startWithPosition(requireContext(), position, widgetCode)
                        } else if (isPreviewMode) {
                            SuperWidgetDetailAct.startWithCode(requireContext(), widgetCode)
                        } else {
                            SuperWidgetDetailAct.startWithTwoCodes(requireContext(), path, widgetCode)
                        }
                    } else if (category == StringDecoder.decode("") || widgetInfoBean.isDesktopIsland()) {
                        val widgetCode = widgetInfoBean.widgetCode ?: ""
                        DesktopIslandMainActivity.start(requireContext(), path, widgetCode)
                    } else if (category == StringDecoder.decode("") || widgetInfoBean.isAirpods()) {
                        val widgetCode = widgetInfoBean.widgetCode ?: ""
                        AirpodsMainAct.start(requireContext(), path, widgetCode)
                    } else {
                        WidgetDetailAct.startForWidgetBean(requireContext(), path, widgetInfoBean)
                    }
                }
        }
        // Exposure is tracked by scrolling, so items that stay visible still need the explicit
        // postRefreshItemExposure calls.
        requireView().findViewById<RecyclerView>(R.id.rvWidget).addOnScrollListener(itemExposureListener)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWidget)
            .setRefreshHeader(ClassicsHeader(requireContext()))
        // The six spans let sizes of 2, 3 and 4 share rows: three 2-span items fill one row, as do
        // two 3-span items.
        requireView().findViewById<RecyclerView>(R.id.rvWidget).layoutManager = GridLayoutManager(
            requireContext(),
            6
        ).apply {
            this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Out-of-range positions and non-WidgetInfoBean items get span 0.
                    if (position >= adapter.data.size) {
                        return 0
                    }
                    val bean = adapter.data[position] as? WidgetInfoBean
                    if (bean == null) {
                        return 0
                    }
                    // Desktop island and AirPods items always take half the row, whatever their
                    // wide and height.
                    if (bean.isDesktopIsland() || bean.isAirpods()) {
                        return 3
                    }
                    return when {
                        // For example, a widget with wide 4 and height 2 takes 4 of 6 spans and
                        // one with 4 by 4 takes 3. Any unlisted size takes the full row.
                        bean.wide == 2 && bean.height == 2 -> {
                            2
                        }

                        bean.wide == 1 && bean.height == 2 -> {
                            2
                        }

                        bean.wide == 2 && bean.height == 1 -> {
                            2
                        }

                        bean.wide == 4 && bean.height == 2 -> {
                            4
                        }

                        bean.wide == 4 && bean.height == 4 -> {
                            3
                        }

                        bean.wide == 3 && bean.height == 6 -> {
                            3
                        }

                        else -> {
                            6
                        }
                    }
                }
            }
        }
        // Set after the layout manager so the span lookup is in place before items are laid out.
        requireView().findViewById<RecyclerView>(R.id.rvWidget).adapter = adapter
    }

    override fun initData() {
        super.initData()

        // Sends a page event that carries path as its source.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                state = StringDecoder.decode(""),
                source = path,
            )
        )

        // requireView throws when the view is gone, so the null check must come first.
        if (view == null || requireView().findViewById<RecyclerView>(R.id.rvWidget) == null) {
            return
        }
        // 检查当前可见条目的曝光
        itemExposureListener.postRefreshItemExposure(requireView().findViewById<RecyclerView>(R.id.rvWidget))
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // 预览或编辑模式下，仅特定分类主动请求数据
        if ((isPreviewMode || isEditMode) && category == StringDecoder.decode("")) {
            requestWidgets()
        }
    }

    fun refresh() = requestWidgets()

    private fun requestWidgets() {
        // Cleared before the request so items in the reloaded list can be reported again.
        itemExposureListener.clearExposedItems()
        presenter.requestWidgetDto(category)
    }

    override fun onDtoLoaded(listDto: WidgetListDto) {
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWidget).finishRefresh()
        // If several entries share the category code, the first wins. A null list or no match
        // gives an empty list, which clears the grid.
        val selectData =
            listDto.widgetInfoList?.firstOrNull { it.categoryCode == category }?.widgetList
                ?: emptyList()
        setWidgetList(selectData)
        // Posted after the new data is set, so items that are already on screen get checked
        // without a scroll.
        itemExposureListener.postRefreshItemExposure(requireView().findViewById<RecyclerView>(R.id.rvWidget))
    }

    fun setWidgetList(list: List<WidgetInfoBean>) {
        var widgets = list
        // 开关打开时过滤掉指定的控件
        if (AppConfig2.isSpecialUser) {
            widgets = widgets.filter { it.widgetCode != StringDecoder.decode("") }
        }
        // Copies into a fresh ArrayList, so the adapter never holds the caller's list.
        adapter.setNewInstance(ArrayList<WidgetInfoBean>().apply { addAll(widgets) })
    }

    /**
     * The error code is not used.
     */
    override fun onRequestError(code: Int) {}
}
