/*
 * Runs a search screen with a text box, saved search history, suggested words and a two-tab pager
 * of WallpaperList4SearchFragment results. onPageEnter registers with EventBus, creates the
 * SearchPresenter and the two fragments. initData then asks the presenter for suggestions, which
 * arrive in onGuessLoaded, and reads stored history through SPUtils. Typed, suggested and history
 * searches all go through performSearch, which starts a progress indicator, resets tabState, saves
 * the query and passes it to each fragment. Each fragment answers with a SearchResultEvent, and
 * once both tabs have answered, onMessageEvent picks the page to show and dismisses the progress.
 */
package com.dalritro.pipi.wallpaper.search

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SuperFrameLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchGuessListAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryBean
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryListAdapter
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.AppConfig2
import unnamed.EventTracker2
import unnamed.InterstitialAd
import unnamed.SearchPageView
import unnamed.SearchPresenter
import unnamed.SearchResultEvent
import unnamed.SearchResultState
import unnamed.StringDecoder

class SearchActivity : BaseActivity(), SearchPageView {
    /**
     * Assigned and attached in initView; it builds the custom tab views for the pager.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator

    /**
     * Gets its page list from the fragments set in onPageEnter.
     */
    val adapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    private val guessAdapter by lazy {
        SearchGuessListAdapter()
    }

    private fun initRecyclerViews() {
        // Suggestions are laid out two per row.
        val guessGridLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvGuessList).layoutManager = guessGridLayoutManager
        findViewById<RecyclerView>(R.id.rcvGuessList).adapter = guessAdapter

