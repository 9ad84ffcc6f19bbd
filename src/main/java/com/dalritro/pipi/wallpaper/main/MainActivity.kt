/*
 * Hosts the app's bottom-tab shell: a ViewPager2 whose pages are the fragments of the tab list
 * from NatureTabProvider, tied to a TabLayout by TabLayoutMediator, with swiping off so pages
 * change only through tab selection or a ViewPagerEvent. initAdsAndEvents fills the fragment list
 * and registers on EventBus, and setupViews builds the pager adapter from that list, so the list
 * must be filled before setupViews runs. A post on the pager then runs the pop checks and picks
 * the starting tab once layout is done. The tab listener restyles each tab, stores the static
 * selectedTabIndex and tells the shown fragment. EventBus handlers react to tab-switch, pager,
 * pop, refresh and user-info events, and the user-info handler toggles the VIP and non-VIP desk
 * banners.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig
import unnamed.AppConfig2
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.ListScrollHelper
import unnamed.MainPresenter
import unnamed.MainView
import unnamed.MainRefreshEvent
import unnamed.NatureTabProvider
import unnamed.NavigationHelper
import unnamed.PopEvent
import unnamed.StringDecoder
import unnamed.TabBean
import unnamed.TabSwitchEvent
import unnamed.ThemeHintHelper
import unnamed.UserInfoEvent
import unnamed.ViewPagerEvent
import unnamed.VipNavigator

/**
 * Implements MainView so that MainPresenter.attach can take this activity in initAdsAndEvents.
 */
class MainActivity : BaseActivity(), MainView {

    /**
     * Lazy, so the helper is built on first use: in initAfterLayout or in one of the EventBus
     * handlers.
     */
    private val popHelper: MainPopHelper by lazy { MainPopHelper(this) }

    /* ========================= 数据源 ========================= */

    private val tabBeanList: ArrayList<TabBean> by lazy {
        // Pager position, fragments index and tab position name the same bean only while every
        // bean has a fragment, because collectFragments skips beans whose fragment is null.
        NatureTabProvider.getTabs()
    }

    /**
     * Filled once by collectFragments and handed to the pager adapter in setupViews.
     */
    val fragments: MutableList<Fragment> = mutableListOf()

    /* ========================= 运行状态 ========================= */

    var vipDeskDismissed = false
    private var adManager: MainActivityAdManage? = null
    private var presenter: MainPresenter? = null
    /**
     * Written only through setCurrentTabTitle when a tab is selected.
     */
    private var currentTabTitle: String? = null
    /**
     * True from onStart until onStop.
     */
    var started = false

    /* ========================= BaseActivity ========================= */

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initAdsAndEvents() {

        // mainShown is a companion flag, so it is shared by all instances, and this class never
        // clears it.
        mainShown = true
        adManager = MainActivityAdManage(this)
        presenter = MainPresenter().apply { attach(this@MainActivity) }

        collectFragments()
        // Paired with the unregister in onDestroy. A sticky TabSwitchEvent posted before this call
        // is delivered here on registration.
        EventBus.getDefault().register(this)
    }

