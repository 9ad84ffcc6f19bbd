/*
 * Shows widget categories as tabs with one page each. loadData asks a WidgetController for a
 * WidgetListDto, and onDtoLoaded turns each category that has a matching widget list into a
 * WidgetCategoryFragment page and a styled tab. The page-change callback and onHiddenChanged share
 * the visible flag and currentPosition to decide when the current category page gets refreshed. A
 * WidgetCode posted on EventBus opens a save-success guide dialog unless one is already showing.
 * The fragment subscribes to EventBus in registerBus and unsubscribes in onDestroy.
 */
package com.vellalia.dddtbz.nature.widget

import android.graphics.Color
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.vellalia.dddtbz.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import kotlinx.android.synthetic.main.dudu_fragment_widget_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityNavigator
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.WidgetCode
import unnamed.WidgetController
import unnamed.WidgetView2
import unnamed.dp2px

class DuDuWidgetFragment : BaseFragment(), WidgetView2 {

    /**
     * The controller is built lazily on first access, which happens in loadData, and this fragment
     * is attached as its DTO listener at that moment.
     */
    private val presenter by lazy { WidgetController().also { it.attachDtoListener(this) } }

    /**
     * 分类页面的 ViewPager 适配器
     */
    private val adapter by lazy { ViewPagerFragmentAdapter(this) }

    /**
     * 是否处于可见状态
     */
    private var visible = false

    /**
     * 当前显示的页面位置
     */
    private var currentPosition = -1

    override fun getLayoutId(): Int = R.layout.dudu_fragment_widget_list

