/*
 * Shows a tab strip over a ViewPager2 with one MagicItemFragment per category, filled from what
 * HomePresenter returns. initPresenter registers with EventBus, creates the presenter and creates
 * the adapter over the shared fragments list. initViews binds that adapter and builds the
 * TabLayoutMediator. reload asks the presenter for categories, which calls back into
 * showCategories or onLoadFailed. pagerAdapter and tabLayoutMediator are lateinit, so
 * initPresenter must run before initViews, and initViews before showCategories.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.HomeView
import unnamed.MessageEvent

class MagicFragment : BaseFragment(), HomeView {
    lateinit var presenter: HomePresenter
    /**
     * showCategories clears and refills this same list, then hands it to setFragments again before
     * notifying the adapter.
     */
    private var fragments: MutableList<Fragment> = ArrayList()
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * Holds the last categories shown. The mediator callback reads tab names from it by position,
     * so it is filled before attach.
     */
    private val categories = ArrayList<CategoryBean>()
    /**
     * Set by the tab listener to the position of the most recently selected tab.
     */
    var tabPosition = 0
    lateinit var tabLayoutMediator: TabLayoutMediator

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    /**
     * Requests categories with the argument 3. It also runs when the no-network overlay is
     * clicked.
     */
    override fun reload() {
        super.reload()
        presenter.loadHomeCategories(3)
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = pagerAdapter
        // Keeps up to two pages on each side of the current one alive.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        // Runs once per tab when the mediator attaches. A tab whose position is not below
        // categories.size, or that has no context, is left without a custom view, and the
        // selection listener then skips it.
        tabLayoutMediator = TabLayoutMediator(requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome), requireView().findViewById<ViewPager2>(R.id.vpHome)) { tab, position ->
            val item = position
            if (item < categories.size && context != null) {
               val tabName = categories[item].name
                val view: View? = LayoutInflater.from(context).inflate(R.layout.layout_new_homt_tab_item, null)
                view?.let {
                    it.findViewById<TextView?>(R.id.tvTabItem)?.text = tabName
                    it.tag = position
                    // The first tab is created in the same highlighted style the listener applies
                    // on selection.
                    if (position == 0) {
                        it.findViewById<TextView?>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                        it.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                }
                tab.customView = view
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Subscribed so the event bus delivers to this fragment; the event needs no handling here.
    }

    /**
     * Shows the no-network overlay; its click handler calls reload.
     */
    override fun onLoadFailed(page: Int) {
        view?.findViewById<ConstraintLayout?>(R.id.clNoNetRoot)?.visibility = View.VISIBLE
    }

    override fun showCategories(categoriesList: ArrayList<CategoryBean>) {
        // With exactly one category the tab strip is hidden, leaving only the pager.
        if (categoriesList.size == 1) {
            requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome).visibility = View.GONE
        }
        view?.findViewById<ConstraintLayout?>(R.id.clNoNetRoot)?.visibility = View.GONE
        // The default page is the first category with defaultShow set, otherwise 0. For example,
        // flags false, true, true give 1.
        var defaultItem = 0
        for(i in categoriesList.indices){
            val category = categoriesList[i]
            if (category.defaultShow) {
                defaultItem = i
                break
            }
        }
        categories.clear()
        categories.addAll(categoriesList)
        view?.findViewById<CategoryPopLayout?>(R.id.categoryPopLayout)?.setTabs(categoriesList)
        // The mediator is detached before the pages change and reattached afterwards. Reattaching
        // rebuilds the tabs from the new categories list through the callback in initViews.
        tabLayoutMediator.detach()
        fragments.clear()
        for (category in categoriesList) {
            fragments.add(MagicItemFragment(category))
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()
        // Posting delays the jump until after the pager has handled the data change. Passing false
        // switches pages without a smooth scroll.
        view?.findViewById<ViewPager2?>(R.id.vpHome)?.post { view?.findViewById<ViewPager2?>(R.id.vpHome)?.setCurrentItem(defaultItem, false) }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_magic
    }

    override fun setListeners() {
        super.setListeners()
        requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs created without a custom view get no restyling and do not update
                    // tabPosition.
                    if (tab.customView == null) {
                        return
                    }
                    if (tab.customView != null) {
                        tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                        tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                    tabPosition = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    if (tab.customView != null) {
                        // Restores the unselected look: light background and black text.
                        tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                        tab.customView?.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }

            }
        )
        // Tapping the no-network overlay retries the category load.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            reload()
        }
    }

    override fun clearViews() {
        // Views are looked up directly, so there is no view cache to clear.
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called after the base teardown; here it has nothing to release.
        clearViews()
    }
}
