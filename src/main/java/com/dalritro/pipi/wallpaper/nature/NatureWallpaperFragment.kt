/*
 * Hosts a two-page ViewPager2 holding NatureHomeFragment instances for wallpaper types 0 and 1,
 * linked to a TabLayout with custom tab views. setupViewPager attaches the adapter and a mediator
 * that inflates each tab view and sets its starting indicator. setupTabListener then keeps the
 * indicators in step with selection. Both rely on updateTabSelection finding the custom view the
 * mediator installed.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.fragment_wallpaper_nature.*
import unnamed.StringDecoder

class NatureWallpaperFragment : BaseFragment() {

    override fun getLayoutId(): Int =
        R.layout.fragment_wallpaper_nature

    /**
     * The pager adapter is built once, on first access, so later reads reuse the same two pages.
     */
    private val pagerAdapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this@NatureWallpaperFragment).apply {
            addFragment(NatureHomeFragment().withWallpaperType(0))
            addFragment(NatureHomeFragment().withWallpaperType(1))
        }
    }

    override fun setupViewPager() {
        super.setupViewPager()
        vpHome.adapter = pagerAdapter
        // Swiping is turned off, so pages change only when a tab is selected.
        vpHome.isUserInputEnabled = false
        val tabLayoutMediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            val title: String = if (position == 0) StringDecoder.decode("") else StringDecoder.decode("")

            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_wallpaper_tab_item_nature, null)

            itemView.findViewById<TextView>(R.id.tvTabItem).text = title
            itemView.tag = position

            tab.customView = itemView

            // The first tab starts with its indicator shown, matching the pager's starting page 0.
            if (position == 0) {
                updateTabSelection(tab, true)
            } else {
                updateTabSelection(tab, false)
            }
        }
        // Without attach the TabLayout receives no tabs and this configuration callback never
        // runs.
        tabLayoutMediator.attach()
    }

    override fun setupTabListener() {
        super.setupTabListener()
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                //选中了tab的逻辑
                updateTabSelection(tab ?: return, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabSelection(tab ?: return, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    /**
     * 设置顶部选中背景样式
     */
    private fun updateTabSelection(tab: TabLayout.Tab, isSelected: Boolean) {
        // Tabs lacking a custom view are skipped. INVISIBLE rather than GONE keeps the indicator's
        // space, so the tab's layout does not shift when selection changes.
        val view = tab.customView ?: return
        view.findViewById<ImageView>(R.id.vTabItem).visibility =
            if (isSelected) View.VISIBLE else View.INVISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