    override fun initViews() {
        super.initViews()
        vpCategory.adapter = adapter
        // Keeps two pages on each side of the current one alive, so nearby category fragments are
        // not recreated while swiping.
        vpCategory.offscreenPageLimit = 2
        tvMyWidget.setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    StringDecoder.decode(""),
                    eventName = StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    currentPage = StringDecoder.decode("")
                )
            )
            MyAppWidgetAct.start(requireContext())
        }
        tvGuide.setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    StringDecoder.decode(""),
                    eventName = StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    currentPage = StringDecoder.decode("")
                )
            )
            ActivityNavigator.open(requireContext())
        }
        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tabLayout: TabLayout.Tab?) {
                // Tabs without a custom view are ignored, because the styling needs the tvTab view
                // that onDtoLoaded inflates into each tab.
                tabLayout?.customView ?: return
                setTabStyle(tabLayout, true)
            }

            override fun onTabUnselected(tabLayout: TabLayout.Tab?) {
                tabLayout?.customView ?: return
                setTabStyle(tabLayout, false)
            }

            override fun onTabReselected(tabLayout: TabLayout.Tab?) {
            }
        })
        vpCategory.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Acts only once scrolling settles, so one swipe causes at most one refresh rather
                // than one per intermediate scroll event.
                if (state == ViewPager2.SCROLL_STATE_IDLE) { // 当页面滚动状态为 IDLE 时
                    if (vpCategory.currentItem != currentPosition) { // 页面真正改变位置时
                        if (visible) { // 当前 Fragment 可见
                            loadCurrentCategory()
                        }
                        // Updated even while hidden, so a page change made while hidden is not
                        // reloaded again on a later idle; onHiddenChanged reloads the current page
                        // when shown.
                        currentPosition = vpCategory.currentItem
                    }
                }
            }
        })
    }

    override fun loadData() {
        super.loadData()
        presenter.requestWidgetDto()
    }

    override fun onDtoLoaded(dto: WidgetListDto) {
        val fragments = mutableListOf<Fragment>()
        val tabTitles = mutableListOf<String>()
        // Categories with no widget list of the same categoryCode are skipped, so fragments and
        // tabTitles stay index-aligned. For example, categories A, B, C with lists only for A and
        // C give two pages titled A and C.
        dto.widgetCategoryList?.forEach { categoryInfo ->
            val widgetListInfo = dto.widgetInfoList?.firstOrNull { listInfo ->
                listInfo.categoryCode == categoryInfo.categoryCode
            } ?: return@forEach

            val fragment = WidgetCategoryFragment().apply {
                category = categoryInfo.categoryCode ?: ""
                path = categoryInfo.categoryName ?: ""
                setWidgetList(widgetListInfo.widgetList ?: arrayListOf())
            }
            fragments.add(fragment)
            tabTitles.add(categoryInfo.categoryName ?: "")
        }
        // If no category matched, the adapter and tabs are left unchanged.
        if (fragments.isNotEmpty() && tabTitles.isNotEmpty()) {
            adapter.setFragments(fragments).notifyDataSetChanged()
            // The mediator calls this once per page position. Position 0 starts styled as
            // selected, and later changes go through the tab-selected listener.
            TabLayoutMediator(tbCategory, vpCategory) { tab, position ->
                if (position < tabTitles.size) {
                    val inflater = LayoutInflater.from(context)
                    val tabItem = inflater.inflate(R.layout.dudu_layout_tab_item_nature, null)
                    tabItem?.tag = position
                    tabItem?.findViewById<BLTextView>(com.dalritro.pipi.wallpaper.R.id.tvTab)?.let {
                        it.text = tabTitles[position]
                    }
                    tab.customView = tabItem
                    setTabStyle(tab, position == 0)
                }
            }.attach()
            // Finds the first category with checkStatus 1 in widgetCategoryList. The result is -1
            // when there is no such category or the list is null.
            val currentSelectPosition =
                dto.widgetCategoryList?.indexOfFirst { it.checkStatus == 1 } ?: -1
            // Posted so the selection is applied on a later main-looper pass, after the adapter
            // update and the mediator attach above have run.
            vpCategory.post {
                vpCategory.setCurrentItem(currentSelectPosition, false)
                currentPosition = currentSelectPosition
            }
        }
    }

    private fun loadCurrentCategory() {
        try {
            if (vpCategory == null) {
                return
            }
            // Guards against a current item beyond the adapter's page count, for example before
            // any data has loaded.
            if (vpCategory.currentItem >= adapter.itemCount) {
                return
            }
            // Only a WidgetCategoryFragment result is refreshed. Any exception is printed and
            // swallowed, so it never escapes the page callback or onHiddenChanged.
            val fragment = adapter.createFragment(vpCategory.currentItem)
            if (fragment !is WidgetCategoryFragment) {
                return
            }
            (fragment as? WidgetCategoryFragment)?.refresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setTabStyle(tab: TabLayout.Tab, selected: Boolean) {
        val tabCustomView = tab.customView ?: return
        // A rounded background with a 30dp corner radius, converted to pixels for this context.
        // The fill colour depends on whether the tab is selected.
        val drawableCreator =
            DrawableCreator.Builder()
                .setSolidColor(Color.parseColor(StringDecoder.decode(if (selected) "" else "")))
                .setCornersRadius(30.dp2px(requireContext()).toFloat())
                .build()
        tabCustomView.findViewById<BLTextView>(com.dalritro.pipi.wallpaper.R.id.tvTab).let {
            it.background = drawableCreator
            // Selected tabs get white text, and unselected tabs get a decoded colour.
            it.setTextColor(if (selected) Color.WHITE else Color.parseColor(StringDecoder.decode("")))
        }
    }

    /**
     * 显示保存小组件成功，并提示如何添加到桌面的弹窗
     */
    private fun showSaveSuccessDialog(widgetCode: WidgetCode) {
        // Stops a second dialog from stacking on the first when several WidgetCode events arrive
        // close together.
        if (SaveWidgetSuccessAndGuideDialog.isShowing()) {
            return
        }
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildEvent(
                StringDecoder.decode(""),
                eventName = StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                widgetIds = widgetCode.source,
                widgetId = widgetCode.widgetCode
            )
        )
        DialogBuilder.Builder(requireContext()).setDialog(
            SaveWidgetSuccessAndGuideDialog(
                requireContext(),
                widgetCode
            )
        ).show()
    }

    /**
     * visible is only changed here. It starts false, so page changes before the first show do not
     * trigger a refresh.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            visible = false
        } else {
            visible = true // 设置当前 Fragment 可见
            // Refreshes whichever page is current when the fragment becomes shown again.
            loadCurrentCategory()
        }
    }

    /**
     * MAIN thread mode makes EventBus deliver this on the main thread, which is needed because the
     * handler builds and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(widgetCode: WidgetCode) {
        showSaveSuccessDialog(widgetCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in registerBus, so the destroyed fragment stops receiving
        // WidgetCode events.
        EventBus.getDefault().unregister(this)
    }

    override fun registerBus() {
        super.registerBus()
        EventBus.getDefault().register(this)
    }

    /**
     * Request errors are ignored: no tabs are built and no retry is made.
     */
    override fun onRequestError(code: Int) {
    }
}
