/*
 * Shows one theme's icons and widgets as two tabs in a bottom popup, with a ViewPager2 linked to a
 * TabLayout. onCreate fills the titles and fragments first, then binds the pager and mediator,
 * then adds the close and tab listeners. The binding step reads what the first step filled. A
 * tracking event carrying the tab position is sent when the popup is shown and on each tab
 * selection. Views are looked up through a map kept by each instance.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import unnamed.DialogExecutor
import unnamed.EventTracker2
import unnamed.StringDecoder

class ThemeSetIconAndWidgetDialog(
    context: AppCompatActivity,
    var themeBean: ThemeBean,
    // index of the tab selected when the dialog opens
    var selPos: Int = 0
) : BaseBottomPopupView(context), DialogExecutor {
    /**
     * Kept in the same order as tabTitles: index 0 is icons and index 1 is widgets, matching tab
     * positions and selPos.
     */
    private var fragments: MutableList<Fragment> = ArrayList()
    private var tabTitles: MutableList<String> = ArrayList()
    val adapter by lazy {
        ViewPagerFragmentAdapter(context)
    }

    /**
     * Assigned in 初始化ViewDataBinding; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator


    override fun onCreate() {
        super.onCreate()
        // The adapter and titles must be filled before binding, because the mediator callback
        // reads tabTitles.
        初始化数据()
        初始化ViewDataBinding()
        初始化无需订阅的数据()
        onDestroy()
    }

    override fun onShow() {
        super.onShow()
        // Tracks the tab that opens first; later switches are tracked from onTabSelected.
        requestThemeData(selPos)
    }

    private fun requestThemeData(type: Int) {
        // Positions 0 and 1 send their own decoded source, any other position sends an empty
        // source, and group is always the theme id.
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(pageName = StringDecoder.decode(""), source = when (type) {
            0 -> {
                StringDecoder.decode("")
            }

            1 -> {
                StringDecoder.decode("")
            }

            else -> {
                ""
            }
        }, data = StringDecoder.decode(""), group = themeBean.id.toString()))
    }

    override fun 初始化数据() {
        tabTitles.apply {
            // Each title is the list's size followed by a decoded suffix, so 12 apps gives "12"
            // plus the suffix; a null list uses a decoded fallback instead of the count.
            add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            add("${themeBean.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        }

        fragments.add(ThemeSetIconItemFragment().apply {
            setThemeBean(this@ThemeSetIconAndWidgetDialog.themeBean)
        })
        fragments.add(ThemeSetWidgetItemFragment().apply {
            this.themeBean = this@ThemeSetIconAndWidgetDialog.themeBean
        })

        adapter.setFragments(fragments)
    }

    override fun 初始化ViewDataBinding() {
        (findCachedView(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2).adapter = adapter
        (findCachedView(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2).offscreenPageLimit = 2
        // Gives each tab an inflated custom view tagged with its position, and skips positions
        // with no title.
        mediator = TabLayoutMediator(
            findCachedView(R.id.tbThemeSetIconAndWidgetDialog) as TabLayout,
            findCachedView(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2
        ) { tab, position ->
            if (position < tabTitles.size) {
                val customView =
                    LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                customView.findViewById<TextView>(R.id.tvTabItem).setText(tabTitles[position])
                customView.tag = position
                tab.customView = customView
                // The selection listener is added only after setCurrentItem runs, so the starting
                // tab is highlighted here by hand.
                if (position == selPos) {
                    customView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
        // attach builds the tabs; the following setCurrentItem moves to selPos without animation.
        mediator.attach()
        (findCachedView(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2).setCurrentItem(selPos, false)
    }

    override fun 初始化无需订阅的数据() {
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener { dismiss() }

        (findCachedView(R.id.tbThemeSetIconAndWidgetDialog) as TabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Tracks the new position and shows its highlight colour and underline.
            override fun onTabSelected(tab: TabLayout.Tab) {
                requestThemeData(tab.position)
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }

            // Restores the plain colour and hides the underline.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
    }

    override fun onDestroy() {
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set_icon_widget
    }

    val viewCache = mutableMapOf<Int, View>()

    override fun findCachedView(id: Int): View? {
        // A missing view is not stored, so the next call tries findViewById again.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun clearViewCache() {
        // After this, every lookup goes back to findViewById and refills the map.
        viewCache.clear()
    }
}
