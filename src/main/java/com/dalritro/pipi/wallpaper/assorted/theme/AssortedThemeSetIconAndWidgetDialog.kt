/*
 * A bottom popup shows a theme's icon settings as pages in a ViewPager2 under a TabLayout header.
 * onCreate calls loadData, setupViewPager and initListeners in that order. loadData fills
 * tabTitles and fragments and gives the fragments to the adapter. setupViewPager binds the
 * adapter, attaches a TabLayoutMediator that builds each tab's custom view from tabTitles, and
 * jumps to selPos. initListeners then restyles tabs as the selection changes, while selPos decides
 * which tab gets the highlighted style when the tabs are first built.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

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
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import unnamed.DialogExecutor
import unnamed.StringDecoder

class AssortedThemeSetIconAndWidgetDialog(
    context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0  //选中的位置
) : BaseBottomPopupView(context), DialogExecutor {

    private val fragments: MutableList<Fragment> = ArrayList()
    private val tabTitles: MutableList<String> = ArrayList()
    /**
     * Built on first access, which is the setFragments call in loadData, using the activity passed
     * to the constructor.
     */
    val adapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(context) }
    /**
     * Assigned only in setupViewPager, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set_icon_widget
    }

    override fun onCreate() {
        super.onCreate()
        loadData()
        setupViewPager()
        initListeners()
        afterInit()
    }

    override fun onShow() {
        super.onShow()
        onPageChanged(selPos)
    }

    override fun loadData() {
        // The title is the count of themeBean.apps followed by a decoded suffix; when apps is
        // null, decoded text takes the place of the count.
        tabTitles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        val carouselFragment = AssortedThemeSetIconItemFragment()
        carouselFragment.theme = themeBean
        val cr = carouselFragment
        // Only one fragment is added, so the pager has a single page at position 0.
        fragments.add(cr)
        adapter.setFragments(fragments)
    }

    override fun setupViewPager() {
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).adapter = adapter
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).offscreenPageLimit = 1
        mediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog),
            findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog)
        ) { tab: TabLayout.Tab, position: Int -> configureTab(tab, position) }.apply { attach() }
        // Passing false jumps straight to selPos without a scroll animation.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).setCurrentItem(
            selPos,
            false
        )
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // This guard keeps a position past tabTitles from throwing; such a tab keeps its default
        // view and is skipped by the listeners below.
        if (position < tabTitles.size) {
            val customView = LayoutInflater.from(this@AssortedThemeSetIconAndWidgetDialog.context)
                .inflate(R.layout.tab_theme_download, null)
            customView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
            customView.tag = position
            tab.customView = customView
            // The selected style is set here because the selection listener is added later in
            // initListeners and does not restyle tabs built before it.
            if (position == selPos) {
                customView.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                customView.findViewById<View>(R.id.vLine)?.visibility = VISIBLE
            }
        }
    }

    private fun onPageChanged(position: Int) {
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                onPageChanged(tab.position)
                // Tabs without a custom view have nothing to restyle.
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                // GONE hides the indicator line and also removes its space from the tab layout.
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun afterInit() {
    }
}
