/*
 * Keeps the app's home-screen widgets in step with the records stored in AppWidgetDatabase.
 * initial() first deletes records whose ids the system no longer reports for the six providers. It
 * then attaches a LiveData observer to each remaining record and renders it, and gives ids without
 * a record a default layout. Rendering goes through refreshWidget, which caches one
 * AbstractWidgetProvider per widget id in widgetHandlers, and the observers in widgetObservers
 * call it again when a record changes. Pin requests, saves, removals, updates and broadcasts all
 * read or change these two shared maps, and removing the last record stops the background
 * services.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.WidgetDataService
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.monitor.DeviceStatusMonitor
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget12Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget21Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget44Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget46Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import com.dalritro.pipi.wallpaper.widget_new.step.StepService
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import com.dalritro.pipi.wallpaper.widget_new.utils.distinctUntilChanged
import kotlin.LazyThreadSafetyMode
import unnamed.AbstractWidgetProvider
import unnamed.DefaultLayoutAppWidget
import unnamed.ExecConfig
import unnamed.Logger2
import unnamed.StorageConfig
import unnamed.StringDecoder
import unnamed.WidgetData

/**
 * A process-wide singleton, so widgetHandlers, widgetObservers and the initialized flag are shared
 * by every caller for the life of the process.
 */
object NewAppWidgetManager {

    private val TAG = StringDecoder.decode("")

    /**
     * 小组件实例缓存
     */
    private val widgetHandlers = ArrayMap<Int, AbstractWidgetProvider>()

    /**
     * 为不在记录表中的系统小组件渲染默认布局
     */
    private fun refreshDefaultAppWidget(
        context: Context,
        category: String,
        recordList: List<WidgetData>,
        placeholders: IntArray
    ) {
        // Collects the ids in placeholders that have no matching record in recordList. For
        // placeholders [5, 7, 9] and a record only for widget 7, invalidWidgetIds becomes [5, 9].
        val appWidgetMgr = AppWidgetManager.getInstance(context)
        // 筛选出当前id是否在记录表中，作为无效ID
        val invalidWidgetIds = placeholders.asList().mapNotNull { widgetId ->
            if (recordList.associateBy { it.widgetId }[widgetId] == null) {
                widgetId
            } else {
                null
            }
        }
        Logger2.log(
            TAG,
            StringDecoder.decode("") + category + StringDecoder.decode("") +
                invalidWidgetIds.asSequence().map { it }.joinToString(StringDecoder.decode(""))
        )

        // One ExecConfig is built for the category and shared by every bare id in this call, and
        // all of them get the same createTime.
        val config = ExecConfig(category = category)
        val time = System.currentTimeMillis()
        // The WidgetData built here is never inserted; it only carries the id and time into
        // update(). The observer is attached first, so a record saved later for this id is picked
        // up through the normal refresh path.
        for (widgetId in invalidWidgetIds) {
            val widgetRecord = WidgetData(configId = config.id, widgetId = widgetId, createTime = time)
            listenDesktopAppWidget(context, appWidgetMgr, widgetRecord.widgetId)

            val layout = DefaultLayoutAppWidget(widgetId = widgetRecord.widgetId, config = config)
            // The layout is enabled, drawn once and disabled right away, and it is not put into
            // widgetHandlers. Because of that, onReceive and refreshWidgetOfType ignore these ids
            // until a real record exists.
            layout.onEnable()
            layout.update(context, appWidgetMgr, widgetRecord, config)
            layout.onDisable()
        }
    }

    /**
     * 小组件实例观察
     */
    private val widgetObservers = androidx.collection.ArrayMap<Int, LiveDataObserver>()

    /**
     * 是否初始化完毕
     */
    private var initialized = false

    /**
     * Pairs a LiveData with its observer so the same observer object can later be removed.
     * observeForever has no lifecycle owner, so the observation lasts until detach() is called.
     */
    data class LiveDataObserver(
        val liveData: LiveData<WidgetData>,
        val observer: Observer<WidgetData>
    ) {
        fun attach() {
            liveData.observeForever(observer)
        }

        fun detach() {
            liveData.removeObserver(observer)
        }
    }

