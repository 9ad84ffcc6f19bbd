/*
 * Base for fragments. onCreateView inflates getLayoutId without attaching it, and onViewCreated
 * runs a fixed chain of empty setup hooks and then the load group. onResume runs the lazy hooks
 * once per created view, the refresh hooks on later resumes, and the shown and reporting hooks
 * every time; onPause calls onPageHidden. Looked-up views are cached per view and dropped in
 * onDestroyView.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment 基类：onCreateView 加载布局，onViewCreated 依次调用 初始化 → View → 数据 → View → 监听 各阶段的模板方法，最后加载；
 * 首次可见（首次 onResume）时调用懒加载方法，之后每次可见/隐藏时调用 onPageShown / onPageHidden。
 */
abstract class BaseFragment : Fragment() {

    /**
     * Id-to-view cache, emptied in onDestroyView so no view from a destroyed layout is returned.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Reset in onViewCreated, so when the view is recreated, as after a return from the back
     * stack, the next resume runs the lazy hooks again.
     */
    private var lazyLoaded = false

    /**
     * attachToRoot is false because the fragment manager adds the view. Id 0 returns null, and
     * with no view onViewCreated is not called, so no setup or load hook runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        getLayoutId().takeIf { it != 0 }?.let { inflater.inflate(it, container, false) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lazyLoaded = false
        // onCreate() here is a separate hook with no arguments, not Fragment.onCreate.
        onCreate(); initArgs(); onInit(); initPresenter(); registerEventBus(); registerBus(); onViewCreated()
        setupFragment(); initViews(); initData()
        initView(); setupViews(); initFragments(); setupFragments(); initPagerAdapter()
        initViewPager(); setupViewPager(); initAdapter(); initRecyclerView(); initRecycler(); setupRecyclerView()
        initList(); initLoadMore(); setupLoadMore()
        initListener(); initListeners(); bindListeners(); setListeners(); setupListeners(); initEvent(); initEvents()
        initViewEvent(); initViewListeners(); bindClickListeners(); bindItemClickListener(); bindTabListener()
        setupTabListener(); initAdapterListener(); initAdapterListeners(); bindAdapterListeners(); bindAdapterEvents()
        initAdapterEvent(); setAdapterListeners()
        // Runs before the first onResume, so data loading starts before lazyLoad fires.
        load()
    }

    override fun onResume() {
        super.onResume()
        // First resume after the view was created runs only the lazy hooks, not the refresh hooks.
        if (!lazyLoaded) {
            lazyLoaded = true
            lazyLoad(); onLazyLoad(); onVisibleToUser(); onReady()
        } else {
            // Each later resume, such as coming back from another page, runs the refresh hooks
            // instead.
            refreshView(); refreshUi(); refreshAdapter(); notifyAdapterChanged(); refreshDeskVisibility(); refreshCurrentPage()
        }
        // Runs after either branch on every resume, so onPageShown sees refreshed state.
        onPageShown(); notifyCurrentFragmentVisible(); reportPageShow(); reportSelectedCategory(); trackExposure()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onPageShown: a paused fragment counts as hidden.
        onPageHidden()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Shared by onViewCreated and reload, so a retry replays only the data hooks and does not
     * rebind views or listeners.
     */
    private fun load() {
        loadData(); onLoadData(); postData(); loadFirstPage(); loadInitialData(); loadCategories(); requestData()
        requestConfig(); requestPetList(); requestWidgetAction(); loadAd()
    }

    /**
     * Override any of getLayoutId, getLayout or setLayoutId; each default defers to the next,
     * ending at 0.
     */
    open fun getLayoutId(): Int = getLayout()
    open fun getLayout(): Int = setLayoutId()
    open fun setLayoutId(): Int = 0

    open fun onCreate() {}
    open fun initArgs() {}
    open fun onInit() {}
    open fun initPresenter() {}
    open fun registerEventBus() {}
    open fun registerBus() {}
    open fun onViewCreated() {}

    open fun initView() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun initFragments() {}
    open fun setupFragment() {}
    open fun setupFragments() {}
    open fun initPagerAdapter() {}
    open fun initViewPager() {}
    open fun setupViewPager() {}
    open fun initAdapter() {}
    open fun initRecyclerView() {}
    open fun initRecycler() {}
    open fun setupRecyclerView() {}
    open fun initList() {}
    open fun initLoadMore() {}
    open fun setupLoadMore() {}

    open fun initListener() {}
    open fun initListeners() {}
    open fun bindListeners() {}
    open fun setListeners() {}
    open fun setupListeners() {}
    open fun initEvent() {}
    open fun initEvents() {}
    open fun initViewEvent() {}
    open fun initViewListeners() {}
    open fun bindClickListeners() {}
    open fun bindItemClickListener() {}
    open fun bindTabListener() {}
    open fun setupTabListener() {}
    open fun initAdapterListener() {}
    open fun initAdapterListeners() {}
    open fun bindAdapterListeners() {}
    open fun bindAdapterEvents() {}
    open fun initAdapterEvent() {}
    open fun setAdapterListeners() {}

    open fun initData() {}
    open fun loadData() {}
    open fun onLoadData() {}
    open fun postData() {}
    open fun loadFirstPage() {}
    open fun loadInitialData() {}
    open fun loadCategories() {}
    open fun requestData() {}
    open fun requestConfig() {}
    open fun requestPetList() {}
    open fun requestWidgetAction() {}
    open fun loadAd() {}

    open fun lazyLoad() {}
    open fun onLazyLoad() {}
    open fun onVisibleToUser() {}
    open fun onReady() {}
    open fun refreshView() {}
    open fun refreshUi() {}
    open fun refreshAdapter() {}
    open fun notifyAdapterChanged() {}
    open fun refreshDeskVisibility() {}
    open fun refreshCurrentPage() {}
    open fun onPageShown() {}
    open fun onPageHidden() {}
    open fun notifyCurrentFragmentVisible() {}
    open fun reportPageShow() {}
    open fun reportSelectedCategory() {}
    open fun trackExposure() {}

    /** 重新拉取数据（如无网络页点击重试） */
    open fun reload() = load()
    /**
     * Both are aliases of reload.
     */
    open fun retry() = reload()
    open fun retryLoading() = reload()

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun clearViews() = clearViewCache()

    /**
     * view is null before onCreateView and after onDestroyView, so a lookup then returns null and
     * caches nothing. A found view stays cached until clearViewCache.
     */
    open fun findViewCached(viewId: Int): View? =
        viewCache.getOrPut(viewId) { view?.findViewById<View>(viewId) ?: return null }

    open fun findCachedViewById(id: Int): View? = findViewCached(id)
}
