/*
 * Shows a two-column grid of wallpapers for one keyword, handed over through the companion's
 * static currentBean, which start sets before launching the screen. initData registers the
 * activity with HomePresenter, and loadData asks for wallpapers by the keyword's id. The results
 * come back through onWallPapersLoaded or onLoadFailed, and both end the pull-refresh.
 * Pull-to-refresh and load-more both reload the whole list. Tapping an item opens the detail
 * preview over the loaded list.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryAdapter
import kotlinx.android.synthetic.main.activity_keywords.*
import unnamed.AdLoadCallback
import unnamed.EventTracker2
import unnamed.PreviewParams
import unnamed.StringDecoder
import unnamed.WallPaperListCallback3

class KeywordsActivity :BaseActivity(), WallPaperListCallback3 {

    private val historyAdapter = MakeHistoryAdapter()

    /**
     * Built on first use and tied to this activity.
     */
    private val presenter by lazy {
        HomePresenter(this)
    }

    fun getHomePresenter() = presenter

    override fun initView() {
        tvTitle.text = currentBean?.wd
        keywordsRecyclerView.layoutManager = GridLayoutManager(this,2)
        keywordsRecyclerView.adapter = historyAdapter
        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))
    }

    override fun initListener() {
        super.initListener()
        // Function reference, so a tap is handled by onItemClick with the adapter, view and
        // position.
        historyAdapter.setOnItemClickListener(::onItemClick)

        srlWallPaperList.setOnRefreshListener { onRefresh() }

    }

    private fun onRefresh() {
        loadData()
    }

    override fun loadData() {
        // Does nothing until start has stored a bean.
        currentBean?.run {
            getHomePresenter().loadTouchWallpapers(id)
        }
    }

    /**
     * 打开壁纸详情预览
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*,*>, view: View,position: Int) {
        // The whole list and the index are passed so the preview can page from the tapped item,
        // e.g. position 2 opens the third wallpaper.
        val wallPaperList = adapter.data as ArrayList<WallPaperBean>?
        if (wallPaperList != null) {
            DetailPresenter.startDetail(this, PreviewParams(wallPaperList, position),
                    pageTag = PageTag.KEYWORDS_VIEW, type = 0)
        }
    }

    override fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>) {
        finishRefresh4()
        // setList replaces all rows, because each load fetches the full set rather than a next
        // page.
        historyAdapter.setList(wallPapers)
        // Puts the load-more footer in its end state after every load.
        historyAdapter.loadMoreModule.loadMoreEnd()
    }

    override fun onLoadFailed(code: Int) {
        finishRefresh4()
    }

    private fun finishRefresh4() {
        // Any exception from ending the refresh is dropped.
        try {
            srlWallPaperList.finishRefresh()
        }catch (ignored: Exception) {

        }


    }

    override fun initData() {
        // Must run before results arrive, or the presenter has no list listener to call.
        getHomePresenter().bindListListener(this)
        historyAdapter.loadMoreModule.setOnLoadMoreListener { onRetryRefresh() }
        historyAdapter.loadMoreModule.loadMoreView = AdLoadCallback(this, getPageKey())
        // Load-more fires when two items remain below the visible ones.
        historyAdapter.loadMoreModule.preLoadNumber = 2
    }

    private fun onRetryRefresh() {
        loadData()
    }

    private fun getPageKey() = StringDecoder.decode("")

    override fun getLayoutId(): Int {
        return R.layout.activity_keywords
    }


    /**
     * KeywordsActivity的使用封装辅助api
     */
    companion object {

        /**
         * Lives outside any instance; a later start overwrites it for every reader.
         */
        private var currentBean: KeyWordsBean? = null

        fun start(context: Context,keywordBean: KeyWordsBean) {
            // Logs the keyword text (wd) as an event before opening the screen.
            searchKeyword(keywordBean)
            currentBean = keywordBean
            // No new-task flag is added, so the context must be able to start activities as it is.
            context.startActivity(Intent(context, KeywordsActivity::class.java))
        }

        private fun searchKeyword(bean: KeyWordsBean) {
            EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildEventParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), bean.wd))
        }

    }

}
