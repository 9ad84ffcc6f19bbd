/*
 * Hosts a TabLayout over a ViewPager2 of category pages, all driven by selectedPosition, which
 * withSelectedPosition sets before the fragment is shown. initData creates the HomePresenter and
 * pager adapter, and initViews then wires the pager and a TabLayoutMediator that gives each tab a
 * custom view. onLazyLoad asks the presenter for categories. The HomeView callback showCategories
 * rebuilds the category and page lists, reattaches the mediator and jumps to the default page. The
 * tab listener restyles custom tab views and records the chosen index.
 */
package com.vellalia.dddtbz.nature.home

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.HomeView
import unnamed.StringDecoder
import unnamed.dp2px

@Route(path = "/nature/NatureHomeFragment")
class DuDuNatureHomeFragment : BaseFragment(), HomeView {

    /**
     * Created in initViews, so initViews must run before showCategories, which detaches and
     * reattaches it.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * Chooses the header image, is passed to loadHomeCategories, and is given to every page as its
     * make mode.
     */
    var selectedPosition = 0
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initData() {
        super.initData()
        presenter = HomePresenter(this)
        // This must run before initViews, which assigns the adapter to the pager. The fragment
        // list stays empty until showCategories fills it.
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    fun withSelectedPosition(selectedPosition: Int): DuDuNatureHomeFragment {
        this.selectedPosition = selectedPosition
        return this
    }

    private fun isFirstTab(): Boolean = selectedPosition == 0

    override fun onLazyLoad() {
        super.onLazyLoad()
        presenter.loadHomeCategories(selectedPosition)
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<ImageView>(R.id.iv_title).setImageResource(if (selectedPosition == 0) {
            com.vellalia.dddtbz.R.mipmap.nrdj
        } else {
            com.vellalia.dddtbz.R.mipmap.nrhh
        })

        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive, so nearby category pages are not
        // recreated while swiping.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2

        // The callback runs for each page when attach is called. Positions beyond the loaded
        // categories, or a fragment without a context, get no custom view, and applyTabStyle and
        // the listener then skip those tabs. Only position 0 is styled as selected at this point,
        // because the default page is chosen later.
        tabLayoutMediator = TabLayoutMediator(
            requireView().findViewById(R.id.tbHome),
            requireView().findViewById(R.id.vpHome)
        ) { tab, position ->
            if (position < categories.size && context != null) {
                val tv = LayoutInflater.from(requireContext()).inflate(com.vellalia.dddtbz.R.layout.dudu_layout_tab_item_nature, null)
                tv.findViewById<BLTextView>(R.id.tvTab).text = categories[position].name
                tv.tag = position
                tab.customView = tv
                applyTabStyle(tab, position == 0)
            }
        }
    }

    /**
     * Starts on the first category flagged defaultShow, or on page 0 if none is flagged. For
     * example, flags false, true, true give pageIndex 1.
     */
    override fun showCategories(categories: ArrayList<CategoryBean>) {
        var pageIndex = 0
        for (i in categories.indices) {
            if (categories[i].defaultShow) {
                pageIndex = i
                break
            }
        }

        this.categories.clear()
        this.categories.addAll(categories)
        // Detaching before the lists change and attaching after notifyDataSetChanged makes the
        // mediator rebuild every tab from the new categories.
        tabLayoutMediator.detach()
        fragments.clear()

        // Each page gets its own category plus this fragment's selectedPosition as its make mode.
        for (x in categories.indices) {
            fragments.add(
                DuDuNatureHomeItemFragment().withCategory(categories[x])
                    .withMakeMode(selectedPosition)
            )
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()

        // Jump to the default category once the pager has handled the new pages
        view?.findViewById<ViewPager2>(R.id.vpHome)?.post {
            // The view is looked up again inside the posted block, so nothing happens if the
            // fragment's view is gone by the time it runs.
            view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(pageIndex, false)
        }
    }

    override fun onReady() {
        super.onReady()
    }

    lateinit var presenter: HomePresenter
    override fun initListeners() {
        super.initListeners()

        // Only tabs with a custom view are restyled. A selection also stores the tab's position in
        // pendingIndex.
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                applyTabStyle(tab, true)
                pendingIndex = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                applyTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * Position of the most recently selected custom tab, and 0 until one is selected.
     */
    var pendingIndex = 0

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = com.vellalia.dddtbz.R.layout.dudu_fragment_home_nature

    /**
     * Holds the latest category list, which the mediator callback reads by position to label the
     * tabs.
     */
    private val categories = ArrayList<CategoryBean>()
    private val fragments = mutableListOf<Fragment>()

    override fun onLoadFailed(position: Int) {
    }

    /**
     * Gives the tab's custom view a solid background with a 30 dp corner radius in the selected or
     * unselected colour. The text turns white when selected and takes a decoded colour otherwise,
     * and tabs without a custom view return early.
     */
    private fun applyTabStyle(tab: TabLayout.Tab, selected: Boolean) {
        val customView = tab.customView ?: return
        val drawableBuilder = DrawableCreator.Builder()
        val color = if (selected) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
        drawableBuilder.setSolidColor(Color.parseColor(color))
        drawableBuilder.setCornersRadius(30.dp2px(requireContext()).toFloat())
        val tvTab = customView.findViewById<BLTextView>(R.id.tvTab)
        tvTab.setTextColor(if (selected) Color.WHITE else Color.parseColor(
            StringDecoder.decode("")))
        tvTab.background = drawableBuilder.build()
    }

}
