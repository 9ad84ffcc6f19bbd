/*
 * Shows a screen with a title and two tabbed pages, each a WallpaperList4MineFragment: list type 0
 * on the first page and 1 on the second, both given the type read from the launching intent.
 * initData reads that extra and builds the fragments and adapter. initViews then sets the title,
 * binds the adapter to the ViewPager2 and uses TabLayoutMediator to give each tab a custom view.
 * initListeners restyles those views as the selection changes. initViews reads fields that only
 * initData fills, so initData must run first or the lateinit adapter access throws.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.graphics.Typeface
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
import unnamed.StringDecoder

class WallPaperListActivity : BaseActivity() {

    /**
     * Set in initData, and falls back to "" when the extra is absent; it is the keyword for both
     * fragments and the input to the title lookup.
     */
    var wallpaperType: String = ""
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * Position i in this list is page i, and the mediator labels page i with tabTitles[i], so both
     * must hold the same number of entries.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val tabTitles = arrayOf(
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )
    lateinit var tabMediator: TabLayoutMediator
    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list_mine

    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = normalizeType(wallpaperType)
        findViewById<ViewPager2>(R.id.vpMine).adapter = pagerAdapter
        // With only two pages, a limit of 2 keeps the page that is not shown created while the
        // user switches between them.
        findViewById<ViewPager2>(R.id.vpMine).offscreenPageLimit= 2
        tabMediator = TabLayoutMediator(
            findViewById(R.id.tbMine), findViewById(R.id.vpMine)
        ) { tabs: TabLayout.Tab, index: Int ->
            val cView =
                LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
            cView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[index]
            cView.tag = index
            // Tab 0 gets the same styling onTabSelected applies, so the page shown first starts
            // out highlighted.
            if (index == 0) {
                cView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                cView.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                    Color.parseColor(StringDecoder.decode(""))
                )
                cView.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                cView.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                    Color.parseColor(StringDecoder.decode(""))
                )
            }
            tabs.setCustomView(cView)
        }
        // attach builds one tab per adapter page; it needs the adapter set above, since attaching
        // to a ViewPager2 without an adapter throws.
        tabMediator.attach()
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<TabLayout>(R.id.tbMine).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Only tabs with a custom view are restyled; every tab the mediator creates has
                // one.
                if (tab.customView == null) return
                tab.customView?.apply {
                    val cView = this
                    cView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val colorText = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        colorText
                    )
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.apply {
                    val cView = this
                    // INVISIBLE rather than GONE keeps the indicator's space in the layout.
                    cView.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    val colorText = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        colorText
                    )
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            // Reselecting a tab leaves its styling unchanged.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun initData() {
        super.initData()
        this.wallpaperType = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        // Both pages share the same keyword; only the list type, 0 or 1, tells them apart.
        val wpList4Mine = WallpaperList4MineFragment().withKeyword(wallpaperType).withListType(0)
        fragments.add(
            wpList4Mine
        )
        val wpList4Like =
            WallpaperList4MineFragment()
                .withKeyword(wallpaperType).withListType(1)
        fragments.add(wpList4Like)
        // The adapter keeps the fragment list in page order, and initViews later binds it to the
        // pager.
        pagerAdapter =
            ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    // Maps the wallpaper type passed in the intent to the page title
    private fun normalizeType(type: String): String {
        // Branches are checked top to bottom and the first match wins; any type that matches none
        // of them gets the else title.
        return when (type) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }
}