    override fun setupViews() {

        // The feedback entry shows only when AppConfig2.isXfReady() is true.
        findViewById<RelativeLayout>(R.id.rlFeedback)
            .visibility = if (AppConfig2.isXfReady()) View.VISIBLE else View.GONE

        findViewById<ViewPager2>(R.id.viewPager).apply {
            adapter = ViewPagerFragmentAdapter(this@MainActivity)
                .setFragments(fragments)
            isUserInputEnabled = false
            // Keeps up to ten pages on each side of the current one alive, so with a short tab
            // list every fragment stays created while tabs switch.
            offscreenPageLimit = 10
        }

        findViewById<TabLayout>(R.id.tabLayout).apply {

            setBackgroundColor(
                if (AppConfig2.isXfReady())
                    ColorUtils.getColor(R.color.nature_main_tab_layout_background)
                else
                    Color.WHITE
            )

            // For each position the mediator calls configureTab, which inflates the custom tab
            // view and stores the TabBean in its tag. The listener below and onStart cast that tag
            // back.
            val mediator = TabLayoutMediator(
                this,
                this@MainActivity.findViewById<ViewPager2>(R.id.viewPager)
            ) { tab, position ->
                configureTab(this@MainActivity, tab, position)
            }

            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                override fun onTabSelected(tab: TabLayout.Tab) {

                    // Tabs without a custom view are ignored entirely, so neither the page nor
                    // selectedTabIndex changes.
                    val customView = tab.customView ?: return

                    this@MainActivity.findViewById<ViewPager2>(R.id.viewPager)
                        .setCurrentItem(tab.position, false)

                    // The index is static, so it outlives this instance. showCurrentFragment uses
                    // it in onStart to index tabBeanList.
                    selectedTabIndex = tab.position

                    val item = tab.customView?.tag as TabBean

                    item.fragment?.let {
                        (it as? BaseFragment)?.onPageShown()
                        notifyFragmentShown(this@MainActivity, it)
                    }

                    // The label is found through the com.vellalia.dddtbz R id. If that view is
                    // missing, the null text turns into the string "null" through toString().
                    setCurrentTabTitle(
                        this@MainActivity,
                        tab.customView?.findViewById<TextView>(
                            com.vellalia.dddtbz.R.id.main_tv_item_name
                        )?.text.toString()
                    )

                    customView.findViewById<ImageView>(
                        R.id.main_iv_item_icon
                    )?.setImageResource(item.selectedIconRes)

                    // With isXfReady() the color comes from a resource. Otherwise a decoded string
                    // goes to Color.parseColor, which throws on text it cannot parse.
                    val color =
                        if (AppConfig2.isXfReady())
                            ColorUtils.getColor(R.color.nature_main_tab_text_color_selected)
                        else
                            Color.parseColor(StringDecoder.decode(""))

                    customView.findViewById<TextView>(
                        R.id.main_tv_item_name
                    )?.setTextColor(color)

                    customView.findViewById<TextView>(
                        R.id.main_tv_item_name
                    )?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                    val fragment = item.fragment

                    // Opening the theme tab hides its hint view and also tells ThemeHintHelper to
                    // hide the hint.
                    if (fragment is ThemeFragment) {

                        this@MainActivity.findViewById<ImageView>(R.id.themeHint)
                            .visibility = View.GONE

                        ThemeHintHelper.hideHint()

                    } else if (fragment is WidgetFragment) {

                        // Paired with onHiddenChanged(true) in onTabUnselected, so the widget page
                        // hears when it becomes visible and when it stops being visible.
                        fragment.onHiddenChanged(false)
                    }

                    // List scrolling through ListScrollHelper is off on both mine tabs and on for
                    // every other tab.
                    if (fragment is MineFragment || fragment is NatureMineFragment) {
                        ListScrollHelper.disable()
                    } else {
                        ListScrollHelper.enable()
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {

                    // Mirrors onTabSelected: normal icon, unselected color and normal weight.
                    val item = tab.customView?.tag as TabBean

                    tab.customView
                        ?.findViewById<ImageView>(R.id.main_iv_item_icon)
                        ?.setImageResource(item.iconRes)

                    val color =
                        if (AppConfig2.isXfReady())
                            ColorUtils.getColor(R.color.nature_main_tab_text_color_unselect)
                        else
                            Color.parseColor(StringDecoder.decode(""))

                    tab.customView
                        ?.findViewById<TextView>(R.id.main_tv_item_name)
                        ?.setTextColor(color)

                    tab.customView
                        ?.findViewById<TextView>(R.id.main_tv_item_name)
                        ?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

                    if (item.fragment is WidgetFragment) {
                        (item.fragment as WidgetFragment)
                            .onHiddenChanged(true)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })

            mediator.attach()

            // Starts on tab 0. selectCurrentTab, run after layout, may move the selection to
            // another index.
            getTabAt(0)?.select()
        }

        // Posting waits until the pager has been laid out and the mediator's tabs exist, so the
        // pop check and the tab selection see the real tabs.
        findViewById<ViewPager2>(R.id.viewPager).post {
            initAfterLayout(this)
        }

        // ListScrollHelper is attached to the free_and_promotional view only when ads are not
        // allowed.
        if (!AppConfig2.isAdAllowed) {
            ListScrollHelper.attach(findViewById(R.id.free_and_promotional))
        }
    }

    /**
     * Each click routes to a companion function that takes this activity and the clicked view.
     * None of those functions uses the view.
     */
    override fun bindListeners() {
        super.bindListeners()

        findViewById<ImageView>(R.id.imgDesk4NoVip).setOnClickListener {
            openEventHelper(this, it)
        }

        findViewById<ImageView>(R.id.imgDesk4Vip).setOnClickListener {
            openDeskAct(this, it)
        }

        findViewById<ImageView>(R.id.imgDeskClose).setOnClickListener {
            hideDesk(this, it)
        }

        findViewById<ImageView>(R.id.imgDeskVipClose).setOnClickListener {
            hideVipDesk(this, it)
        }

        findViewById<RelativeLayout>(R.id.rlFeedback).setOnClickListener {
            openFeedback(this, it)
        }
    }

    /* ========================= 业务行为 ========================= */

    private fun showFragment(fragment: Fragment) {
        if (fragment is BaseFragment) {
            fragment.onPageShown()
        }
    }

    private fun selectCurrentTab() {

        // TabLayout.getTabAt returns null for an index outside the tab count, so an out-of-range
        // index from the provider just skips the select.
        val index = NatureTabProvider.indexOfLastFragment(tabBeanList)

        Tag.defaultPrintTag(StringDecoder.decode("") + index)

        findViewById<TabLayout>(R.id.tabLayout)
            .getTabAt(index)
            ?.select()
    }

    /**
     * Nothing is fetched here. One tracking event is sent, and its last parameter is chosen by
     * AppConfig2.isVip.
     */
    private fun requestVipInfo() {

        val vip = AppConfig2.isVip

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(if (vip) "" else "")
            )
        )
    }

