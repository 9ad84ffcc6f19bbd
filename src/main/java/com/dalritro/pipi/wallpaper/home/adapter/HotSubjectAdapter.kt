/*
 * Adapter for the home hot list, where each TagGroupBean is either a tag group row (itemType 0) or
 * an ad row (itemType 1); convert dispatches on that type. A group row gets a background by
 * position, a title, and a horizontal nested HotItemListAdapter filled with the group's list.
 * Tapping a type 0 wallpaper records an event and opens the detail preview; tapping a type 4 cell
 * or the more label opens WallPaperListByTagActivity for the group. An ad row shows an
 * InterstitialAd inside its flAd container, using the activity held by the adapter.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.EventTracker
import unnamed.InterstitialAd
import unnamed.LoadMoreModule
import unnamed.PreviewParams
import unnamed.StringDecoder

/**
 * 首页 热门列表 的适配器
 */
class HotSubjectAdapter(
    var activity: Activity
) : BaseMultiItemQuickAdapter<TagGroupBean, BaseViewHolder>(),
    LoadMoreModule {


    /**
     * These type values are the same ones convert checks to choose between group binding (0) and
     * ad binding (1).
     */
    init {
        addItemType(0, R.layout.item_hot_tag_list)
        addItemType(1, R.layout.item_hot_tag_list_for_ad)
    }

    private fun loadAdBanner(holder: BaseViewHolder, item: TagGroupBean) {
        // This runs on every bind of an ad row, so the container is emptied first; otherwise a new
        // ad would stack on views left by an earlier bind or by a reused holder.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()

        // Builds an ad for AdTag.AD_33017 with setForceShow, places it in flAd through an
        // AdContainer, and shows it against the activity passed to the constructor.
        val builder = InterstitialAd.Builder(AdTag.AD_33017)
            .setForceShow()

        val adContainer = AdContainer()
        adContainer.setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flAd))

        builder.setAdView(adContainer)
            .build()
            .show(activity)
    }


    private fun bindTagGroup(holder: BaseViewHolder, item: TagGroupBean) {
        val rootView = holder.itemView
        // The background cycles over three drawables by layout position; see setTagBackground.
        setTagBackground(rootView, holder.layoutPosition)
        holder.itemView.findViewById<TextView>(R.id.tvTagTitle).text = item.name

        val tagList = item.list

        // A new layout manager and a new HotItemListAdapter are created on every bind, so a reused
        // holder never keeps the previous group's items or click listener.
        holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val hotTagAdapter = HotItemListAdapter()

        holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList).adapter = hotTagAdapter
        hotTagAdapter.setList(tagList)

        // The position is an index into the nested adapter's data, which is this group's list.
        hotTagAdapter.setOnItemClickListener { adapter, view, position ->
            val tmpDatas = adapter.data as MutableList<WallPaperBean>

            val itemBean = tmpDatas[position]

            // Branches on itemType. Type 0 opens the detail preview, type 4 (the "more" cell)
            // opens the tag list, and any other type does nothing.
            when (itemBean.itemType) {
                0 -> {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.createEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )

                    val previewParams = buildPreviewParams(tmpDatas, position)

                    DetailPresenter.startDetail(
                        context,
                        previewParams,
                        pageTag = PageTag.SUBJECT
                    )
                }

                4 -> {

                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.createEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            item.name.toString()
                        )
                    )


                    // This goes to the same screen as the tvMore label below, but only this path
                    // records a tracking event.
                    openTagList(item)
                }
            }
        }

        holder.itemView.findViewById<TextView>(R.id.tvMore).setOnClickListener {
            openTagList(item)
        }
    }

    /**
     * Builds the preview list from the wallpapers whose type field is 0 (the type field, not
     * itemType) and finds the tapped wallpaper's index in that list. For example, types [0, 1, 0]
     * with a tap at position 2 give a two-item list and targetIndex 1.
     */
    private fun buildPreviewParams(
        tmpDatas: MutableList<WallPaperBean>,
        position: Int
    ): PreviewParams {
        val wallPaperBean = tmpDatas[position]
        val imgBeanList = ArrayList<WallPaperBean>()

        tmpDatas.forEach {
            if (it.type == 0) {
                imgBeanList.add(it)
            }
        }


        // The match is made by id, not by position. If no id matches, for instance when the tapped
        // wallpaper's type is not 0, the index stays at 0; if ids repeat, the last match wins.
        var targetIndex = 0
        imgBeanList.forEachIndexed { index, it ->
            if (it.id == wallPaperBean.id) {
                targetIndex = index
            }
        }

        return PreviewParams(imgBeanList, targetIndex)
    }


    private fun setTagBackground(view: View, position: Int) {
        // position % 3 picks the drawable. For example, positions 0 and 3 use the first drawable,
        // 1 and 4 the second, and 2 and 5 the third.
        val index = position % 3
        when (index) {
            0 -> {
                view.setBackgroundResource(R.drawable.bg_item_hot_subject_list)
            }

            1 -> {
                view.setBackgroundResource(R.drawable.bg_item_hot_subject_list_1)
            }

            else -> {
                view.setBackgroundResource(R.drawable.bg_item_hot_subject_list_2)
            }
        }
    }

    private fun openTagList(item: TagGroupBean?) {
        // A null group opens nothing; otherwise the group's id and name are passed as extras to
        // WallPaperListByTagActivity.
        item?.let {
            val intent = Intent(context, WallPaperListByTagActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), it.id)
            intent.putExtra(StringDecoder.decode(""), it.name)
            context.startActivity(intent)
        }
    }


    override fun convert(holder: BaseViewHolder, item: TagGroupBean) {

        // An ad row (type 1) never reaches bindTagGroup, and any value other than 0 or 1 binds
        // nothing.
        when (item.itemType) {
            0 -> {
                bindTagGroup(holder, item)
            }

            1 -> {
                loadAdBanner(holder, item)
            }
        }

    }

}
