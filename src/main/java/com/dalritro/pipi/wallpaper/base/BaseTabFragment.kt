/*
 * Base for a tabbed screen that turns a category list into one page per category in a ViewPager2.
 * A TabLayoutMediator keeps the pager in step with a MinAbleTabLayout, and a CategoryPopLayout
 * picker shows the same categories. Subclasses supply the tab views, the selection styling and the
 * page fragments. updateCategories builds the pages, reattaches the mediator and jumps to the
 * default category. selectedPosition is written by the tab listener and read when the picker
 * opens, so both stay on the same index.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.CategorySelectListener

/**
 * 标签页抽象基类
 */
abstract class BaseTabFragment : BaseFragment(){

    /**
     * Index of the last selected tab that has a custom view; it starts at 0 and is given to the
     * picker so the picker opens on the current tab.
     */
    var selectedPosition = 0

    // Fragment缓存
    var fragments = mutableListOf<Fragment>()

    // ViewPager适配器（懒加载）
    val pagerAdapter by lazy {
        // Built on first access and handed this list instance; updateCategories fills the list and
        // then passes it again through setFragments.
        ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    /**
     * 分类实体
     */
    var categories = arrayListOf<CategoryBean>()

    /**
     * 标签控制器
     */
    val tabMediator by lazy {
        // Created on first use, so the tab layout and the pager must already be in the view by
        // then; configureTab runs for each position whenever the mediator is attached.
        TabLayoutMediator(findViewCached(R.id.baseTabOptions) as MinAbleTabLayout,
            findViewCached(R.id.baseTabViewPager) as ViewPager2) { tab, position ->
            configureTab(tab, position)
        }
    }

    override fun setupViewPager() {
        super.setupViewPager()
        (findViewCached(R.id.baseTabViewPager) as ViewPager2).adapter = pagerAdapter
        // 设置 ViewPager 预加载数量为 2
        (findViewCached(R.id.baseTabViewPager) as ViewPager2).offscreenPageLimit = 2
    }

    override fun bindListeners() {
        super.bindListeners()
        (findViewCached(R.id.baseTabMoreOptionsIcon) as ImageView).setOnClickListener {
            showMoreOptions()
        }
        (findViewCached(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.withOnSelectListener(object:
            CategorySelectListener {
            // The picker reports a position and the matching tab is selected, which in turn fires
            // onTabSelected below.
            override fun onSelect(position: Int) {
                (findViewCached(R.id.baseTabOptions) as MinAbleTabLayout).selectTab((findViewCached(R.id.baseTabOptions) as MinAbleTabLayout).getTabAt(position))
            }
        })
        (findViewCached(R.id.baseTabOptions) as MinAbleTabLayout).addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view get no styling callback and do not change
                // selectedPosition.
                if (tab.customView == null) return
                onTabSelectedView(tab)
                selectedPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                onTabUnselectedView(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // Tapping the no-network placeholder calls retry; the !! means the layout must contain
        // this view, otherwise this line throws.
        findViewCached(R.id.baseTabNoNetRoot)!!.setOnClickListener {
            retry()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache here drops views from the destroyed hierarchy, so a recreated view is
        // looked up afresh.
        clearViewCache()
    }

    abstract fun onTabUnselectedView(tab: TabLayout.Tab)

    abstract fun onTabSelectedView(tab: TabLayout.Tab)

    private fun showMoreOptions() {
        (findViewCached(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout).withPosition(selectedPosition)
            .setVisibility(View.VISIBLE)
    }

    /**
     * 无网络
     */
    fun showNoNetwork() {
        findViewCached(R.id.baseTabNoNetRoot)!!.setVisibility(View.VISIBLE)
    }

    /**
     * 新建标签
     */
    abstract fun configureTab(tab: TabLayout.Tab, position: Int)

    abstract fun createFragment(categoryItem: CategoryBean): BaseFragment

    abstract fun createSelectedFragment(categoryItem: CategoryBean): BaseFragment

    /**
     * 更新分类
     */
    fun updateCategories(newCategories: ArrayList<CategoryBean>) {
        // 默认选中项
        var defaultSelectIndex = 0
        // The first category flagged defaultShow wins, and index 0 is used if none is flagged; for
        // example, flags [false, true, true] give index 1.
        for ((index, category) in newCategories.withIndex()) {
            if (category.defaultShow) {
                defaultSelectIndex = index
                break
            }
        }
        categories.clear()
        categories.addAll(newCategories)
        (findViewCached(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.setTabs(categories)
        // 先detach，重置控制器
        tabMediator.detach()
        // Makes one fragment per category, in order: the default category gets
        // createSelectedFragment and every other category gets createFragment.
        for (index in categories.indices) {
            if (index == defaultSelectIndex) {
                fragments.add(createSelectedFragment(categories[index]))
            } else {
                fragments.add(createFragment(categories[index]))
            }

        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        // Reattaching rebuilds the tabs from the updated adapter through configureTab. The page
        // switch is posted so it runs after this change is handled, and it jumps without a scroll
        // animation.
        tabMediator.attach()
        (findViewCached(R.id.baseTabViewPager) as ViewPager2?)?.post { selectPage(defaultSelectIndex) }
        // 网络存在隐藏提示快照
        findViewCached(R.id.baseTabNoNetRoot)!!.setVisibility(View.GONE)
    }

    private fun selectPage(page: Int) {
        (findViewCached(R.id.baseTabViewPager) as ViewPager2?)?.setCurrentItem(page, false)
    }

    /**
     * 用缓存Map存放查找过的View
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(viewId: Int): View? {
        return viewCache.getOrPut(viewId) {
            // On a miss the non-local return makes findViewCached return null and stores nothing,
            // so a later call searches again; only views that are found are cached.
            view?.findViewById<View>(viewId) ?: return null
        }
    }
}
