/*
 * Base activity for a category tab screen, where a MinAbleTabLayout and a ViewPager2 are linked by
 * a lazily built TabLayoutMediator and each category gets one fragment in a list shared with the
 * adapter. updateTabs replaces the categories, rebuilds the fragments and tabs, and jumps to the
 * default category. setupListeners keeps the tab layout, the category popup and currentPosition in
 * step. Views are looked up through a per-activity cache keyed by id.
 */
package com.dalritro.pipi.wallpaper.base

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
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.CategorySelectListener

abstract class BaseTabActivity : BaseActivity() {

    /**
     * Cache used by the two overrides below. A lookup that finds no view returns null and is not
     * stored.
     */
    @JvmField
    var _viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * 获取指定 ID 的视图
     */
    override fun findCachedView(id: Int): View? {
        return _viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    }

    /**
     * 清空视图缓存
     */
    override fun clearViewCache() {
        _viewCache.clear()
    }

    /**
     * Index of the selected tab. It is written only in onTabSelected and is used to open the
     * category popup at that tab.
     */
    var currentPosition: Int = 0

    var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Built on first use around the same fragments list that updateTabs refills, so the activity
     * and the adapter share one list.
     */
    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this).setFragments(fragments)
    }
    var categories: ArrayList<CategoryBean> = arrayListOf()
    /**
     * Lazy, so the tab layout and pager are looked up only after the layout exists; either cast
     * throws if its view is missing. The callback runs once per tab on each attach, so categories
     * must be filled before attach.
     */
    val mediator: TabLayoutMediator by lazy {
        TabLayoutMediator(
            findCachedView(R.id.baseTabOptions) as MinAbleTabLayout,
            findCachedView(R.id.baseTabViewPager) as ViewPager2
        ) { tab, position ->
            if (position < categories.size) {
                // Positions past the category list keep a tab with no custom view, and the
                // selection listener skips those tabs.
                val tabView =
                    LayoutInflater.from(this).inflate(R.layout.layout_homt_tab_item, null)
                val name = categories[position].name
                tabView.findViewById<TextView>(R.id.tvTabItem).text = name
                // The tab's index is stored on its custom view.
                tabView.tag = position
                tab.customView = tabView
            }
        }
    }

    override fun setupViewPager() {
        super.setupViewPager()
        (findCachedView(R.id.baseTabViewPager) as ViewPager2).run {
            adapter = this@BaseTabActivity.adapter
            // Keeps up to two pages on each side of the current one alive.
            offscreenPageLimit = 2 //预加载页数
        }
    }

    /**
     * Requires the layout to contain baseTabNoNetRoot, because the !! throws otherwise. updateTabs
     * hides this view again.
     */
    fun showNoNet() {
        findCachedView(R.id.baseTabNoNetRoot)!!.visibility = View.VISIBLE
    }

    fun updateTabs(list: ArrayList<CategoryBean>) {
        // Index of the first category with defaultShow. It stays 0 when no category is flagged or
        // the list is empty. For flags false, true, true the loop stops at index 1.
        var defShowPosition = 0
        for ((index, categoryBean) in list.withIndex()) {
            if (categoryBean.defaultShow) {
                defShowPosition = index
                break
            }
        }
        // Replaced before the mediator attaches again, because its tab callback reads categories.
        categories.clear()
        categories.addAll(list)
        (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.setTabs(categories)
        // Detached so that the tabs are rebuilt from the new categories when attach runs below.
        mediator.detach()
        fragments.clear()
        for (position in 0 until categories.size) {
            when (position) {
                // Only the default category gets createSelectedFragment; every other category gets
                // createFragment.
                defShowPosition -> {
                    fragments.add(createSelectedFragment(categories[position]))
                }

                else -> {
                    fragments.add(createFragment(categories[position]))
                }
            }
        }
        // The adapter takes the rebuilt list and refreshes every page before the tabs are created
        // again.
        adapter.setFragments(fragments).notifyDataSetChanged()
        // attach creates one tab per adapter item through the callback above. The jump to the
        // default page is posted so it runs after the pager has taken in the new data, and it runs
        // without a scroll animation.
        mediator.attach()
        (findCachedView(R.id.baseTabViewPager) as ViewPager2?)?.post {
            (findCachedView(R.id.baseTabViewPager) as ViewPager2?)?.setCurrentItem(
                defShowPosition,
                false
            )
        }
        // Hides the no-network view once categories arrive. This throws if the layout lacks the
        // view.
        findCachedView(R.id.baseTabNoNetRoot)!!.visibility = View.GONE
    }

    /**
     * Creates the page for the default category chosen in updateTabs.
     */
    abstract fun createSelectedFragment(category: CategoryBean): BaseFragment

    abstract fun createFragment(category: CategoryBean): BaseFragment

    /**
     * The casts for the more-options icon and the tab layout throw if those views are absent. The
     * popup may be missing when the select listener is set, but it is required when the icon is
     * tapped.
     */
    override fun setupListeners() {
        super.setupListeners()
        (findCachedView(R.id.baseTabMoreOptionsIcon) as ImageView).setOnClickListener {
            (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout)
                .withPosition(currentPosition)
                .setVisibility(View.VISIBLE)
        }
        (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.onSelectListener =
            object : CategorySelectListener {
                // The popup choice is passed to the tab layout. This fires onTabSelected, and
                // through the mediator it also moves the pager.
                override fun onSelect(position: Int) {
                    (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).selectTab(
                        (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).getTabAt(
                            position
                        )
                    )
                }
            }
        (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without the inflated custom view are left as they are.
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.apply {
                        findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                this@BaseTabActivity,
                                R.color.text_color_sel_home_tab
                            )
                        )
                    }
                    // Saved so that the popup opens at the tab now shown.
                    currentPosition = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.apply {
                        // INVISIBLE keeps the image's space in the layout, so the tab keeps its
                        // size when it is deselected.
                        findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                this@BaseTabActivity,
                                R.color.text_color_no_sel_home_tab
                            )
                        )
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        // Tapping the no-network view calls retryLoad.
        findCachedView(R.id.baseTabNoNetRoot)!!.setOnClickListener {
            retryLoad()
        }
    }
}
