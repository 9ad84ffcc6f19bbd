/*
 * Drives a daily-recommendation section inside a given view. A header link opens
 * DayRecommendActivity, and a horizontal list shows wallpapers that HomePresenter loads.
 * initialize must be called first: it attaches the click listeners, then registers this object as
 * the presenter's avatar callback and starts loading. When data arrives, onWallPapersLoaded
 * installs the layout manager and adapter and fills the list. Tapping an item opens the detail
 * screen at that position and sends a report.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.recommend.day.interact.DayRecommendHeadAdapter

/**
 * @description 每日推荐view
 */
class DayRecommendView(
    val context: Context,
    val view: View
) : WallPaperLoadCallback {
    private var presenter = HomePresenter()
    private var headAdapter = DayRecommendHeadAdapter()

    private fun onDayRecommendClick(dayRecommendView: DayRecommendView, view: View) {
        DayRecommendActivity.launch(dayRecommendView.context)
    }

    private fun startPresenter() {
        presenter.bindAvatarListener(this)
        presenter.loadAvatarWallpapers()
    }

    private fun onItemClick(
        dayRecommendView: DayRecommendView,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The cast assumes the adapter holds WallPaperBean items; the whole list and the tapped
        // index go to the detail screen together.
        val list = adapter.data as ArrayList<WallPaperBean>
        DetailPresenter.openDetail(
            dayRecommendView.context,
            PreviewParams(list, position),
            pageTag = PageTag.DAY_RECOMMEND
        )
        WallPaperModuleHelper.sendWallpaperReport(4, list[position].id)
    }

    private fun setupListeners() {
        view.findViewById<TextView>(R.id.dayRecommendHome).setOnClickListener { onDayRecommendClick(this, it) }
        headAdapter.setOnItemClickListener { adapter, itemView, position ->
            onItemClick(this, adapter, itemView, position)
        }
    }

    /**
     * Listeners are set before loading starts, so the adapter already has its click handler when
     * data arrives.
     */
    fun initialize() {
        setupListeners()
        startPresenter()
    }

    /**
     * The layout manager and adapter are set again on every load, and each call replaces the
     * adapter's data with the new list.
     */
    override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) {
        view.findViewById<RecyclerView>(R.id.dayRecommendHomeRecyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.dayRecommendHomeRecyclerView).adapter = headAdapter
        headAdapter.setList(list)
    }

    override fun onLoadFailed(position: Int) {
    }
}
