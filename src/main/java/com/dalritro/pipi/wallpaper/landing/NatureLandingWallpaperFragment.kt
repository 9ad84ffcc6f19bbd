/*
 * Shows a tabbed screen of wallpaper categories, with one NatureLandingItemFragment page per
 * category, on top of the paging and tab handling in BaseTabFragment. loadData asks HomePresenter
 * for categories, and the list comes back through showCategories, which stores it and hides tab
 * controls when there are few categories. Each tab gets a custom view with the category name, and
 * its indicator image and text colour change as the tab is selected or unselected. setupViewPager
 * also sets the title and a VIP icon that opens the VIP page and records an event. A failed load
 * shows the no-network state.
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
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import unnamed.AppConfig
import unnamed.EventTracker
import unnamed.HomeView
import unnamed.StringDecoder
import unnamed.VipNavigator

class NatureLandingWallpaperFragment : BaseTabFragment(), HomeView {

    /**
     * Created lazily on first use, so the presenter is bound to this fragment as its HomeView only
     * once loadData runs.
     */
    private val homePresenter by lazy { HomePresenter(this) }

    override fun createFragment(item: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(item)
    }

    override fun createSelectedFragment(item: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(item)
    }

    override fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions past the end of categories keep the default tab view instead of throwing an
        // index error.
        if (position < categories.size) {
            tab.customView = LayoutInflater.from(activity?.applicationContext)
                .inflate(R.layout.layout_homt_tab_item, null).apply {
                    val name = categories[position].name
                    findViewById<TextView>(R.id.tvTabItem).apply {
                        text = name
                    }
                    // The tag stores the tab's position on its view.
                    this.tag = position
                }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_layout_nature
    }

    override fun loadData() {
        homePresenter.loadHomeCategories(4)
    }

    override fun setupViewPager() {
        super.setupViewPager()
        // The view must already exist when this runs, or the !! throws.
        view!!.findViewById<TextView>(R.id.tabNatureTitle).apply {
            text = StringDecoder.decode("")
        }
        view!!.findViewById<ImageView>(R.id.tabNatureVip).apply {
            // The VIP icon is shown only while AppConfig.isSplashReady() returns false.
            visibility = if (AppConfig.isSplashReady()) View.GONE else View.VISIBLE
            setOnClickListener {
                VipNavigator.openVipPage(
                    requireContext(),
                    EventHelper().apply {
                        fromPage = StringDecoder.decode("")
                    }
                )
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }
        }
    }

    override fun onLoadFailed(position: Int) {
        showNoNetwork()
    }

    override fun onTabSelectedView(tab: TabLayout.Tab) {
        tab.customView?.apply {
            findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            // Throws if the fragment is detached, because the application context is read through
            // activity with !!.
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                ContextCompat.getColor(
                    activity?.applicationContext!!,
                    R.color.text_color_sel_home_tab
                )
            )
        }
    }

    override fun onTabUnselectedView(tab: TabLayout.Tab) {
        tab.customView?.apply {
            findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE

            // Uses the unselected colour resource, the counterpart of the selected-tab styling.
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                ContextCompat.getColor(
                    activity?.applicationContext!!,
                    R.color.text_color_no_sel_home_tab
                )
            )
        }
    }

    override fun showCategories(data: ArrayList<CategoryBean>) {
        //有数据
        updateCategories(data)
        // Four or fewer categories hide the more-options icon. For example, 3 categories hide only
        // the icon, while 1 category also hides the whole tab bar below.
        if (categories.size <= 4) {
            view!!.findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility =
                View.GONE
        }
        //只有一个分类时隐藏tab栏
        if (categories.size == 1) {
            view!!.findViewById<MinAbleTabLayout>(R.id.baseTabOptions).visibility =
                View.GONE
            view!!.findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility =
                View.GONE
        }
    }

}
