/*
 * Builds a two-tab background picker inside rootView. A ViewPager2 holds two ThemeBgItemFragment
 * pages, of types 0 and 1, for the same ThemeBean, and a TabLayoutMediator links the pager to a
 * tab strip of inflated custom tab views. The constructor starts the inherited execute(), and the
 * overridden hooks fill the adapter, attach the pager and tabs, and restyle tabs when they are
 * selected. Each page's callback clears the other page's selection before passing the wallpaper to
 * the outer callback, so the last pick on either page is the only one left marked.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeBgItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import unnamed.BaseExecuteView
import unnamed.Callback2
import unnamed.StringDecoder

class ThemeBgView(
    var activity: AppCompatActivity,
    var rootView: View,
    var bean: ThemeBean,
    var callback: Callback2<ThemeWallpaperBean>
) : BaseExecuteView() {
    /**
     * configureTab matches titles to tabs by index, and a page whose index is past the end of this
     * list gets no custom tab view.
     */
    var tabTitles: List<String> = listOf(
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    private val fragments: ArrayList<Fragment> by lazy { arrayListOf() }

    var firstFragment: ThemeBgItemFragment? = null
    var secondFragment: ThemeBgItemFragment? = null

    var adapter = ViewPagerFragmentAdapter(activity)


    /**
     * This runs after the property initializers above, so the adapter and the fragment fields
     * already exist when execute() starts.
     */
    init {
        execute()
    }

    override fun loadFragments() {
        fragments.add(createFirstFragment())
        fragments.add(createSecondFragment())
        // Both pages go to the adapter in tab order: index 0 is the type-0 page and index 1 is the
        // type-1 page.
        adapter.setFragments(fragments)
    }

    override fun setupViewPager() {
        rootView.findViewById<ViewPager2>(R.id.viewPager).adapter = adapter
        // Swiping is turned off, so the page changes only when a tab is clicked and the mediator
        // forwards the click.
        rootView.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false

        val mediator = TabLayoutMediator(
            rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout),
            rootView.findViewById<ViewPager2>(R.id.viewPager)
        ) { tab, position ->
            run {
                //这里可以自定义TabView
                configureTab(this, tab, position)
            }
        }
        // attach() needs the ViewPager2 adapter set above, and it then calls the lambda once per
        // adapter page to build that page's tab.
        mediator.attach()
    }

    override fun setupTabListener() {
        rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // configureTab leaves some tabs without a custom view, and those are skipped
                    // because the styling targets the text view inside it.
                    if (tab.customView == null) {
                        return
                    }
                    //改变 Tab 状态
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setBackgroundResource(R.drawable.bg_201d16_c12)

                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    //改变 Tab 状态
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setBackgroundResource(R.drawable.bg_transparent)

                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }

            })
    }

    override fun onRelease() {
    }

    private fun configureTab(view: ThemeBgView, tab: TabLayout.Tab, position: Int) {
        if (position < view.tabTitles.size) {
            view.activity?.let { activity ->
                val tabView =
                    LayoutInflater.from(activity).inflate(R.layout.tab_theme_bg, null)
                val tabViewTitle = view.tabTitles[position]
                tabView.findViewById<TextView>(R.id.tvTabItem).text = tabViewTitle
                tabView.tag = position

                // The first tab is built with the same background that onTabSelected applies, so
                // the initial page looks selected before any selection event.
                if (position == 0) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setBackgroundResource(R.drawable.bg_201d16_c12)

                    tabView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
                //这里可以自定义TabView
                tab.customView = tabView
            }
        }
    }

    private fun createFirstFragment(): Fragment {
        // The page is created and configured only once, and later calls return the same instance,
        // which the other page's callback reaches through this field.
        if (firstFragment == null) {
            firstFragment = ThemeBgItemFragment()
            firstFragment?.setType(0)
            firstFragment?.setThemeBean(bean)
            firstFragment?.setCallback(object : Callback2<ThemeWallpaperBean> {
                // The second page's selection is cleared first and the pick is forwarded after.
                // For example, picking here after an item was picked on the second tab leaves only
                // this pick marked.
                override fun call(wallpaper: ThemeWallpaperBean) {
                    secondFragment?.clearSelection()
                    this@ThemeBgView.callback.call(wallpaper)
                }
            })
        }
        return firstFragment!!
    }

    private fun createSecondFragment(): Fragment {
        if (secondFragment == null) {
            secondFragment = ThemeBgItemFragment()
            secondFragment?.setType(1)
            secondFragment?.setThemeBean(bean)
            secondFragment?.setCallback(object : Callback2<ThemeWallpaperBean> {
                // This mirrors the first page's callback: the first page's selection is cleared
                // before the pick goes to the outer callback.
                override fun call(wallpaper: ThemeWallpaperBean) {
                    firstFragment?.clearSelection()
                    this@ThemeBgView.callback.call(wallpaper)
                }
            })
        }
        return secondFragment!!
    }
}
