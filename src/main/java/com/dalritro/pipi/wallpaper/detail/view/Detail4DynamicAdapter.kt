/*
 * Binds each page of a dynamic-wallpaper detail pager. Each page gets a cover image over a zoomed
 * player view without controls, plus author, collect, tag and VIP info, and a LockView for
 * text-lock mode. bindItem runs the bind steps and records the holder and bean in
 * dataSource.holderMap by layout position. setMode, refreshItem and refreshAllLocks then walk that
 * map to update pages that are already bound. Whether the info panel is shown is kept in
 * itemView.tag as true or false. The adapter registers with EventBus on construction and
 * unregisters in onDetach.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig
import unnamed.EventMessage
import unnamed.EventTracker
import unnamed.HolderItem
import unnamed.ImageLoader3
import unnamed.MoveIntegralEntry
import unnamed.StringDecoder
import unnamed.WallpaperVideoManager

/**
 * title: 详情-动态壁纸 逻辑
 */
class Detail4DynamicAdapter(
    activity: AppCompatActivity,
    val lockText: String?,
    var dataSource: WallpaperVideoManager,
) : BaseDetailAdapter(activity, 0, lockText, R.layout.layout_wallpaper_detail_4_dynamic) {

    /**
     * Registering here lets onMessageEvent receive messages; onDetach must undo it, or EventBus
     * keeps holding this adapter.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * The branch follows the current adapterMode: COMMON shows the info panel, and every other
     * mode hides it and shows the LockView. Author info and lock content are bound in both cases.
     */
    private fun bindLockState(holder: BaseViewHolder, bean: WallPaperBean) {
        if (adapterMode == AdapterMode.COMMON) {
            //显示壁纸信息面板
            showLockPanel(holder, bean)
        } else {
            //隐藏壁纸相关默认面板
            hideLockPanel(holder)
            //设置锁屏模式界面状态
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }
        bindAuthorInfo(holder, bean)
        bindLockContent(holder, bean)
        // RESIZE_MODE_ZOOM fills the view by cropping instead of letterboxing, and with the
        // controller off, no playback controls appear over the page.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        // The cover image is made visible again on every bind, whatever state the holder had
        // before.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader3
            .with(context)
            .load(bean.wallpaperImg)
            .into(holder.itemView.findViewById(R.id.ivDetail))
    }

    /**
     * The LockView is set up through chained setters, then reset to input mode, so each bind
     * starts from the input state.
     */
    private fun bindLockContent(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<LockView>(R.id.lockView)
            .setActivity(activity)
            .setWallPaperBean(bean)
            .setLockText(lockText)
            .resetToInputMode()//默认显示输入框状态
    }

    private fun showLockPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        // A tag of true marks the panel as shown; the flRoot click listener reads this tag to
        // decide whether to hide or show.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        bindVipTag(holder, bean)
    }

    /**
     * Only vipFeatures == 1 shows the VIP tag; any other value hides it. In IAA mode the text
     * becomes a prefix plus the current product's showAmount. When there is no current product,
     * the text is left unchanged.
     */
    private fun bindVipTag(holder: BaseViewHolder, bean: WallPaperBean) {
        if (bean.vipFeatures == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
            if (AppConfig.isIaaMode()) {
                val vipProduct = PayManager.currentProduct
                if (null != vipProduct) {
                    val amountStr = StringDecoder.decode("") + vipProduct.showAmount
                    holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text = amountStr
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
        }
    }

    /**
     * refreshItem also calls this to redraw the collect icon, the collect count and the other
     * author fields of a bound page.
     */
    private fun bindAuthorInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        loadImage(context, holder.itemView.findViewById(R.id.imgAuthor), bean.author?.headUrl)
        setCollectIcon(holder.itemView.findViewById(R.id.ivCollect), bean.collectStatus)
        setCountText(holder.itemView.findViewById(R.id.tvCollect), bean.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tv_author).text = StringDecoder.decode("") + bean.designer
        showTags(holder.itemView.findViewById<RecyclerView>(R.id.rcvDetailTag), bean.tags)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }

    /**
     * 监听moveIntegralEntrance
     */
    private fun bindIntegralEntrance(holder: BaseViewHolder) {
        MoveIntegralEntry.bindIntegralEntry(holder.itemView.findViewById<ImageView>(R.id.moveIntegralEntrance))
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        // The click does nothing when the bean has no author.
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener { view: View ->
            if (bean.author == null) return@setOnClickListener
            AuthorUserInfoActivity.start(activity, bean.author!!)
        }
        //点击事件处理
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener { view: View -> onApplyWallpaperClick(holder, bean) }
        holder.itemView.findViewById<ImageView>(R.id.ivDecorate).setOnClickListener { view: View -> onDecorateClick(holder, bean) }

        holder.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener { view: View -> onSetWallpaperClick(holder, bean) }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener { view: View -> setWallpaperWithAd(holder, bean) }
        // A tag of true hides the panel. Any other value, false or unset, shows it, so the first
        // tap on an untagged page shows the panel.
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            if (holder.itemView.tag == true) {
                hideLockPanel(holder)
            } else {
                showLockPanel(holder, bean)
            }
        }
        // DebouncingUtils with 1000 ms ignores a second tap on the same icon within one second, so
        // onCollectClick runs at most once per second.
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener { view: View ->
            if (!DebouncingUtils.isValid(
                    holder.itemView.findViewById(R.id.ivCollect),
                    1000
                )
            ) {
                return@setOnClickListener
            }
            onCollectClick(bean)
        }

        // The tracking event is sent first, and then the multiclass wallpaper screen opens for
        // this bean.
        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener { view: View ->
            //埋点
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = bean.id.toString(),
                    fromPage = fromPageInfo,
                    contentType = StringDecoder.decode("")
                )
            )

            MulticlassWallpaperAct.startWithBean(activity, bean)
        }
        // Two tracking events are sent. The second one takes its fromPage from the lock text. Then
        // setMode switches every bound page to text-lock mode.
        holder.itemView.findViewById<ImageView>(R.id.ivTextLock).setOnClickListener { view: View ->
            //埋点
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = bean.id.toString(),
                    fromPage = fromPageInfo,
                    contentType = StringDecoder.decode("")
                )
            )
            //埋点
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    actionType = StringDecoder.decode(""),
                    contentId = bean.id.toString(),
                    fromPage = TextLockManager.resolveTextLockPage(lockText)
                )
            )
            setMode(AdapterMode.TEXT_LOCK)
        }
    }

    /**
     * 隐藏壁纸默认信息面板
     */
    private fun hideLockPanel(holder: BaseViewHolder) {
        // Setting the tag to false means the next tap on flRoot shows the panel again.
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    /**
     * Runs on the main thread. Every EventMessage, whatever it contains, restores the state of all
     * bound lock views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMessage: EventMessage) {
        refreshAllLocks()
    }

    /**
     * Looks up the page by position i. If no holder is recorded there, the !! throws and the empty
     * catch swallows it, so the call does nothing.
     */
    override fun refreshItem(i: Int) {
        //重新绑定指定位置的作者及收藏信息
        try {
            val got = dataSource.holderMap[i]
            bindAuthorInfo(got!!.holder, got.bean)
        } catch (e: Exception) {
        }
    }

    /**
     * super.setMode runs first. Then each holder in holderMap is updated directly, because pages
     * that are already bound would otherwise keep their old panels. Modes other than COMMON and
     * TEXT_LOCK change no views.
     */
    override fun setMode(mode: AdapterMode) {
        super.setMode(mode)
        when (mode) {
            AdapterMode.COMMON -> for (holderItem in dataSource.holderMap.values) {
                //显示常规界面
                showLockPanel(holderItem.holder, holderItem.bean)
                //隐藏锁屏界面
                holderItem.holder.itemView.findViewById<LockView>(R.id.lockView).visibility =
                    View.GONE
            }

            AdapterMode.TEXT_LOCK -> for (holderItem in dataSource.holderMap.values) {
                //隐藏常规界面
                hideLockPanel(holderItem.holder)
                //显示锁屏界面
                val lockView = holderItem.holder.itemView.findViewById<LockView>(R.id.lockView)
                // In text-lock mode each lock view is shown and put back into input mode. The same
                // holders are then in the state that bindLockState gives pages bound in that mode.
                lockView.visibility = View.VISIBLE
                //默认输入框状态
                lockView.resetToInputMode()
            }

            else -> {}
        }
    }

    /**
     * Binds the view state, then the listeners, then the integral entry, and last records the
     * holder. A later bind at the same layout position replaces the earlier map entry.
     */
    override fun bindItem(holder: BaseViewHolder, bean: WallPaperBean) {
        bindLockState(holder, bean)
        bindClickListeners(holder, bean)
        bindIntegralEntrance(holder)
        dataSource.holderMap[holder.getLayoutPosition()] = HolderItem(holder, bean)
    }

    /**
     * 重置所有现有锁屏页的状态
     */
    fun refreshAllLocks() {
        // Only holders recorded in holderMap are restored.
        for (holderItem in dataSource.holderMap.values) {
            holderItem.holder.itemView.findViewById<LockView>(R.id.lockView).restoreState()
        }
    }

    /**
     * Unregistering here ends the EventBus subscription started in init.
     */
    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }
}
