/*
 * Shows a paged, pull-to-refresh list of subject groups that the presenter fetches one page at a
 * time. Refresh resets page to 1, and both refresh and load-more go through loadData. The
 * presenter answers through showTagGroups or onLoadFailed, which read and advance the same page
 * counter.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdLoadCallback
import unnamed.RefreshLayout
import unnamed.StringDecoder
import unnamed.TagGroupView
import unnamed.WallPaperPager

class MyAttentionSubjectAct  : BaseActivity(), TagGroupView {

    override fun getLayoutId(): Int {
        return R.layout.activity_my_attention_subject
    }


    override fun initView() {
        super.initView()
        findViewById<SmartRefreshLayout>(R.id.srl).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Reading hotSubjectAdapter here creates the lazy adapter, so it exists before initEvent
        // registers its load-more listener.
        findViewById<RecyclerView>(R.id.rcvList).adapter = hotSubjectAdapter
        hotSubjectAdapter.loadMoreModule.loadMoreView = AdLoadCallback(this,StringDecoder.decode(""))
    }

    override fun initData() {
        super.initData()

    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { onBackClick(it) }
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { onRefresh(it) }
        // Loads whatever page currently holds, which showTagGroups has already moved past the last
        // page that loaded.
        hotSubjectAdapter.loadMoreModule.setOnLoadMoreListener {
            retryLoad()
        }
    }

    private fun finishRefreshLayout(){
        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
    }

    private fun onRefresh(it: RefreshLayout) {
        reloadFirstPage()
    }

    private fun onBackClick(it: View) {
        finish()
    }

    private fun reloadFirstPage() {
        page = 1
        loadData()
    }

    override fun retryLoad() {
        loadData()
    }

    private val minePresenter by lazy { WallPaperPager(this) }
    private val hotSubjectAdapter by lazy {HotSubjectAdapter(this) }
    /**
     * Each request asks for pageSize groups at page; a reply with fewer groups means there are no
     * more pages.
     */
    var page: Int = 1
    var pageSize: Int = 4
    override fun loadData() {
       super.loadData()
       minePresenter.loadSubjectList(page, pageSize)
    }

    override fun showTagGroups(data: ArrayList<TagGroupBean>) {
        // One WallPaperBean built with 4 is appended to the end of every group's list before it
        // reaches the adapter.
        data?.forEach {
            it.list?.add(WallPaperBean(4))
        }
        // The first page replaces the adapter's contents and stops the refresh spinner, while
        // later pages are appended.
        if (page == 1) {
            finishRefreshLayout()
            hotSubjectAdapter.setNewInstance(data)

            if (data != null && data.size==0){
                val view = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list,null)
                (view.findViewById<TextView>(R.id.tvEmptyForWallpaperList) as TextView ).text = StringDecoder.decode(
                    "")
                hotSubjectAdapter.setEmptyView(view)
            }
        } else {
            data?.let {
                hotSubjectAdapter.addData(it)
            }
        }
        // With pageSize 4, a reply of 4 groups on page 1 moves page to 2 and keeps load-more open,
        // while a reply of 3 ends load-more and leaves page unchanged.
        if ((data?.size?:0)>=pageSize){
            hotSubjectAdapter.loadMoreModule.loadMoreComplete()
            page++
        }else{
            hotSubjectAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadFailed(type: Int) {
        finishRefreshLayout()
        // If the first page fails, the list is cleared; a later page only marks load-more as
        // failed, so the user can retry it.
        if (page == 1) hotSubjectAdapter.setNewInstance(null) else hotSubjectAdapter.loadMoreModule.loadMoreFail()
    }

}
