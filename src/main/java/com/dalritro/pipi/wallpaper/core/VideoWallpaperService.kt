/*
 * Plays a locally stored video as the live wallpaper through one ExoPlayer per engine, and
 * switches it on request, on a timer or on a double tap. The companion's request functions start
 * this service with a command extra, and onStartCommand passes the command to the most recently
 * created engine. Every player call is posted to the player's application looper, the thread
 * ExoPlayer must be used from. The surface callbacks bind and stop the video, and the visibility
 * callbacks play and pause it. The companion's currentMode decides whether the engine cycles
 * through a saved list or shows one saved wallpaper.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.WallpaperEvent

class VideoWallpaperService : WallpaperService() {

    /**
     * Set on the player thread each time loadWallpaper runs, so the error listener reports the id
     * of the wallpaper that was loaded last.
     */
    private var currentWallpaper: WallPaperBean? = null

    inner class WallpaperEngine : Engine() {

        /**
         * Replaced on every reschedule; cancelling the old one first keeps only one periodic
         * switch running.
         */
        var timer: Timer? = null

        private var gestureDetector: GestureDetector? = null

        /**
         * Set to null by onDestroy and destroyPlayer, which makes the load, mute and switch
         * methods do nothing afterwards.
         */
        private var player: ExoPlayer? = null

        var wallpaperList: ArrayList<WallPaperBean>? = null
        /**
         * Position in the saved list that showNextMulticlass shows next; resetIndex seeds it from
         * the list's saved pageIndex.
         */
        var currentIndex = -1

        // 2. 初始化手势监听器
        private fun initGestureDetector() {
            // The listener only acts on double taps, and onTouchEvent feeds it events only in
            // MULTICLASS mode.
            gestureDetector = GestureDetector(baseContext, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent?): Boolean {
                    // 仅在开启自动切换且设置为双击切换时触发
                    if (MulticlassWallpaperSetHelper.isAutoSetEnabled() &&
                        AutoMode.DOUBLE_CLICK == MulticlassWallpaperSetHelper.getAutoMode()
                    ) {
                        Tag.defaultPrintTag(StringDecoder.decode(""))
                        showNextMulticlass()
                    }
                    // Returns the default result, so consuming the tap does not depend on whether
                    // a switch happened.
                    return super.onDoubleTap(e)
                }
            })
        }

        // 4. 计算切换间隔（毫秒）
        private fun scheduleAutoSwitch() {
            // Cancels any earlier schedule before creating a new Timer, so repeated calls never
            // stack periodic switches.
            timer?.cancel()
            timer = Timer()
            // Maps the mode to milliseconds, for example ONE_HOUR gives 3,600,000, SIX_HOUR
            // 21,600,000 and TEN_HOUR 36,000,000; any other mode, DOUBLE_CLICK included, gives 0.
            val interval = when (MulticlassWallpaperSetHelper.getAutoMode()) {
                AutoMode.ONE_HOUR -> 3600_000L
                AutoMode.SIX_HOUR -> 6 * 3600_000L
                AutoMode.TEN_HOUR -> 10 * 3600_000L
                else -> 0L
            }
            // A zero interval leaves the new timer empty, so in double-tap mode switching happens
            // only through gestures.
            if (interval == 0L) return
            Tag.defaultPrintTag(StringDecoder.decode("") + interval)
            // The first run waits one full interval and later runs repeat at the same period on
            // the timer's own thread; loadWallpaper then hands the player work to the player
            // looper.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    showNextMulticlass()
                }
            }, interval, interval)
        }

        override fun onTouchEvent(event: MotionEvent?) {
            // Gestures are only forwarded in multi-wallpaper mode, so a double tap does nothing
            // for a single wallpaper.
            if (currentMode == WallpaperMode.MULTICLASS) {
                gestureDetector?.onTouchEvent(event)
            }
        }

        /**
         * 在引擎onCreate或初始化时调用
         */
        private fun initPlayer() {
            // 1. 确保当前线程有Looper
            if (Looper.myLooper() == null) {
                Looper.prepare()
                Looper.loop()
            }

            // 2. 获取当前线程的Looper
            val looper = Looper.myLooper()
            // The player is bound to the calling thread's looper when it has one, and that looper
            // becomes its application looper for every later post.
            val playerBuilder = ExoPlayer.Builder(this@VideoWallpaperService)
            player =
                if (looper != null) {
                    playerBuilder.setLooper(looper).build()
                } else {
                    // 兜底：如果没有，使用主线程Looper（极端情况）
                    playerBuilder.setLooper(Looper.getMainLooper()).build()
                }

            // 3. 在播放器线程上注册播放器监听器
            player?.let { exoPlayer ->
                exoPlayer.getApplicationLooper()?.let { pLooper ->
                    Handler(pLooper).post {
                        // The listener setup and the first prepare are posted so that they run on
                        // the player's own thread.
                        setupPlayer(this, this@VideoWallpaperService)
                    }
                }
            }
        }

        private fun setupPlayer(
            wallpaperEngine: WallpaperEngine,
            videoWallpaperService: VideoWallpaperService
        ) {
            // Loops the current video; loadWallpaper later sets REPEAT_MODE_ALL, and both repeat a
            // single media item.
            wallpaperEngine.player?.setRepeatMode(Player.REPEAT_MODE_ONE)

            wallpaperEngine.player?.addListener(object :
                Player.Listener {

                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    super.onMediaItemTransition(mediaItem, reason)
                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    Log.d(StringDecoder.decode(""), StringDecoder.decode("") + error.errorCodeName)

                    // Stops playback after an error, so the wallpaper stays stopped until another
                    // load prepares the player again.
                    wallpaperEngine.player?.stop()
                    // 上报播放失败事件
                    videoWallpaperService.currentWallpaper?.let {
                        // Only reported when a wallpaper has been loaded, with that wallpaper's id
                        // and the error code name as parameters.
                        EventTracker2.track(
                            StringDecoder.decode(""),
                            EventTracker2.buildParams(
                                pageName = StringDecoder.decode(""),
                                moduleName = StringDecoder.decode(""),
                                actionName = StringDecoder.decode(""),
                                categoryName = DetailPresenter.getCurrentCategory()?.name ?: "",
                                contentId = it.id.toString(),
                                errorMessage = error.errorCodeName
                            )
                        )
                    }
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)

                    when (playbackState) {
                        Player.STATE_BUFFERING -> {
                            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                        }

                        Player.STATE_ENDED -> {
                            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                        }

                        Player.STATE_IDLE -> {
                            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                        }

                        Player.STATE_READY -> {
                            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                            // Starts playback once the media is ready, but only while the
                            // wallpaper is on screen; hidden engines stay paused.
                            if (wallpaperEngine.isVisible)
                                wallpaperEngine.player?.play()
                        }
                    }
                }
            })

            Tag.defaultPrintTag(StringDecoder.decode(""))
            // Prepared without a media item here; the actual source is set later by loadWallpaper
            // when the surface exists.
            wallpaperEngine.player?.prepare()
        }

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            Tag.defaultPrintTag(StringDecoder.decode("") + Thread.currentThread().name)
            // 初始化播放器
            initPlayer()
            initGestureDetector()
            // Without this the framework does not deliver touches to onTouchEvent, so double-tap
            // switching would never fire.
            setTouchEventsEnabled(true)

        }

        override fun onDestroy() {
            super.onDestroy()
            Tag.defaultPrintTag(StringDecoder.decode("") + Thread.currentThread().name)
            // Release is posted to the player thread, while the field is cleared at once so calls
            // arriving after destroy skip the player.
            player?.let { exoPlayer ->
                Handler(exoPlayer.getApplicationLooper()).post {
                    // 释放播放器所有资源
                    exoPlayer.release()
                }
            }
            player = null
        }

        override fun onOffsetsChanged(
            xOffset: Float,
            yOffset: Float,
            xOffsetStep: Float,
            yOffsetStep: Float,
            xPixelOffset: Int,
            yPixelOffset: Int
        ) {
            super.onOffsetsChanged(
                xOffset,
                yOffset,
                xOffsetStep,
                yOffsetStep,
                xPixelOffset,
                yPixelOffset
            )
        }

        override fun onSurfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            Tag.defaultPrintTag(StringDecoder.decode("") + Thread.currentThread().name)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)

            Tag.defaultPrintTag(StringDecoder.decode("") + Thread.currentThread().name)
            // The video surface is bound on the player thread, then the wallpaper for the current
            // mode is loaded without posting an event.
            player?.let { exoPlayer ->
                Handler(exoPlayer.getApplicationLooper()).post {
                    // 绑定视频画面并加载壁纸
                    exoPlayer.setVideoSurfaceHolder(holder)
                    switchWallpaper(false)
                }
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)

            Tag.defaultPrintTag(StringDecoder.decode("") + Thread.currentThread().name)
            // Stops rather than releases, so the same player can be bound again when a new surface
            // is created.
            player?.let { exoPlayer ->
                Handler(exoPlayer.getApplicationLooper()).post {
                    // 停止播放
                    exoPlayer.stop()
                }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            Tag.defaultPrintTag(StringDecoder.decode("") + Thread.currentThread().name)
            Tag.defaultPrintTag(StringDecoder.decode("") + this.isVisible)
            // Uses the visible argument captured at call time, not isVisible read later on the
            // player thread.
            player?.let { exoPlayer ->
                Handler(exoPlayer.getApplicationLooper()).post {
                    // 如果当前壁纸可见，则播放壁纸视频，否则暂停播放壁纸视频
                    if (visible) {
                        // 设置壁纸视频播放时的音量
                        val setWallMute =
                            WallPaperModuleHelper.isPrefEnabled()
                        Tag.defaultPrintTag(StringDecoder.decode("") + setWallMute)
                        // isPrefEnabled returning true means silent playback at volume 0;
                        // otherwise full volume 1.
                        if (setWallMute) {
                            exoPlayer.setVolume(0f)
                        } else {
                            exoPlayer.setVolume(1f)
                        }

                        // The isPlaying checks keep repeated visibility callbacks from issuing
                        // redundant play or pause calls.
                        if (!exoPlayer.isPlaying) {
                            Tag.defaultPrintTag(StringDecoder.decode(""))
                            exoPlayer.play()
                        }
                    } else {
                        if (exoPlayer.isPlaying) {
                            Tag.defaultPrintTag(StringDecoder.decode(""))
                            exoPlayer.pause()

                        }
                    }

                }
            }
        }

        /**
         * Shows the list entry at currentIndex, then advances it, so successive calls walk the
         * saved list in order.
         */
        fun showNextMulticlass(needEvent: Boolean = false) {
            Tag.defaultPrintTag(StringDecoder.decode(""))
            // 获取多壁纸列表
            val wallPaperListHolder = MulticlassWallpaperSetHelper.getSavedList()
            val wallpapers = wallPaperListHolder?.wallPapers
            // Returns without changing the index when the saved list is missing or empty, or when
            // the player is already released.
            if (wallpapers == null || wallpapers.isEmpty() || player == null) return

            // 获取当前壁纸
            val wallpaper = wallpapers[currentIndex % wallpapers.size]
            // The index wraps by list size: with 3 wallpapers and currentIndex 2, entry 2 is
            // shown, the index becomes 3, and the next call shows entry 3 % 3 = 0.
            loadWallpaper(wallpaper, needEvent)
            // 索引递增，循环显示
            currentIndex++

            if (MulticlassWallpaperSetHelper.isAutoSetEnabled()) {
                // Rescheduling after every switch restarts the countdown, so the interval is
                // counted from the most recent switch, including double-tap ones.
                scheduleAutoSwitch()
            }
        }


        fun loadSingleWallpaper(needEvent: Boolean = false) {
            // Stops any multi-wallpaper timer, since single mode must not switch on its own.
            timer?.cancel()

            // 获取当前设置的壁纸
            val wallpaper: WallPaperBean = WallPaperModuleHelper.loadSavedWallpaperBean() ?: return
            if (player == null) {
                return
            }
            loadWallpaper(wallpaper, needEvent)
        }

        /**
         * The source, volume and playback are set on the player thread; currentWallpaper and the
         * optional event follow only after the load has been queued.
         */
        private fun loadWallpaper(wallpaper: WallPaperBean, needEvent: Boolean = false) {
            val localPathBean = wallpaper.localPathBean?.path ?: ""
            Tag.defaultPrintTag(StringDecoder.decode("") + localPathBean)
            // A wallpaper without a local path is skipped and the current video keeps playing.
            if (TextUtils.isEmpty(localPathBean)) {
                return
            }
            // 设置视频源并准备播放
            player?.let { exoPlayer ->
                Handler(exoPlayer.getApplicationLooper()).post {
                    // The local path is used directly as the media URI.
                    val ff = MediaItem.fromUri(localPathBean)
                    exoPlayer.setMediaItem(ff)
                    exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL)

                    val setWallMute =
                        WallPaperModuleHelper.isPrefEnabled()

                    // 设置壁纸视频播放时的音量
                    if (setWallMute) {
                        //静音
                        exoPlayer.setVolume(0f)
                    } else {
                        exoPlayer.setVolume(1f)
                    }
                    // 异步准备播放器
                    exoPlayer.prepare()

                    // Plays only when visible; a hidden engine is prepared but paused until
                    // onVisibilityChanged or STATE_READY starts it.
                    if (isVisible) {
                        // 如果壁纸可见，则立即播放
                        exoPlayer.play()
                    } else {
                        exoPlayer.pause()
                    }

                    // 将当前壁纸保存到外部类，供后续使用
                    currentWallpaper = wallpaper
                    if (needEvent) {
                        // Posted only when the load came from an explicit request, such as the
                        // switch command handled in onStartCommand.
                        EventBus.getDefault().post(WallpaperEvent())
                    }
                }
            }


        }

        fun switchWallpaper(needEvent: Boolean) {
            when (currentMode) {
                WallpaperMode.MULTICLASS -> {
                    // Multi-wallpaper switching restarts from the saved pageIndex, so a switch
                    // request shows that entry rather than the next one in sequence.
                    resetIndex()
                    showNextMulticlass(needEvent)
                }
                else -> loadSingleWallpaper(needEvent)
            }
        }

        /**
         * Unmute and mute only change the current player volume; the next load or visibility
         * change sets it again from the preference.
         */
        fun unmute() {
            player?.let { exoPlayer ->
                Handler(exoPlayer.getApplicationLooper()).post {
                    // 恢复壁纸音量
                    exoPlayer.setVolume(1f)
                }
            }
        }

        fun mute() {
            player?.let { exoPlayer ->
                Handler(exoPlayer.getApplicationLooper()).post {
                    // 壁纸静音
                    exoPlayer.setVolume(0f)
                }
            }
        }

        fun resetIndex() {
            val wallPaperListHolder = MulticlassWallpaperSetHelper.getSavedList()
            // Falls back to 0 when no list is saved.
            currentIndex = wallPaperListHolder?.pageIndex ?: 0
        }

        fun destroyPlayer() {
            player?.let { exoPlayer ->
                Handler(exoPlayer.getApplicationLooper()).post {
                    // 释放播放器所有资源
                    try {
                        // Release failures are printed and not rethrown, since they happen on the
                        // player thread after the caller has returned.
                        exoPlayer.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            player = null
        }

        /**
         * Returns null once the player is cleared, which makes the service's onDestroy skip its
         * posted super call.
         */
        fun getLooper(): Looper? {
            return player?.getApplicationLooper()
        }

    }

    override fun onCreateEngine(): Engine {
        Log.e(LOG_TAG, StringDecoder.decode(""))
        return WallpaperEngine().also {
            // Only the last engine created is kept, so commands from onStartCommand reach that
            // engine alone.
            engine = it
        }
    }

    private var engine: WallpaperEngine? = null


    companion object {
        // 壁纸命令的键
        @JvmField
        val EXTRA_COMMAND_KEY: String = StringDecoder.decode("")

        // 切换壁纸的动作
        @JvmField
        val ACTION_SWITCH: String = StringDecoder.decode("")

        // 静音壁纸的动作
        @JvmField
        val ACTION_MUTE: String = StringDecoder.decode("")

        // 取消静音壁纸的动作
        @JvmField
        val ACTION_UNMUTE: String = StringDecoder.decode("")

        // 日志标签
        private val LOG_TAG: String =
            StringDecoder.decode("")

        /**
         * Held in the companion, so every engine in the process reads the same mode, and it
         * changes only through enableMulticlassMode and setSingleMode.
         */
        private var currentMode: WallpaperMode = WallpaperMode.SINGLE

        fun enableMulticlassMode() {
            currentMode = WallpaperMode.MULTICLASS
        }

        /**
         * 检查当前设备上正在使用的壁纸服务是否为 VideoWallpaperService
         */
        private fun isWallpaperActive(context: Context?): Boolean {
            // Returns false when the context is null or no live wallpaper is set; otherwise both
            // the service class name and the package must match, compared ignoring case.
            val wallpaperManager = WallpaperManager.getInstance(context)
            val info = wallpaperManager?.getWallpaperInfo()
            if (info != null && context != null) {
                val currentServiceName =
                    VideoWallpaperService::class.java.name
                val activeServiceName =
                    info.getServiceName()
                val isServiceMatch = currentServiceName.equals(activeServiceName, true)
                val appPackage = context.packageName
                val activePackage =
                    info.getPackageName()
                val isPackageMatch = appPackage.equals(activePackage, true)
                val result = isServiceMatch && isPackageMatch
                return result
            } else {
                return false
            }
        }

        /**
         * 请求切换壁纸
         * 向 VideoWallpaperService 发送切换壁纸的命令
         */
        fun requestSwitch(context: Context) {
            // Switch requests are dropped unless this service is the live wallpaper in use.
            if (!isWallpaperActive(context)) {
                return
            }
            context.let {
                // Explicit intent to this service carrying one string extra; onStartCommand reads
                // the command from EXTRA_COMMAND_KEY and compares it with the ACTION constants.
                val intent = Intent(it, VideoWallpaperService::class.java)
                intent.putExtra(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                it.startService(intent)
            }
        }

        /**
         * 请求将壁纸静音
         */
        fun requestMute(context: Context) {
            // Starts the service without the active-wallpaper check that requestSwitch and
            // requestUnmute make first.
            context.let {
                val intent = Intent(it, VideoWallpaperService::class.java)
                intent.putExtra(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                it.startService(intent)
            }
        }

        /**
         * 请求取消壁纸静音
         * 向 VideoWallpaperService 发送取消静音的命令
         */
        fun requestUnmute(context: Context) {
            if (!isWallpaperActive(context)) {
                return
            }
            context.let {
                val intent = Intent(it, VideoWallpaperService::class.java)
                intent.putExtra(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                it.startService(intent)
            }
        }

        fun setSingleMode() {
            currentMode = WallpaperMode.SINGLE
        }

        /**
         * 获取当前壁纸模式
         */
        fun getMode(): WallpaperMode {
            return currentMode
        }

    }


    /**
     * 当 Service 被销毁时调用
     * 同步 Service 销毁和引擎销毁的时机
     */
    override fun onDestroy() {
        // super.onDestroy is posted to the player thread ahead of the release that destroyPlayer
        // posts next, so both run on that thread in that order.
        engine?.let {
            it.getLooper()?.let { looter ->
                Handler(looter).post {
                    super.onDestroy()
                }
            }
        }
        engine?.destroyPlayer()
    }


    /**
     * 当 Service 被启动时调用
     * 根据命令执行相应的操作
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Commands are ignored until an engine exists; an unknown or missing command does nothing.
        if (intent != null && engine != null) {
            // 获取命令的值
            val command = intent.getStringExtra(EXTRA_COMMAND_KEY)
            if (TextUtils.equals(command, ACTION_SWITCH)) {
                engine!!.switchWallpaper(true)
            } else if (TextUtils.equals(command, ACTION_MUTE)) {
                engine!!.mute()
            } else if (TextUtils.equals(command, ACTION_UNMUTE)) {
                engine!!.unmute()
            }

        }
        // The framework's default return value decides restart behaviour; the commands above only
        // queue work on the player thread.
        return super.onStartCommand(intent, flags, startId)
    }


}
