/*
 * Binds each wallpaper page of a detail pager: a video surface, a preview image, a float layer of
 * action buttons and a lock-screen text view. Each bind first renders the page for the current
 * adapterMode, then wires its buttons, then records the holder and bean in holderSource.holderMap
 * under its layout position. setMode, refreshItem and refreshLocks work only on pages recorded in
 * that map, so they can update pages that are already bound. The float layer's shown or hidden
 * state is kept in itemView.tag. The adapter registers with EventBus when built and must be
 * unregistered through onDetach.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventMessage
import unnamed.EventTracker2
import unnamed.HolderItem
import unnamed.ImageLoader3
import unnamed.StringDecoder
import unnamed.WallpaperVideoManager

/**
 * holderSource is shared with other code, and its holderMap is the only way this adapter reaches
 * pages after binding.
 */
class FingerTipNatureDetail4DynamicAdapter(activity: AppCompatActivity, prefix: String?, var holderSource: WallpaperVideoManager)
    : BaseDetailAdapter(activity, 0, prefix, R.layout.fingertip_layout_wallpaper_detail_4_dynamic) {

    init {
        // Registration lets onMessageEvent receive EventMessage posts; until onDetach unregisters
        // it, the bus keeps a reference to this adapter.
        EventBus.getDefault().register(this)
    }

    override fun bindItem(holder: BaseViewHolder, item: WallPaperBean) {
        renderItem(holder, item)
        bindClickListeners(holder, item)
        // Keyed by layoutPosition, so a later bind at the same position replaces the earlier
        // entry; refreshItem looks pages up by this same position.
        holderSource.holderMap[holder.layoutPosition] = HolderItem(holder, item)

    }

    private fun renderItem(holder: BaseViewHolder, item: WallPaperBean) {
        // 状态渲染
        if (adapterMode == AdapterMode.COMMON) {
            showFloatLayer(holder, item)
        } else {
            // Any mode other than COMMON hides the float layer and shows the LockView instead.
            hideFloatLayer(holder)
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }

        bindCollectState(holder, item)
        bindLockView(holder, item)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).apply {
            // ZOOM fills the view and crops the video to keep its aspect ratio; with useController
            // false, no playback controls are drawn.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
        }

        // 基础内容渲染
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader3.with(context).load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))

    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        // 下载按钮
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener { v ->
            onApplyWallpaperClick(holder, item)
        }

        // 装扮按钮
        holder.itemView.findViewById<ImageView>(R.id.ivDecorate).setOnClickListener { v ->
            onDecorateClick(holder, item)
        }

        // 充值按钮
        holder.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener { v ->
            onSetWallpaperClick(holder, item)
        }

        // 设置壁纸按钮
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener { v ->
            setWallpaperWithAd(holder, item)
        }

        // 根布局点击（切换浮层状态）
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Only true counts as shown, so a null or false tag makes the tap show the layer, and
            // a second tap hides it again.
            if (holder.itemView.tag == true) {
                hideFloatLayer(holder)
            } else {
                showFloatLayer(holder, item)
            }
        }
        // 收藏按钮
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            // isValid returns false when the same view is clicked again within 1000 ms, so
            // repeated taps in that window do not reach onCollectClick.
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000)) { return@setOnClickListener }
            onCollectClick(item)
        }
        // 多分类按钮：上报点击后打开多分类壁纸页
        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    page_id = StringDecoder.decode(""),
                    event_id = StringDecoder.decode(""),
                    page_name = StringDecoder.decode(""),
                    element_id = StringDecoder.decode(""),
                    data_id = item.id.toString(),
                    source = fromPageInfo,
                    operating_result = StringDecoder.decode("")
                )
            )
            // The tracking call runs before the multiclass page opens, on every tap.
            MulticlassWallpaperAct.startWithBean(activity, item)
        }
    }


    /**
     * Also used by refreshItem to redraw the collect icon, the count and the name without
     * rebinding the whole page.
     */
    private fun bindCollectState(holder: BaseViewHolder, item: WallPaperBean) {
        val ivCollect = holder.itemView.findViewById<ImageView>(R.id.ivCollect)
        setCollectIcon(ivCollect, item.collectStatus)
        val tvCollect = holder.itemView.findViewById<TextView>(R.id.tvCollect)
        setCountText(tvCollect, item.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text= item.wallpaperName
    }

    private fun showFloatLayer(holder: BaseViewHolder, item: WallPaperBean) {
        // The tag is written together with the visibility so the flRoot toggle reads the same
        // state that is on screen.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloatLayer(holder: BaseViewHolder) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: EventMessage) {
        // Runs on the main thread because it touches views; any EventMessage triggers it, whatever
        // its contents.
        refreshLocks()
    }


    /**
     * resetToInputMode on every bind returns a reused LockView to its input state for the new
     * bean.
     */
    private fun bindLockView(holder: BaseViewHolder, item: WallPaperBean) {
        // 锁屏文字交互
        holder.itemView.findViewById<LockView>(R.id.lockView)
            .setActivity(activity)
            .setWallPaperBean(item)
            .setLockText(
                fromPage
            )
            .resetToInputMode()
    }

    override fun refreshItem(position: Int) {
        try {
            // If no holder is recorded at this position, the cast throws and the catch leaves the
            // page unchanged.
            val holderItem = holderSource.holderMap[position] as HolderItem
            bindCollectState(holderItem.holder, holderItem.bean)
        } catch (e: Exception) {
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Unregistering here ends the event deliveries that began in init.
        EventBus.getDefault().unregister(this);
    }

    fun refreshLocks(){
        // Restores the LockView of every recorded holder, not only the one on screen.
        holderSource.holderMap.values.forEach{
            it.holder.itemView.findViewById<LockView>(R.id.lockView).restoreState()
        }
    }

    // 切换模式时更新所有已绑定条目的浮层与锁屏控件
    override fun setMode(newMode: AdapterMode) {
        // super runs first so the new mode is stored before the loops; pages bound later pick it
        // up in renderItem.
        super.setMode(newMode)
        when (newMode) {
            AdapterMode.COMMON -> {
                // 普通模式逻辑
                holderSource.holderMap.values.forEach {
                    showFloatLayer(it.holder, it.bean)

                    // In COMMON mode, already bound pages get the float layer back and their
                    // LockView hidden.
                    it.holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.GONE

                }
            }
            AdapterMode.TEXT_LOCK -> {
                // 锁屏模式逻辑
                holderSource.holderMap.values.forEach {
                    hideFloatLayer(it.holder)

                    val txt = it.holder.itemView.findViewById<LockView>(R.id.lockView)
                    txt.visibility = View.VISIBLE
                    // Switching to TEXT_LOCK also puts each LockView back into input mode.
                    txt.resetToInputMode()
                }
            }

            else -> {

            }
        }
    }
}
