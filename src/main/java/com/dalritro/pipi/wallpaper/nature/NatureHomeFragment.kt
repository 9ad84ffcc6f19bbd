/*
 * Shows a tab bar over a swipeable pager of wallpaper category pages, with one page for each
 * category the presenter returns. setupFragment creates the presenter and an adapter over the
 * shared fragments list. loadData asks the presenter for categories of wallpaperType.
 * showCategories then rebuilds the categories and pages, re-attaches the TabLayoutMediator (which
 * calls bindTabView for each tab) and jumps to the default page. A tab listener toggles each tab's
 * indicator. wallpaperType must be set before loading and view setup, because both read it.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_home_nature.*
import unnamed.HomeView

class NatureHomeFragment : BaseFragment(), HomeView {
    /**
     * Set through withWallpaperType; it picks the title background, the category request and each
     * page's list type.
     */
    var wallpaperType: Int = 0 // 0:动态 1:静态
    /**
     * Written only by the tab-selected listener in bindTabListener.
     */
    var selectedTabPosition: Int = 0
    lateinit var presenter: HomePresenter
    lateinit var pagerAdapter: ViewPagerFragmentAdapter 
    lateinit var tabLayoutMediator: TabLayoutMediator
    /**
     * Copy of the last list given to showCategories; bindTabView reads tab names from it by
     * position.
     */
    private var categories = ArrayList<CategoryBean>()
    /**
     * The same list instance is handed to the adapter in setupFragment and refilled in
     * showCategories.
     */
    private var fragments: MutableList<Fragment> = ArrayList()

    override fun setupFragment() {
        super.setupFragment()
        presenter = HomePresenter(this)
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    /**
     * Returns this so it chains at creation, e.g. NatureHomeFragment().withWallpaperType(1) for
     * the static kind.
     */
    fun withWallpaperType(type: Int): NatureHomeFragment {
        this.wallpaperType = type
        return this
    }

    override fun loadData() {
        super.loadData()
        presenter.loadHomeCategories(wallpaperType)
    }

    override fun initViews() {
        super.initViews()
        // 设置标题背景
        tvTitle.setBackgroundResource(
            if (wallpaperType == 1) R.mipmap.nature_title_static_wallpaper
            else R.mipmap.nature_title_dynamic_wallpaper
        )

        vpHome.adapter = pagerAdapter
        vpHome.offscreenPageLimit = 2
        // Built but not attached here; showCategories attaches it once pages exist.
        tabLayoutMediator = TabLayoutMediator(tbHome, vpHome
        ) { tab: TabLayout.Tab, position: Int ->  bindTabView(tab, position)
        }
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        // Uses the first category flagged defaultShow, or page 0 if none is flagged; e.g. flags
        // false, true, true give position 1.
        var pagerPosition = 0
        for (i in 0 until categories.size) {
            if (categories[i].defaultShow) {
                pagerPosition = i
                break
            }
        }

        this.categories.clear()
        this.categories.addAll(categories)
        // Detached while the pages change so tabs are not built from a half-updated adapter;
        // attaching again creates one tab per page through bindTabView.
        tabLayoutMediator.detach()
        fragments.clear()
        for (i in 0 until categories.size) {
            fragments.add(NatureHomeItemFragment().withCategory(categories[i]).withListType(wallpaperType))
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()
        // Posted so the jump runs after the pager has applied the adapter change; false skips the
        // scroll animation.
        vpHome?.post { scrollToPage(pagerPosition) }
    }

    private fun scrollToPage(pagerPosition: Int) {
        vpHome?.setCurrentItem(pagerPosition, false)
    }

    override fun onLoadFailed(position: Int) {
    }

    override fun onPageHidden() {
        super.onPageHidden()
    }


    private fun bindTabView(tab: TabLayout.Tab, position: Int) {
        val context = context ?: return
        // Skips a tab whose position has no matching category.
        if (position >= categories.size) return
        val tabView =
            LayoutInflater.from(context).inflate(R.layout.layout_homt_tab_item_nature, null)
        val tvTab = tabView.findViewById<TextView>(R.id.tvTab)

        tvTab.text = categories[position].name
        // The position is kept on the view as its tag.
        tabView.tag = position
        tab.customView = tabView

        // At bind time only the first tab shows its indicator; later changes come from the
        // selection listener.
        updateTabIndicator(tab, position == 0)
    }

    private fun updateTabIndicator(tab: TabLayout.Tab, selected: Boolean) {
        val tabView = tab.customView ?: return
        val shape = tabView.findViewById<View>(R.id.vSelected)
        shape.visibility = if (selected) View.VISIBLE else View.GONE
    }

    override fun bindTabListener() {
        super.bindTabListener()
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab without a custom view has no indicator to toggle.
                if (tab.customView == null) return
                updateTabIndicator(tab, true)
                selectedTabPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                updateTabIndicator(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_nature
    }

    /**
     * True for type 0, the dynamic kind according to wallpaperType's note.
     */
    private fun isDynamicWallpaper(): Boolean {
        return wallpaperType == 0 // 0是动态
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
