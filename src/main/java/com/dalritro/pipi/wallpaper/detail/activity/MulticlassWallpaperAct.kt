/*
 * Shows a horizontal, snap-paging gallery of video wallpapers that ends in a placeholder item,
 * plays the settled page muted through one shared ExoPlayer, and applies the non-placeholder items
 * as one multi-wallpaper set. initParams fills the list either from a JSON list extra
 * (VIDEO_COMMUNITY tag) or from the saved list plus one JSON bean extra, and pages arriving over
 * EventBus are inserted before the placeholder while real items stay at ten or fewer. Scroll
 * settles and item removals both go through playPageAt, which posts a delayed message whose
 * handler moves the player's TextureView onto the new holder. The set button, and back when there
 * are unsaved changes, run a two-item check and an optional interstitial gate, then save the voice
 * and auto-mode choices before calling the set helper.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.net.toUri
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.custom.HorizontalDecoration
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.MakeSure4UseMulticlassWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.elment.RecommendWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.view.MulticlassAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import kotlinx.android.synthetic.main.activity_multiclass_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityNavigator
import unnamed.AdContainer
import unnamed.AdListenerAdapter
import unnamed.AppConfig2
import unnamed.ActionCallback
import unnamed.CountHolder
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.HolderItem
import unnamed.InterstitialAd
import unnamed.Callback2
import unnamed.ActivityInfoProvider
import unnamed.StringDecoder
import unnamed.WallPaperList
import unnamed.WallPaperListHolder
import unnamed.WallpaperSetEvent
import java.io.File

class MulticlassWallpaperAct : BaseActivity() {

    /**
     * Built on first access to exoPlayer, so initListener creates it when it adds the listener.
     * Repeat mode 1 is Player.REPEAT_MODE_ONE, so each wallpaper loops, and volume 0 keeps
     * previews silent.
     */
    private val playerLazy = kotlin.lazy {
        ExoPlayer.Builder(this).build().apply { repeatMode = 1 }
            .apply {
                setVolume(0f)
            }
    }

    val exoPlayer: ExoPlayer
        get() = playerLazy.value

    /**
     * Main-thread handler that does the delayed playback queued by playPageAt: obj carries the
     * HolderItem and arg1 the page index, and msg.what is never read.
     */
    var handler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // A null or non-HolderItem obj throws on the cast, and the catch drops that
                // message without changing the page or the player.
                try {
                    val holder = msg.obj as HolderItem
                    currentPage = msg.arg1
                    playHolder(holder)
                } catch (e: Exception) {
                }
            }
        }
    /**
     * Index of the page last handed to playHolder; applySelectedWallpapers passes it as pageIndex.
     * It keeps its initial 0 until a delayed play message has run.
     */
    var currentPage = 0
    /**
     * Backing list handed to the adapter in initData; after initParams its last element is always
     * the isOccupy placeholder.
     */
    var wallpapers: ArrayList<WallPaperBean> =
        ArrayList()
    var adapter = MulticlassAdapter()
    var autoModeAdapter = AutoModeListAdapter()
    /**
     * Marks choices the user has not yet applied: edits to the toggles or auto mode and added
     * pages set it, and showSetSuccess clears it. onBackPressed reads it to decide whether to ask
     * before leaving.
     */
    private var changed = false
    /**
     * Holder whose TextureView is attached to the player; player callbacks use it to hide the
     * cover or adjust the transform, and it is null before the first play.
     */
    private var currentHolder: HolderItem? =
        null

    override fun getLayoutId(): Int = R.layout.activity_multiclass_wallpaper

    override fun initView() {
        super.initView()
        // Orientation 0 is horizontal. Together with PagerSnapHelper, each fling settles on
        // exactly one page.
        rcvList.setLayoutManager(GalleryLayoutManager(this, 0, false))
        rcvList.addItemDecoration(
            HorizontalDecoration()
        )
        PagerSnapHelper().attachToRecyclerView(rcvList)
        rcvList.adapter = adapter

        rcvMultiModeList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rcvMultiModeList.adapter = autoModeAdapter
        autoModeAdapter.setNewData(
            mutableListOf(
                AutoMode.DOUBLE_CLICK
                , AutoMode.ONE_HOUR
                , AutoMode.SIX_HOUR
                , AutoMode.TEN_HOUR
            )
        )
        // The voice box is shown checked when the preference is off, and applySelectedWallpapers
        // writes the inverse back, so the box and the stored flag stay opposite.
        cbVoice.setCheck(!WallPaperModuleHelper.isPrefEnabled())
        cbAutoMode.setCheck(MulticlassWallpaperSetHelper.isAutoSetEnabled())
        setAutoModeVisible(cbAutoMode.isChecked())
        // Local value shadowing the field; it targets the last real item just before the
        // placeholder. Example: 3 saved + 1 new + placeholder = 5 items, so it scrolls to index 3,
        // the new bean. With only the placeholder, -1 becomes 0.
        val currentPage = wallpapers.size - 2
        rcvList.smoothScrollToPosition(if (currentPage >= 0) currentPage else 0)
    }

    override fun initListener() {
        super.initListener()
        tvCourse.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            ActivityNavigator.openCourse(this)
        }
        imgCol.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    content = StringDecoder.decode("")
                )
            )

            openList(MulticlassWallpaperListAct.PostType.COL)
        }
        imgDown.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    content = StringDecoder.decode("")
                )
            )
            openList(MulticlassWallpaperListAct.PostType.DOWNLOAD)
        }
        imgHistory.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    content = StringDecoder.decode("")
                )
            )
            openList(MulticlassWallpaperListAct.PostType.HISTORY)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            onAdapterItemClick(adapter as MulticlassAdapter, view, position)
        }
        // Removing an item shifts later items left, so lastPage drops by one, and 500 ms later the
        // item now at the same position is played.
        adapter.setOnCloseListener(object : Callback2<Int> {
            override fun call(position: Int) {
                adapter.removeAt(position)
                --lastPage
                handler.postDelayed({
                    playPageAt(position)
                }, 500)
            }
        })

        tvSet.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            startSetFlow()

        }

        imgBack.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            onBackPressed()
        }
        // Plays only once scrolling stops. If no item is fully visible the position is -1, and
        // playPageAt's bounds check ignores it.
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (rcvList == null) return
                    val currentPage = (rcvList.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                    playPageAt(currentPage)
                }
            }
        })
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // The cover image stays visible until the player reports READY, so no black frame
                // appears while the video loads.
                if (playbackState == Player.STATE_READY) {
                    Tag.printLog(StringDecoder.decode(""))
                    currentHolder?.itemHolder?.itemView?.findViewById<ImageView>(R.id.imgCover)
                        ?.visibility = View.GONE
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.printLog(StringDecoder.decode("") + error.errorCodeName)
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.printLog(StringDecoder.decode(""))
            }

            // The view's measured size is used because the TextureView stretches the video to its
            // own bounds until adjustVideoTransform replaces that with a cover fit.
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                currentHolder?.itemHolder?.itemView?.findViewById<TextureView>(R.id.playerView)?.let {
                    val height = it.measuredHeight.toFloat()
                    adjustVideoTransform(
                        it,
                        it.measuredWidth.toFloat(),
                        height,
                        videoSize.width.toFloat(),
                        videoSize.height.toFloat()
                    )
                }
            }
        })
        autoModeAdapter.setOnItemClickListener { adapter, view, position ->
            onAutoModeSelected(adapter, view, position)
        }
        cbVoice.setOnClickListener {
            onVoiceClick(it)
        }
        cbAutoMode.setOnClickListener {
            onAutoModeClick(it)
        }
    }

    /**
     * Flips the box by hand instead of reading a changed state, so isChecked here is the new
     * value, and that value is both tracked and applied.
     */
    private fun onVoiceClick(view: View) {
        changed = true
        val isChecked = !cbVoice.isChecked()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(if (isChecked) "" else "")
            )
        )
        cbVoice.setCheck(isChecked)
    }

    private fun onAutoModeClick(view: View) {
        changed = true
        // Falls back to an empty description if selectedPosition is outside the adapter data.
        var modeStr = try {
            autoModeAdapter.data.get(autoModeAdapter.selectedPosition).des
        } catch (e: Exception) {
            ""
        }
        val isChecked = !cbAutoMode.isChecked()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(if (isChecked) "" else ""),
                modeStr
            )
        )
        cbAutoMode.setCheck(isChecked)
        // The interval list is shown only while auto mode is on, matching the startup state set in
        // initView.
        setAutoModeVisible(cbAutoMode.isChecked())
    }

    private fun setAutoModeVisible(visible: Boolean) {
        rcvMultiModeList.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun initData() {
        super.initData()
        adapter.setNewData(wallpapers)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperSetEvent) {
        // Only events flagged for refresh open the success flow, which also clears the
        // unsaved-changes mark.
        if (event.isRefreshNeeded)
            showSetSuccess()
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperList) {
        // The subscription is already on MAIN, so this runs at once on the UI thread. It does not
        // defer the work.
        runOnUiThread {
            applyWallpaperPage(event)
        }
    }

    /**
     * Inserts a batch of pages before the trailing placeholder, scrolls to the first inserted page
     * and broadcasts the new lastPage in a CountHolder.
     */
    private fun applyWallpaperPage(event: WallPaperList) {
        try {
            changed = true
            Tag.printLog(StringDecoder.decode("") + event)
            val newDatas = event.wallPapers
            val addSize = newDatas.size
            val dataList = adapter.data
            // dataList.size - 1 is the number of real items. Example: 8 real + placeholder = 9, so
            // adding 3 gives 11 and the whole batch is ignored, while adding 2 gives 10 and is
            // accepted.
            if (addSize + dataList.size - 1 > 10) return
            val firstPageIndex = dataList.size - 1
            // insert before the trailing placeholder item
            dataList.addAll(dataList.size - 1, newDatas)
            // After the insert lastPage is the real-item count. In the 8 + 2 example the list
            // holds 11 entries and lastPage becomes 10, and the scroll goes to index 8, the first
            // new page.
            lastPage = dataList.size - 1
            adapter.notifyDataSetChanged()
            rcvList.smoothScrollToPosition(firstPageIndex)
            EventBus.getDefault().post(CountHolder(lastPage))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun initParams() {
        super.initParams()
        // Registers before the list is loaded so page events posted while this screen is open
        // reach both subscribers. onDestroy unregisters.
        EventBus.getDefault().register(this)
        if (ActivityInfoProvider.getPageTag(this) == PageTag.VIDEO_COMMUNITY) {
            loadHistory()
        } else {
            loadInitialList()
        }
    }

    /**
     * The saved list comes first, then the bean passed by startWithBean. An absent or unparseable
     * extra leaves current null, and only the saved items and the placeholder remain.
     */
    private fun loadInitialList() {
        wallpapers.clear()
        wallpapers.addAll(MulticlassWallpaperSetHelper.getSavedList()?.wallPapers ?: ArrayList())
        val stringExtra = intent.getStringExtra(beanExtraKey)
        var current: WallPaperBean? = try {
            GsonUtils.fromJson(stringExtra, WallPaperBean::class.java)
        } catch (e: Exception) {
            null
        }
        // lastPage is read before the incoming bean is added, so it counts only the saved items.
        lastPage = wallpapers.size
        current?.let {
            wallpapers.add(it)
        }
        // placeholder item shown at the end of the gallery
        wallpapers.add(WallPaperBean().apply { isOccupy = true })
    }

    /**
     * Replaces the list with the JSON array passed by startWithList. A parse failure leaves only
     * the placeholder.
     */
    private fun loadHistory() {
        wallpapers.clear()
        val stringExtra = intent.getStringExtra(listExtraKey)
        var current: ArrayList<WallPaperBean>? = try {
            GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                stringExtra,
                GsonUtils.getListType(WallPaperBean::class.java)
            )
        } catch (e: Exception) {
            null
        }
        // The list was just cleared, so this always sets lastPage to 0 here.
        lastPage = wallpapers.size
        current?.let {
            wallpapers.addAll(it)
        }
        // placeholder item shown at the end of the gallery
        wallpapers.add(WallPaperBean().apply { isOccupy = true })
    }

    /**
     * State here is shared by every instance and can be read without one: lastPage backs
     * hasRoomFor, and destroyCallback runs once on the next onDestroy.
     */
    companion object Launcher {
        var lastPage: Int = 0

        var destroyCallback: () -> Unit = {}

        var beanExtraKey: String = StringDecoder.decode("")
        var listExtraKey: String = StringDecoder.decode("")

        /**
         * Rejects an addition that would take lastPage past ten and shows a toast. Example:
         * lastPage 9 plus 2 gives 11, so it returns false, while 9 plus 1 returns true.
         */
        fun hasRoomFor(addCount: Int): Boolean {
            if (lastPage + addCount > 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return false
            }
            return true
        }

        fun startWithList(activity: Context, wallpapers: ArrayList<WallPaperBean>, pageTag: PageTag = PageTag.VIDEO_COMMUNITY) {
            val intent = Intent(activity, MulticlassWallpaperAct::class.java)
            ActivityInfoProvider.putPageTag(intent, pageTag)
            intent.putExtra(listExtraKey, GsonUtils.toJson(wallpapers))
            activity.startActivity(intent)
        }

        /**
         * With ten or more saved items the bean is dropped after a toast, but the screen still
         * opens showing only the saved list.
         */
        fun startWithBean(activity: Context, wallPaperBean: WallPaperBean?, pageTag: PageTag = PageTag.UNKNOWN) {
            val count = (MulticlassWallpaperSetHelper.getSavedList()?.wallPapers ?: ArrayList()).size
            val current = if (count >= 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                null
            } else {
                wallPaperBean
            }
            val intent = Intent(activity, MulticlassWallpaperAct::class.java)
            ActivityInfoProvider.putPageTag(intent, pageTag)
            current?.let {
                intent.putExtra(beanExtraKey, GsonUtils.toJson(it))
            }
            activity.startActivity(intent)
        }
    }

    private fun onAdapterItemClick(
        adapter: MulticlassAdapter,
        view: View,
        position: Int
    ) {
        // Only the placeholder reacts to taps; it opens the recommendation dialog as a cancelable
        // dialog.
        val data = adapter.data[position]
        if (data.isOccupy) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            DialogBuilder.Builder(this).setCancelable(true).setContentView(
                RecommendWallpaperDialog(this)
            ).show()
        }
    }

    /**
     * Needs at least two real items. The check runs again in applySelectedWallpapers because the
     * ad gate can delay the action while the list changes.
     */
    private fun startSetFlow() {
        if (getNonOccupiedWallpapers().size < 2) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        gateWithAd {
            applySelectedWallpapers()
        }
    }

    /**
     * When shouldShowAd is true the action runs at once. Otherwise the user confirms a dialog
     * first, and a forced interstitial runs the action when it is closed, fails or finishes. A
     * progress indicator shows during the ad load and is dismissed when the ad shows, fails or
     * finishes.
     */
    private fun gateWithAd(action: () -> Unit) {
        if (shouldShowAd()) {
            action()
        } else {
            WallPaperModuleHelper.showSupportAuthorDialog(
                this,
                EventHelper().apply {
                    bean = PetDetailAct.getCurrentBean()
                    actionType = FunctionScene.SET_MULTICLASS_WALLPAPER.code
                    fromPage = StringDecoder.decode("")
                },
                object : ActionCallback {
                    override fun onConfirm() {
                        AppConfig2.showProgress(StringDecoder.decode(""), 1)
                        InterstitialAd.Builder(AdTag.AD_44027)
                            .setForceShow()
                            .setAdView(AdContainer())
                            .setListener(object : AdListenerAdapter() {
                                override fun onAdClosed(ad: InterstitialAd) {
                                    action()
                                }

                                override fun onAdFailed(ad: InterstitialAd) {
                                    AppConfig2.dismissProgress()
                                    action()
                                }

                                override fun onAdShown(ad: InterstitialAd) {
                                    AppConfig2.dismissProgress()
                                }

                                override fun onAdFinish(ad: InterstitialAd) {
                                    AppConfig2.dismissProgress()
                                    action()
                                }
                            })
                            .build()
                            .show(this@MulticlassWallpaperAct)
                    }
                }
            )

        }
    }

    // true when the ad step can be skipped
    private fun shouldShowAd(): Boolean {
        return !
            AdManager
                .isAllowed() || AppConfig2.isVip
    }

    /**
     * Saves the voice flag and the auto-set switch, and saves the selected interval only while
     * auto mode is on. It then hands the real items and the current page to the set helper.
     */
    private fun applySelectedWallpapers() {
        val items = getNonOccupiedWallpapers()
        if (items.size < 2) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        WallPaperModuleHelper.setVipFlagPref(!cbVoice.isChecked())
        MulticlassWallpaperSetHelper.setAutoSetEnabled(cbAutoMode.isChecked())
        if (cbAutoMode.isChecked())
            MulticlassWallpaperSetHelper.setAutoMode(autoModeAdapter.selectedMode)
        Tag.printLog(StringDecoder.decode(""))
        MulticlassWallpaperSetHelper.setMulticlassWallpaper(
            this,
            WallPaperListHolder().apply {
                pageIndex = currentPage
                wallPapers = items
            }
        )
    }

    private fun getNonOccupiedWallpapers(): ArrayList<WallPaperBean> {
        val result = ArrayList<WallPaperBean>()
        // Keeps the adapter order and drops every placeholder, so the set never includes the
        // trailing item.
        adapter.data.forEach {
            if (!it.isOccupy)
                result.add(it)
        }
        return result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a result for request code 50005, success is shown only when isVideoWallpaperActive
        // reports true.
        if (requestCode == 50005) {
            if (WallPaperModuleHelper.isVideoWallpaperActive(this))
                showSetSuccess()
        }
    }

    private fun showSetSuccess() {
        changed = false
        WallPaperModuleHelper.callBySetSuccessful(
            this,
            SetSuccessScene.MULTICLASS_WALLPAPER,
            null,
            ActivityInfoProvider.getPageTag(this)
        )
    }

    /**
     * Selecting an interval rebinds the whole list so the old highlight clears and the new one is
     * drawn in convert.
     */
    private fun onAutoModeSelected(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        changed = true
        autoModeAdapter.selectedPosition = position
        autoModeAdapter.notifyDataSetChanged()
    }

    /**
     * Detaches the player from the previous holder's TextureView and shows its cover again before
     * attaching the new one, so only one view renders video. A null uri leaves the new view
     * attached but nothing prepared.
     */
    private fun playHolder(holder: HolderItem) {
        if (exoPlayer.isPlaying) exoPlayer.pause()
        currentHolder?.let {
            exoPlayer.clearVideoTextureView(it.itemHolder.itemView.findViewById<TextureView>(R.id.playerView))
            it.itemHolder.itemView.findViewById<ImageView>(R.id.imgCover).visibility = View.VISIBLE
        }
        currentHolder = holder
        exoPlayer.setVideoTextureView(holder.itemHolder.itemView.findViewById<TextureView>(R.id.playerView))
        resolveUri(holder.wallPaperBean)?.let {
            exoPlayer.apply {
                setMediaItem(MediaItem.fromUri(it))
                prepare()
                play()
            }
        }
        currentHolder = holder

    }

    /**
     * Clears any pending play message so rapid scrolls or removals play only the latest index, 500
     * ms after the last call. The index must be a key inside holderMap's size.
     */
    private fun playPageAt(index: Int) {
        if (index >= 0 && index < adapter.holderMap.size) {
            val current = adapter.holderMap[index]
            Tag.printLog(
                StringDecoder.decode("") + index + StringDecoder.decode("") +
                    current?.wallPaperBean?.wallpaperName
            )
            handler.removeCallbacksAndMessages(null)
            // delay playback until scrolling has settled
            handler.sendMessageDelayed(
                handler.obtainMessage(
                    4096, index, 0,
                    current
                ), 500
            )
        }
    }

    // scales the video to cover the view while keeping its aspect ratio
    private fun adjustVideoTransform(
        view: TextureView,
        width: Float,
        height: Float,
        videoWidth: Float,
        videoHeight: Float
    ) {
        // Example: a 1080x1920 view and a 1920x1080 video give widthScale 0.5625 and heightScale
        // about 1.78. The combined x scale becomes about 3.16, so the video is about 3413 px wide,
        // shifted by about -1167 to centre it. The y scale is 1.0, so the video fills the height.
        try {
            val matrix = Matrix()
            val widthScale = width / videoWidth
            val heightScale = height / videoHeight
            // The first scale undoes TextureView's stretch to the view bounds, so the pre-scale
            // that follows works on the video's true proportions.
            matrix.postScale(videoWidth / width, videoHeight / height)
            // The larger of the two ratios is chosen so the video covers both dimensions, and the
            // overflow on the other axis is split evenly by the translate.
            if (widthScale < heightScale) {
                matrix.preScale(heightScale, heightScale)
                matrix.postTranslate((width - videoWidth * heightScale) / 2, 0F)
            } else {
                matrix.preScale(widthScale, widthScale)
                matrix.postTranslate(0F, (height - videoHeight * widthScale) / 2)
            }
            view.setTransform(matrix)
            view.postInvalidate()
        } catch (e: Exception) {
        }
    }

    /**
     * The order is the file path, then the local path, then videoUrl, and downloadUrl only when
     * videoUrl is empty. Because the last branch always parses, a uri is returned whenever no
     * branch throws.
     */
    private fun resolveUri(data: WallPaperBean): Uri? {
        val filePath = WallPaperModuleHelper.getWallpaperFilePath(this, data)
        var uri: Uri? = File(filePath).takeIf { it.exists() }?.toUri()
        if (uri == null) {
            val localPath = WallPaperModuleHelper.getWallpaperLocalPath(this, data)
            uri = File(localPath).takeIf { it.exists() }?.toUri()
        }
        if (uri == null)
            uri = if (!TextUtils.isEmpty(data.videoUrl)) {
                Uri.parse(data.videoUrl)
            } else {
                Uri.parse(data.downloadUrl)
            }
        return uri
    }

    private fun openList(postType: MulticlassWallpaperListAct.PostType) {
        // Passes the real-item count, which is the list size minus the placeholder, clamped to 0.
        val index = adapter.data.size - 1
        Intent(this, MulticlassWallpaperListAct::class.java).run {
            putExtra(MulticlassWallpaperListAct.postTypeKey, postType.code)
            putExtra(StringDecoder.decode(""), if (index >= 0) index else 0)
            startActivity(this)
        }
    }

    class AutoModeListAdapter() : BaseQuickAdapter<AutoMode, BaseViewHolder>(R.layout.item_auto_change_mode_for_multi_wallpaper) {
        /**
         * Defaults to 0, the first interval in the list built in initView. selectedMode indexes
         * data directly, so it needs a position inside the four entries.
         */
        var selectedPosition = 0
        val selectedMode: AutoMode
            get() = data[selectedPosition]

        override fun convert(helper: BaseViewHolder, item: AutoMode) {
            helper.itemView.findViewById<TextView>(R.id.tvDes).run {
                text = item.des
                // The highlight is chosen by layoutPosition, so rows are restyled only when they
                // are rebound. onAutoModeSelected rebinds all of them.
                if (helper.layoutPosition == selectedPosition) {
                    setBackgroundResource(R.drawable.bg_common_button_c24)
                    setTextColor(Color.parseColor(StringDecoder.decode("")))
                } else {
                    setBackgroundResource(R.drawable.bg_f6f7f9_c24)
                    setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
        }
    }

    /**
     * With unapplied changes, a dialog offers leaving through the first lambda or running the set
     * flow through the second. Without changes, back acts normally.
     */
    override fun onBackPressed() {
        if (changed)
            MakeSure4UseMulticlassWallpaperDialog.show(this@MulticlassWallpaperAct, {
                super.onBackPressed()
            }, {
                startSetFlow()
            })
        else
            super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The player is released here, and the handler is cleared so no delayed message or
        // runnable touches the released player or destroyed views.
        exoPlayer.release()
        handler.removeCallbacksAndMessages(null)
        // The callback runs once and is then reset to a no-op, so a later instance does not run it
        // again.
        destroyCallback.invoke()
        destroyCallback = { }
    }

}
