/*
 * One home tab. Its pageType, set through withPageType before the view is created, is sent with
 * the category request and given to every list page. When the presenter delivers categories, each
 * one becomes a WallpaperListFragment in the pager, the tabs take their titles from the category
 * list, and the default category is selected.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.HomeView

/**
 * 首页的一个页签（pageType 0 动态 / 1 静态）：后台分类作为 tab，每个分类一个壁纸列表
 */
class HomeFragment : BaseFragment(), HomeView {

    private var pageType = 0
    private val presenter = HomePresenter(this)
    private val categories = ArrayList<CategoryBean>()
    private lateinit var pagerAdapter: ViewPagerFragmentAdapter

    fun withPageType(type: Int): HomeFragment {
        pageType = type
        return this
    }

    fun getPageType() = pageType

    override fun getLayoutId() = R.layout.layout_fragment_home

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pagerAdapter = ViewPagerFragmentAdapter(this)
        val pager = view.findViewById<ViewPager2>(R.id.vpHomeCategory)
        pager.adapter = pagerAdapter
        // getOrNull leaves a tab without a title when its position has no category.
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.tbHomeCategory), pager) { tab, position ->
            tab.text = categories.getOrNull(position)?.name
        }.attach()
        presenter.loadHomeCategories(pageType)
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        // categories is refilled before the adapter is notified, so the tab titles read the new
        // names.
        categories.clear()
        categories.addAll(list)
        pagerAdapter.setFragments(list.map { WallpaperListFragment().setCategory(it).setDisplayMode(pageType) })
            .notifyDataSetChanged()
        selectTabByName()
    }

    override fun onLoadFailed(errorCode: Int) {}

    /** 选中默认展示的分类 */
    fun selectTabByName() {
        // Picks the first category with defaultShow. With none, index is -1 and the tab stays put;
        // view? makes this a no-op once the fragment's view is gone.
        val index = categories.indexOfFirst { it.defaultShow }
        if (index >= 0) view?.findViewById<ViewPager2>(R.id.vpHomeCategory)?.setCurrentItem(index, false)
    }
}
