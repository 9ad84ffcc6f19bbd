/*
 * Hosts a two-page ViewPager2 of HomeFragment pages, type 0 and type 1, linked to a custom tab
 * strip, with add, search and no-network retry controls. setupFragments builds the page list and
 * adapter. initViewPager then attaches that adapter and a TabLayoutMediator that inflates a styled
 * custom view for each tab. bindListeners wires the clicks and a selection listener that restyles
 * tabs and re-sends the page show and hide callbacks. Those callbacks reach only the page whose
 * tab is selected, and the companion keeps the last selected tab index for all instances.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.StringDecoder

class MainFragment : BaseFragment() {

    /**
     * Assigned in setupFragments and read in initViewPager, so that order is required or the
     * lateinit read throws.
     */
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator

    /**
     * Indexed by tab position in configureTabView; a tab whose position has no title gets no
     * custom view, and the selection listener then skips it.
     */
    private val tabTitles = arrayListOf<String>(
        StringDecoder.decode(""), StringDecoder.decode("")
    )
    /**
     * List order defines page positions, and getSelectedFragment uses the tab position directly as
     * an index here.
     */
    private val fragments = mutableListOf<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_main
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setupFragments() {
        super.setupFragments()
        // resetToFirstTab relies on index 0 holding the page built with type 0.
        fragments.add(HomeFragment().withPageType(0))
        fragments.add(HomeFragment().withPageType(1))
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun onPageShown() {
        // 仅在主界面选中首页时转发给当前子页面
        if (MainActivity.selectedTabIndex != 0) {
            return
        }
        getSelectedFragment()?.onPageShown()
    }

    override fun onPageHidden() {
        // Unlike onPageShown, hiding is not gated on MainActivity's selected tab.
        getSelectedFragment()?.onPageHidden()
    }

    /**
     * 获取当前选中的fragment
     */
    private fun getSelectedFragment(): BaseFragment? {
        // When no tab is selected the position is -1, which passes the size check, but
        // fragments[-1] throws; the catch turns that, and a missing view from requireView, into
        // null.
        try {
            val selectedTabIndex = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition 
            if (selectedTabIndex >= fragments.size) return null
            val fragment = fragments[selectedTabIndex]
            if (fragment is BaseFragment) {
                return fragment
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    /**
     * 重置到第一个tab
     */
    fun resetToFirstTab() {
        // 切换到第一个tab
        requireView().findViewById<ViewPager2>(R.id.vpHome).setCurrentItem(0, false)
        // selectTabByName runs only when the first page reports page type 0, which holds for the
        // list built in setupFragments.
        val wallpaperFragment = fragments[0] as HomeFragment?
        if (wallpaperFragment != null && wallpaperFragment.getPageType() == 0) {
            wallpaperFragment.selectTabByName()
        }
    }

    override fun initViewPager() {
        super.initViewPager()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = pagerAdapter
        // With only two pages, a limit of 2 keeps both attached instead of recreating them on
        // swipe.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2

        // 关联TabLayout与ViewPager
        val self = this
        // The callback runs once for each tab when the mediator populates the strip, handing the
        // fragment to the companion helper explicitly.
        tabLayoutMediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbHome), requireView().findViewById<ViewPager2>(R.id.vpHome)
        ) { tab: TabLayout.Tab, position: Int ->
            configureTabView(self, tab, position)
        }
        tabLayoutMediator.attach()
    }

    override fun bindListeners() {
        super.bindListeners()
        val self = this
        requireView().findViewById<ImageView>(R.id.imgAdd).setOnClickListener { v: View? ->
            showMakeWallpaperDialog(
                self, v
            )
        }
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Such tabs are ignored entirely: currentTabIndex is not updated and no page
                // callbacks are sent.
                if (tab.customView == null) return
                MainFragment.currentTabIndex = tab.position
                val customView: View? = tab.customView
                customView?.run {
                    findViewById<TextView>(R.id.tvTabItem).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    findViewById<TextView>(R.id.tvTabItem).setTextColor(ContextCompat.getColor(self.requireContext(), R.color.bg_common_button))
                    findViewById<TextView>(R.id.tvTabItem).textSize = 22f
                }
                // Both calls look up the selected position, which is already the new tab here, so
                // both go to the newly selected page, and showing still returns early unless
                // MainActivity's selected tab is 0.
                self.onPageHidden()
                self.onPageShown()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                val customView: View? = tab.customView
                customView?.run {
                    findViewById<TextView>(R.id.tvTabItem).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    // Matches the unselected styling used for non-first tabs in configureTabView:
                    // normal weight, 18sp.
                    findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringDecoder.decode("")))
                    findViewById<TextView>(R.id.tvTabItem).textSize = 18f
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener { v: View? -> onNoNetRootClick(self, v) }
        requireView().findViewById<FrameLayout>(R.id.flSearch).setOnClickListener { v: View? -> openSearch(self, v) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * 当前选中的tab
         */
        var currentTabIndex: Int = 0

        private fun configureTabView(self: MainFragment, tab: TabLayout.Tab, position: Int) {
            // A detached fragment has no context, so the tab is left without a custom view.
            val context = self.context ?: return
            if (position < self.tabTitles.size) {
                // With a null parent, layout attributes on the item's root are not applied.
                val customView = LayoutInflater.from(context).inflate(R.layout.tab_item_main, null)
                val title = customView.findViewById<TextView>(R.id.tvTabItem)
                title.text = self.tabTitles[position]
                customView.tag = position
                tab.customView = customView
                // The first tab starts in the selected styling, bold at 22sp, since it is the one
                // selected when the strip is populated.
                if (position == 0) {
                    title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    title.setTextColor(ContextCompat.getColor(self.requireContext(), R.color.bg_common_button))
                    title.textSize = 22f
                } else {
                    title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    title.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    title.textSize = 18f
                }
            }
        }

        private fun showMakeWallpaperDialog(self: MainFragment, v: View?) {
            val ctx = self.requireContext()
            // The dialog is built with the hosting activity, not the fragment's context.
            DialogBuilder.Builder(ctx).setDialog(com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog(self.requireActivity())).show()
        }

        private fun onNoNetRootClick(self: MainFragment, v: View?) {
            self.retry()
        }

        private fun openSearch(self: MainFragment, v: View?) {
            // The tracking event is sent before the search screen opens, and the custom enter and
            // exit animations replace the default transition for this launch.
            EventTracker2.trackEvent(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            self.startActivity(Intent(self.requireContext(), SearchActivity::class.java))
            self.requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
        }
    }
}
