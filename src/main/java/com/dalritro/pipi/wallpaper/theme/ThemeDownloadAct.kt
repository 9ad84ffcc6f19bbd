/*
 * Shows a theme's downloadable content in a two-tab pager, icons and widgets, driven by the
 * ThemeBean read from the launching intent. parseIntent stores the bean and rebuilds the tab
 * titles from its apps and widgets counts. initData sets the title, connects the ViewPager2 to the
 * adapter and creates the TabLayoutMediator. initListeners restyles tabs as they are selected, and
 * loadFragments builds both fragments and attaches the mediator. Views are fetched through
 * getView, which caches findViewById results by id.
 */
package com.dalritro.pipi.wallpaper.theme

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
import unnamed.EventTracker2
import unnamed.StringDecoder

/** 主题下载 —— 两个 Tab（图标 / 小部件） */
class ThemeDownloadAct : BaseActivity() {

    companion object {
        /**
         * Finishes the activity when the close button is tapped.
         */
        private fun onCloseClick(act: ThemeDownloadAct, v: View) {
            act.finish()
        }

        /**
         * Called by the mediator once per page position. It inflates a custom tab from
         * tab_theme_set showing the title at that position and tags it with the position.
         * Positions outside tabTitles get no custom view, so the selection listener skips them.
         */
        private fun bindTabView(act: ThemeDownloadAct, tab: TabLayout.Tab, position: Int) {
            if (position < act.tabTitles.size) {
                val tabView = LayoutInflater.from(act).inflate(R.layout.tab_theme_set, null)
                val tvTab = tabView.findViewById<TextView>(R.id.tvTabItem)
                tvTab.text = act.tabTitles[position]
                tabView.tag = position
                tab.customView = tabView
                // Gives the first tab, which the pager shows first, the same styling that
                // onTabSelected applies.
                if (position == 0) { // 默认选中第一个tab
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tabView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
    }

    // region 成员



    var viewCache = mutableMapOf<Int, android.view.View>()

    /**
     * loadFragments reads this to hand the bean to each fragment, so parseIntent must set it
     * first.
     */
    var themeBean: ThemeBean?
        get() = mThemeBean
        set(value) {
            mThemeBean = value
        }
    private var mThemeBean: ThemeBean? = null

    override fun isSwipeBackEnabled(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_theme_set

    /**
     * The next getView call then looks each view up afresh.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Checks viewCache first and calls findViewById only on a miss. Null results are not stored,
     * so a missing view is searched for again on every call.
     */
    override fun getView(layoutId: Int): android.view.View? {
        var view = viewCache[layoutId]
        if (view == null) {
            view = findViewById(layoutId)
            if (view != null) {
                viewCache[layoutId] = view
            }
        }
        return view
    }


    /**
     * Default titles. bindTabView indexes this list by tab position.
     */
    private val tabTitles = mutableListOf(
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    private val fragments = mutableListOf<Fragment>()

    val adapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(this) }
    /**
     * Set in initData and attached in loadFragments. Calling loadFragments before initData throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator
    // endregion

    // region 生命周期
    override fun onStart() {
        super.onStart()
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun parseIntent() {
        super.parseIntent()
        try {
            val size = intent.getSerializableExtra(
                ThemeDetailAct.getParam()
            )
            // A missing extra yields null and the throw lands in the catch, as does a failed cast.
            // mThemeBean then stays null and tabTitles keep their defaults.
            mThemeBean = (size as ThemeBean?)
                ?: throw NullPointerException(StringDecoder.decode(""))
            // Clearing and re-adding keeps exactly two titles, icons then widgets, matching the
            // fragment order. For example, 12 apps and 3 widgets give titles starting with 12 and
            // 3.
            tabTitles.clear()
            tabTitles.add(
                "${mThemeBean?.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}"
            )
            tabTitles.add(
                "${mThemeBean?.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}"
            )
        } catch (_: Exception) {
        }
    }

    override fun initData() {
        super.initData()
        getView(R.id.tvTitle).let {
            (it as TextView).text = mThemeBean?.themeTitle ?: StringDecoder.decode("")
        }
        getView(R.id.vpThemeSet).let {
            (it as ViewPager2).adapter = adapter
            // A limit of 3 exceeds the two pages, so both fragments stay alive while swiping.
            it.offscreenPageLimit = 3
        }
        // Only constructed here. Tabs are created when loadFragments calls attach.
        mediator = TabLayoutMediator(getView(R.id.tbThemeSet) as TabLayout, getView(R.id.vpThemeSet) as ViewPager2)
        { tab: TabLayout.Tab, position: Int ->
            bindTabView(this, tab, position)
        }
    }


    override fun initListeners() {
        super.initListeners()
        getView(R.id.imgClose).let {
            (it as ImageView).setOnClickListener { v: View -> onCloseClick(this, v) }
        }
        getView(R.id.tbThemeSet).let {
            (it as TabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without a custom view are ignored.
                    if (tab.customView == null) return
                    val customView = tab.customView
                    customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }

                // Reverses the selected styling, with GONE removing the underline.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) return
                    val customView = tab.customView
                    customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
    }

    override fun loadFragments() {
        super.loadFragments()
        // Both fragments get the bean as parsed, which is null if parseIntent failed.
        fragments.add(ThemeDownloadIconItemFragment().apply {
            theme = themeBean
        }) // 图标
        fragments.add(ThemeDownloadWidgetItemFragment().apply {
            theme = themeBean
        }) // 小部件
        adapter.setFragments(fragments)
        adapter.notifyDataSetChanged()
        // Attach comes after setFragments so the mediator creates one tab per adapter page.
        mediator.attach()
    }

    // endregion
}
