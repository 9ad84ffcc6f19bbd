/*
 * Turns each video community item into a full-height row of a vertical play list: a cover image
 * over a player view, plus a row of one, two or three source-config cards under it. Which row is
 * current comes from the first completely visible position. playCurrentItem and
 * restoreNeighborCovers use it to show or hide covers, the cover click uses it to toggle playback,
 * and the tracking calls use it for their ids. Each source config is also reduced to a tag icon
 * and a tag label. The labels are joined into strings for tracking, and tapping a card sends that
 * config to the detail screen.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.play_list.BasePlayListAdapter
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.ImageLoader3
import unnamed.EventTracker
import unnamed.PlayerHolder
import unnamed.StringDecoder

/**
 * The layout id passed to the base class is the row layout that convert binds. mContext is used
 * for image loading and the cache path, while bindStyleCovers and playItemAt use the adapter's own
 * context property.
 */
class VideoCommunityDetailListAdapter(
    var mContext: Context
) : BasePlayListAdapter<VideoCommunityBean>(R.layout.item_video_community_detail_list) {

    /**
     * Holds the item most recently started by playCurrentItem, whose startTime was stamped at that
     * moment.
     */
    var currentBean: VideoCommunityBean? = null


    /**
     * Returns the first completely visible adapter position. The result is 0 when the layout
     * manager is not a LinearLayoutManager, and can be RecyclerView.NO_POSITION (-1) when no row
     * is fully on screen.
     */
    override fun getFirstVisiblePosition(): Int {
        var firstVisibleItemPosition = 0
        // The type check keeps the cast below from throwing when another layout manager is set.
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val layoutManager: LinearLayoutManager =
                recyclerView.layoutManager as LinearLayoutManager
            firstVisibleItemPosition =
                layoutManager.findFirstCompletelyVisibleItemPosition()
        }
        return firstVisibleItemPosition
    }

    /**
     * Makes the cover visible again on the rows just above and below the current one. A neighbour
     * scrolled back into view then shows its still image instead of a stale player frame. It then
     * logs a tracking event for the current item.
     */
    override fun restoreNeighborCovers() {
        val first: Int = getFirstVisiblePosition()
        // Positions first - 1 and first + 1 are looked up in pages, which holds only rows that
        // have a page entry. A missing neighbour, such as -1 at the top of the list, is skipped.
        if (pages?.containsKey(first - 1) == true) {
            pages?.get(first - 1)?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.setVisibility(View.VISIBLE)
        }
        if (pages?.containsKey(first + 1) == true) {
            pages?.get(first + 1)?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.setVisibility(View.VISIBLE)
        }
        // No event is sent when the current position is out of range, because getCurrentItemBean
        // then returns null.
        getCurrentItemBean()?.let {
            EventTracker.trackDebounced(
                StringDecoder.decode(""), EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    status = StringDecoder.decode(""),
                    videoId = it.videoId ?: "",
                    sourceType = joinSourceTypes(it),
                    elementContent = joinConfigIds(it)
                )
            )
        }
    }

    /**
     * Hides the cover of the current row so its player surface shows through. It then stamps the
     * item's startTime, records it as currentBean and prints a debug line with the video id and
     * formatted start time.
     */
    override fun playCurrentItem() {
        val first: Int = getFirstVisiblePosition()
        // Nothing happens when the current position has no page entry or is -1.
        if (pages?.containsKey(first) == true) {
            pages?.get(first)?.let { page ->
                page.holder.itemView.findViewById<ImageView>(R.id.imgCover)?.setVisibility(View.GONE)
                getCurrentItemBean()?.let {
                    val currentTimeMillis = System.currentTimeMillis()
                    it.startTime = currentTimeMillis
                    currentBean = it
                    Tag.defaultPrintTag(
                        StringDecoder.decode("") + it.videoId + StringDecoder.decode("") +
                            TimeUtils.millis2String(currentTimeMillis)
                    )
                }
            }
        }
    }

    /**
     * super.convert runs the base play-list binding first; the three bind steps then fill this
     * row's own views for the same bean.
     */
    override fun convert(holder: BaseViewHolder, bean: VideoCommunityBean) {
        super.convert(holder, bean)
        bindExtras(holder, bean)
        bindVideoViews(holder, bean)
        bindClickListeners(holder, bean)
    }

    /**
     * Maps the current position onto data. The range check turns -1 or a position past the end
     * into null, so callers must handle a missing item.
     */
    fun getCurrentItemBean(): VideoCommunityBean? {
        val first: Int = getFirstVisiblePosition()
        if (first >= 0 && first < data.size) {
            return data[first]
        }
        return null
    }

    /**
     * Logs a tap on the current row's cover, then toggles the shared player: it pauses when
     * playing and resumes otherwise. The player state decides the action, not which row's cover
     * was tapped.
     */
    private fun onCoverClick(adapter: VideoCommunityDetailListAdapter, view: View) {
        adapter.getCurrentItemBean()?.let {
            EventTracker.trackDebounced(
                StringDecoder.decode(""), EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    videoId = it.videoId ?: "",
                    sourceType = adapter.joinSourceTypes(it),
                    elementContent = adapter.joinConfigIds(it)
                )
            )
        }
        if (adapter.player.isPlaying) adapter.pausePlayback() else adapter.resumePlayback()
    }

    /**
     * Builds one string of tag labels, with the separator placed only between entries. For
     * example, three configs give label0 + sep + label1 + sep + label2. A null list and an empty
     * list both return "".
     */
    fun joinSourceTypes(bean: VideoCommunityBean): String {
        var types = ""
        bean.sourceVideoConfigList?.let {
            for (position in 0 until it.size) {
                val config = it[position]
                if (position == it.size - 1) {
                    // An unknown sourceType yields an empty label from getTagText, but the
                    // separator after it is still added. The entry count stays visible in the
                    // string.
                    types += getTagText(config.sourceType)
                } else {
                    types += getTagText(config.sourceType) + StringDecoder.decode("")
                }
            }
        } ?: run {
            // The non-local return exits joinSourceTypes with "" when the list is null.
            return ""
        }
        return types
    }

    /**
     * Same joining rule as joinSourceTypes, but over configId values. Two configs with ids 7 and 9
     * give 7 + sep + 9.
     */
    fun joinConfigIds(bean: VideoCommunityBean): String {
        var ids = ""
        bean.sourceVideoConfigList?.let {
            for (position in 0 until it.size) {
                val config = it[position]
                if (position == it.size - 1) {
                    ids += config.configId
                } else {
                    ids += config.configId + StringDecoder.decode("")
                }
            }
        } ?: run {
            return ""
        }
        return ids
    }

    /**
     * The card handlers differ only in the config index they pass. Index 0 is the first card of
     * each style, index 1 the second and index 2 the third.
     */
    private fun onStyle1Click(adapter: VideoCommunityDetailListAdapter, bean: VideoCommunityBean, view: View) {
        adapter.playItemAt(bean, 0)
    }

    private fun onStyle2FirstClick(adapter: VideoCommunityDetailListAdapter, bean: VideoCommunityBean, view: View) {
        adapter.playItemAt(bean, 0)
    }

    private fun onStyle2SecondClick(adapter: VideoCommunityDetailListAdapter, bean: VideoCommunityBean, view: View) {
        adapter.playItemAt(bean, 1)
    }

    private fun onStyle3FirstClick(adapter: VideoCommunityDetailListAdapter, bean: VideoCommunityBean, view: View) {
        adapter.playItemAt(bean, 0)
    }

    private fun onStyle3SecondClick(adapter: VideoCommunityDetailListAdapter, bean: VideoCommunityBean, view: View) {
        adapter.playItemAt(bean, 1)
    }

    private fun onStyle3ThirdClick(adapter: VideoCommunityDetailListAdapter, bean: VideoCommunityBean, view: View) {
        adapter.playItemAt(bean, 2)
    }

    /**
     * Called by convert before the video views are bound.
     */
    fun bindExtras(holder: BaseViewHolder, bean: VideoCommunityBean) {
    }

    /**
     * Binds the main cover and player surface for a recycled row, then the source-config cards.
     */
    fun bindVideoViews(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // Puts a grey placeholder on the cover before loading. A recycled row then does not show
        // the previous item's thumbnail while the new one loads.
        holder.itemView.findViewById<ImageView>(R.id.imgCover).setImageResource(R.color.color_888888)
        ImageLoader3.with(mContext).load(bean.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        // Zoom mode fills the whole surface, cropping the video rather than letterboxing it.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        // With the built-in controller off, taps reach the vCover overlay and are handled by
        // onCoverClick instead.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setUseController(false)
        bindStyleCovers(holder, bean)
    }

    /**
     * Gives the base adapter a player holder for this row. A null videoUrl becomes "", and the
     * cache path comes from the wallpaper module helper for the same bean.
     */
    override fun createPlayerHolder(holder: BaseViewHolder, bean: VideoCommunityBean): PlayerHolder {
        val cache: String = WallPaperModuleHelper.getVideoCachePath(mContext, bean)
        return PlayerHolder(holder, bean.videoUrl ?: "", cache)
    }

    /**
     * A null config list, or an index at or past its size, does nothing. This guards cards whose
     * listener is bound but whose config does not exist. Otherwise it logs the tap with the
     * sub-video id and opens the detail screen for that config.
     */
    private fun playItemAt(bean: VideoCommunityBean, index: Int) {
        val configs = bean.sourceVideoConfigList ?: return
        if (index < configs.size) {
            val target = configs[index]
            EventTracker.trackDebounced(
                StringDecoder.decode(""),
                EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    bean.videoId ?: "",
                    getTagText(target.sourceType),
                    subVideoId = target.id
                )
            )
            VideoCommunityPresenter.jumpDetail(context, target)
        }
    }

    /**
     * Shows one of the three cover layouts, depending on how many source configs the item has.
     */
    private fun bindStyleCovers(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // All three layouts are hidden first because rows are recycled. Without this reset, an
        // item with fewer configs could still show the previous item's card layout.
        holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.GONE
        // With a null list, all three layouts stay hidden.
        val configs = bean.sourceVideoConfigList ?: return
        when (configs.size) {
            0 -> {
            }

            1 -> {
                holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.VISIBLE
                val first = configs[0]
                ImageLoader3.with(this.context).load(first.thumbUrl)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle11))
                holder.itemView.findViewById<TextView>(R.id.tvTitle).text = first.title
                holder.itemView.findViewById<TextView>(R.id.tvSetNum).text = first.setNumStr ?: ""
                val tag11 = getTagIconRes(first.sourceType)
                if (tag11 != -1) holder.itemView.findViewById<TextView>(R.id.tv11).setBackgroundResource(tag11)
            }

            2 -> {
                holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.VISIBLE
                val first = configs[0]
                ImageLoader3.with(this.context).load(first.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle21))
                holder.itemView.findViewById<TextView>(R.id.tvTitleStyle21).text = first.title
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle21).text = first.setNumStr ?: ""
                val tag21 =
                    getTagIconRes(first.sourceType)
                if (tag21 != -1) holder.itemView.findViewById<TextView>(R.id.tv21).setBackgroundResource(tag21)
                val second = configs[1]
                ImageLoader3.with(this.context).load(second.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle22))
                holder.itemView.findViewById<TextView>(R.id.tvTitleStyle22).text = second.title
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle22).text = second.setNumStr ?: ""
                val tag22 = getTagIconRes(second.sourceType)
                if (tag22 != -1) holder.itemView.findViewById<TextView>(R.id.tv22).setBackgroundResource(tag22)
            }

            else -> {
                holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.VISIBLE
                val first = configs[0]
                ImageLoader3.with(this.context).load(first.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle31))
                // Unlike the one- and two-card layouts, the three-card layout sets no titles, only
                // set numbers and tag backgrounds.
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle31).text = first.setNumStr ?: ""
                val tag31 = getTagIconRes(first.sourceType)
                if (tag31 != -1) holder.itemView.findViewById<TextView>(R.id.tv31).setBackgroundResource(tag31)
                val second = configs[1]
                ImageLoader3.with(this.context).load(second.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle32))
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle32).text = second.setNumStr ?: ""
                val tag32 = getTagIconRes(second.sourceType)
                if (tag32 != -1) holder.itemView.findViewById<TextView>(R.id.tv32).setBackgroundResource(tag32)
                val third = configs[2]
                ImageLoader3.with(this.context).load(third.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle33))
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle33).text = third.setNumStr ?: ""
                val tag33 = getTagIconRes(third.sourceType)
                if (tag33 != -1) holder.itemView.findViewById<TextView>(R.id.tv33).setBackgroundResource(tag33)
            }
        }
    }

    /**
     * Bind click listeners for various views within the item layout. 
     *
     * @param holder The ViewHolder for the item, providing access to its UI elements.
     * @param bean The VideoCommunityBean representing the item's data.
     */
    fun bindClickListeners(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // The vCover listener toggles playback for the current row, not necessarily this holder's
        // row. The other listeners capture this row's bean.
        holder.itemView.findViewById<View>(R.id.vCover).setOnClickListener { view ->
            onCoverClick(this, view)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle1).setOnClickListener { view ->
            onStyle1Click(this, bean, view)
        }
        // Listeners are set even when the include is hidden. The index check in playItemAt decides
        // whether a tap does anything.
        holder.itemView.findViewById<View>(R.id.includeStyle2).findViewById<ConstraintLayout>(R.id.clStyle21).setOnClickListener { view ->
            onStyle2FirstClick(this, bean, view)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle2).findViewById<ConstraintLayout>(R.id.clStyle22).setOnClickListener { view ->
            onStyle2SecondClick(this, bean, view)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(R.id.clStyle31).setOnClickListener { view ->
            onStyle3FirstClick(this, bean, view)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(R.id.clStyle32).setOnClickListener { view ->
            onStyle3SecondClick(this, bean, view)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(R.id.clStyle33).setOnClickListener { view ->
            onStyle3ThirdClick(this, bean, view)
        }
    }

    // Returns -1 when the source type has no tag icon.
    fun getTagIconRes(text: String): Int {
        // Branches are tried in order and the first match wins. Callers compare the result with -1
        // before using it as a background resource.
        return when (text) {
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_dynamic
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_static
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_3d
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_magic
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_grivaty
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_pet
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_tra
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_theme
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_widget
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_charge
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_decorate
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_text_lock
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_mul
            else -> -1
        }
    }

    /**
     * Maps a source type to its display label by the same branch order as getTagIconRes, and
     * returns "" for any type not matched.
     */
    fun getTagText(text: String): String {
        return when (text) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> ""
        }
    }
}
