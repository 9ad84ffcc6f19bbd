/*
 * Shows the landing screen as a row of category tabs. loadData asks a HomePresenter, which calls
 * back to this fragment, for categories with the argument 4. The presenter answers through
 * showCategories, which passes the list to the tab base class, or through onLoadFailed. Each tab
 * gets a custom pill view whose background and text colour are swapped by the selected and
 * unselected callbacks. Views looked up by id are memoized in cachedViews until the view hierarchy
 * is destroyed.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import unnamed.HomeView

class LandingWallpaperFragment : BaseTabFragment(), HomeView {
    /**
     * Views keyed by resource id, filled by findViewCached and emptied when the view is destroyed.
     */
    @JvmField
    var cachedViews: MutableMap<Int, View> = mutableMapOf()

    override fun getLayoutId(): Int =
        R.layout.fragment_landing_layout

    /**
     * Lazy, so the presenter is built on the first loadData call.
     */
    private val homePresenter by lazy { HomePresenter(this) }

    override fun createFragment(bean: CategoryBean): BaseFragment {
        return LandingItemFragment(bean)
    }

    /**
     * Same result as createFragment, so a selected tab gets the same page type as any other.
     */
    override fun createSelectedFragment(bean: CategoryBean): BaseFragment {
        return LandingItemFragment(bean)
    }

    override fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions past the end of categories keep the tab's default view.
        if (position < categories.size) {
            val category = categories[position]
            // 在这里你可以自定义 tabView，比如设置字体大小、颜色等
            val tabView = LayoutInflater.from(context).inflate(R.layout.layout_new_homt_tab_item, null)
            tabView?.findViewById<TextView>(R.id.tvTabItem)?.text = category.name
            tabView?.tag = position
            // Only the first tab starts with the selected styling used by onTabSelectedView; the
            // others keep the layout's defaults.
            if (position == 0) {
                tabView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                tabView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            }
            tab.customView = tabView
        }
    }

    override fun loadData() {
        homePresenter.loadHomeCategories(4)
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        updateCategories(categories)
        // Reads the field after the update, not the parameter: with 3 categories the more-options
        // icon is hidden, with 5 it keeps its layout visibility.
        if (this@LandingWallpaperFragment.categories.size <= 4) {
            (findViewCached(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE
        }
    }

    override fun onTabSelectedView(tab: TabLayout.Tab) {
        if (tab.customView != null) {
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    override fun onTabUnselectedView(tab: TabLayout.Tab) {
        if (tab.customView != null) {
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        }
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }

    override fun findViewCached(id: Int): View? {
        // On a miss the lookup goes to the current view, and only non-null results are stored, so
        // a lookup made before the view exists is retried next time.
        return cachedViews[id] ?: run {
            val view = this.view?.findViewById<View>(id)
            if (view != null) {
                cachedViews[id] = view
            }
            view
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super keeps views of the destroyed hierarchy from being returned once the
        // view is recreated.
        clearViewCache()
    }

    override fun onLoadFailed(code: Int) {
        // The error code is ignored; every failure shows the no-network state.
        showNoNetwork()
    }
}
