/*
 * Hosts a theme's three pages (image wallpaper, icon and widget fragments) in a ViewPager2 linked
 * to a TabLayout whose tabs use a custom view with a title and an underline. initIntent reads the
 * ThemeBean and builds the tab titles from its list sizes. initData sets the title, sets the
 * adapter and builds the TabLayoutMediator, and initFragments then creates the pages and attaches
 * the mediator. Because the mediator is lateinit and attach needs the adapter already set,
 * initData must run before initFragments. The activity also posts an EventBus message when request
 * code 100 returns and logs a tracking event on every start.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker2
import unnamed.MessageEvent2
import unnamed.StringDecoder

class ThemeSetAct : BaseActivity() {
    //控件缓存
    @JvmField
    var viewCache = mutableMapOf<Int, View?>()
    lateinit var tabLayoutMediator: TabLayoutMediator
    private var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Three default titles, one per page; initIntent replaces them when a theme is passed, so the
     * order must match the pages.
     */
    private var tabTitles = mutableListOf<String>(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    var themeBean: ThemeBean? = null
    val viewPagerAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }
    /**
     * 初始化视图点击监听事件
     */
    override fun initListener() {
        super.initListener()
        val act = this
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener {
            finishOnClick(act, it)
        }
        (findCachedView(R.id.tbThemeSet) as TabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Tabs built past the title list have no custom view, hence the early returns.
            // Otherwise selection recolors the title and shows the underline, and unselection
            // reverses both.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                //tab选中
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    it.findViewById<View>(R.id.vLine)
                        ?.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                //tab未选中
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    it.findViewById<View>(R.id.vLine)
                        ?.visibility = View.GONE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()
        (findCachedView(R.id.tvTitle) as TextView)
            .setText(themeBean?.themeTitle ?: StringDecoder.decode(""))
        (findCachedView(R.id.vpThemeSet) as ViewPager2).apply {
            adapter = viewPagerAdapter
            // With three pages, a limit of 3 keeps every page created, so switching tabs does not
            // rebuild one.
            offscreenPageLimit = 3
        }
        val act = this
        // The mediator only fills the tabs once attach() is called in initFragments.
        tabLayoutMediator = TabLayoutMediator(
            findCachedView(R.id.tbThemeSet) as TabLayout,
            findCachedView(R.id.vpThemeSet) as ViewPager2
        ) { tab, position ->
            configureTab(act, tab, position)
        }

    }

    override fun initFragments() {
        super.initFragments()
        // Page order (wallpaper, icon, widget) must match the title order built from wps, apps and
        // widgets in initIntent; every fragment gets the same ThemeBean reference.
        fragments.add(
            ThemeSetImgWallpaperItemFragment().apply {
                this.themeBean = this@ThemeSetAct.themeBean
            })
        fragments.add(
            ThemeSetIconItemFragment().apply {
                this.themeBean = this@ThemeSetAct.themeBean
            })
        fragments.add(
            ThemeSetWidgetItemFragment().apply {
                this.themeBean = this@ThemeSetAct.themeBean
            })
        viewPagerAdapter.setFragments(fragments)
        viewPagerAdapter.notifyDataSetChanged()
        // The adapter already holds the fragments, so attach creates one tab per page, each
        // configured by configureTab.
        tabLayoutMediator.attach()
    }

    /**
     * 初始化数据的方法
     */
    override fun initIntent() {
        super.initIntent()
        intent.let {
            try {
                it.getSerializableExtra("${ThemeDetailAct.getThemeBeanKey()}")?.let {
                    // The cast runs before the assignment, so a non-ThemeBean extra throws and
                    // leaves themeBean null; a missing extra throws from the elvis branch. The
                    // catch swallows both, keeping the default titles.
                    themeBean = it as ThemeBean
                    tabTitles.clear()
                    // Each title is the item count followed by a fixed suffix; for example, five
                    // wallpapers give "5" plus that suffix. A null list puts a fallback text in
                    // place of the count.
                    tabTitles.add("${themeBean?.wps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
                    tabTitles.add("${themeBean?.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
                    tabTitles.add("${themeBean?.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
                } ?: throw  NullPointerException(StringDecoder.decode(""))
            } catch (e: Exception) {
            }
        }
    }

    private fun finishOnClick(act: ThemeSetAct, view: View) {
        act.finish()
    }

    /**
     * 获取布局ID
     */
    override fun getLayoutId() = R.layout.activity_theme_set

    /**
     * 视图缓存Map清空
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun shouldShowTitleBar() = false

    /**
     * 通过id获取布局内控件，优先使用缓存的控件
     */
    override fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            findViewById(resId)
        }
    }

    private fun configureTab(act: ThemeSetAct, tab: TabLayout.Tab, position: Int) {
        if (position < act.tabTitles.size) {
            // Inflated with a null parent, so the root's layout params from the tab layout file
            // are not applied.
            val tabView = LayoutInflater.from(act).inflate(R.layout.tab_theme_set, null)
            val tabItem = act.tabTitles[position]
            tabView.findViewById<TextView>(R.id.tvTabItem).text = tabItem
            tabView.tag = position
            tab.customView = tabView
            // The first tab is styled as selected when it is built, matching ViewPager2 starting
            // on page 0.
            if (position == 0) {
                tabView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tabView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This runs for request code 100 whatever the result code and posts one MessageEvent2 to
        // the default EventBus.
        if (requestCode == 100) {
            EventBus.getDefault().post(MessageEvent2(0, 1, null))
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, so returning to this screen logs the event again.
        EventTracker2.track(
            StringDecoder.decode("")
            , EventTracker2.buildParams(
                tag = StringDecoder.decode(""),
                actCode = StringDecoder.decode(""),
                content = StringDecoder.decode("")
            )
        )
    }
}
