/*
 * Shows two pages, MagicFragment then LandingWallpaperFragment, in a swipeable pager linked to a
 * tab strip, and offers a button that opens MakeSelectorActivity. initFragments builds the page
 * list and the adapter. initViewPager attaches that adapter and lets TabLayoutMediator create one
 * custom tab view per page. bindListeners wires the clicks and the tab styling. The adapter is
 * lateinit, so initFragments must run before initViewPager. Selecting a tab switches it between a
 * large highlighted look and a smaller plain one, and stores the chosen index in
 * selectedTabPosition.
 */
package com.dalritro.pipi.wallpaper.magic

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity
import kotlinx.android.synthetic.main.layout_fragment_effects.*
import unnamed.StringDecoder

class EffectsFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.layout_fragment_effects

    lateinit var adapter: ViewPagerFragmentAdapter
    lateinit var mediator: TabLayoutMediator
    /**
     * Page order here matches tabTitles by index. If a page is added without a matching title, its
     * tab gets no custom view, because configureTab returns early when position is past the end of
     * tabTitles.
     */
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = arrayListOf(StringDecoder.decode(""), StringDecoder.decode(""))
    var selectedTabPosition = 0

    override fun initFragments() {
        super.initFragments()
        fragments.add(MagicFragment())
        fragments.add(LandingWallpaperFragment())
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun initViewPager() {
        super.initViewPager()
        vpHome.adapter = adapter
        // With only two pages, a limit of 2 keeps both pages created while either one is on
        // screen.
        vpHome.offscreenPageLimit = 2
        mediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            configureTab(tab, position)
        }
        mediator.attach()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        if (position >= tabTitles.size || context == null) return
        val tabView = LayoutInflater.from(context).inflate(R.layout.layout_main_tab_item, null)
        val textView = tabView.findViewById<TextView>(R.id.tvTabItem)
        textView.text = tabTitles[position]
        tabView.tag = position
        tab.customView = tabView
        // The first tab gets the selected look straight away: the indicator is visible, the text
        // is 24f and it uses the selected colour, the same as onTabSelected applies. This way the
        // page shown first is already highlighted.
        if (position == 0) {
            tabView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            textView?.textSize = 24f
            textView?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_color_sel_home_tab
                )
            )
        }
    }

    override fun bindListeners() {
        super.bindListeners()

        imgAdd.setOnClickListener {
            val startIntent = Intent(requireContext(), MakeSelectorActivity::class.java)
            startActivity(startIntent)
        }


        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null)
                    return
                tab.customView?.let {
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    it.findViewById<TextView>(R.id.tvTabItem)?.textSize = 24f
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.text_color_sel_home_tab
                        )
                    )
                }
                // Only set on selection. It starts at 0, which matches the first tab.
                selectedTabPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null)
                    return
                tab.customView?.let {
                    // INVISIBLE rather than GONE keeps the indicator's space in the layout, so the
                    // tab contents do not reflow. The text drops to 18f with the unselected
                    // colour.
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    it.findViewById<TextView>(R.id.tvTabItem)?.textSize = 18f
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.text_color_no_sel_home_tab
                        )
                    )
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // Tapping the no-network view calls retryLoading to try the load again.
        clNoNetRoot.setOnClickListener {
            retryLoading()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
