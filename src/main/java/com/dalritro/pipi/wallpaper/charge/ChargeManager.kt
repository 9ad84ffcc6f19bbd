/*
 * Runs a charging wallpaper: a saved wallpaper video plays in a floating view, and a bound service
 * shows or removes an overlay as broadcasts arrive. init or applyWallpaper call start, which binds
 * ChargeAnimServices, registers a broadcast receiver and starts a clock timer that repaints the
 * float view every ten seconds. The receiver, the float view's controls and dismissChargeView
 * share the keyguardLocked and chargeUiShown flags and tell the service binder to show or remove
 * its overlay. One ExoPlayer, built once, is attached to whichever player view createFloatView
 * inflated last. The enable flag, voice flag, wallpaper and config are kept in SPUtils, so they
 * survive a process restart.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.net.Uri
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import unnamed.ChargeSettings
import unnamed.ChargeViewCloseEvent
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.VoiceSwitchEvent

/**
 * A process-wide singleton: every method works on the same player, receiver, timer and binder
 * fields below.
 */
object ChargeManager {

    // 私有存储键
    private val KEY_CHARGE_CONFIG = StringDecoder.decode("")
    private val KEY_WALLPAPER_BEAN = StringDecoder.decode("")
    private val KEY_VOICE_ENABLED = StringDecoder.decode("")
    private val KEY_CHARGE_ENABLED = StringDecoder.decode("")

    /**
     * Weak, and read only by updateClockInfo to reach BatteryManager; once the context is
     * collected, the battery text falls back to a fixed string.
     */
    private var appContextRef: WeakReference<Context>? = null
    /**
     * Stays null until onServiceConnected runs, which happens after bindService returns, so
     * overlay calls made before then do nothing.
     */
    private var serviceBinderRef: WeakReference<ChargeAnimServices.ChargeBinder>? = null
    /**
     * Kept so that a later registerBatteryReceiver call can unregister this receiver before it
     * registers a new one.
     */
    private var batteryReceiver: BroadcastReceiver? = null
    /**
     * Set and cleared by two of the receiver's branches; while true, the show-overlay paths call
     * placeholder instead of updateBinderState.
     */
    private var keyguardLocked = false
    /**
     * Set true by one receiver branch and cleared by dismissChargeView; another branch shows the
     * overlay only while it is true.
     */
    private var chargeUiShown = false
    /**
     * Weak, so once the float view is collected, updateClockInfo returns without doing anything.
     */
    private var floatViewRef: WeakReference<ViewGroup>? = null
    /**
     * In-memory cache of the persisted wallpaper; loadCurrentBean fills it from SPUtils when it is
     * null.
     */
    private var currentBean: WallPaperBean? = null
    /**
     * Built once by initPlayer and kept for the process, so it outlives any single float view.
     */
    private var player: ExoPlayer? = null
    /**
     * The view that currently renders the player; createFloatView detaches it before it takes a
     * new one.
     */
    private var playerView: StyledPlayerView? = null
    private var refreshTimer: Timer? = null
    private var stateListener: ChargeStateListener? = null

    /**
     * Callback type for the stateListener field, which is set through setStateListener.
     */
    abstract class ChargeStateListener {
        abstract fun onStateChanged()
    }

    /**
     * 初始化
     */
    fun init(context: Application) {
        // initPlayer runs before start, so the player exists before any broadcast can pause it or
        // a float view can attach to it.
        appContextRef = WeakReference(context)
        initPlayer(context)
        // If the persisted enable flag is off, the service, the receiver and the timer stay idle
        // after a restart.
        if (isChargeEnabled()) {
            start(context)
        }
    }

    /**
     * 设置充电壁纸
     */
    fun applyWallpaper(activity: Activity, bean: WallPaperBean) {
        // The flag is set before start, so the receiver's isChargeEnabled check passes from its
        // first broadcast.
        enableChargeFeature()
        // start does not check whether it has already run, so each apply binds the service again,
        // re-registers the receiver and restarts the timer.
        start(activity.application)
        currentBean = bean
        val json = GsonUtils.toJson(bean)
        // The bean is persisted as JSON so that loadCurrentBean can restore it after the process
        // restarts.
        SPUtils.getInstance().put(KEY_WALLPAPER_BEAN, json)
    }

