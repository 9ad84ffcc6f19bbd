/*
 * Shows the first wallpaper of a popular-recommend list in a horizontal, page-snapping
 * RecyclerView and lets the user download it. HomePresenter reports back through the RecommendView
 * callbacks: resetState binds this activity as its listener and attaches the adapter, then
 * loadData asks for the list. The result is either a one-item list or an empty view in the
 * adapter. The set-wallpaper handler reads that item back from the adapter and downloads it when
 * no local file exists, showing a progress overlay that the download callbacks hide.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.AppConfig2
import unnamed.EventTracker2
import unnamed.ProgressListener
import unnamed.RecommendView
import unnamed.StringDecoder

class PopularRecommendActivity : BaseActivity(), RecommendView {

    /**
     * Source of the popular list; it answers through showPopularRecommend or showErrorView once
     * bindPopularListener has run.
     */
    private var presenter = HomePresenter()
    /**
     * Holds the data that onSetWallpaper reads, and a player that must be released in onDestroy.
     */
    private val adapter = PopularRecommendAdapter()

    override fun onDestroy() {
        super.onDestroy()
        adapter.releasePlayer()
    }

    /**
     * Acts only on the first adapter item, because showPopularRecommend never puts more than one
     * into the adapter. With no data it only shows a toast.
     */
    fun onSetWallpaper(v: View) {
        val dataList = adapter.data
        if (dataList.size > 0) {
            EventTracker2.reportAdEvent(
                StringDecoder.decode(""),
                EventTracker2.buildAdEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )

            val bean = dataList[0]
            val path = WallPaperModuleHelper.getWallpaperLocalPath(application, bean)
            val file = File(path)

            // The overlay is made visible before the download starts, and the callbacks in
            // downloadWallpaper hide it again.
            if (!file.exists()) {
                findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.VISIBLE
                downloadWallpaper(bean)
            }
        } else {
            Toast.makeText(
                applicationContext,
                StringDecoder.decode(""),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Passes the bean to DownloadHelper. The listener hides the progress overlay when a result
     * arrives, and also when the download finishes.
     */
    private fun downloadWallpaper(bean: WallPaperBean) {
        DownloadHelper.download(applicationContext, bean, object : ProgressListener<WallPaperBean> {
            override fun onResult(downloaded: WallPaperBean) {
                findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                val path = WallPaperModuleHelper.getWallpaperLocalPath(application, downloaded)
                File(path).isFile
            }

            // Wraps its view work in runOnUiThread, so it may be called from a worker thread.
            override fun onFinished() {
                runOnUiThread {
                    findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                    Toast.makeText(
                        applicationContext,
                        StringDecoder.decode(""),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onProgress(current: Int, total: Int) {}
        })
    }

    /**
     * Dismisses the loading progress started in initView. A list of five wallpapers, for example,
     * becomes a single-element list for the adapter. A null or empty list gets the empty view
     * instead.
     */
    override fun showPopularRecommend(popularRecommendBean: PopularRecommendBean) {
        AppConfig2.dismissProgress(this)
        val dataList = popularRecommendBean.wallpaperList
        if (dataList != null && dataList.size > 0) {
            val filtered = ArrayList<WallPaperBean>()
            filtered.add(dataList[0])

            adapter.setNewInstance(filtered)
        } else {
            val view =
                LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyMessage()
            adapter.setEmptyView(view)
        }
    }

    /**
     * The error type is not used, and the user sees the same empty view as for an empty result.
     */
    override fun showErrorView(type: Int) {
        AppConfig2.dismissProgress(this)

        val view =
            LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyMessage()
        adapter.setEmptyView(view)
    }

    private fun getEmptyMessage(): String {
        return StringDecoder.decode("")
    }

    override fun getLayoutId() = R.layout.activity_popular_recommend

    /**
     * The list scrolls horizontally, and the snap helper settles on one item per swipe.
     */
    override fun initView() {
        super.initView()

        findViewById<RecyclerView>(R.id.popularRecyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // This progress stays up until showPopularRecommend or showErrorView dismisses it.
        AppConfig2.showProgress(topActivity = this)
        PagerSnapHelper().attachToRecyclerView(findViewById(R.id.popularRecyclerView))

        findViewById<ImageView>(R.id.popularRecommendClose).setOnClickListener {
            EventTracker2.reportAdEvent(
                StringDecoder.decode(""),
                EventTracker2.buildAdEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            finish()
        }

        findViewById<RecyclerView>(R.id.popularRecyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                Tag.printLog(StringDecoder.decode("") + newState)
            }
        })
    }

    companion object {
        /**
         * Companion values are shared by every instance of this activity.
         */
        var autoPlaying = false

        /**
         * 2 × 60 × 1000 = 120000 milliseconds, which is two minutes.
         */
        var autoScrollDelayMillis = 2 * 60 * 1000L

        var guideShown = false
    }

    /**
     * Binds the presenter before loadData can trigger its callbacks, and gives the RecyclerView
     * its adapter.
     */
    override fun resetState() {

        EventTracker2.reportAdEvent(
            StringDecoder.decode(""),
            EventTracker2.buildAdEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )

        // Stores false under a preference key in the default SPUtils store.
        SPUtils.getInstance().put(StringDecoder.decode(""), false)
        presenter.bindPopularListener(this)

        findViewById<RecyclerView>(R.id.popularRecyclerView).adapter = adapter
    }

    /**
     * Starts the request whose outcome arrives in showPopularRecommend or showErrorView.
     */
    override fun loadData() {
        presenter.loadPopularRecommend()
    }
}
