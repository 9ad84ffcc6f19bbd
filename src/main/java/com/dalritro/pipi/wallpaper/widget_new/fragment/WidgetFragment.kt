/*
 * Shows widget categories as swipeable pages with matching custom tabs, built from a list the
 * controller returns. loadData asks the controller for the list, and the controller calls back
 * onDtoLoaded. That method turns each category with matching widget info into a
 * WidgetCategoryFragment page and a tab, then jumps to the category whose checkStatus is 1. The
 * page-change callback, onHiddenChanged and selectPage share currentPosition and visible, so the
 * current category page refreshes when the user settles on a different page while shown, or when
 * the fragment is shown again. WidgetCode events from EventBus open the save-success dialog, one
 * at a time.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import kotlinx.android.synthetic.main.fragment_widget_list.*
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

class WidgetFragment : BaseFragment(), WidgetView2 {

    /**
     * The controller is built on first use with this fragment attached as its listener, which is
     * how onDtoLoaded gets called.
     */
    private val presenterLazy = lazy { WidgetController().apply { attachDtoListener(this@WidgetFragment) } }
    /**
     * The adapter is created lazily with this fragment as host; initViews binds it to the pager
     * before onDtoLoaded fills it.
     */
    private val adapterLazy = lazy { ViewPagerFragmentAdapter(this) }

    // 记录当前所在的 Position
    private var currentPosition = -1

    /**
     * Set only in onHiddenChanged, so it starts false and swipe refreshes stay off until the
     * fragment has been shown again after being hidden.
     */
    private var visible = false

    private fun getAdapter() = adapterLazy.value

    private fun getPresenter() = presenterLazy.value

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in registerEventBus so a destroyed fragment gets no more
        // events.
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            visible = false
        } else {
            visible = true
            // Showing the fragment again refreshes the current page even if no swipe happened
            // while it was hidden.
            refreshCurrentFragment()
        }
    }

    /**
     * EventBus 监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(dto: WidgetCode) {
        showSaveWidgetDialog(dto)
    }

    override fun registerEventBus() {
        super.registerEventBus()
        EventBus.getDefault().register(this)
    }

    /**
     * 封装 Dialog 显示逻辑
     */
    private fun showSaveWidgetDialog(dto: WidgetCode) {
        // Stops a second event from stacking another dialog on one already showing; such events
        // are dropped, not tracked.
        if (SaveWidgetSuccessAndGuideDialog.isShowing()) return

        // The event's source and widget code go into the tracking parameters before the dialog
        // opens.
        EventTracker2.track(
            opType = StringDecoder.decode(""),
            pageInfo = EventTracker2.buildParams(
                pageName = StringDecoder.decode(""),
                operateType = StringDecoder.decode(""),
                moduleName = StringDecoder.decode(""),
                sectionName = StringDecoder.decode(""),
                pageSection = dto.source,
                contentId = dto.widgetCode
            )
        )

        DialogBuilder.Builder(requireContext())
            .asCustom(SaveWidgetSuccessAndGuideDialog(requireContext(), dto))
            .show()
    }

    override fun onDtoLoaded(dto: WidgetListDto) {
        val fragmentList = mutableListOf<Fragment>()
        val titleList = mutableListOf<String>()
        // Category order drives page order, and a category with no widgetInfoList entry of equal
        // categoryCode gets no page and no tab, which keeps fragmentList and titleList aligned.
        // Example: categories A, B, C with info only for A and C give two pages titled A and C.
        dto.widgetCategoryList?.forEach { categoryDto ->
            val widgetInfoDto = dto.widgetInfoList?.find { it.categoryCode == categoryDto.categoryCode }
            if (widgetInfoDto != null) {
                val fragment = WidgetCategoryFragment()
                // A null code or name becomes an empty string, and a null widget list becomes an
                // empty list.
                fragment.category = categoryDto.categoryCode ?: ""
                fragment.path = categoryDto.categoryName ?: ""
                fragment.setWidgetList(widgetInfoDto.widgetList ?: arrayListOf())
                fragmentList.add(fragment)
                titleList.add(categoryDto.categoryName ?: "")
            }
        }

        // When no category matched, the adapter and tabs keep their earlier state.
        if (fragmentList.isNotEmpty() && titleList.isNotEmpty()) {
            getAdapter().setFragments(fragmentList).notifyDataSetChanged()
            // The mediator asks for one tab per adapter position, and the bound check skips any
            // position past the title list.
            TabLayoutMediator(tbCategory, vpCategory) { tab, position ->
                if (position < titleList.size) {
                    configureTab(titleList,this,tab,position)
                }
            }.attach()

            // Gives -1 when no entry has checkStatus 1 or the category list is null.
            val checkedIndex = dto.widgetCategoryList?.indexOfFirst { it.checkStatus == 1 } ?: -1

            // Posting defers the jump until the pager has taken the new adapter data and the
            // mediator's tabs.
            vpCategory.post {
                selectPage(this,checkedIndex)
            }
        }
    }

    override fun loadData() {
        super.loadData()
        getPresenter().requestWidgetDto()
    }

    override fun initViews() {
        super.initViews()
        vpCategory.adapter = getAdapter()
        // Keeps up to two pages on each side of the current one alive.
        vpCategory.offscreenPageLimit = 2

        tvMyWidget.setOnClickListener { onMyWidgetClick(this,it) }
        tvGuide.setOnClickListener { onGuideClick(this,it) }

        // A selected tab gets black text and a visible indicator image, and an unselected tab gets
        // the decoded colour. The image is set to INVISIBLE rather than GONE, so the tab keeps its
        // layout. A null tab or custom view just returns.
        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.black)
                    )
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                } ?: return
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(StringDecoder.decode(""))
                    )
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                } ?: return
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // do nothing
            }
        })

        // 监听滑动状态
        vpCategory.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Waiting for the idle state means a drag or settle in progress never triggers a
                // refresh; only a settled page that differs from currentPosition counts.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // 如果当前页 Position 和记录的不一样，说明切页了
                    if (vpCategory.currentItem != currentPosition) {
                        // 只有当 Fragment 是可见的时候才刷新，防止隐藏时也刷新
                        if (visible) {
                            refreshCurrentFragment()
                        }
                        // Recorded even while hidden; onHiddenChanged refreshes the current page
                        // on its own when the fragment is shown.
                        currentPosition = vpCategory.currentItem
                    }
                }
            }
        })
    }

    /**
     * 刷新当前 Fragment
     */
    private fun refreshCurrentFragment() {
        try {
            // The synthetic view reference can be null once the view is gone, for example when the
            // hidden state changes after onDestroyView.
            if (vpCategory == null) return
            // Covers an empty adapter before any data has loaded.
            if (vpCategory.currentItem >= getAdapter().itemCount) return

            // 获取当前显示的 Fragment
            val fragment = getAdapter().createFragment(vpCategory.currentItem)
            if (fragment is WidgetCategoryFragment) {
                fragment.refresh()
            }
        } catch (e: Exception) {
            // Failures are only printed, so a failed refresh leaves the page unchanged and the
            // fragment running.
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getLayoutId(): Int = R.layout.fragment_widget_list

    override fun onRequestError(position: Int) {
    }

    companion object {

        /**
         * 设置 Tab 的 CustomView
         */
        private fun configureTab(
            titles: List<String>,
            fragment: WidgetFragment,
            tab: TabLayout.Tab,
            index: Int
        ) {
            // Repeats the mediator's bound check, since indexing titles past its end would throw.
            if (index >= titles.size) { return }
            // Inflated with no parent, and the tab's position is stored in the view's tag.
            tab.customView = LayoutInflater.from(fragment.context).inflate(R.layout.tab_item_common, null)
                ?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.text = titles[index]
                    tag = index
                    // Only the first tab is styled as selected when tabs are created; later
                    // changes go through the listener set in initViews.
                    if (index == 0) {
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.black
                            )
                        )
                        findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    }
                }
        }

        /**
         * 引导页跳转
         */
        private fun onGuideClick(fragment: WidgetFragment,v: View) {
            EventTracker2.track(
                opType = StringDecoder.decode(""),
                pageInfo = EventTracker2.buildParams(
                    pageName = StringDecoder.decode(""),
                    operateType = StringDecoder.decode(""),
                    moduleName = StringDecoder.decode(""),
                    sectionName = StringDecoder.decode("")
                )
            )
            // Tracking runs first, then the guide screen opens from this fragment's context.
            ActivityNavigator.openWidgetGuide(
                fragment.requireContext())
        }

        /**
         * 我的小组件跳转
         */
        private fun onMyWidgetClick(fragment: WidgetFragment,v: View) {
            EventTracker2.track(
                opType = StringDecoder.decode(""),
                pageInfo = EventTracker2.buildParams(
                    pageName = StringDecoder.decode(""),
                    operateType = StringDecoder.decode(""),
                    moduleName = StringDecoder.decode(""),
                    sectionName = StringDecoder.decode("")
                )
            )
            // Needs the fragment to be attached, since requireContext throws otherwise.
            MyAppWidgetAct.start(fragment.requireContext())
        }

        /**
         * 选择指定位置的页面
         */
        private fun selectPage(fragment: WidgetFragment,position: Int) {
            // Jumps without a smooth scroll and records the position at once, so reaching the idle
            // state at this page is not treated as a user page change and causes no extra refresh.
            fragment.vpCategory.setCurrentItem(position, false)
            fragment.currentPosition = position
        }

    }


}
