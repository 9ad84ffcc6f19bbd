/*
 * Stores the desktop island's settings in SPUtils preferences, holds shared runtime state and
 * drives the island views from it. The runtime state covers the charging and screen flags, the
 * current island type, and weak references to the service binder and the background view. Startup
 * goes through initIsland, reached from initFromActivity, or from attachApplication when the
 * island is enabled: it binds DesktopIslandServices, registers one broadcast receiver and starts a
 * ten-second refresh timer. The receiver updates the flags and calls switchIslandType,
 * refreshBinder or pokeService. The view methods return early or do nothing until
 * createBackgroundView has stored a root view.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.enum_class.DesktopIslandType
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import unnamed.PetParser
import unnamed.StringDecoder
import unnamed.StringUtils2

/**
 * 桌面灵动岛管理器：统一管理充电状态、屏幕状态、岛屿类型等
 */
object DesktopIslandManager {

    // 服务绑定器（弱引用）
    private var binderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder>? = null

    // 上下文弱引用
    private var contextRef: WeakReference<Context>? = null

    // 电池广播接收器
    private var batteryReceiver: BroadcastReceiver? = null

    // 岛屿根视图弱引用
    private var rootViewRef: WeakReference<ViewGroup>? = null

    // 定时器
    private var refreshTimer: Timer? = null

    // 是否充电中
    private var charging: Boolean = false

    // 屏幕状态标记
    private var screenOn: Boolean = false

    // SP存储key
    private val beanKey = StringDecoder.decode("")
    /**
     * Preference keys and the unlock prefix come from StringDecoder; every getter and setter below
     * reads and writes under these keys, so changing a key leaves values saved under the old key
     * unread.
     */
    private val placeholderKey = StringDecoder.decode("")
    private val islandEnabledKey = StringDecoder.decode("")
    private val dateEnabledKey = StringDecoder.decode("")
    private val autoHideKey = StringDecoder.decode("")
    private val chargeEnabledKey = StringDecoder.decode("")
    private val scaleKey = StringDecoder.decode("")
    private val offsetXKey = StringDecoder.decode("")
    private val offsetYKey = StringDecoder.decode("")
    private val typeKey = StringDecoder.decode("")
    private val currentPetKey = StringDecoder.decode("")
    /**
     * Unlock flags are stored one boolean per pet, under this prefix followed by the pet's petId.
     */
    private val petUnlockPrefix = StringDecoder.decode("")

    // 与此值相同时不刷新服务
    private val skipRefreshPackage = StringDecoder.decode("")

    /** 灵动岛类型（日期/充电） */
    private var islandType: DesktopIslandType = DesktopIslandType.DATE

