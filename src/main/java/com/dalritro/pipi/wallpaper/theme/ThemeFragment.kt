/*
 * Hosts a theme screen where a tab strip and a ViewPager2 share one list of tab beans, with one
 * ThemeItemFragment built per bean. loadData asks the presenter for data, and the updateTabs
 * callback rebuilds the tab list, fragment list and adapter together before attaching the tab
 * mediator. The mediator gives each tab a custom view, and the selection listener restyles those
 * views and refreshes the page now shown. EventBus login events keep the avatar current, and the
 * customize and tutorial buttons log an event before opening their screens.
 */
package com.dalritro.pipi.wallpaper.theme

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityNavigator
import unnamed.AppConfig2
import unnamed.EventTracker2
import unnamed.ImageLoader
import unnamed.ItemRecord
import unnamed.LoginEvent
import unnamed.StringDecoder
import unnamed.ThemePresenter
import unnamed.ThemeView

class ThemeFragment : BaseFragment(), ThemeView {
    /**
     * Kept index-aligned with fragments: the bean at position i belongs to the fragment at
     * position i, and updateTabs rebuilds both lists together.
     */
    private val tabBeans = arrayListOf<ThemeTabBean>()
    private val fragments = mutableListOf<Fragment>()

    /**
     * Created on first use, which is also when this fragment is attached as the presenter's view.
     */
    private val themePresenter by lazy {
        ThemePresenter().apply {
            attachView(this@ThemeFragment)
        }
    }

    /**
     * 适配器
     */
    private val pagerAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    /**
     * Built lazily because it needs requireView(), so it must not be touched before the view
     * exists.
     */
    private val tabMediator by lazy {
        TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme),
            requireView().findViewById<ViewPager2>(R.id.vpTheme)
        ) { tab, position ->

            // 检查位置是否有效
            if (position >= tabBeans.size) {
                return@TabLayoutMediator
            }

            // 检查context是否可用
            val context = context ?: return@TabLayoutMediator

            val name = tabBeans[position].name

            val inflate = LayoutInflater.from(context)

            // A null parent means the root's layout params are not applied when inflating.
            val layoutTabItem = inflate.inflate(R.layout.layout_new_homt_tab_item, null)

            layoutTabItem?.let {
                it.findViewById<TextView>(R.id.tvTabItem)?.text = name
                it.tag = position
                // Only position 0 is styled as selected here, matching the tab that starts
                // selected; other tabs keep the layout's own look until the listener restyles
                // them.
                if (position == 0) {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.white
                        )
                    )
                }
            }

            tab.customView = layoutTabItem
        }
    }

    override fun refreshCurrentPage() {
        // Any exception, including one from requireView() when no view exists, is swallowed so a
        // refresh never crashes the screen.
        try {
            val tabLayout = requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme)
            val currentPos = tabLayout.selectedTabPosition
            // With 3 fragments, position 2 refreshes the last page while position 3 returns at
            // once; -1 (nothing selected) fails the index and falls into the catch.
            if (currentPos >= fragments.size) return
            
            val fragment = fragments[currentPos]
            if (fragment is BaseFragment) {
                fragment.refreshAdapter()
            }
        } catch (e: Exception) {
            // 忽略刷新错误
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun updateTabs(list: ArrayList<ThemeTabBean>) {
        tabBeans.clear()
        tabBeans.addAll(list)
        fragments.clear()
        for (tabBean in tabBeans) {
            fragments.add(ThemeItemFragment().apply {
                this.tabBean = tabBean
            })
        }
        // The adapter must hold the new fragments before attach(), so the mediator builds its tabs
        // from the current page count.
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()
    }

    override fun loadData() {
        super.loadData()
        themePresenter.loadData()
    }

    override fun setupViewPager() {
        super.setupViewPager()
        //个人信息
        AppConfig2.loadLoginInfo()?.also { loadUserAvatar(it) }
        requireView().findViewById<ViewPager2>(R.id.vpTheme).adapter = pagerAdapter
        // Keeps up to two pages on each side of the current one alive, so nearby tabs do not
        // rebuild when swiped to.
        requireView().findViewById<ViewPager2>(R.id.vpTheme).offscreenPageLimit = 2

    }

    /**
     * Runs on the main thread, since it updates the avatar view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) // 使用 @Subscribe 注解标记方法
    fun onMessageEvent(di: LoginEvent) {
        if (di.isLogin()) {
            loadUserAvatar(di.getItemRecord())
        } else {
            // 取消登录
            ImageLoader
                .with(this@ThemeFragment)
                .placeholder(R.mipmap.ic_mine_default_head_pic)
                .into(requireView().findViewById<CircleImageView>(R.id.imgThemePhoto))
        }
    }


    /**
     * 加载头像图片
     */
    fun loadUserAvatar(data: ItemRecord?) {
        // Does nothing when data or its payload is null, so the avatar already shown stays in
        // place.
        data?.payload?.let {
            ImageLoader.with(this)
                .load(it.owner)
                .into(requireView().findViewById<CircleImageView>(R.id.imgThemePhoto))
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onInit() {
        super.onInit()
        // Paired with unregister in onDestroy; events can therefore still arrive while the
        // fragment lives.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)  // 取消注册
    }

    override fun initListeners() {
        super.initListeners()
        // Swaps each tab's background and text color between the highlighted and plain styles as
        // the selection moves.
        requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView
                customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.white
                        )
                    )
                }

                // Refreshes the newly selected page each time a tab is picked.
                refreshCurrentPage()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView
                customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.black
                        )
                    )
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

        // Logs a tracking event, then opens the quick icon customize screen.
        requireView().findViewById<FrameLayout>(R.id.srlCustomize).setOnClickListener { view:android.view.View ->
            EventTracker2.trackEvent(
                StringDecoder.decode(""), EventTracker2.copy(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )

            startActivity(Intent(requireContext(), UserCustomizeQuickIconActivity::class.java))
        }

        // Logs a tracking event, then opens the tutorial with the flag set to true.
        requireView().findViewById<FrameLayout>(R.id.themeUseTheTutorial).setOnClickListener { view:android.view.View ->

            EventTracker2.trackEvent(
                StringDecoder.decode(""), EventTracker2.copy(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )

            ActivityNavigator.startTutorial(requireContext(), true)
        }
    }


    override fun trackExposure() {
        super.trackExposure()
        // Sends the exposure event for this screen after the base class's own handling.
        EventTracker2.trackEvent(
            StringDecoder.decode(""), EventTracker2.copy(
                StringDecoder.decode(""), StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun onPageChanged(position: Int) {

    }

    /**
     * 获取资源id
     */
    override fun getLayoutId(): Int = R.layout.fragment_theme
}
