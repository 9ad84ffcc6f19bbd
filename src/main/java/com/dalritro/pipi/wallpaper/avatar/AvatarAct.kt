/*
 * Shows avatar categories as tabs over a ViewPager2. HomePresenter delivers the categories to
 * showCategories, which keeps them for tab titles and gives the pager one AvatarListFragment per
 * category. All fragments share one AvatarDownloadManager as their listener.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.os.Bundle
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.AvatarDownloadManager
import unnamed.HomeView

/**
 * 头像壁纸：头像分类作为 tab，每个分类一个头像列表
 */
class AvatarAct : BaseActivity(), HomeView {

    /**
     * Read by the tab mediator for titles, so it is filled before the adapter is told its
     * fragments changed.
     */
    private val categories = ArrayList<CategoryBean>()
    private val pagerAdapter by lazy { ViewPagerFragmentAdapter(this) }
    private val downloads = AvatarDownloadManager()

    override fun getLayoutId() = R.layout.activity_avatar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        val pager = findViewById<ViewPager2>(R.id.vpAvatar)
        pager.adapter = pagerAdapter
        // getOrNull gives a tab with no matching category null text instead of throwing.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tbAvatar), pager) { tab, position ->
            tab.text = categories.getOrNull(position)?.name
        }.attach()
        // 7: 头像类型
        HomePresenter(this).loadHomeCategories(7)
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        // Categories are replaced before notifyDataSetChanged, so the mediator rebuilds the tabs
        // with the new names.
        categories.clear()
        categories.addAll(list)
        pagerAdapter.setFragments(list.map { AvatarListFragment().apply { category = it; listener = downloads } }).notifyDataSetChanged()
    }

    /**
     * Failures are ignored, so the pager stays as it was, empty on first load.
     */
    override fun onLoadFailed(errorCode: Int) {}
}