    /**
     * 注册充电接收器
     */
    private fun registerBatteryReceiver(context: Application) {
        // Unregistering the previous receiver stops repeated start calls from leaving two
        // receivers that react to the same broadcast.
        batteryReceiver?.let {
            context.unregisterReceiver(it)
        }
        val filter = IntentFilter().apply {
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
        }

        // Each broadcast is handled on the main thread and only changes flags, the player and the
        // service overlay.
        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context?, intent: Intent?) {
                // While the feature is disabled, every broadcast is dropped, so turning cbSwitch
                // off stops all reactions without unregistering the receiver.
                if (!isChargeEnabled()) return
                val action = intent?.action ?: return

                // The branches are not constants, so they are compared in order, and only the
                // first equal one runs; an action that matches none of them does nothing.
                when (action) {
                    // Marks the keyguard as locked, removes the overlay and pauses playback; the
                    // video stays loaded.
                    StringDecoder.decode("") -> {
                        keyguardLocked = true
                        Tag.defaultPrintTag(StringDecoder.decode(""))
                        refreshBinder()
                        pause()
                    }

                    // Closes the charge view, which also clears chargeUiShown.
                    StringDecoder.decode("") -> {
                        dismissChargeView()
                    }

                    // Acts only while the UI is marked shown, so it cannot bring back a view that
                    // dismissChargeView closed.
                    StringDecoder.decode("") -> {
                        Tag.defaultPrintTag(StringDecoder.decode(""))
                        if (isChargeUiShown()) {
                            if (!isKeyguardLocked()) updateBinderState()
                            else placeholder()
                        }
                    }

                    // Only clears the lock flag; the overlay returns when a later broadcast
                    // reaches one of the show paths.
                    StringDecoder.decode("") -> {
                        keyguardLocked = false
                        Tag.defaultPrintTag(StringDecoder.decode(""))
                    }

                    // Marks the UI as shown first, so that the branch above will react from now
                    // on.
                    StringDecoder.decode("") -> {
                        chargeUiShown = true
                        if (!isKeyguardLocked()) updateBinderState()
                        else placeholder()
                    }
                }
            }
        }

        context.registerReceiver(batteryReceiver, filter)
    }

    /**
     * 绑定充电服务
     */
    private fun bindChargeService(context: Application) {
        val intent = Intent(context, ChargeAnimServices::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running; the binder arrives later, in
        // serviceConnection.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * 更新充电开关状态
     */
    private fun onChargeSwitchChanged(view: CompoundButton?, isChecked: Boolean) {
        // The tracking event is sent for both on and off, before any state changes.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // Turning the switch on only sets the flag; off also pauses playback, removes the overlay
        // and posts ChargeViewCloseEvent.
        if (isChecked) {
            enableChargeFeature()
        } else {
            disableCharge()
            dismissChargeView()
        }
    }

    /**
     * 启动充电服务、广播监听与刷新定时器
     */
    fun start(context: Application) {
        // All three steps run on every call; the receiver and the timer replace their earlier
        // instances.
        bindChargeService(context)
        registerBatteryReceiver(context)
        startRefreshTimer()
    }

    /**
     * 初始化播放器
     */
    private fun initPlayer(context: Context) {
        // Repeated init calls keep the first player, so listeners and volume are set up only once.
        if (player != null) return
        player = ExoPlayer.Builder(context).build()
        // REPEAT_MODE_ONE loops the current video for as long as the view stays open.
        player?.setRepeatMode(Player.REPEAT_MODE_ONE)
        // The listener only logs; it never changes playback.
        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(item: MediaItem?, reason: Int) {
                super.onMediaItemTransition(item, reason)
                Tag.defaultPrintTag(StringDecoder.decode(""))
            }

            override fun onVideoSizeChanged(info: VideoSize) {
                super.onVideoSizeChanged(info)
                Tag.defaultPrintTag(
                    StringDecoder.decode("") + info.width +
                            StringDecoder.decode("") + info.height
                )
            }

            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                when (state) {
                    Player.STATE_IDLE -> Tag.defaultPrintTag(StringDecoder.decode(""))
                    Player.STATE_BUFFERING -> Tag.defaultPrintTag(StringDecoder.decode(""))
                    Player.STATE_READY -> Tag.defaultPrintTag(StringDecoder.decode(""))
                    Player.STATE_ENDED -> Tag.defaultPrintTag(StringDecoder.decode(""))
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.defaultPrintTag(StringDecoder.decode("") + error.errorCodeName)
            }
        })
        // With playWhenReady set, a media item added later by playWallpaperVideo starts on its
        // own; the volume follows the persisted voice flag.
        player?.setPlayWhenReady(true)
        player?.setVolume(if (isVoiceEnabled()) 1f else 0f)
        player?.prepare()
    }

    /**
     * 开始播放
     */
    fun play() {
        player?.play()
    }

    /**
     * 播放壁纸视频
     */
    fun playWallpaperVideo(context: Context) {
        // Without a saved wallpaper, nothing changes.
        val bean = loadCurrentBean() ?: return
        val path = WallPaperModuleHelper.getWallpaperLocalPath(context, bean)
        val file = File(path)
        // If the local file is missing, the player keeps whatever item it already had.
        if (file.exists()) {
            val uri = Uri.fromFile(file)
            val mediaItem = MediaItem.fromUri(uri)
            player?.setMediaItem(mediaItem)
            player?.play()
        }
    }

    /**
     * 更新声音开关状态
     */
    private fun onVoiceSwitchChanged(button: CompoundButton?, isChecked: Boolean) {
        // Volume and the saved flag change together, and VoiceSwitchEvent lets subscribers
        // elsewhere follow the new setting.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        if (isChecked) {
            enableVoice()
            EventBus.getDefault().post(VoiceSwitchEvent(true))
        } else {
            muteVoice()
            EventBus.getDefault().post(VoiceSwitchEvent(false))
        }
    }

    /**
     * 开启声音
     */
    fun enableVoice() {
        player?.setVolume(1f)
        // Persisted so that initPlayer and createFloatView can restore the volume later.
        SPUtils.getInstance().put(KEY_VOICE_ENABLED, true)
    }

    /**
     * 暂停
     */
    fun pause() {
        player?.pause()
    }

    /**
     * 静音
     */
    fun muteVoice() {
        player?.setVolume(0f)
        // Persisted as false, which is also the default that isVoiceEnabled reads.
        SPUtils.getInstance().put(KEY_VOICE_ENABLED, false)
    }

    /**
     * 切换设置面板的显示
     */
    private fun toggleControls(floatView: ViewGroup, btn: View) {
        val more = floatView.findViewById<LinearLayout>(R.id.llSwitchRoot)
        // Only VISIBLE counts as shown, so a panel that is INVISIBLE becomes VISIBLE on the next
        // tap.
        if (more.getVisibility() == View.VISIBLE) more.setVisibility(View.GONE)
        else more.setVisibility(View.VISIBLE)
    }

    /**
     * 关闭充电视图
     */
    private fun onCloseClicked(button: View) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        dismissChargeView()
    }

    /**
     * 切换按钮：应用不在前台时打开启动页
     */
    private fun onChangeClicked(context: Context, button: View) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // In the foreground the view just closes; otherwise the launcher opens first, and then the
        // view closes.
        if (AppUtils.isAppForeground()) {
            dismissChargeView()
            return
        }
        val intent = Intent(context, MyLauncherActivity::class.java)
        // A new-task flag is needed because the context passed in does not have to be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        dismissChargeView()
    }

    /**
     * 切换应用按钮
     */
    private fun onAppSwitchClicked(context: Context, button: View) {
        // Reached by tapping the hint text; the view closes after the activity starts.
        val intent = Intent(context, AppSwitchActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        dismissChargeView()
    }

    /**
     * 创建浮动视图
     */
    fun createFloatView(context: Context): ViewGroup {
        // Inflated with no parent, so the caller decides where the view is attached.
        val root = LayoutInflater.from(context).inflate(R.layout.layout_float_window, null) as ViewGroup

        // Builds the hint from three appended pieces, each with its own foreground colour.
        SpanUtils.with(root.findViewById<TextView>(R.id.tvHint))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()

        root.findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClicked(it) }
        root.findViewById<TextView>(R.id.tvHint).setOnClickListener { onAppSwitchClicked(context, it) }
        root.findViewById<ImageView>(R.id.imgSet).setOnClickListener { toggleControls(root, it) }

        // The checkbox is set before its listener is attached below, so restoring its state does
        // not fire onVoiceSwitchChanged or send a tracking event.
        if (isVoiceEnabled()) {
            root.findViewById<CheckBox>(R.id.cbVoice).setChecked(true)
            player?.setVolume(1f)
        } else {
            root.findViewById<CheckBox>(R.id.cbVoice).setChecked(false)
            player?.setVolume(0f)
        }

        root.findViewById<CheckBox>(R.id.cbVoice)
            .setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { button, isChecked ->
                onVoiceSwitchChanged(
                    button,
                    isChecked
                )
            })
        root.findViewById<CheckBox>(R.id.cbSwitch)
            .setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { button, isChecked ->
                onChargeSwitchChanged(
                    button,
                    isChecked
                )
            })
        root.findViewById<TextView>(R.id.tvChange).setOnClickListener { onChangeClicked(context, it) }

        // The shared player is detached from the previous view before it is attached to the new
        // one, so only the newest view renders it.
        playerView?.setPlayer(null)
        playerView = root.findViewById<StyledPlayerView>(R.id.player)
        // Zoom mode fills the view and crops whatever part of the video does not fit.
        playerView?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        playerView?.setUseController(false)
        playerView?.setPlayer(player)

        // The clock is filled at once; otherwise the fields would stay empty until the first timer
        // tick ten seconds later.
        floatViewRef = WeakReference(root)
        updateClockInfo()
        return root
    }

    /**
     * 更新时钟信息
     */
    private fun updateClockInfo() {
        // Returns when no float view is alive, so timer ticks that arrive before createFloatView
        // or after the view is collected do nothing.
        val floatView = getFloatViewGroup() ?: return
        val now = Date()
        val timeStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
        val dateStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
        // If the context or BatteryManager is gone, the battery value becomes a fixed string
        // instead of a number.
        val batteryManager = appContextRef?.get()?.getSystemService(StringDecoder.decode("")) as BatteryManager?
        val battery = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: StringDecoder.decode("")
        floatView.findViewById<TextView>(R.id.tvTime).setText(timeStr)
        floatView.findViewById<TextView>(R.id.tvDate).setText(dateStr)
        // A battery capacity of 80 shows as the prefix, then 80, then a percent sign.
        floatView.findViewById<TextView>(R.id.tvChargeNum).setText(
            StringDecoder.decode("") + battery + "%"
        )
    }

    /**
     * 更新绑定状态
     */
    fun updateBinderState() {
        // The overlay is shown only after a wallpaper has been applied or restored from storage.
        if (loadCurrentBean() == null) return
        getChargeBinder()?.showOverlay()
    }

    /**
     * 通知充电服务隐藏
     */
    fun refreshBinder() {
        // Does nothing while no binder is connected or after the binder is collected.
        getChargeBinder()?.removeOverlay()
    }

    /**
     * 启动刷新定时器
     */
    private fun startRefreshTimer() {
        // Cancelling first ends the old timer's thread, so repeated start calls leave one timer
        // running.
        refreshTimer?.cancel()
        refreshTimer = Timer()
        // 每10s更新时间
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                ThreadUtils.runOnUiThread { updateClockInfo() }
            }
        }, 10000, 10000)
    }

    // 服务连接回调
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.defaultPrintTag(StringDecoder.decode(""))
            // The cast works only if the service returns a ChargeBinder from onBind.
            val binder = service as ChargeAnimServices.ChargeBinder
            setServiceBinderRef(WeakReference(binder))
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.defaultPrintTag(StringDecoder.decode(""))
        }
    }

    /**
     * 保存充电配置
     */
    fun saveChargeConfig(dm: ChargeSettings) {
        // Stored as JSON under its own key; loadChargeConfig reads it back.
        SPUtils.getInstance().put(KEY_CHARGE_CONFIG, GsonUtils.toJson(dm))
    }

    /**
     * 加载充电配置
     */
    fun loadChargeConfig(): ChargeSettings {
        val configStr = SPUtils.getInstance().getString(KEY_CHARGE_CONFIG)
        // When nothing is saved, a new default ChargeSettings is returned, and nothing is
        // persisted.
        return if (TextUtils.isEmpty(configStr)) {
            ChargeSettings()
        } else {
            GsonUtils.fromJson<ChargeSettings>(configStr, ChargeSettings::class.java)
        }
    }

    /**
     * 加载当前壁纸
     */
    private fun loadCurrentBean(): WallPaperBean? {
        // Reads storage only while the cache is empty; after a failed parse it stays null, so the
        // next call tries again.
        if (currentBean == null) {
            val json = SPUtils.getInstance().getString(KEY_WALLPAPER_BEAN)
            if (!TextUtils.isEmpty(json)) {
                try {
                    currentBean = GsonUtils.fromJson(json, WallPaperBean::class.java)
                } catch (e: Exception) {
                    // 解析失败时保持为空
                }
            }
        }
        return currentBean
    }

    /**
     * 关闭充电视图
     */
    private fun dismissChargeView() {
        // The flag is cleared first, so the receiver's shown-only branch stays quiet until the UI
        // is marked shown again.
        chargeUiShown = false
        pause()
        refreshBinder()
        // Subscribers learn through the event that the charge view has closed.
        EventBus.getDefault().post(ChargeViewCloseEvent())
    }

    // Getters and Setters
    fun getServiceBinderRef(): WeakReference<ChargeAnimServices.ChargeBinder>? {
        return serviceBinderRef
    }

    fun setServiceBinderRef(ref: WeakReference<ChargeAnimServices.ChargeBinder>?) {
        serviceBinderRef = ref
    }

    private fun getChargeBinder(): ChargeAnimServices.ChargeBinder? {
        return serviceBinderRef?.get()
    }

    fun isChargeEnabled(): Boolean {
        // Defaults to false, so the feature is off until enableChargeFeature runs.
        return SPUtils.getInstance().getBoolean(KEY_CHARGE_ENABLED, false)
    }

    fun enableChargeFeature() {
        SPUtils.getInstance().put(KEY_CHARGE_ENABLED, true)
    }

    fun disableCharge() {
        SPUtils.getInstance().put(KEY_CHARGE_ENABLED, false)
    }

    fun getAppContextRef(): WeakReference<Context>? {
        return appContextRef
    }

    fun setAppContextRef(ref: WeakReference<Context>?) {
        appContextRef = ref
    }

    fun getBatteryReceiver(): BroadcastReceiver? {
        return batteryReceiver
    }

    fun setBatteryReceiver(receiver: BroadcastReceiver?) {
        batteryReceiver = receiver
    }

    fun isKeyguardLocked(): Boolean {
        return keyguardLocked
    }

    fun setKeyguardLocked(locked: Boolean) {
        keyguardLocked = locked
    }

    fun isChargeUiShown(): Boolean {
        return chargeUiShown
    }

    fun setChargeUiShown(shown: Boolean) {
        chargeUiShown = shown
    }

    fun getRefreshTimer(): Timer? {
        return refreshTimer
    }

    fun setRefreshTimer(timer: Timer?) {
        refreshTimer = timer
    }

    fun isVoiceEnabled(): Boolean {
        // Defaults to false, so a fresh install starts muted.
        return SPUtils.getInstance().getBoolean(KEY_VOICE_ENABLED, false)
    }

    fun getStateListener(): ChargeStateListener? {
        return stateListener
    }

    fun setStateListener(listener: ChargeStateListener?) {
        stateListener = listener
    }

    private fun getFloatViewGroup(): ViewGroup? {
        return floatViewRef?.get()
    }

    /**
     * Called instead of updateBinderState while keyguardLocked is true.
     */
    fun placeholder() {
    }
}
