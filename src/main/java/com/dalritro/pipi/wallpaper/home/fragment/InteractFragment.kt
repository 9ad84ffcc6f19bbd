/*
 * Hosts a tab strip bound to a ViewPager2 whose pages are built from wallpaper categories loaded
 * by HomePresenter, which gets this fragment as its HomeView. The presenter's results arrive in
 * showCategories, which keeps the categories and fragments lists at matching indices and rebuilds
 * the tabs from them. The calls must run in order: initPagerAdapter, then setupViewPager, then
 * showCategories, because each uses a lateinit field that the step before it set. The tab listener
 * styles the custom tab views, calls onPageShown on the page that became current and reports the
 * selected category.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.HomeView
import unnamed.StringDecoder

class InteractFragment: BaseFragment(), HomeView {

    /**
     * Set from tab.position on each selection. Tabs that have no custom view never update it.
     */
    var currentTabIndex = 0

    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * Together with fragments, index i here belongs to fragments[i] and to tab position i.
     */
    private val categories = mutableListOf<CategoryBean>()
    private val fragments = mutableListOf<Fragment>()
    /**
     * Assigned only in setupViewPager. showCategories calls detach on it, so it would throw
     * UninitializedPropertyAccessException if setupViewPager had not run first.
     */
    lateinit var tabMediator: TabLayoutMediator


    private val presenter = HomePresenter(this)

    private fun showMakeWallpaperDialog(view: View) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        DialogBuilder.Builder(requireContext())
            .asCustom(MakeWallpaperDialog(requireActivity()))
            .show()
    }

    /**
     * Called when the clNoNetRoot view is tapped. It reloads the whole category list again.
     */
    private fun retryLoadCategories(view: View) {
        loadCategories()
    }

    private fun openSearch(view: View) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        startActivity(Intent(requireContext(), SearchActivity::class.java))
        // This must follow startActivity, because it applies the enter and exit animations to the
        // transition that call just began.
        requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_interact

    override fun initPagerAdapter() {
        super.initPagerAdapter()
        // Must run before setupViewPager, which reads pagerAdapter.
        pagerAdapter = ViewPagerFragmentAdapter(this)
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions past the end of categories, or a fragment with no context, get no custom view.
        // The tab listener then skips such tabs because of its customView null check.
        if (position >= categories.size || context == null) return

        val tabView = LayoutInflater.from(requireContext()).inflate(R.layout.tab_item_common, null)
        val category = categories[position]

        tabView.findViewById<TextView>(R.id.tvTabItem).text = category.name ?: ""
        tabView.tag = position

        tab.customView = tabView

        // 设置默认选中第一个
        if (position == 0) {
            tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.black)
            )
            tabView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
        }
    }

    override fun reportSelectedCategory() {
        // Does nothing unless MainActivity.selectedTabIndex equals 1.
        if (MainActivity.selectedTabIndex != 1) return

        val viewIndex = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition
        if (viewIndex >= categories.size || categories.isEmpty()) return

        val category = categories[viewIndex]
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                contentName = category.name.toString()
            )
        )
    }

    override fun notifyCurrentFragmentVisible() {
        try {
            // The index comes from the tab strip itself, which lines up with fragments because
            // both are filled from the same loop.
            val index = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition
            if (index >= fragments.size) return

            val fragment = fragments[index]
            // Only pages that extend BaseFragment receive onPageShown.
            if (fragment is BaseFragment) {
                fragment.onPageShown()
            }
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    override fun loadCategories() {
        presenter.loadHomeCategories(10)
    }

    override fun setupViewPager() {
        super.setupViewPager()

        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = pagerAdapter
        // ViewPager2 keeps two pages on each side of the current one alive, so nearby category
        // pages are not rebuilt on every swipe.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2

        // The mediator is created here but not attached. Attaching happens in showCategories after
        // the lists are filled, so configureTab reads a complete categories list.
        tabMediator = TabLayoutMediator(
            requireView().findViewById(R.id.tbHome),
            requireView().findViewById(R.id.vpHome)
        ) { tab, position -> configureTab(tab, position) }
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        view?.findViewById<ViewGroup>(R.id.clNoNetRoot)?.visibility = View.GONE

        categories.clear()
        fragments.clear()
        // The mediator is detached before both lists are cleared and refilled, and it is attached
        // again only after the adapter has been updated.
        tabMediator.detach()

        for (category in list) {
            // Categories with any other wallpaperType are dropped from both lists. For example,
            // types [4, 7, 2] give two tabs, a LandingItemFragment and then a
            // GravityWallpaperFragment, and tab position 1 maps to the type-2 category.
            when (category.wallpaperType) {
                4 -> {
                    categories.add(category)
                    fragments.add(LandingItemFragment())
                }

                3 -> {
                    categories.add(category)
                    fragments.add(MagicItemFragment())
                }

                6 -> {
                    val touchWallpaperFragment = TouchWallpaperListFragment()
                    categories.add(category)
                    fragments.add(touchWallpaperFragment)
                }

                10 -> {
                    categories.add(category)
                    fragments.add(InteractSelectionFragment())
                }

                2 -> {
                    categories.add(category)
                    fragments.add(GravityWallpaperFragment())
                }
            }
        }

        // 更新适配器
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        // Attaching rebuilds the tabs from the adapter's current page count and calls configureTab
        // for each position.
        tabMediator.attach()
    }

    override fun setupListeners() {
        super.setupListeners()

        requireView().findViewById<ImageView>(R.id.imgAdd).setOnClickListener {
            showMakeWallpaperDialog(it)
        }

        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // A tab whose configureTab returned early has no custom view, so styling, the
                    // index update and reporting are all skipped for it.
                    if (tab.customView == null) return

                    tab.customView?.let {
                        it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.black)
                        )
                        it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    }

                    // The index is stored before the page is notified and the category is
                    // reported, so both of those see the new selection.
                    currentTabIndex = tab.position
                    notifyCurrentFragmentVisible()
                    reportSelectedCategory()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) return
                    tab.customView?.let {
                        it.findViewById<TextView>(R.id.tvTabItem)
                            .setTextColor(Color.parseColor(StringDecoder.decode("")))
                        // INVISIBLE rather than GONE keeps the indicator's space, so the tab's
                        // size does not change between selected and unselected.
                        it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })

        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            retryLoadCategories(it)
        }

        requireView().findViewById<FrameLayout>(R.id.flSearch).setOnClickListener {
            openSearch(it)
        }
    }

    /**
     * The position argument is not used here, and the no-network view is left unchanged.
     */
    override fun onLoadFailed(position: Int) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