    private fun collectFragments() {

        // Beans without a fragment add nothing to the list.
        tabBeanList.forEach { bean ->
            bean.fragment?.let { fragments.add(it) }
        }
    }

    private fun showCurrentFragment() {

        // The catch covers a selectedTabIndex outside tabBeanList, which can happen because the
        // index is static and set by any instance.
        try {
            tabBeanList[selectedTabIndex].fragment?.let {
                notifyFragmentShown(this, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Back always opens ExitDialog. This method does not finish the activity itself.
     */
    override fun onBackPressed() {
        DialogBuilder.Builder(this)
            .setDialog(ExitDialog(this))
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace is printed before super.onCreate, so it comes ahead of anything the base class
        // does there.
        Tag.defaultPrintTag(StringDecoder.decode(""))
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()

        started = true
        // Each return to the foreground notifies the current fragment again and sends the tracking
        // event again.
        showCurrentFragment()
        requestVipInfo()

        // Reads the TabLayout's own selected position here rather than the static
        // selectedTabIndex.
        val globalPosition = findViewById<TabLayout>(R.id.tabLayout)
            .selectedTabPosition

        val selectTab = findViewById<TabLayout>(R.id.tabLayout)
            .getTabAt(globalPosition)

        val bean = selectTab?.customView?.tag as? TabBean

        // Tells the widget page it is visible again, matching what onTabSelected does.
        if (bean?.fragment is WidgetFragment) {
            (bean.fragment as WidgetFragment)
                .onHiddenChanged(false)
        }
    }

    override fun onStop() {
        super.onStop()
        started = false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            // AppConfig.onWindowFocused is called only when focus is gained, never when it is
            // lost.
            AppConfig.onWindowFocused(this)
        }
    }

    /* ========================= 回调 ========================= */

    override fun onPageSelected(index: Int) {

    }

    fun scrollToMainTab() {

        // Posted so that the tabs exist when it runs. If no bean holds a MainFragment, the index
        // is -1 and nothing happens.
        findViewById<TabLayout>(R.id.tabLayout).post {

            val index = tabBeanList.indexOfFirst {
                it.fragment is MainFragment
            }

            if (index < 0) return@post

            val tab = findViewById<TabLayout>(R.id.tabLayout)
                .getTabAt(index)

            tab?.select()

            // The main tab is selected and then reset to its first inner tab.
            val fragment = tabBeanList[index].fragment

            (fragment as? MainFragment)?.resetToFirstTab()
        }
    }

    /* ========================= EventBus ========================= */

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(oh: TabSwitchEvent) {

        Tag.defaultPrintTag(StringDecoder.decode("") + oh)

        // Removing the sticky copy at once means it is handled a single time and not delivered
        // again on a later register.
        EventBus.getDefault().removeStickyEvent(oh)

        // Only events whose source matches the decoded value are handled. Of those, only types 0
        // and 1 lead to maybeShowInsertAd, and other types are ignored.
        if (oh.source == StringDecoder.decode("")) {

            when (oh.type) {

                0, 1 -> {

                    Tag.defaultPrintTag(
                        StringDecoder.decode("") + oh.type
                    )

                    popHelper.maybeShowInsertAd()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(xi: ViewPagerEvent) {

        try {
            // The page changes without animation, and any exception from setCurrentItem is
            // dropped.
            findViewById<ViewPager2>(R.id.viewPager)
                .setCurrentItem(xi.position, false)
        } catch (e: Exception) {
        }

        // ActivityUtils.finishToActivity with false closes the activities above this one in the
        // stack and keeps this one.
        ActivityUtils.finishToActivity(this, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bi: PopEvent) {
        // Delegates the PopEvent to popHelper.onPageSelected.
        popHelper.onPageSelected(bi)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ci: MainRefreshEvent) {
        // Delegates to popHelper.onVisibleAndCheck.
        popHelper.onVisibleAndCheck()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ai: UserInfoEvent) {

        // Nothing is shown once either desk was closed, when isXfReady() is true, or when
        // customerSwitch is not 1. A null innerAdConfig also counts, since null is not equal to 1.
        if (vipDeskDismissed ||
            AppConfig2.isXfReady() ||
            AdManager.innerAdConfig?.customerSwitch != 1
        ) return

        // A null userInfo returns early. vip == 0 shows clDesk; any other value, for example 2,
        // shows clDeskVip instead.
        if ((ai.userInfo ?: return).vip == 0) {

            findViewById<ConstraintLayout>(R.id.clDesk)
                .visibility = View.VISIBLE

            findViewById<ConstraintLayout>(R.id.clDeskVip)
                .visibility = View.GONE

        } else {

            findViewById<ConstraintLayout>(R.id.clDesk)
                .visibility = View.GONE

            findViewById<ConstraintLayout>(R.id.clDeskVip)
                .visibility = View.VISIBLE
        }
    }

    /* ========================= 静态区 ========================= */

    companion object {

        /**
         * Shared by every instance. It is written on tab selection and read by
         * showCurrentFragment.
         */
        var selectedTabIndex = 0

        var mainShown = false

        @JvmStatic
        private fun notifyFragmentShown(activity: MainActivity, fragment: Fragment) {
            activity.showFragment(fragment)
        }

        @JvmStatic
        private fun hideDesk(activity: MainActivity, view: View) {
            // Setting vipDeskDismissed stops later UserInfoEvents from showing either desk again.
            activity.vipDeskDismissed = true
            activity.findViewById<ConstraintLayout>(R.id.clDesk)
                .visibility = View.GONE
        }

        @JvmStatic
        private fun hideVipDesk(activity: MainActivity, view: View) {
            activity.vipDeskDismissed = true
            activity.findViewById<ConstraintLayout>(R.id.clDeskVip)
                .visibility = View.GONE
        }

        @JvmStatic
        private fun openDeskAct(activity: MainActivity, view: View) {
            DeskAct.start(activity)
        }

        @JvmStatic
        private fun openEventHelper(activity: MainActivity, view: View) {
            // Opens the VIP page with a new EventHelper for this click.
            VipNavigator.openVipPage(activity, EventHelper())
        }

        @JvmStatic
        private fun openFeedback(activity: MainActivity, view: View) {
            NavigationHelper.openFeedback(activity)
        }

        @JvmStatic
        private fun setCurrentTabTitle(activity: MainActivity, s: String?) {
            activity.currentTabTitle = s
        }

        @JvmStatic
        private fun initAfterLayout(activity: MainActivity) {
            // Runs inside the pager post, so popHelper checks before the saved tab index is
            // applied.
            activity.popHelper.checkAndShowPop()
            activity.selectCurrentTab()
        }

        @JvmStatic
        private fun configureTab(
            activity: MainActivity,
            tab: TabLayout.Tab,
            position: Int
        ) {

            // Throws if position is at or past the end of tabBeanList, so the adapter's item count
            // must match the tab list.
            val data = activity.tabBeanList[position]

            // Inflated with no parent, so the layout params of the root view are not applied here.
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.main_tab_item, null)

            val icon = view.findViewById<ImageView>(
                R.id.main_iv_item_icon
            )

            val tvName = view.findViewById<TextView>(
                com.vellalia.dddtbz.R.id.main_tv_item_name
            )

            icon.setImageResource(data.iconRes)

            tvName.text = data.title

            // The listener and onStart read this tag back as the TabBean.
            view.tag = data
            tab.customView = view

            // Position 0 is styled as selected and all others as unselected. Bold or normal weight
            // is set only in the decoded-color branches, so with isXfReady() the weight stays as
            // inflated until the listener changes it.
            val color =
                if (position == 0)
                    if (AppConfig2.isXfReady())
                        ColorUtils.getColor(
                            R.color.nature_main_tab_text_color_selected
                        )
                    else
                        Color.parseColor(StringDecoder.decode("")).also {
                            tvName.typeface = Typeface.defaultFromStyle(
                                Typeface.BOLD
                            )
                        }
                else
                    if (AppConfig2.isXfReady())
                        ColorUtils.getColor(
                            R.color.nature_main_tab_text_color_unselect
                        )
                    else
                        Color.parseColor(StringDecoder.decode("")).also {
                            tvName.typeface = Typeface.defaultFromStyle(
                                Typeface.NORMAL
                            )
                        }

            tvName.setTextColor(color)
        }
    }
}
