/*
 * Shows dynamic wallpapers in a detail pager. Each bound item gets a still preview image over a
 * zoomed player view with no controls, plus a floating overlay or a lock view, depending on the
 * adapter mode. bindItem renders the item, wires its clicks and records the holder and bean in the
 * holderMap of the WallpaperVideoManager passed in. setMode, refreshItem and refreshLocks then act
 * on the recorded holders directly. The adapter registers with EventBus on construction and
 * unregisters in onDetach, so an EventMessage restores every recorded lock view on the main
 * thread.
 */
package com.vellalia.dddtbz.nature.home.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vellalia.dddtbz.R
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R as WallpaperR
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventMessage
import unnamed.ImageLoader3
import unnamed.EventTracker2
import unnamed.WallpaperVideoManager
import unnamed.StringDecoder
import unnamed.HolderItem

class DuDuNatureDetail4DynamicAdapter(activity: AppCompatActivity, id: String?,
                                      var source: WallpaperVideoManager)
    : BaseDetailAdapter(activity, 0, id, R.layout.dudu_layout_wallpaper_detail_4_dynamic) {
    /**
     * onDetach must run to unregister, otherwise EventBus keeps holding this adapter as a
     * subscriber.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Setting the itemView tag to true is how the flRoot click handler knows the overlay is
     * currently shown.
     */
    private fun showFloat(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(WallpaperR.id.clFloat).visibility = View.VISIBLE
    }

    /**
     * Any mode other than COMMON hides the overlay and shows the lock view. COMMON leaves the lock
     * view's visibility as it was.
     */
    private fun renderItem(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        if (adapterMode == AdapterMode.COMMON) {
            showFloat(holder, wallPaperBean)
        } else {
            hideFloat(holder)
            holder.itemView.findViewById<LockView>(WallpaperR.id.lockView).visibility = View.VISIBLE
        }
        bindDesc(holder, wallPaperBean)
        bindLock(holder, wallPaperBean)
        // RESIZE_MODE_ZOOM fills the view and crops the video to keep its aspect ratio, and
        // useController false hides the playback controls.
        holder.itemView.findViewById<StyledPlayerView>(WallpaperR.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(WallpaperR.id.surfaceView).useController = false
        // The preview is made visible and reloaded from wallpaperImg on every bind.
        holder.itemView.findViewById<ImageView>(WallpaperR.id.ivDetail).visibility = View.VISIBLE
        ImageLoader3.with(context)
            .load(wallPaperBean.wallpaperImg).into(holder.itemView.findViewById<ImageView>(WallpaperR.id.ivDetail))
    }

    private fun hideFloat(holder: BaseViewHolder) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(WallpaperR.id.clFloat).visibility = View.GONE
    }

    /**
     * setOnClickListener replaces any listener left on a recycled holder, so each tap acts on the
     * bean from the latest bind.
     */
    private fun bindClicks(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        // 充电页
        holder.itemView.findViewById<ImageView>(WallpaperR.id.ivCharge).setOnClickListener {
            onSetWallpaperClick(holder, wallPaperBean)
        }

        // 设置壁纸
        holder.itemView.findViewById<BLTextView>(WallpaperR.id.setWallpaper).setOnClickListener {
            setWallpaperWithAd(holder, wallPaperBean)
        }

        // 切换浮层显示
        holder.itemView.findViewById<FrameLayout>(WallpaperR.id.flRoot).setOnClickListener {
            // The tag is an Any?, so it is compared with true. false or null shows the overlay,
            // and true hides it.
            if (holder.itemView.tag == true) {
                hideFloat(holder)
            } else {
                showFloat(holder, wallPaperBean)
            }
        }

        // A tracking event carrying the wallpaper id and fromPageInfo is recorded before the
        // multiclass screen opens for this bean.
        holder.itemView.findViewById<ImageView>(WallpaperR.id.ivMulticlass).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = wallPaperBean.id.toString(),
                    fromPage = fromPageInfo,
                    actionState = StringDecoder.decode("")
                )
            )
            MulticlassWallpaperAct.startWithBean(activity, wallPaperBean)
        }
    }

    /**
     * The lock view gets the activity, the bean and fromPage as its lock text, and
     * resetToInputMode runs on every bind.
     */
    private fun bindLock(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        holder.itemView.findViewById<LockView>(WallpaperR.id.lockView)
            .setActivity(activity)
            .setWallPaperBean(wallPaperBean)
            .setLockText(fromPage)
            .resetToInputMode()
    }

    private fun bindDesc(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        holder.itemView.findViewById<TextView>(WallpaperR.id.tvDesc).text = wallPaperBean.wallpaperName
    }

    /**
     * Only the description is rebound, using the holder that bindItem recorded for pageNo. If page
     * 3 was never bound, the !! throws, the empty catch swallows it, and nothing changes.
     */
    override fun refreshItem(pageNo: Int) {
        try {
            val holderItem = source.holderMap[pageNo]!!
            bindDesc(holderItem.holder, holderItem.bean)
        } catch (e: Exception) {

        }
    }

    /**
     * Every EventMessage triggers the refresh, whatever its content. MAIN mode lets the handler
     * touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        refreshLocks()
    }

    /**
     * This covers every holder in the map, including items bound earlier that may no longer be on
     * screen.
     */
    fun refreshLocks() {
        for (holderItem in source.holderMap.values) {
            holderItem.holder.itemView.findViewById<LockView>(WallpaperR.id.lockView).restoreState()
        }
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun bindItem(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        renderItem(holder, wallPaperBean)
        bindClicks(holder, wallPaperBean)
        // The key is layoutPosition, so binding another item at the same position replaces the
        // entry for that position.
        source.holderMap[holder.layoutPosition] = HolderItem(holder, wallPaperBean)
    }


    /**
     * After super.setMode, the new mode is applied directly to every recorded holder. COMMON hides
     * the lock view, which renderItem does not. TEXT_LOCK resets each lock to input mode. Other
     * modes change nothing here.
     */
    override fun setMode(adapterMode: AdapterMode) {
        super.setMode(adapterMode)
        when (adapterMode) {
            AdapterMode.COMMON -> {
                for (holderItem in source.holderMap.values) {
                    showFloat(holderItem.holder, holderItem.bean)
                    holderItem.holder.itemView.findViewById<LockView>(WallpaperR.id.lockView).visibility = View.GONE
                }
            }
            AdapterMode.TEXT_LOCK -> {
                for (holderItem in source.holderMap.values) {
                    hideFloat(holderItem.holder)
                    holderItem.holder.itemView.findViewById<LockView>(WallpaperR.id.lockView).apply {
                        visibility = View.VISIBLE
                        resetToInputMode()
                    }
                }
            }
            else -> {
            }
        }
    }

}
