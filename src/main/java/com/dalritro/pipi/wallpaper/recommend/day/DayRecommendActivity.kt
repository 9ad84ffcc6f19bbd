/*
 * Pages through a day-recommendation list. HomePresenter loads one page by index and reports back
 * through the DayRecommendListener callbacks bound in initData, which fill RecommendTimeAdapter.
 * pageIndex is the shared cursor: pull-to-refresh resets it to 1, each non-empty page advances it,
 * and the adapter's load-more listener requests the page it points to. The companion reads a
 * boolean flag from a launching intent's JSON and starts the activity with a boolean extra.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import org.json.JSONObject
import unnamed.AdLoadCallback
import unnamed.AppConfig2
import unnamed.DayRecommendListener
import unnamed.EventTracker2
import unnamed.StringDecoder

class DayRecommendActivity : BaseActivity(), DayRecommendListener {
    private val timeAdapter = RecommendTimeAdapter()
    private var presenter = HomePresenter()


    /**
     * The next page to request, counted from 1; page 1 replaces the list, and any later page is
     * appended.
     */
    private var pageIndex = 1

    override fun getLayoutId() = R.layout.activity_day_recommend

    private fun getPageTag(): String {
        return StringDecoder.decode("")
    }

    private fun hideRefreshing() {
        // Any exception from finishing the refresh is swallowed, so both result callbacks can call
        // this freely.
        try {
            findViewById<SmartRefreshLayout>(R.id.refreshDayRecommend)?.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.timeRecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // This progress is dismissed on every success, but on failure only when the failure is for
        // page 1.
        AppConfig2.showProgress(topActivity = this)
        findViewById<SmartRefreshLayout>(R.id.refreshDayRecommend).apply {
            setRefreshHeader(ClassicsHeader(this@DayRecommendActivity));
            setOnRefreshListener {
                pageIndex = 1
                loadData()
            }
        }
    }

    /**
     * For example, with pageIndex 1 and three items, the first item's type becomes 1, the list is
     * replaced and pageIndex becomes 2. An empty page 2 then appends nothing and ends load-more
     * without advancing.
     */
    override fun 拉取推荐单词成功(bean: DayRecommendListBean) {
        runOnUiThread {
            AppConfig2.dismissProgress(this@DayRecommendActivity)
            // A null list returns right after dismissing progress, leaving the refresh header and
            // the load-more state as they were.
            val dateWords = bean.list ?: return@runOnUiThread
            if (pageIndex == 1) {
                hideRefreshing()
                if (dateWords.size > 0) {
                    // Only the first item of the first page is marked with type 1.
                    dateWords[0].type = 1
                }
                timeAdapter.setList(dateWords)
            } else {
                timeAdapter.addData(dateWords)
            }
            // An empty page ends load-more and leaves pageIndex unchanged.
            if (dateWords.size == 0) {
                timeAdapter.loadMoreModule.loadMoreEnd()
            } else {
                pageIndex++
                timeAdapter.loadMoreModule.loadMoreComplete()
            }
        }
    }


    private fun getEmptyMessage() = StringDecoder.decode("")

    /**
     * A first-page failure shows an empty view. A later-page failure completes load-more without
     * advancing pageIndex, so the next load-more asks for the same page again.
     */
    override fun 拉取推荐单词失败(errorCode: Int) {
        if (pageIndex == 1) {
            AppConfig2.dismissProgress(this@DayRecommendActivity)
            hideRefreshing()
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyMessage()
            timeAdapter.setEmptyView(emptyView)
        } else {
            hideRefreshing()
            timeAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun loadData() {
        presenter.loadDayRecommendList(pageIndex)
    }


    override fun initData() {
        super.initData()
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode(""))
        )

        presenter.bindDayRecommendListener(this)
        timeAdapter.loadMoreModule.loadMoreView = AdLoadCallback(this, getPageTag())
        // Asks for the next page when the list is within one item of its end.
        timeAdapter.loadMoreModule.preLoadNumber = 1
        timeAdapter.loadMoreModule.setOnLoadMoreListener {
            // Reuses the current pageIndex, which the last successful page has already advanced.
            loadData()
        }
        findViewById<RecyclerView>(R.id.timeRecyclerView).adapter = timeAdapter
    }

    override fun initEvent() {
        findViewById<ImageView>(R.id.imgBack)?.setOnClickListener {
            onBackPressed()
        }
    }


    companion object {
        // 从 intent 的数据或 extras 中取出 JSON，读取其中的布尔标记
        fun hasIntentFlag(intent: Intent): Boolean {
            // The data string comes first; the extras are read only when it is empty.
            var data = intent.dataString
            if (TextUtils.isEmpty(data) && intent.extras != null) {
                data = intent.extras?.getString(StringDecoder.decode(""))
            }
            // Non-JSON data makes JSONObject throw a JSONException, and getJSONObject throws if
            // the value is not an object. True is returned only when the nested boolean is true,
            // and a missing key gives false.
            if (!TextUtils.isEmpty(data) && JSONObject(data!!).has(StringDecoder.decode(""))) {
                val jsonObject = JSONObject(data).getJSONObject(StringDecoder.decode(""))
                if (jsonObject != null && jsonObject.optBoolean(StringDecoder.decode(""), false)) {
                    return true
                }
            }
            return false
        }

        fun launch(context: Context, flag: Boolean = false) {
            val intent = Intent(context, DayRecommendActivity::class.java)
            // The flag is stored as a boolean extra and defaults to false.
            intent.putExtra(StringDecoder.decode(""), flag)
            context.startActivity(intent)
        }

    }

}
