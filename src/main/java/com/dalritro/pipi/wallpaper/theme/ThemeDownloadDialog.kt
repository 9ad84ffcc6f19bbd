/*
 * Shows a theme's downloadable content as a bottom popup with two tabs over a pager. onCreate
 * fixes the order of setup. initFragmentData fills the shared tabTitles and fragments lists and
 * hands the fragments to the adapter. initViewPager then builds the tab views from those titles
 * and opens on selPos, and initListeners keeps the tab highlight in step as the selection changes.
 * onShow reports a tracking event carrying the theme's id.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.dialog_theme_download.view.*
import unnamed.ActivityInfoProvider
import unnamed.DialogExecutor
import unnamed.EventTracker2

/**
 * selPos is the tab index the dialog opens on and highlights first; it defaults to the first tab.
 */
class ThemeDownloadDialog(
    var context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0
) : BaseBottomPopupView(context), DialogExecutor {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_download
    }
    override fun onCreate() {
        super.onCreate()
        initFragmentData()
        initViewPager()
        initListeners()
        onDismiss()
    }

    override fun initListeners() {
        imgClose.setOnClickListener {
            dismiss()
        }

        tbThemeDownloadDialog.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs with no custom view, such as positions past the end of tabTitles, are left
                // untouched.
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(""))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(""))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    override fun onShow() {
        super.onShow()
        // Report that the dialog was shown for this theme
        EventTracker2.track(
            "",
            EventTracker2.buildParams(
                "",
                "",
                actionType = "",
                contentId = themeBean.id.toString(),
                activityInfo = ActivityInfoProvider.from(context).info
            )
        )
    }

    override fun onDismiss() {
    }

    private val fragments: MutableList<Fragment> = java.util.ArrayList<Fragment>()
    private val tabTitles: MutableList<String> = java.util.ArrayList<String>()
    lateinit var mediator: TabLayoutMediator
    override fun initFragmentData() {

        // The first title is the app count, or empty text when apps is null.
        tabTitles.add("${themeBean.apps?.size ?: ""}")
        // Null lists count as zero, so 3 widgets and null wps give the title "3".
        tabTitles.add("${(themeBean.widgets?.size ?: 0 )+(themeBean.wps?.size ?: 0)}")
        fragments.add(ThemeDownloadIconItemFragment().apply { theme = themeBean })
        fragments.add(ThemeDownloadWidgetItemFragment().apply { theme = themeBean })

        adapter.setFragments(fragments)
    }

    /**
     * Created lazily on first use, which is the setFragments call in initFragmentData, with the
     * activity as host.
     */
    val adapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(context) }
    override fun initViewPager() {
        vpThemeDownloadDialog.adapter = adapter
        // With only two pages, this limit keeps both pages alive while switching between them.
        vpThemeDownloadDialog.offscreenPageLimit = 3
        // Custom tab views; the initially selected tab is highlighted
        mediator = TabLayoutMediator(tbThemeDownloadDialog, vpThemeDownloadDialog) { tab, position ->
            if (position < tabTitles.size) {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                view.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                // The tag records the tab's position on its view.
                view.tag = position
                tab.customView = view
                // The starting tab gets the selected look here directly, the same changes
                // onTabSelected applies.
                if (position == selPos) {
                    view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(
                            ""
                        )
                    )
                    view.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
        mediator.attach()
        // Jumps to the starting tab without animation, after the mediator is attached so that the
        // tabs and pages stay linked.
        vpThemeDownloadDialog.setCurrentItem(selPos,false)
    }
}