    /**
     * 获取设备信息实例
     */
    private val deviceStatusMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Built once, on first access from initial(), refreshDeviceStatus() or getDeviceStatus().
        // SYNCHRONIZED keeps concurrent first calls from creating two monitors.
        DeviceStatusMonitor()
    }

    /**
     * 兼容处理
     */
    fun isSupported(): Boolean {
        // Reports support unconditionally; no device or API level check is made here.
        return true
    }

    private fun startServices(context:Context){
        // Both starts sit in this try, so if starting WidgetDataService throws, the step service
        // is not attempted either. startStepService also catches on its own, which covers its
        // direct call from initial().
        try {
            context.startService(Intent(context, WidgetDataService::class.java))

            // 启动计步服务
            startStepService(context)
        } catch (e: Exception) {
            // A failure is only printed, and the caller carries on as if the services had started.
            e.printStackTrace()
        }
    }

    private fun startStepService(context:Context){
        try {
            context.startService(Intent(context, StepService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopServices(context:Context){
        // Reached only from removeWidgets once no widget records remain. Unlike the start methods,
        // exceptions here are not caught.
        context.stopService(Intent(context, WidgetDataService::class.java))
        context.stopService(Intent(context, StepService::class.java))
    }

    /**
     * 刷新设备状态
     */
    @kotlin.jvm.JvmStatic
    fun refreshDeviceStatus() {
        // Creates the monitor if needed; only initial() calls register(context) on it.
        deviceStatusMonitor.refresh()
    }

    /**
     * 渲染一个小组件
     *
     * @param context
     * @param appWidgetMgr
     * @param widgetId
     */
    private fun refreshWidget(
        context: Context,
        appWidgetMgr: AppWidgetManager,
        widgetId: Int
    ) {
        // 获取小组件的对应配置
        val widgetRecord = AppWidgetDatabase.getInstance().widgetDao.getWidgetById(widgetId) ?: return
        // Returns without drawing if either the record or its config is missing, so an id with no
        // stored record never gets a handler here.
        val widgetConfig =
            AppWidgetDatabase.getInstance().configDao.getConfig(widgetRecord.configId) ?: return
        // 渲染小组件
        var widget = widgetHandlers[widgetId]
        // A handler is created and enabled once per widget id and then reused. onEnable therefore
        // runs once until removeWidgets drops the entry and calls onDisable.
        if (widget == null) {
            widget = AbstractWidgetProvider.AdapterFactory.createAdapter(
                context,
                widgetRecord,
                widgetConfig
            )
            widget.onEnable()
            widgetHandlers[widgetId] = widget
        }
        Tag.printLog(StringDecoder.decode("") + widget, TAG)
        // The record and config are read from the database on every call. Changed settings reach
        // the cached handler even though the handler itself is not rebuilt.
        widget.update(context, appWidgetMgr, widgetRecord, widgetConfig)
    }

    /**
     * 监听桌面上的小组件是否有数据变化
     *
     * @param context
     * @param widgetId
     */
    private fun listenDesktopAppWidget(context: Context, appWidgetMgr: AppWidgetManager, widgetId: Int) {
        // lateinit lets the observer lambda log its own wrapper. The assignment comes before
        // attach(), so even a value delivered during attach() finds it set.
        lateinit var liveDataObserver: LiveDataObserver
        // 取消之前的监听
        widgetObservers[widgetId]?.let {
            // Any earlier observer for this id is detached and removed first, keeping at most one
            // active observer per widget id. Repeated onUpdate calls therefore do not stack
            // refreshes.
            it.detach()
        }
        widgetObservers.remove(widgetId)

        // The DAO's LiveData for this id is wrapped with the project's distinctUntilChanged
        // extension before it is observed.
        val liveData = AppWidgetDatabase.getInstance()
            .widgetDao
            .observeWidget(widgetId)
            .distinctUntilChanged()
        val observer = Observer<WidgetData> {
            when (it) {
                // A null value means no record exists for this id. Only logging happens here; the
                // handler and observer are cleared by removeWidgets.
                null -> {
                    // 删除小组件
                    Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""))
                    Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + widgetId + StringDecoder.decode("") + liveDataObserver)
                }
                else -> {
                    // 监听到了数据变化
                    Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""))
                    Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + it.widgetId + StringDecoder.decode("") + widgetId + StringDecoder.decode("") + liveDataObserver)
                    // The widget is redrawn only when the emitted record carries this same id. The
                    // redraw re-reads the database rather than using the emitted value.
                    if (it.widgetId == widgetId) {
                        refreshWidget(context, appWidgetMgr, widgetId)
                    }
                }
            }
        }
        liveDataObserver = LiveDataObserver(liveData, observer)
        Logger2.log(TAG, StringDecoder.decode(""))
        Logger2.log(TAG, StringDecoder.decode("") + widgetId + StringDecoder.decode("") + liveDataObserver)
        liveDataObserver.attach()
        // The wrapper is stored so that removeWidgets, or a later call for the same id, can detach
        // it.
        widgetObservers[widgetId] = liveDataObserver
    }

    /**
     * 刷新指定小组件的画面，仅匹配这些编码的小组件
     *
     * @param context
     * @param widgetId
     */
    fun refreshWidgetOfType(context: Context, widgetType: String, widgetId: Int, configId: Int) {
        // 仅需要刷新这些小组件
        val supportWidgetCodes = listOf(
            WidgetType.Creativity_Fan1_22.code,
            WidgetType.Creativity_Fan2_22.code,
            WidgetType.Creativity_Fan3_22.code,
            WidgetType.Creativity_Record1_22.code,
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Taikongren.code,
            WidgetType.Picture_Shake_Avatar_22.code,
            WidgetType.Picture_Scroll_42.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code
        )
        // Only the listed codes are redrawn by this call; any other type returns at once.
        if (!supportWidgetCodes.contains(widgetType)) {
            return
        }
        // A cached handler is also required, so widgets that refreshWidget has not rendered yet
        // are left alone.
        widgetHandlers[widgetId] ?: return

        // 刷新小组件外观
        val appWidgetMgr = AppWidgetManager.getInstance(context)
        refreshWidget(context, appWidgetMgr, widgetId)
    }

    /**
     * 请求固定小组件
     *
     * @param context
     * @param config
     * @return true 已请求，false 系统不支持
     */
    fun requestPinWidget(context: Context, config: ExecConfig): Boolean {
        // The manager comes from the application instance, while the ComponentName and intents use
        // the passed context.
        val appWidgetManager = AppWidgetManager.getInstance(MainApplication.getInstance())
        // Pinning needs API 26 (Android O) and a launcher that reports support for it. Otherwise
        // nothing is requested and false is returned.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager.isRequestPinAppWidgetSupported) {
            // The config's category picks the provider class offered to the launcher. Any category
            // that matches no branch falls back to AppWidget22Provider.
            val myProvider = when(val category = config.category) {
                StringDecoder.decode("") -> AppWidget12Provider::class.java
                StringDecoder.decode("") -> AppWidget21Provider::class.java
                StringDecoder.decode("") -> AppWidget42Provider::class.java
                StringDecoder.decode("") -> AppWidget44Provider::class.java
                StringDecoder.decode("") -> AppWidget46Provider::class.java
                else -> { AppWidget22Provider::class.java }
            }
            val appWidget = ComponentName(context, myProvider)

            // The callback broadcast carries the config's name and id, so PinAppWidgetReceiver can
            // tie the pinned widget to this config.
            val callbackIntent = Intent(context, PinAppWidgetReceiver::class.java)
            callbackIntent.putExtra(StringDecoder.decode(""), config.name)
            callbackIntent.putExtra(StringDecoder.decode(""), config.id)
            callbackIntent.action = StringDecoder.decode("")
            // The fixed request code 20000 with FLAG_UPDATE_CURRENT makes every pin request reuse
            // one PendingIntent and overwrite its extras. FLAG_MUTABLE lets the system add the new
            // widget id to the intent.
            val successCallback = PendingIntent.getBroadcast(
                context,
                20000,
                callbackIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )

            appWidgetManager.requestPinAppWidget(appWidget, null, successCallback)
            // true means the request was handed to the system, not that a widget was placed.
            true
        } else {
            false
        }
    }

    /**
     * 保存小组件记录
     *
     * @param configId
     * @param widgetId
     */
    fun saveWidgetRecord(configId: Int, widgetId: Int) {
        // A record is saved only when the config id exists. Otherwise nothing is written and no
        // error is reported.
        AppWidgetDatabase.getInstance().configDao.getConfig(configId) ?: return Unit
        val appWidgetRecord = WidgetData(
            configId = configId,
            widgetId = widgetId,
            createTime = System.currentTimeMillis()
        )
        // Nothing is drawn here directly.
        AppWidgetDatabase.getInstance().widgetDao.insert(appWidgetRecord)
    }

    /**
     * 移除应用内的小组件
     *
     * @param context
     * @param widgetIds
     */
    fun removeWidgets(context: Context, widgetIds: IntArray) {
        for (id in widgetIds) {
            // Ids without a stored record are skipped entirely, so any observer or cached handler
            // they have stays in place.
            val appWidgetRecord = AppWidgetDatabase.getInstance().widgetDao.getWidgetById(id) ?: continue

            AppWidgetDatabase.getInstance().widgetDao.delete(appWidgetRecord)
            widgetObservers[id]?.detach()
            widgetObservers.remove(id)
            // The handler is removed from the cache before it is disabled, so a later render for
            // the same id builds a fresh one.
            widgetHandlers.remove(id)?.onDisable()
        }

        // The database is queried again after all deletions. Services stop only when no record of
        // any widget type remains.
        val widgets = AppWidgetDatabase.getInstance().widgetDao.getAll()
        if (widgets.isEmpty()) {
            stopServices(context)
        }
    }

    /**
     * 在后台查询指定类型的小组件记录，并刷新已有实例的小组件
     *
     * @param context
     */
    fun restoreWidgets(context: Context) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetData>>() {
            // Runs on an IO thread. It gets the ids of configs whose code is one of the two Super
            // types, then looks up widget records with that list of config ids.
            override fun doInBackground(): List<WidgetData> {
                val widgetCodes = listOf(
                    WidgetType.Super_QuasiObject_46.code,
                    WidgetType.Super_Gossip_46.code,
                )
                return AppWidgetDatabase.getInstance().configDao
                    .getConfigsByCodes(widgetCodes).map { it.id }
                    .run {
                        AppWidgetDatabase.getInstance().widgetDao.getWidgetsByIds(this)
                    }
            }

            override fun onSuccess(result: List<WidgetData>?) {
                if (result == null) return
                val appWidgetMgr = AppWidgetManager.getInstance(context)
                for (record in result) {
                    // Only widgets that already have a cached handler are redrawn; other records
                    // are left for initial() or a later data change.
                    if (widgetHandlers[record.widgetId] != null) {
                        refreshWidget(context, appWidgetMgr, record.widgetId)
                    }
                }
            }

            override fun onFail(t: Throwable?) {
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * 添加小组件
     *
     * @param appWidgetId 系统生成的小组件ID
     * @return 始终为 true
     */
    fun addWidget(context: Context, config: ExecConfig, appWidgetId: Int): Boolean {
        // 保存记录
        saveWidgetRecord(config.id, appWidgetId)
        // Returns true whether or not saveWidgetRecord found the config and wrote a record.
        return true
    }

    /**
     * 小组件添加事件
     */
    fun onEnabled(context: Context) {
        // Only starts the services; stopping them happens in removeWidgets, once no records
        // remain.
        startServices(context)
    }

    /**
     * 小组件移除事件
     */
    fun onDisabled(context: Context) {

    }

    /**
     * 小组件事件处理
     */
    fun onReceive(context: Context, intent: Intent) {
        // A missing extra yields id 0. The broadcast is dispatched only if a handler is cached
        // under the resulting id, and is otherwise dropped.
        val widgetId = intent.getIntExtra(StringDecoder.decode(""), 0)
        val widget = widgetHandlers[widgetId] ?: return
        widget.dispatchReceive(context, intent)
    }

    fun getDeviceStatus(): StorageConfig {
        // Returns the monitor's current snapshot. Calling this before initial() creates the
        // monitor without registering it.
        return deviceStatusMonitor.snapshotStatus()
    }

    /**
     * 小组件更新事件：重新监听传入的小组件并拉起服务
     */
    fun onUpdate(context:Context?, appWidgetMgr:AppWidgetManager?, widgetIds:IntArray?) {
        // Both the context and the manager are required; a null for either skips both re-listening
        // and the service start.
        if (context == null) {
            return
        }
        if (appWidgetMgr == null) {
            return
        }

        // 重新监听小组件的变化
        widgetIds?.takeIf { it.isNotEmpty() }?.run {
            // Each passed id has its observer replaced, not added, through listenDesktopAppWidget.
            // The services below start even when widgetIds is null or empty.
            for (id in this) {
                listenDesktopAppWidget(context, appWidgetMgr, id)
            }
        }

        // 拉起服务
        startServices(context)
    }

    /**
     * 初始化小组件
     *
     * @param context
     */
    fun initial(context: Context) {
        // The flag is set only at the very end, so if any step below throws, a later call runs the
        // whole sequence again.
        if (initialized) {
            return
        }

        // 监听设备状态
        deviceStatusMonitor.register(context)

        val appWidgetMgr = AppWidgetManager.getInstance(context)

        // Records are read before pruning. With stored ids [3, 8] and system ids [3, 4], record 8
        // is deleted, widget 3 is observed and rendered, and id 4 is passed on for a default
        // layout.
        val records = AppWidgetDatabase.getInstance().widgetDao.getAll()
        Logger2.log(TAG, StringDecoder.decode(""))
        Logger2.log(TAG, StringDecoder.decode("") + records.asSequence().map {
            it.widgetId
        }.joinToString(StringDecoder.decode("")))


        // 本地保存的小组件记录如果不在AppWidgetManager获取的系统有效小组件表中，直接删除。
        val activeWidgetMap = mapOf(
            AppWidget12Provider::class.java to appWidgetMgr.getAppWidgetIds(
                ComponentName(context, AppWidget12Provider::class.java)
            ),
            AppWidget21Provider::class.java to appWidgetMgr.getAppWidgetIds(
                ComponentName(context, AppWidget21Provider::class.java)
            ),
            AppWidget22Provider::class.java to appWidgetMgr.getAppWidgetIds(
                ComponentName(context, AppWidget22Provider::class.java)
            ),
            AppWidget42Provider::class.java to appWidgetMgr.getAppWidgetIds(
                ComponentName(context, AppWidget42Provider::class.java)
            ),
            AppWidget44Provider::class.java to appWidgetMgr.getAppWidgetIds(
                ComponentName(context, AppWidget44Provider::class.java)
            ),
            AppWidget46Provider::class.java to appWidgetMgr.getAppWidgetIds(
                ComponentName(context, AppWidget46Provider::class.java)
            ),
        )
        // Merges the ids of all six providers into one list, so a record survives if its id
        // belongs to any of them.
        val activeWidgetIds = mutableListOf<Int>().apply {
            for (provider in activeWidgetMap.keys) {
                addAll(activeWidgetMap[provider]?.toList() ?: continue)
            }
        }
        Logger2.log(TAG, StringDecoder.decode(""))
        Logger2.log(TAG, StringDecoder.decode("") + activeWidgetIds.joinToString(StringDecoder.decode("")))
        // Pruning happens before any observer is attached, so deleted records never start a
        // listener or get a handler.
        val removeWidgetRecords = records.filter {
            !(activeWidgetIds.contains(it.widgetId))
        }
        for (record in removeWidgetRecords) {
            AppWidgetDatabase.getInstance().widgetDao.delete(record)
        }
        Logger2.log(TAG, StringDecoder.decode("") + removeWidgetRecords.asSequence().map { it.widgetId }.joinToString(StringDecoder.decode("")))

        // 监听存储在数据库中的小组件
        val relevantWidgetRecord = AppWidgetDatabase.getInstance().widgetDao.getAll()
        // The list re-read after pruning drives the observing and rendering here. It is also what
        // refreshDefaultAppWidget uses to tell real records apart from bare ids.
        for (record in relevantWidgetRecord) {
            listenDesktopAppWidget(context, appWidgetMgr, record.widgetId)

            // 渲染小组件
            refreshWidget(context, appWidgetMgr, record.widgetId)
        }

        // 处理系统默认小组件
        for (provider in activeWidgetMap.keys) {
            val widgetIds = activeWidgetMap[provider] ?: continue
            // AppWidget46Provider matches no branch, so its category is the empty literal. The
            // check below skips it, and its bare ids get no default layout.
            val category = when (provider) {
                AppWidget12Provider::class.java -> StringDecoder.decode("")
                AppWidget21Provider::class.java -> StringDecoder.decode("")
                AppWidget22Provider::class.java -> StringDecoder.decode("")
                AppWidget42Provider::class.java -> StringDecoder.decode("")
                AppWidget44Provider::class.java -> StringDecoder.decode("")
                else -> ""
            }
            if (category.isEmpty()) continue
            refreshDefaultAppWidget(context, category, relevantWidgetRecord, widgetIds)
        }

        // AirpodsManager.startIfConfigured() and the step service run only on a first, completed
        // initialization; WidgetDataService is not started here.
        AirpodsManager.getInstance().startIfConfigured()
        // 启动计步服务
        startStepService(context)

        initialized = true
    }

}