    // 服务连接回调
    private var serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // Only logs; the binder is taken from the service argument in the next steps.
            Tag.defaultPrintTag(StringDecoder.decode(""))
            // 保存服务绑定器（弱引用）
            val binder = service as DesktopIslandServices.DesktopIslandBinder
            // The binder is held weakly, so refreshBinder and pokeService do nothing until this
            // runs or once the reference no longer resolves.
            setBinderRef(WeakReference(binder))
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            // Only logs; binderRef is not changed here.
            Tag.defaultPrintTag(StringDecoder.decode(""))
        }
    }

    /** 获取根视图（从弱引用）*/
    private fun getRootView(): ViewGroup? {
        return rootViewRef?.get()
    }

    /** 获取服务绑定器（从弱引用）*/
    private fun getBinder(): DesktopIslandServices.DesktopIslandBinder? {
        return binderRef?.get()
    }

    /** 是否启用日期显示 */
    fun isDateEnabled(): Boolean {
        // Defaults to true, so the date display counts as on until disableDate stores false.
        return SPUtils.getInstance().getBoolean(dateEnabledKey, true)
    }

    /** 获取当前选中宠物ID */
    fun getCurrentPet(): String {
        // Returns an empty string when no pet has been chosen; updatePetView and openMainActivity
        // pass that value on unchanged.
        val string = SPUtils.getInstance()
            .getString(currentPetKey, "")
        return string
    }

    /** 宠物是否已解锁 */
    fun isPetUnlocked(pet: IslandPetEnum): Boolean {
        // The Null pet counts as unlocked without any preference lookup.
        if (pet == IslandPetEnum.Null) return true
        // A pet with no stored flag reads as locked.
        return SPUtils.getInstance().getBoolean(petUnlockPrefix + pet.petId, false)
    }

    /** 解锁宠物 */
    fun markPetUnlocked(pet: IslandPetEnum) {
        // Only ever writes true; nothing in this object clears an unlock.
        SPUtils.getInstance().put(petUnlockPrefix + pet.petId, true)
    }

    /** 是否启用岛屿功能 */
    fun isIslandEnabled(): Boolean {
        // Defaults to false, so until enableIsland runs, the receiver and handleAppChange ignore
        // events and attachApplication skips initialization.
        return SPUtils.getInstance().getBoolean(islandEnabledKey, false)
    }

    fun getTypeId(): Int {
        // Defaults to 1; this stored id is kept apart from islandType, and this object never
        // converts between the two.
        return SPUtils.getInstance().getInt(typeKey, 1)
    }

    /** 屏幕状态 */
    fun isScreenOn(): Boolean = screenOn

    /** 是否开启自动隐藏 */
    fun isAutoHideEnabled(): Boolean {
        // Defaults to true; this object only stores the flag and never reads it itself.
        return SPUtils.getInstance().getBoolean(autoHideKey, true)
    }

    /** 是否启用充电模式（总开关） */
    fun isChargeEnabled(): Boolean {
        // Defaults to true; when false, switchIslandType refuses CHARGE and the island keeps its
        // current type.
        return SPUtils.getInstance().getBoolean(chargeEnabledKey, true)
    }

    /** 获取岛屿偏移X */
    fun getOffsetX(): Float {
        // Offsets and scale each default to 0.5; these preferences are separate from the x, y and
        // scale inside the JSON bean that createBackgroundView applies.
        return SPUtils.getInstance().getFloat(offsetXKey, 0.5f)
    }

    /** 获取岛屿偏移Y */
    fun getOffsetY(): Float {
        return SPUtils.getInstance().getFloat(offsetYKey, 0.5f)
    }

    /** 获取岛屿缩放比例 */
    fun getScale(): Float {
        return SPUtils.getInstance().getFloat(scaleKey, 0.5f)
    }

    // --------------------------  状态控制方法（供外部调用） --------------------------

    /** 获取桌面岛屿实体 */
    fun getIslandBean(): DesktopIsLandBean? {
        // Returns null both when nothing is saved and when the stored string is empty; otherwise
        // Gson parses the JSON written by saveIslandBean.
        val jsonStr = SPUtils.getInstance().getString(beanKey)
        return if (!TextUtils.isEmpty(jsonStr)) {
            GsonUtils.fromJson(jsonStr, DesktopIsLandBean::class.java)
        } else {
            null
        }
    }

    /** 是否充电中 */
    fun isCharging(): Boolean {
        // Held in memory only, false at process start, and changed by the receiver's charging
        // branches.
        return charging
    }

    /** 设置充电状态 */
    fun setCharging(charging: Boolean) {
        this.charging = charging
    }

    /** 设置屏幕状态 */
    fun setScreenOn(screenOn: Boolean) {
        // Set by the receiver's screen branches; read to decide whether charging switches to
        // CHARGE and whether the service is poked.
        this.screenOn = screenOn
    }

    /** 启用岛屿 */
    fun enableIsland() {
        // Only persists the flag; initFromActivity follows it with initIsland to start the
        // service, receiver and timer.
        SPUtils.getInstance().put(islandEnabledKey, true)
    }

    /** 禁用岛屿 */
    fun disableIsland() {
        SPUtils.getInstance().put(islandEnabledKey, false)
    }

    /** 启用日期显示 */
    fun enableDate() {
        SPUtils.getInstance().put(dateEnabledKey, true)
    }

    /** 禁用日期显示 */
    fun disableDate() {
        SPUtils.getInstance().put(dateEnabledKey, false)
    }

    /** 启用充电模式 */
    fun enableChargeMode() {
        SPUtils.getInstance().put(chargeEnabledKey, true)
    }

    /** 禁用充电模式 */
    fun disableChargeMode() {
        SPUtils.getInstance().put(chargeEnabledKey, false)
    }

    fun setTypeId(type: Int) {
        // Stored as given, with no range check.
        SPUtils.getInstance().put(typeKey, type)
    }

    /** 启用自动隐藏 */
    fun enableAutoHide() {
        SPUtils.getInstance().put(autoHideKey, true)
    }

    /** 禁用自动隐藏 */
    fun disableAutoHide() {
        SPUtils.getInstance().put(autoHideKey, false)
    }

    /** 保存岛屿位置参数 */
    fun saveIslandBean(bean: DesktopIsLandBean) {
        val jsonStr = GsonUtils.toJson(bean)
        // Replaces the whole saved bean; the next createBackgroundView reads it back and applies
        // it.
        SPUtils.getInstance().put(beanKey, jsonStr)
    }

    /** 绑定岛屿服务 */
    private fun bindIslandService(application: Application) {
        val appContext = application
        val intent = Intent(appContext, DesktopIslandServices::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running; the binder arrives later in
        // onServiceConnected, so binder calls made right after initialization may find none.
        appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /** 启动定时刷新任务 */
    private fun initTimer() {
        // Cancelling the previous timer keeps repeated initIsland calls from stacking refresh
        // loops.
        refreshTimer?.cancel()
        // The first run comes 10000 ms after scheduling, then one every 10000 ms, on the Timer's
        // own background thread.
        refreshTimer = Timer()
        // 延迟10秒启动，每间隔10秒刷新一次
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                // View updates must happen on the main thread, so the task only posts
                // updateDateAndBattery there.
                ThreadUtils.runOnUiThread { updateDateAndBattery() }
            }
        }, 10000, 10000)
    }

    fun setTimer(refreshTimer: Timer?) {
        // Only replaces the stored reference; no task is scheduled on the Timer passed in.
        this.refreshTimer = refreshTimer
    }

    fun setCurrentPet(currentPetId: String) {
        SPUtils.getInstance().put(currentPetKey, currentPetId)
    }

    fun setContextRef(contextRef: WeakReference<Context>?) {
        this.contextRef = contextRef
    }

    fun getTimer(): Timer? {
        return refreshTimer
    }

    fun getIslandType(): DesktopIslandType {
        return islandType
    }

    fun setIslandType(type: DesktopIslandType) {
        // Changes only the stored value; switchIslandType is the path that also refreshes the
        // views.
        islandType = type
    }

    fun getContextRef(): WeakReference<Context>? {
        return contextRef
    }

    fun getBatteryReceiver(): BroadcastReceiver? {
        return batteryReceiver
    }

    fun setBatteryReceiver(batteryReceiver: BroadcastReceiver?) {
        this.batteryReceiver = batteryReceiver
    }

    fun getBinderRef(): WeakReference<DesktopIslandServices.DesktopIslandBinder>? {
        return binderRef
    }

    fun setBinderRef(binderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder>?) {
        // onServiceConnected calls this with a new weak reference each time the service connects.
        this.binderRef = binderRef
    }

    fun setOffsetX(offsetX: Float) {
        SPUtils.getInstance().put(offsetXKey, offsetX)
    }

    fun setOffsetY(offsetY: Float) {
        SPUtils.getInstance().put(offsetYKey, offsetY)
    }

    fun setScale(scale: Float) {
        SPUtils.getInstance().put(scaleKey, scale)
    }

    /** 注册电池广播接收器 */
    private fun initBatteryListener(application: Application) {
        // Receivers are registered on the Application, and any earlier receiver is unregistered
        // from it first, so repeated initialization leaves one registration.
        val appContext = application
        // 如果已经注册过，先注销
        batteryReceiver?.let { appContext.unregisterReceiver(it) }
        // One filter gathers all actions; onReceive then dispatches on the action string.
        val filter = IntentFilter()
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        // 创建接收器
        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Events are dropped entirely while the island is disabled, so the charging and
                // screen flags are not updated then either.
                if (!isIslandEnabled()) return
                // A null intent or a null action ends handling.
                val action = intent?.action ?: return
                // Each branch compares against a decoded action string, and only the first match
                // runs.
                when (action) {
                    StringDecoder.decode("") -> {
                        setCharging(true)
                        // With the screen on, only the charging flag changes; the view switches to
                        // CHARGE only while the screen is off.
                        if (!isScreenOn()) {
                            switchIslandType(DesktopIslandType.CHARGE)
                        }
                    }

                    StringDecoder.decode("") -> {
                        setCharging(false)
                        // Leaving the charging state returns to DATE, independent of the
                        // charge-mode switch.
                        switchIslandType(DesktopIslandType.DATE)
                    }

                    StringDecoder.decode("") -> {
                        setScreenOn(true)
                        Tag.defaultPrintTag(StringDecoder.decode(""))
                        // The bound service is asked to refresh, if a binder is held.
                        refreshBinder()
                    }

                    StringDecoder.decode("") -> {
                        setScreenOn(false)
                        // Records the flag only; the island type is left unchanged.
                        Tag.defaultPrintTag(StringDecoder.decode(""))
                    }

                    StringDecoder.decode("") -> {
                        Tag.defaultPrintTag(StringDecoder.decode(""))
                        // Pokes the service only while charging with the screen off, the same
                        // state in which the charging branch picks CHARGE.
                        if (isCharging() && !isScreenOn()) {
                            pokeService()
                        }
                    }
                }
            }
        }
        appContext.registerReceiver(batteryReceiver, filter)
    }

    fun refreshBinder() {
        // Does nothing when no binder is held.
        getBinder()?.refresh()
    }

    fun pokeService() {
        getBinder()?.poke()
    }

    /** 初始化灵动岛全功能 */
    fun initIsland(application: Application) {
        // 绑定服务
        bindIslandService(application)
        // Runs in the order bind, receiver, timer. The timer's first tick comes 10 s later and
        // only updates views if createBackgroundView has run.
        initBatteryListener(application)
        initTimer()
    }

    /** 启用岛屿并初始化 */
    fun initFromActivity(appContext: Activity) {
        enableIsland()
        // Passes the Activity's Application on, so the binding and receiver use the application
        // context rather than the Activity.
        val application = appContext.application
        initIsland(application)
    }

    /** 保存上下文引用，岛屿已启用时初始化 */
    fun attachApplication(application: Application) {
        // The Application is kept weakly.
        contextRef = WeakReference(application)
        if (isIslandEnabled()) {
            initIsland(application)
        }
    }

    /** 切换岛屿类型（充电/日期） */
    fun switchIslandType(type: DesktopIslandType) {
        // 充电模式需要先启用充电功能
        if (type == DesktopIslandType.CHARGE && !isChargeEnabled()) {
            // Returning here leaves islandType and the views unchanged.
            return
        }
        setIslandType(type)
        // Example: CHARGE with charge mode on sets islandType to CHARGE, and showChargeView then
        // shows the charge group and hides the date group.
        refreshIslandType()
    }

    /** 创建悬浮窗口视图 */
    fun createFloatingView(context: Context): ViewGroup {
        // Inflated without a parent, so whoever adds it to a window supplies its layout params.
        val windowView = LayoutInflater.from(context).inflate(
            R.layout.layout_desktop_island_for_float, null
        ) as ViewGroup
        val islandView = windowView.findViewById<ViewGroup>(R.id.islandType)
        // A tap opens the main activity with the stored pet id.
        islandView?.setOnClickListener { view ->
            openMainActivity(context, view)
        }
        return windowView
    }

    /** 创建背景容器视图 */
    fun createBackgroundView(context: Context): ViewGroup {
        val backgroundView = LayoutInflater.from(context).inflate(R.layout.layout_desktop_island_for_float_background, null)
        val viewGroup = backgroundView as ViewGroup
        // Every later view update resolves this reference, so a newer background view replaces the
        // previous target.
        rootViewRef = WeakReference(viewGroup)

        // 初始刷新岛屿
        refreshIslandType()
        // These run right after the reference is set, so the new view shows the current type, pet,
        // date and battery without waiting for the timer.
        updatePetView()
        updateDateAndBattery()

        // 恢复位置参数
        val bean = getIslandBean()
        // Without a saved bean, the root view keeps its layout position and scale.
        if (bean != null) {
            viewGroup.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).apply {
                // One scale is applied to both axes, and x and y are set as view positions taken
                // directly from the bean.
                scaleX = bean.scale
                scaleY = bean.scale
                x = bean.x
                y = bean.y
            }
        }

        Tag.defaultPrintTag(StringDecoder.decode(""))
        return viewGroup
    }

    /** 刷新当前岛屿类型（日期/充电） */
    private fun refreshIslandType() {
        // Every type other than CHARGE shows the date view.
        when (islandType) {
            DesktopIslandType.CHARGE -> showChargeView()
            else -> showDateView()
        }
    }

    /** 打开主页面 */
    private fun openMainActivity(context: Context, v: View) {
        val currentPet = getCurrentPet()
        // The stored pet id is passed through as is, including an empty one.
        DesktopIslandMainActivity.startInNewTask(context, currentPet)
    }

    /** 根据传入名称通知服务 */
    fun handleAppChange(packageName: String) {
        // Ignored entirely while the island is disabled.
        if (!isIslandEnabled()) return

        // A name matching any of the four patterns pokes the service. A non-matching name equal to
        // skipRefreshPackage does nothing. Any other name refreshes the service.
        if (StringUtils2.matches(
                packageName,
                StringDecoder.decode("")
            ) || StringUtils2.matches(
                packageName,
                StringDecoder.decode("")
            ) || StringUtils2.matches(
                packageName,
                StringDecoder.decode("")
            ) || StringUtils2.matches(
                packageName,
                StringDecoder.decode("")
            )
        ) {
            pokeService()
        } else {
            // 刷新服务
            if (packageName != skipRefreshPackage) {
                refreshBinder()
            }
        }
    }

    /** 更新宠物视图 */
    private fun updatePetView() {
        // Does nothing until createBackgroundView has stored a root view that still resolves.
        val rootView = getRootView() ?: return
        val pet = PetParser.parse(getCurrentPet())
        // The Null pet hides the animation with INVISIBLE, so the space it takes in the layout is
        // kept.
        if (pet == IslandPetEnum.Null) {
            val animView = rootView.findViewById<LottieAnimationView>(R.id.islandPetLottie)
            animView.visibility = View.INVISIBLE
        } else {
            val animView = rootView.findViewById<LottieAnimationView>(R.id.islandPetLottie)
            animView.visibility = View.VISIBLE
            // The image folder is set before setAnimation loads the file named by the pet.
            animView.imageAssetsFolder = pet.lottieImageAssets
            animView.setAnimation(pet.lottieFileName)
            // Each call starts playback again.
            animView.playAnimation()
        }
    }

    /** 更新日期和电池信息 */
    private fun updateDateAndBattery() {
        val rootView = getRootView() ?: return

        // 更新日期
        val date = Date()
        // A new formatter is built on each call, with a pattern from StringDecoder and the locale
        // fixed to Locale.CHINA regardless of the device setting.
        val dateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
        val dateStr = dateFormat.format(date)
        val todayLunar = MyAppWidgetHelper.getLunarDateText()
        // The date text joins the formatted date and the lunar text with a space, and is found by
        // first locating the date group, then its tvDate child.
        rootView.findViewById<View>(R.id.islandTypeDate)
            .findViewById<TextView>(R.id.tvDate)
            .text = "$dateStr $todayLunar"

        // 更新电池，取不到时按50显示
        val batteryManager = ChargeManager.getAppContextRef()?.get()
            ?.getSystemService(StringDecoder.decode("")) as BatteryManager?
        val level = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 50
        // The level is BatteryManager's capacity property, or 50 when the context or service is
        // unavailable. For example, a fallback shows "50%" and sets the progress bar to 50.
        rootView.findViewById<View>(R.id.islandTypeCharge)
            .findViewById<TextView>(R.id.progressText)
            .text = "$level%"
        rootView.findViewById<View>(R.id.islandTypeCharge)
            .findViewById<ProgressBar>(R.id.chargeProgress)
            .progress = level
    }

    /** 显示日期视图 */
    private fun showDateView() {
        // INVISIBLE keeps the hidden group's layout space, and nothing happens when no root view
        // resolves.
        rootViewRef?.get()?.findViewById<ViewGroup>(R.id.islandTypeDate)?.visibility =
            View.VISIBLE
        rootViewRef?.get()?.findViewById<ViewGroup>(R.id.islandTypeCharge)?.visibility =
            View.INVISIBLE
    }

    /** 显示充电视图 */
    private fun showChargeView() {
        // Mirrors showDateView, with the charge group shown and the date group hidden.
        rootViewRef?.get()?.findViewById<ViewGroup>(R.id.islandTypeCharge)?.visibility =
            View.VISIBLE
        rootViewRef?.get()?.findViewById<ViewGroup>(R.id.islandTypeDate)?.visibility =
            View.INVISIBLE
    }
}
