/*
 * Lists daily recommendation entries, and each entry holds its own nested list of wallpapers. Type
 * 0 rows show the day, year.month and a tag description, while type 1 rows use a separate layout
 * showing only day and month. Both kinds pass their inner RecyclerView to setupWallpaperList. That
 * method builds a fresh RecommendDetailedAdapter for the row. On a tap it logs an event, opens the
 * detail preview at that position and sends a report.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdapterModuleProvider
import unnamed.EventTracker2
import unnamed.PreviewParams
import unnamed.StringDecoder

/**
 * 每日推荐时间
 */
class RecommendTimeAdapter : BaseMultiItemQuickAdapter<DayRecommendDetailsBean, BaseViewHolder>(), AdapterModuleProvider {

    /**
     * Both layouts must contain recommended_detailed_list, because both bind paths look the inner
     * list up by that id.
     */
    init {
        addItemType(0, R.layout.item_day_recommend_day_list)
        addItemType(1, R.layout.item_day_recommend_day_list_cur)
    }

    /**
     * A type other than 0 or 1 matches no branch, so the row's views are left unbound.
     */
    override fun convert(holder: BaseViewHolder, data: DayRecommendDetailsBean) {
        when (data.type) {
            0 -> bindDayItem(holder, data)
            1 -> bindCurrentDayItem(holder, data)
        }
    }

    private fun bindDayItem(holder: BaseViewHolder, data: DayRecommendDetailsBean) {
        holder.itemView.findViewById<TextView>(R.id.tvDD).text = data.ddStr
        // Year and month are joined with a dot and no padding, so values "A" and "B" give "A.B".
        val yyMM = data.yyyyStr + "." + data.mmStr
        holder.itemView.findViewById<TextView>(R.id.tvYYMM).text = yyMM
        holder.itemView.findViewById<TextView>(R.id.tvDes).text = data.tagDes
        val detailedList: RecyclerView = holder.itemView.findViewById(R.id.recommended_detailed_list)
        setupWallpaperList(detailedList, data)
    }


    private fun bindCurrentDayItem(holder: BaseViewHolder, data: DayRecommendDetailsBean) {

        holder.itemView.findViewById<TextView>(R.id.ddCur).text = data.ddStr
        holder.itemView.findViewById<TextView>(R.id.mmCur).text = data.mmStr
        holder.itemView.findViewById<TextView>(R.id.tvDesCur).text = data.tagDes
        val detailedList: RecyclerView = holder.itemView.findViewById(R.id.recommended_detailed_list)
        setupWallpaperList(detailedList, data)
    }

    /**
     * Called once per outer bind, so its setup cost repeats each time a day row scrolls into view.
     */
    private fun setupWallpaperList(detailedList: RecyclerView, data: DayRecommendDetailsBean) {
        // nested list, scrolling is left to the outer list
        detailedList.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        // A new inner adapter is created on every bind, so a recycled row never keeps the previous
        // day's wallpapers or click listener.
        val detailedAdapter = RecommendDetailedAdapter()
        detailedList.adapter = detailedAdapter
        detailedAdapter.setList(data.wallpaperList)
        detailedAdapter.setOnItemClickListener { adapter, view, position ->

            EventTracker2.trackEvent(StringDecoder.decode(""), EventTracker2.buildEventParams(StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")))
            // The preview receives the inner adapter's own data list, so the tapped position
            // indexes straight into the same list the row displays.
            val wallpaperList = adapter.data as (ArrayList<WallPaperBean>)
            DetailPresenter.showDetailPreview(
                context = context,
                params = PreviewParams(
                    list = wallpaperList,
                    position = position
                ),
                pageTag = PageTag.DAY_RECOMMEND
            )
            // Runs after the preview is requested and sends code 4 with the tapped wallpaper's id.
            WallPaperModuleHelper.sendWallpaperReport(4, wallpaperList.get(position).id)
        }
    }
}
