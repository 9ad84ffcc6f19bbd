/*
 * Plays one shared ExoPlayer on whichever list item is first completely visible, using holders
 * registered in holderMap by adapter position. scheduleLoad waits on the handler, retrying every
 * 10 ms until the holder for a position is registered, then calls refreshVisibleItems. That method
 * pauses playback, resets the neighbouring items, picks a local file or a remote URL for the
 * visible item and passes it to playVideo, which moves the player onto that item's
 * StyledPlayerView. When the player reports ready, the listener hides the loading view and still
 * image of the item then visible, starts timing its bean as currentBean and starts playback.
 * finishPlayStats reports the elapsed time, and release stops the polling and frees the player;
 * context and adapter must be set before any of this does work.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap

class WallpaperVideoManager {

    companion object {
        /**
         * Message code for the wait-for-holder poll; it is the only code the handler handles, and
         * arg1 carries the position being waited for.
         */
        const val POST = 65537
    }

    /**
     * Held weakly so it does not keep the view from being collected; it lets playVideo detach the
     * player from the previous item's view.
     */
    private var playerViewRef: WeakReference<StyledPlayerView>? = null
    /**
     * Built lazily by initPlayer and set to null by release; a single instance is reused for every
     * item.
     */
    var player: ExoPlayer? = null
    /**
     * Bean whose viewing time is being measured; set on ready when the visible bean's id differs,
     * cleared by finishPlayStats and clearCurrentBean.
     */
    private var currentBean: WallPaperBean? = null
    var context: Context? = null
    var adapter: BaseDetailAdapter? =
        null

    /**
     * Keyed by adapter position and looked up for the first completely visible position and its
     * two neighbours; setHolderMap replaces it with the caller's own map, which is then shared.
     */
    @JvmField var holderMap = HashMap<Int, HolderItem>()

    /**
     * Sent with the play-time report; a null value is sent as an empty string.
     */
    var pageSource: String? = ""

    /**
     * Bound to the looper of the constructing thread; if that thread has none, myLooper() returns
     * null and the !! throws during construction.
     */
    private val handler = object : Handler(Looper.myLooper()!!) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                POST -> {
                    val index = msg.arg1
                    // Re-posts the same position every 10 ms until its holder appears; no retry
                    // limit exists, and only release removes the pending message.
                    if (!holderMap.containsKey(index)) {
                        sendMessageDelayed(
                            obtainMessage(POST, index, 0),
                            10
                        )
                    } else {
                        refreshVisibleItems()
                    }
                }
            }
        }

    }

    /**
     * Order: make sure the player exists, prepare it, detach it from the old view, attach it to
     * this holder's surfaceView, then set the media item.
     */
    private fun playVideo(uri: Uri, holder: BaseViewHolder) {
        try {
            initPlayer()
            player?.prepare()
            val view = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            // Clearing the player on the previously stored view before storing the new one leaves
            // the player attached to one view at a time.
            playerViewRef?.get()?.setPlayer(null)
            playerViewRef = WeakReference(view)
            view.setPlayer(player)
            val mediaItem = MediaItem.fromUri(uri)
            player?.setMediaItem(mediaItem)
        } catch (e: Exception) {
        }
    }

    /**
     * Returns without building when there is no context or a player already exists, so the
     * listener below is registered once per player.
     */
    private fun initPlayer() {
        val context = this.context ?: return
        if (player != null) {
            return
        }
        player = ExoPlayer.Builder(context).build()

        // Loops the current item, so playback returns to ready after each pass instead of
        // stopping.
        player?.setRepeatMode(Player.REPEAT_MODE_ONE)

        player?.addListener(object : Player.Listener {

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.d(StringDecoder.decode(""))
            }

            override fun onVideoSizeChanged(size: VideoSize) {
                super.onVideoSizeChanged(size)
                Tag.d(StringDecoder.decode("") + size.width + StringDecoder.decode("") + size.height)
            }

            override fun onPlayerError(e: PlaybackException) {
                super.onPlayerError(e)
                Tag.d(StringDecoder.decode("") + e.errorCodeName)
            }

            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                //STATE_IDLE 玩家已经被创建，但还没有准备播放
                //STATE_BUFFERING 玩家无法立即从当前位置播放
                //STATE_READY 玩家能够立即从当前位置播放，如果playWhenReady为true，正在播放，否则不是
                //STATE_ENDED 玩家完成了播放
                when (state) {
                    Player.STATE_IDLE -> {
                        Tag.d(StringDecoder.decode(""))
                    }

                    Player.STATE_BUFFERING -> {
                        Tag.d(StringDecoder.decode(""))
                    }

                    Player.STATE_READY -> {
                        Tag.d(StringDecoder.decode(""))
                        try {
                            if (adapter != null) {
                                // Uses the position completely visible when the player becomes
                                // ready, which can differ from the one refreshVisibleItems loaded
                                // if the list moved in between.
                                val lm =
                                    adapter?.recyclerView?.layoutManager as LinearLayoutManager
                                val index =
                                    lm.findFirstCompletelyVisibleItemPosition()
                                // This return leaves onPlaybackStateChanged entirely, so the
                                // play() call after the try block is skipped when no holder is
                                // registered; it is also skipped when no item is completely
                                // visible, since the position is then -1.
                                if (!holderMap.containsKey(index)) {
                                    return
                                }
                                val currentHolder = holderMap[index]

                                //隐藏loading ui
                                val rlProgress =
                                    currentHolder?.getHolder()?.itemView?.findViewById<RelativeLayout>(
                                        R.id.rlProgress
                                    )
                                rlProgress?.visibility = View.GONE
                                //隐藏壁纸详情图，显示出播放的视频。
                                currentHolder?.getHolder()?.itemView?.findViewById<ImageView>(R.id.ivDetail)
                                    ?.setVisibility(
                                        View.GONE
                                    )
                                val wallPaperBean = currentHolder?.getBean()
                                if (wallPaperBean != null) {
                                    //如果壁纸id不等于当前播放的currentBean的id
                                    if (currentBean == null
                                        || currentBean!!.id != wallPaperBean.id
                                    ) {
                                        val startPlayTime = System.currentTimeMillis()
                                        wallPaperBean.startPlayTime = startPlayTime
                                        //如果不相等，重新赋值
                                        currentBean = wallPaperBean
                                        Tag.d(
                                            StringDecoder.decode("") + currentBean?.id + StringDecoder.decode("") + startPlayTime,
                                            StringDecoder.decode("")
                                        )
                                    }

                                    // The appearance event is tracked on every ready state,
                                    // including repeats for the same bean.
                                    val lxAppearModel =
                                        EventTracker.buildParams(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            action = StringDecoder.decode(""),
                                            wallPaperId = wallPaperBean.id.toString(),
                                        )
                                    EventTracker.track(StringDecoder.decode(""), lxAppearModel)
                                }
                            }
                        } catch (e: Exception) {

                        }
                        // Starts playback only when it is not already running; with a null player
                        // the safe call does nothing.
                        if (player == null || !player!!.isPlaying) {
                            player?.play()
                        }
                    }

                    Player.STATE_ENDED -> {
                        Tag.d(StringDecoder.decode(""))
                    }
                }
            }
        })

        player?.prepare()
    }

    /**
     * Shows nothing unless AppConfig2.isTypeMatch(212) is true; the holder's flLoadDetailAd
     * container travels to the load callback as the ad's extra.
     */
    private fun showFlowAd(activity: Activity, holder: BaseViewHolder) {
        val openVipPage = AppConfig2.isTypeMatch(212)
        if (!openVipPage) {
            return
        }
        val frameLayout: RelativeLayout? =
            holder.itemView.findViewById(R.id.flLoadDetailAd)
        InterstitialAd.Builder(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            AdType.FLOW
        ).setExtra(frameLayout).setListener(object : AdListenerAdapter() {
            override fun onAdLoaded(ad: InterstitialAd) {
                val container = ad.extra
                // A null or non-ViewGroup extra skips display; otherwise the container is emptied
                // and a 296 by 286 dp white card with 16 dp padding on every side except the
                // bottom receives the ad.
                if (container is ViewGroup) {
                    val flow = container
                    flow.removeAllViews()
                    val frameLayout = FrameLayout(activity)
                    frameLayout.setBackground(activity.resources?.getDrawable(com.vellalia.dddtbz.R.drawable.bg_white_c16))
                    frameLayout.setPadding(
                        ConvertUtils.dp2px(16f),
                        ConvertUtils.dp2px(16f),
                        ConvertUtils.dp2px(16f),
                        0
                    )
                    flow.addView(
                        frameLayout,
                        FrameLayout.LayoutParams(
                            ConvertUtils.dp2px(296f),
                            ConvertUtils.dp2px(286f)
                        )
                    )
                    val adContainer = AdContainer()
                    adContainer.setContainer(frameLayout)

                    ad.load(activity, adContainer)
                }
            }
        }).build().show(activity)
    }

    /**
     * Replaces the map reference instead of copying entries, so later registrations by the caller
     * are visible here.
     */
    fun setHolderMap(homeHolderMap: HashMap<Int, HolderItem>) {
        this.holderMap = homeHolderMap
    }

    fun getHolderMap(): HashMap<Int, HolderItem> {
        return this.holderMap
    }

    fun getCurrentBean(): WallPaperBean? {
        return this.currentBean
    }

    fun mute() {
        player?.setVolume(0f)
    }

    fun unmute() {
        player?.setVolume(1f)
    }

    /**
     * Drops the timed bean without reporting, unlike finishPlayStats.
     */
    fun clearCurrentBean() {
        currentBean = null
    }

    //holder还没就绪时延迟重试，就绪后刷新
    fun scheduleLoad(index: Int = 0) {
        val count = adapter?.headerLayoutCount ?: 0
        if (count != 0) {
            return
        }
        if (!holderMap.containsKey(index)) {
            handler.sendMessageDelayed(
                handler.obtainMessage(POST, index, 0),
                10
            )
        } else {
            refreshVisibleItems()
        }
    }

    fun release() {
        try {
            Tag.d(
                StringDecoder.decode("")
            )

            // Removing all messages ends any running poll before the player goes away.
            handler.removeCallbacksAndMessages(null)
            player?.release()
            player = null
            playerViewRef = null
            // Runs after the player is released, so the last bean's time is still reported; an
            // exception in an earlier step skips the rest of the steps, including this one.
            finishPlayStats()
        } catch (e: Exception) {
        }
    }

    fun refreshVisibleItems() {
        val context = this.context ?: return

        // Pauses before any early return, so the previous video stops even when no holder is found
        // for the new position.
        player?.pause()

        val adapter = this.adapter ?: return
        val lm = adapter.recyclerView
            .layoutManager as LinearLayoutManager

        val firstVisibleItemPosition = lm.findFirstCompletelyVisibleItemPosition()
        // Resets both neighbours of the visible position, e.g. first visible 4 resets 3 and 5,
        // showing their still image and emptying their ad container.
        if (holderMap.containsKey(firstVisibleItemPosition - 1)) {
            hideAdsAt(firstVisibleItemPosition - 1)
        }
        if (holderMap.containsKey(firstVisibleItemPosition + 1)) {
            hideAdsAt(firstVisibleItemPosition + 1)
        }

        Tag.d(
            StringDecoder.decode("")
        )
        if (!holderMap.containsKey(firstVisibleItemPosition)) {
            return
        }

        val currentHolder = holderMap[firstVisibleItemPosition]

        val holder = currentHolder?.getHolder()
        val bean = currentHolder?.getBean()
        if (holder == null) {
            return
        }
        if (bean == null) {
            return
        }

        // Plays the animation on the set-wallpaper button only when AppConfig2.isTypeMatch(227) is
        // true.
        if (AppConfig2.isTypeMatch(227)) {
            val tvSetWallpaper =
                holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            tvSetWallpaper.playBoomAnimation()
        }

        //隐藏并清空当前页的信息流广告容器
        holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
            .visibility = View.GONE
        holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
            .removeAllViews()

        // A downloaded file is played directly; otherwise the still image and progress view are
        // shown, the feed ad may load, the bean goes to DownloadHelper.download and playback
        // streams from the network.
        val path = WallPaperModuleHelper.getWallpaperFilePath(context, bean)

        val localFile = File(path)

        val uri = if (localFile.exists()) {
            Tag.d(
                StringDecoder.decode("") + bean.designer
            )
            Uri.fromFile(localFile)
        } else {
            Tag.d(
                StringDecoder.decode("") + bean.designer
            )
            //显示壁纸详情图
            if (holderMap.containsKey(firstVisibleItemPosition)) {
                holderMap[firstVisibleItemPosition]?.getHolder()?.itemView?.findViewById<ImageView>(
                    R.id.ivDetail
                )?.setVisibility(View.VISIBLE)
                holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress)
                    .setVisibility(View.VISIBLE)
                // 加载信息流广告
                showFlowAd(adapter.activity, holder)
            }
            DownloadHelper.download(bean)

            //从网络获取播放
            val videoUrl = bean.videoUrl
            // TextUtils.isEmpty is true for both null and an empty string, and either case falls
            // back to downloadUrl.
            if (!TextUtils.isEmpty(videoUrl)) {
                Uri.parse(videoUrl)
            } else {
                Uri.parse(bean.downloadUrl)
            }
        }
        playVideo(
            uri, holder
        )
    }

    /**
     * Each lookup is null-safe, so an unregistered index does nothing.
     */
    private fun hideAdsAt(index: Int) {
        holderMap[index]?.getHolder()?.itemView?.findViewById<ImageView>(
            R.id.ivDetail
        )?.setVisibility(View.VISIBLE)
        holderMap[index]?.getHolder()?.itemView?.findViewById<RelativeLayout>(
            R.id.flLoadDetailAd
        )?.visibility = View.GONE
        holderMap[index]?.getHolder()?.itemView?.findViewById<RelativeLayout>(
            R.id.flLoadDetailAd
        )?.removeAllViews()
    }

    fun play() {
        this.player?.play()
    }

    fun pause() {
        this.player?.pause()
    }

    /**
     * Reports only when a start time was set and the clock has moved past it, e.g. start 1000 ms
     * and end 4500 ms reports 3500; currentBean is cleared either way, but the bean's own
     * startPlayTime is left as it was.
     */
    fun finishPlayStats() {
        val obj = currentBean ?: return
        val endTime = System.currentTimeMillis()
        val startTime = obj.startPlayTime
        if (startTime != 0L && endTime > startTime) {
            //计算刚才的壁纸的停留时间，并且上报数据。
            val playTime = endTime - startTime
            Tag.d(
                StringDecoder.decode("") + currentBean?.id + StringDecoder.decode("") + playTime,
                StringDecoder.decode("")
            )

            val wallpaperId = currentBean?.id.toString()
            val lxVideoCardModel =
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    playTime.toString(),
                    wallpaperId,
                    AppConfig2.getUserTag(),
                    pageSource ?: "",
                )
            EventTracker.track(StringDecoder.decode(""), lxVideoCardModel)
        }

        currentBean = null
    }
}
