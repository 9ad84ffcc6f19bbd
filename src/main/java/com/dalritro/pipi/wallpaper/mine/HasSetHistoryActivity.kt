/*
 * Shows previously set wallpapers as three pager pages under a tab strip whose custom tab views
 * are highlighted for the selected page. readIntentExtras stores a starting tab index, and
 * setupPages builds two HasSetWallpaperFragment pages (source types 0 and 1) plus a
 * HasSetGravityWallpaperFragment page. It binds them through ViewPagerFragmentAdapter, attaches
 * the tabs and schedules the jump to that index. addTabListener restyles tab views as the
 * selection changes. The pager and tab layout are looked up by id on each use rather than kept in
 * fields.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.StringDecoder

class HasSetHistoryActivity : BaseActivity() {
    var pagerAdapter: ViewPagerFragmentAdapter? = null
    var initialTab: Int = 0
    /**
     * The mediator builds a custom tab view only for positions below this list's size, so it needs
     * one entry per fragment; any extra page gets a tab with no custom view and no title.
     */
    var tabTitles: List<String> = mutableListOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    private val fragments = ArrayList<Fragment>()


    override fun getLayoutId() = R.layout.activity_has_set_history

    override fun onAfterCreate() {
        super.onAfterCreate()
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        // Defaults to 0, the first page, when the extra is absent.
        initialTab = intent.getIntExtra(StringDecoder.decode(""), 0)
    }

    override fun setupPages() {
        super.setupPages()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        // Adding order fixes page order: positions 0 and 1 are the two source types, position 2
        // the gravity list.
        fragments.add(HasSetWallpaperFragment().withSourceType(0))
        fragments.add(HasSetWallpaperFragment().withSourceType(1))
        fragments.add(HasSetGravityWallpaperFragment())

        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        findViewById<ViewPager2>(R.id.vpHasSet).adapter = pagerAdapter
        // With three pages and a limit of 3, every page stays within the limit of the current one,
        // so switching tabs keeps the other pages' views alive.
        findViewById<ViewPager2>(R.id.vpHasSet).offscreenPageLimit = 3

        TabLayoutMediator(findViewById<MinAbleTabLayout>(R.id.tbHasSet), findViewById<ViewPager2>(R.id.vpHasSet)) { tab, position ->
            if (position < tabTitles.size) {
                val tabView =
                    LayoutInflater.from(this@HasSetHistoryActivity).inflate(R.layout.tab_has_set, null)
                tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                tabView.tag = position
                // Only position 0 starts styled as selected, matching the pager's first page;
                // moving the highlight later is left to the listener in addTabListener.
                if (position == 0) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tabView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
                tab.customView = tabView
            }
        }.attach()
        // Jump to the requested tab once the pager has been laid out
        findViewById<ViewPager2>(R.id.vpHasSet).post {
            // The runnable reads initialTab when it runs, not when posted; false jumps straight
            // there without animating through the pages between.
            findViewById<ViewPager2>(R.id.vpHasSet).setCurrentItem(initialTab, false)
        }
    }

    override fun addTabListener() {
        super.addTabListener()
        findViewById<MinAbleTabLayout>(R.id.tbHasSet).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs that got no custom view from the mediator are skipped.
                val customView = tab.customView ?: return
                customView.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView ?: return
                customView.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                customView.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }
}