        // History entries flow left to right and wrap onto new lines as tags rather than forming a
        // fixed grid.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        findViewById<RecyclerView>(R.id.rcvSearchHistoryList).layoutManager = flexboxLayoutManager
        findViewById<RecyclerView>(R.id.rcvSearchHistoryList).adapter = historyAdapter
    }

    private val historyAdapter by lazy {
        SearchHistoryListAdapter()
    }
    /**
     * Filled with exactly two fragments, for positions 0 and 1, in onPageEnter; performSearch
     * forwards each query to them.
     */
    private val fragments = mutableListOf<Fragment>()

    /**
     * One title per pager page. The mediator indexes this array by position, so the pager must not
     * have more pages than its two entries.
     */
    private val tabTitles = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))

    /**
     * Per-tab outcome of the current query. onMessageEvent treats -1 as not yet reported, 0 as
     * empty and 1 as having data.
     */
    var tabState = SearchResultState()

    /**
     * Assigned in onPageEnter. initData calls requestGuessData on it, so the assignment must come
     * first or the lateinit access throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: SearchPresenter

    override fun getLayoutId() = R.layout.activity_search

    override fun initData() {
        super.initData()
        // Suggestions come back asynchronously through onGuessLoaded rather than as a return
        // value.
        presenter.requestGuessData()
        loadSearchHistory()
        placeholderInit()
        loadAd()
    }

    private fun loadAd() {
        // Shows an interstitial ad inside the flAd container view.
        val build = InterstitialAd.Builder(AdTag.AD_55002).setForceShow()
        val adContainer = AdContainer()
        adContainer.setContainer(findViewById<SuperFrameLayout>(R.id.flAd))
        build.setAdView(adContainer).build().show(this)
    }

    override fun initView() {
        super.initView()
        initRecyclerViews()
        findViewById<ViewPager2>(R.id.vpSearch).adapter = adapter
        // With only two pages, a limit of 1 lets the neighbouring page be created and kept
        // alongside the current one.
        findViewById<ViewPager2>(R.id.vpSearch).offscreenPageLimit = 1
        tabLayoutMediator = TabLayoutMediator(findViewById<TabLayout>(R.id.tbSearch),
            findViewById<ViewPager2>(R.id.vpSearch)) { tab, position ->
            val inflate = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
            val title = tabTitles[position]
            inflate.findViewById<TextView>(R.id.tvTabItem).text = title
            // Tags the custom view with its page index.
            inflate.tag = position
            // Page 0 starts out styled as selected, and the others as unselected. This matches
            // what the tab listeners apply later, so the first tab looks right before any
            // selection event.
            if (position == 0) {
                inflate.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                inflate.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringDecoder.decode("")))
                inflate.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                inflate.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringDecoder.decode("")))
            }

            tab.customView = inflate
        }
        tabLayoutMediator.attach()
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<TextView>(R.id.tvSearchCancel).setOnClickListener {
            onBackPressed()
        }
        findViewById<TabLayout>(R.id.tbSearch).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Every tab built by the mediator gets a custom view, so this only skips tabs
                // added some other way.
                if (tab.customView == null) return
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val color = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(color)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    val color = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(color)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })

        findViewById<EditText>(R.id.edtSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search key is handled and consumed. Other actions return
                // false and keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val query = findViewById<EditText>(R.id.edtSearch).text.trim().toString()
                    EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), query))
                    performSearch(query)
                    return true
                }
                return false
            }

        })

        findViewById<ImageView>(R.id.imgSearchHistoryDelete).setOnClickListener {
            // Writing an empty string clears the stored history. Both loadSearchHistory and
            // saveSearchHistory treat an empty value as having no history.
            SPUtils.getInstance().put(StringDecoder.decode(""), "")
            findViewById<Group>(R.id.groupHistory).visibility = View.GONE
        }
        guessAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as SearchGuessItem
            val type = data.type
            // A suggestion whose type is non-zero opens another screen when ads are not allowed:
            // type 1 opens TransparentActivity, type 2 opens the touch wallpaper list, and any
            // other type does nothing. A type-0 item, or any item when ads are allowed, fills the
            // box and runs a search.
            if (type != 0 && !AppConfig2.isAdAllowed) {
                if (type == 1) {
                    startActivity(Intent(this@SearchActivity, TransparentActivity::class.java))
                } else if (type == 2) {
                    TouchWallpaperListAct.launch(this@SearchActivity, PageTag.SEARCH)
                }
            } else {
                val guessName = data.guessName
                if (!TextUtils.isEmpty(guessName)) {
                    findViewById<EditText>(R.id.edtSearch).setText(guessName)
                    // The isEmpty check above rules out null here. The caret is placed at the end
                    // of the inserted text.
                    findViewById<EditText>(R.id.edtSearch).setSelection(guessName!!.length)
                    EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), guessName))
                    performSearch(guessName)
                }
            }
        }

        historyAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position]
            // History taps search directly and, unlike suggestion taps, log no tracking event.
            val historyName = (data as SearchHistoryBean).name
            if (!TextUtils.isEmpty(historyName)) {
                findViewById<EditText>(R.id.edtSearch).setText(historyName)
                findViewById<EditText>(R.id.edtSearch).setSelection(historyName.length)
                performSearch(historyName)
            }
        }

        findViewById<EditText>(R.id.edtSearch).setOnClickListener {
            // Brings back the cursor that performSearch hides after a search.
            findViewById<EditText>(R.id.edtSearch).isCursorVisible = true
        }
        findViewById<ImageView>(R.id.imgSearchInputClear).setOnClickListener {
            findViewById<EditText>(R.id.edtSearch).isCursorVisible = true
            findViewById<EditText>(R.id.edtSearch).setText("")
            // Clearing the box also reopens the keyboard so the user can type at once.
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.edtSearch))
        }
        findViewById<EditText>(R.id.edtSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The clear button is shown only while the box has text.
                if (TextUtils.isEmpty(s.toString())) {
                    findViewById<ImageView>(R.id.imgSearchInputClear).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.imgSearchInputClear).visibility = View.VISIBLE
                }
            }

        })

        findViewById<ImageView>(R.id.imgSetTransparentWallpaper).setOnClickListener { startActivity(Intent(this, TransparentActivity::class.java)) }
    }

    private fun performSearch(query: String) {
        // An empty query only shows a toast. It returns before the progress indicator starts, so
        // no dismissal is needed.
        if (TextUtils.isEmpty(query)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        AppConfig2.showProgress(StringDecoder.decode(""), topActivity = this)
        // The clTransparent panel is shown only when the query contains a particular decoded
        // string and ads are not allowed; otherwise it is hidden.
        if (query.contains(StringDecoder.decode("")) && !AppConfig2.isAdAllowed) {
            findViewById<ConstraintLayout>(R.id.clTransparent).visibility = View.VISIBLE
        }
        else{
            findViewById<ConstraintLayout>(R.id.clTransparent).visibility = View.GONE
        }

        // The reset happens before the fragments search, so the events they post for this query
        // land on the freshly reset state.
        tabState.reset()
        findViewById<View>(R.id.includeSearchPreView).visibility = View.GONE
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.edtSearch))
        findViewById<EditText>(R.id.edtSearch).isCursorVisible = false
        // Saving happens before the fragments are asked to search.
        saveSearchHistory(query)
        // The type check lets only WallpaperList4SearchFragment pages receive the query.
        for (fragment in fragments) {
            if (fragment is WallpaperList4SearchFragment) {
                fragment.search(query)
            }
        }
    }

    private fun loadSearchHistory() {
        // History is stored as one JSON array string of SearchHistoryBean entries.
        val string = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(string)) {
            findViewById<Group>(R.id.groupHistory).visibility = View.VISIBLE
            // A non-empty stored value reveals the history group and replaces the adapter's list.
            val list = GsonUtils.fromJson<List<SearchHistoryBean>>(string, GsonUtils.getListType(SearchHistoryBean::class.java))
            historyAdapter.setNewInstance(list.toMutableList())
        }
    }

    private fun saveSearchHistory(query: String) {
        val bean = SearchHistoryBean()
        bean.name = query

        val string = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(string)) {
            val jsonArray = GsonUtils.fromJson<List<SearchHistoryBean>>(string, GsonUtils.getListType(SearchHistoryBean::class.java)).toMutableList()
            // A linear scan finds an existing entry with the same name, so a repeated query moves
            // to the front instead of appearing twice.
            var indexOf = -1
            for (index in 0 until jsonArray.size) {
                if (query == jsonArray[index].name) {
                    indexOf = index
                    break
                }
            }
            if (indexOf != -1) {
                jsonArray.removeAt(indexOf)
            }
            // The newest query goes first.
            jsonArray.add(0, bean)
            // Keep at most the 10 most recent entries
            var historyList = jsonArray
            // For example, ten stored entries plus a new query make 11, and subList(0, 10) drops
            // the oldest. If the query was already at index 4, removing it leaves 9, adding it
            // back makes 10, and nothing is trimmed.
            if (jsonArray.size > 10) {
                historyList = jsonArray.subList(0, 10)
            }

            val finalList = GsonUtils.toJson(historyList)

            SPUtils.getInstance().put(StringDecoder.decode(""), finalList)
        } else {
            // With no stored history, the new list holds only this query.
            val list = mutableListOf<SearchHistoryBean>()
            list.add(bean)
            val finalList = GsonUtils.toJson(list)
            SPUtils.getInstance().put(StringDecoder.decode(""), finalList)
        }
    }

    private fun placeholderInit() {
        
    }

    override fun onPageEnter() {
        super.onPageEnter()
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            action = StringDecoder.decode("")))
        // Registration lets onMessageEvent receive SearchResultEvent. It is undone in onDestroy.
        EventBus.getDefault().register(this)
        presenter = SearchPresenter()
        presenter.attachView(this)
        // withPosition tells each fragment its tab index, which comes back in
        // SearchResultEvent.getTabIndex.
        fragments.add(WallpaperList4SearchFragment().withPosition(0))
        fragments.add(WallpaperList4SearchFragment().withPosition(1))
        adapter.setFragments(fragments)
    }

    override fun onGuessLoaded(bean: SearchGuessParentBean?) {
        // A null bean leaves the title, hint and suggestion list untouched.
        bean?.let {
            val tips = it.tips
            // An empty tips value or placeholder falls back to a decoded default text.
            findViewById<TextView>(R.id.tvGuessTitle).text = if (TextUtils.isEmpty(tips)) StringDecoder.decode("") else tips
            val inputPlaceholder = it.inputPlaceholder
            findViewById<EditText>(R.id.edtSearch).hint = if (TextUtils.isEmpty(inputPlaceholder)) StringDecoder.decode("") else inputPlaceholder

            val configHotWords = it.configHotWords
            // The suggestion group is hidden when the hot-word list is null or empty.
            if (configHotWords != null && configHotWords.size > 0) {
                findViewById<Group>(R.id.groupGuessList).visibility = View.VISIBLE
                guessAdapter.setNewInstance(configHotWords)
            } else {
                findViewById<Group>(R.id.groupGuessList).visibility = View.GONE
            }
        }
    }

    override fun onRequestError(code: Int) {

    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard whenever the screen stops being visible.
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.edtSearch))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SearchResultEvent) {
        // Indices other than 0 and 1 update nothing, and they only reach the decision below if
        // both tabs have already reported.
        if (event.getTabIndex() == 0) {
            if (event.hasData()) {
                tabState.setFirstResult(1)
                Tag.defaultPrintTag(StringDecoder.decode(""))
            } else {
                tabState.setFirstResult(0)
                Tag.defaultPrintTag(StringDecoder.decode(""))
            }
        }
        if (event.getTabIndex() == 1) {
            if (event.hasData()) {
                tabState.setSecondResult(1)
                Tag.defaultPrintTag(StringDecoder.decode(""))
            } else {
                tabState.setSecondResult(0)
                Tag.defaultPrintTag(StringDecoder.decode(""))
            }
        }
        // Once both tabs have reported, show the second tab only when the first one is empty and the second is not
        if (tabState.getFirstResult() != -1 && tabState.getSecondResult() != -1) {
            // For example, first 0 and second 1 shows page 1. First 1 with any second value, or
            // both 0, shows page 0. The page switch is not animated.
            if (tabState.getFirstResult() == 0 && tabState.getSecondResult() == 1) {
                findViewById<ViewPager2>(R.id.vpSearch).setCurrentItem(1, false)
                Tag.defaultPrintTag(StringDecoder.decode(""))
            } else {
                findViewById<ViewPager2>(R.id.vpSearch).setCurrentItem(0, false)
                Tag.defaultPrintTag(StringDecoder.decode(""))
            }
            // The progress started in performSearch is dismissed only here, after both tabs have
            // reported.
            AppConfig2.dismissProgress(this)
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the closing transition uses these animations.
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }
}
