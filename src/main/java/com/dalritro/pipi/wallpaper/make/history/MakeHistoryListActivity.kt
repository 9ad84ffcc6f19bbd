/*
 * Hosts the make-history screen, with video, picture and landing history fragments in a pager tied
 * to a tab strip of custom tab views. initFragments must assign pagerAdapter before initPager
 * reads it, or the lateinit access throws. The mediator gives tab 0 the selected look up front.
 * The tab listener then moves the visible indicator and the highlight color to whichever tab is
 * selected.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_wall_paper_list_mine.*
import unnamed.StringDecoder

/**
 * 制作历史的activity
 */
class MakeHistoryListActivity : BaseActivity() {

    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    private val fragments: MutableList<Fragment> = arrayListOf()

    /**
     * Titles are read by pager position, so their count and order must match the fragments list.
     */
    private val tabTitles = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))

    override fun initPager() {
        super.initPager()
        vpMine.adapter = pagerAdapter
        // With three pages, a limit of 2 keeps every page's fragment alive while moving between
        // them.
        vpMine.offscreenPageLimit = 2


        //绑定tab, 需要自定义Tab样式
        tabLayoutMediator = TabLayoutMediator(tbMine, vpMine) { tab, position ->
            val customView = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
            val title = tabTitles[position]
            customView.findViewById<TextView>(R.id.tvTabItem).text = title
            customView.tag = position
            // 默認第一个
            if (position == 0) {
                customView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val textColor = Color.parseColor(StringDecoder.decode(""))
                customView.findViewById<TextView>(R.id.tvTabItem).setTextColor(textColor)
            }
            tab.customView = customView

        }
        // attach builds the tabs from the adapter; pagerAdapter must already be set on vpMine
        // above.
        tabLayoutMediator.attach()
    }

    override fun initListeners() {
        super.initListeners()

        imgBack.setOnClickListener { finish() }
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                /**
                 * 如果没有_没有customView的tab不执行_别的执行
                 */
                if (tab.customView == null) return
                val customView = tab.customView
                customView?.findViewById<TextView>(R.id.tvSelectView)?.visibility = View.VISIBLE
                val textColor = Color.parseColor(StringDecoder.decode(""))
                customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(textColor)

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                /**
                 * 如果没有_没有customView的tab不执行_别的执行
                 */
                if (tab.customView == null) return
                val customView = tab.customView
                // INVISIBLE rather than GONE keeps the indicator's space, so the tab's layout does
                // not shift.
                customView?.findViewById<TextView>(R.id.tvSelectView)?.visibility = View.INVISIBLE
                val textColor = Color.parseColor(StringDecoder.decode(""))
                customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(textColor)
            }

            // Reselecting the current tab does nothing.
            override fun onTabReselected(tab: TabLayout.Tab) {


            }
        })
    }

    override fun initFragments() {
        super.initFragments()
        fragments.add(MakeHistoryVideoFragment())
        fragments.add(MakeHistoryPictureFragment())
        fragments.add(MakeHistoryLandingFragment())
        // The order added here sets the tab order: 0 is video, 1 is picture and 2 is landing.
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list_mine
    }

}
