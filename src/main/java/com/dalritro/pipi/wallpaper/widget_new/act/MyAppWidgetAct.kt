/*
 * Hosts a five-page ViewPager2 with a tab strip: four MyWidgetFragment pages, each with its own
 * widgetKey, and one WidgetCategoryFragment in preview mode. initAdapter creates the adapter and
 * the TabLayoutMediator that initPager and refreshFragments then use, so it must run before them
 * or the lateinit fields throw. refreshFragments fills the shared fragments list, hands it to the
 * adapter and re-attaches the mediator, whose callback builds a custom view for each tab. The tab
 * listener restyles tabs as the selection moves, keeps currentPosition up to date and reports each
 * selection to EventTracker2 with that tab's title.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment

import unnamed.ActivityNavigator
import unnamed.AppConfig
import unnamed.AppConfig2
import unnamed.EventTracker2
import unnamed.StringDecoder

class MyAppWidgetAct : BaseActivity() {

    private lateinit var pagerAdapter: ViewPagerFragmentAdapter
    private lateinit var tabLayoutMediator: TabLayoutMediator
    private var currentPosition = 0
    /**
     * Shared with the adapter: initAdapter passes it in while it is still empty, and
     * refreshFragments appends the pages before calling setFragments again.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()


    /**
     * Indexed by tab position for both the tab labels and the title sent on selection; its five
     * entries line up with the five pages.
     */
    private var tabTitles = arrayOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyAppWidgetAct::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_my_app_widget_new

    override fun initPager() {
        // The guide link is hidden only when both checks pass: the channel matches and
        // AppConfig2.isXfReady() returns true. Otherwise it keeps the visibility set in the
        // layout.
        if (StringDecoder.decode("") == AppConfig.getChannel()) {
            if (AppConfig2.isXfReady()) {
                findViewById<TextView>(R.id.tvGuide).visibility = View.GONE
            }
        }
        findViewById<ViewPager2>(R.id.myWidgetPager).adapter = pagerAdapter//配置适配器
        // With five pages, a limit of 5 keeps every page alive off screen, so no page is recreated
        // when switching tabs.
        findViewById<ViewPager2>(R.id.myWidgetPager).offscreenPageLimit = 5
    }

    override fun setListeners() {
        // The ?. skips wiring when the layout has no close view; a click logs an event before
        // finishing.
        findViewById<ImageView>(R.id.close)?.setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            finish()
        }

        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            ActivityNavigator.navigate(this)
        }

        findViewById<MinAbleTabLayout>(R.id.myWidgetTab).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ContextCompat.getColor(this@MyAppWidgetAct, R.color.black))
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
                // currentPosition only stores the index. The title in the event comes from
                // tabTitles at that same index, so selecting the third tab sends tabTitles[2].
                currentPosition = tab.position
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        title = tabTitles[tab.position]
                    )
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView ?: return
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    // INVISIBLE rather than GONE keeps the indicator's space, so the tab label
                    // does not shift when the selection moves away.
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun refreshFragments() {
        // The mediator is detached before the list changes and attached again afterwards, so
        // attaching rebuilds every tab for the new page count through the callback set in
        // initAdapter.
        tabLayoutMediator.detach()
        fragments.add(MyWidgetFragment().apply {
            widgetKey = StringDecoder.decode("")
        })

        fragments.add(MyWidgetFragment().apply {
            widgetKey = StringDecoder.decode("")
        })

        fragments.add(MyWidgetFragment().apply {
            widgetKey = StringDecoder.decode("")
        })

        fragments.add(MyWidgetFragment().apply {
            widgetKey = StringDecoder.decode("")
        })

        fragments.add(WidgetCategoryFragment().apply {
            path = StringDecoder.decode("")
            isPreviewMode = true
        })

        // The range covers indices 0 to fragments.size - 1, for example 0 through 4 for the five
        // pages just added.
        pagerAdapter.setFragments(fragments).notifyItemRangeChanged(0, fragments.size)
        tabLayoutMediator.attach()
        // 刷新后回到第一个标签页
        findViewById<ViewPager2>(R.id.myWidgetPager)?.post {
            findViewById<ViewPager2>(R.id.myWidgetPager)?.setCurrentItem(0, false)
        }
    }

    override fun initAdapter() {
        // The adapter starts with the still-empty shared list, which refreshFragments fills later.
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        tabLayoutMediator = TabLayoutMediator(
            findViewById<MinAbleTabLayout>(R.id.myWidgetTab),
            findViewById<ViewPager2>(R.id.myWidgetPager)
        ) { tab, position ->
            if (position < tabTitles.size) {
                // Only positions below tabTitles.size get the inflated tab_item_common view, and
                // its tag stores the position.
                tab.customView =
                    LayoutInflater.from(this@MyAppWidgetAct).inflate(R.layout.tab_item_common, null)
                        ?.apply {
                            findViewById<TextView>(R.id.tvTabItem)?.text = tabTitles[position]
                            tag = position
                            // Position 0 gets the selected styling here, the same styling
                            // onTabSelected applies, because the pager is sent back to page 0
                            // after each refresh.
                            if (position == 0) {
                                findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                                    ContextCompat.getColor(
                                        this@MyAppWidgetAct,
                                        R.color.black
                                    )
                                )
                                findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                            }
                        }
            }
        }
    }
}
