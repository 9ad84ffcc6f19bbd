/*
 * Base for activities. onCreate records the page in a shared list, makes the status bar
 * transparent when isFullScreen, sets the layout unless its id is 0, then runs a fixed chain of
 * empty open hooks ending with the load group and the page-shown hooks. onDestroy removes the
 * page, calls onDestroyView and empties the view cache. Subclasses depend only on this call order
 * and override the hook names they need.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils

/**
 * Activity 基类：setContentView(布局) 之后依次调用 读参数 → 进入页面 → 数据 → 初始化View → 绑定监听 → 加载 各阶段的模板方法，
 * 子类按需重写其中任一名字。
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Maps a view id to the view found for it. findCachedView fills it lazily and onDestroy
     * empties it.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added before any hook runs, so getTopActivity already returns this page while its own
        // hooks execute.
        activities.add(this)
        if (isFullScreen()) BarUtils.transparentStatusBar(this)
        // With id 0 no content view is set, and later hooks find no layout views unless a subclass
        // sets one itself.
        getLayoutId().takeIf { it != 0 }?.let { setContentView(it) }
        // onCreate() with no arguments is a separate hook, not the lifecycle method.
        onCreate(); initIntent(); parseIntent(); readIntentExtras(); initFromIntent(); initIntentData(); initParams()
        initParameters(); onStartInit(); onAttach(); initPresenter(); onPageEnter(); initData(); onDataBound()
        initView(); initViews(); setupViews(); updateViews(); onAfterCreate(); initPet(); initPlayer(); initFragments()
        initAdapter(); initPager(); setupPages(); setupViewPager(); initRecyclerView(); setupRecyclerView()
        setupRecyclerViews(); initPayView(); initAdsAndEvents(); refreshTexts(); registerComponents(); resetState()
        initListener(); initListeners(); bindListeners(); setListeners(); setupListeners(); initEvent()
        initClickListeners(); bindClickListeners(); setupClickListeners(); bindClicks(); addTabListener()
        // load runs after every view and listener hook, so its data hooks can rely on views and
        // listeners being set up.
        onPostCreateIntent(); onStartLoading(); load()
        onPageShown(); postPageEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removed after super.onDestroy, so getTopActivity falls back to the previous open page.
        activities.remove(this)
        onDestroyView()
        clearViewCache()
    }

    /**
     * Shared by onCreate and retryLoad, so a retry replays only the data hooks and does not
     * rebuild views or listeners.
     */
    private fun load() {
        loadData(); postData(); onPostData(); loadCategories(); loadFragments(); refreshFragments(); loadAuthorStats()
        fetchPets()
    }

    /**
     * Override either name. getLayoutResId is used only when getLayoutId keeps this default, and 0
     * means no layout.
     */
    open fun getLayoutId(): Int = getLayoutResId()
    open fun getLayoutResId(): Int = 0

    open fun onCreate() {}
    open fun initIntent() {}
    open fun parseIntent() {}
    open fun readIntentExtras() {}
    open fun initFromIntent() {}
    open fun initIntentData() {}
    open fun initParams() {}
    open fun initParameters() {}
    open fun onStartInit() {}
    open fun onAttach() {}
    open fun initPresenter() {}

    open fun initView() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun updateViews() {}
    open fun onAfterCreate() {}
    open fun initPet() {}
    open fun initPlayer() {}
    open fun initPager() {}
    open fun setupPages() {}
    open fun initFragments() {}
    open fun setupViewPager() {}
    open fun initAdapter() {}
    open fun initRecyclerView() {}
    open fun setupRecyclerView() {}
    open fun setupRecyclerViews() {}
    open fun initPayView() {}
    open fun initAdsAndEvents() {}
    open fun refreshTexts() {}
    open fun registerComponents() {}
    open fun resetState() {}

    open fun initListener() {}
    open fun initListeners() {}
    open fun bindListeners() {}
    open fun setListeners() {}
    open fun setupListeners() {}
    open fun initEvent() {}
    open fun initClickListeners() {}
    open fun bindClickListeners() {}
    open fun setupClickListeners() {}
    open fun bindClicks() {}
    open fun addTabListener() {}

    open fun initData() {}
    open fun onDataBound() {}
    open fun onPostCreateIntent() {}
    open fun onStartLoading() {}
    open fun loadData() {}
    open fun postData() {}
    open fun onPostData() {}
    open fun loadCategories() {}
    open fun loadFragments() {}
    open fun refreshFragments() {}
    open fun loadAuthorStats() {}
    open fun fetchPets() {}
    open fun onPageEnter() {}
    open fun onPageShown() {}
    open fun postPageEvent() {}

    /** 重新拉取数据（如无网络页点击重试） */
    open fun retryLoad() = load()

    open fun onDestroyView() {}

    open fun isFullScreen() = true
    open fun shouldShowTitleBar() = true
    open fun isSwipeBackEnabled() = true
    open fun isSwipeEnabled() = true
    /** 回到前台时可弹全屏广告（AdActivityTracker） */
    open val isAdEnabled = true

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Looks each id up once and caches the hit. A miss returns null without caching, so a later
     * call searches again. A cached view is returned even after it is replaced, until
     * clearViewCache.
     */
    open fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    /**
     * Aliases of findCachedView that share its cache.
     */
    open fun findCachedViewById(id: Int): View? = findCachedView(id)
    open fun findViewCached(id: Int): View? = findCachedView(id)
    open fun getView(layoutId: Int): View? = findCachedView(layoutId)

    /**
     * activities is global and holds each page until that page's onDestroy.
     */
    companion object {
        /** 已创建、未销毁的页面，按打开顺序 */
        val activities = mutableListOf<Activity>()

        // Last-created page still open, or null when the list is empty.
        fun getTopActivity(): Activity? = activities.lastOrNull()
    }
}
