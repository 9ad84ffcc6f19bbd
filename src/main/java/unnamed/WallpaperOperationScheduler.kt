/*
 * Keeps four kinds of operation data (new-wallpaper recommendations, time widgets, icon time
 * widgets and daily recommendations) up to date by fetching each one through ApiRequestClient and
 * re-arming an AlarmManager broadcast to NotificationWidgetsBroadcast that carries the type's id.
 * refreshAll asks shouldRun about each type, and shouldRun reads the cached info fields and
 * lastRunTimes. Each fetch callback writes both of these back and passes the parsed data on to a
 * notification or widget manager. Every success and error callback calls scheduleAlarm, so each
 * answered fetch leaves one pending alarm for its type.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.timing.operation.NotificationWidgetsBroadcast
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.dalritro.pipi.wallpaper.timing.operation.bean.BrandNewWallpapersInfo
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import org.json.JSONObject

/**
 * 壁纸运营任务调度器
 *
 * 负责调度和管理不同类型的运营任务，包括：
 * - 最新壁纸推荐
 * - 时间组件
 * - 每日推荐
 * - 图标时间组件
 *
 * 该调度器通过 AlarmManager 实现定时任务，并根据任务类型决定是否执行任务。
 */
object WallpaperOperationScheduler {

    // 记录各类任务最后一次成功执行的时间，Key 为任务类型，Value 为时间戳（失败时为 0）
    private val lastRunTimes = mutableMapOf<OperationType, Long>()

    /**
     * 创建 PendingIntent，用于启动 NotificationWidgetsBroadcast
     * 使用任务类型的请求码区分不同任务
     *
     * @param type 运营任务类型
     * @return PendingIntent 对象，供 AlarmManager 调度使用
     */
    private fun createPendingIntent(type: OperationType): PendingIntent {
        // Every type uses the same action and target class, and the type id travels only as an
        // extra, which PendingIntent matching ignores. The requestCode alone therefore keeps one
        // type's alarm from replacing another's, and two types sharing a requestCode would
        // overwrite each other.
        val intent = Intent().apply {
            // 设置广播 Action：包名加后缀
            action = AppChannel.application.packageName + StringDecoder.decode("")
            // 将任务 ID 作为附加数据传递给 BroadcastReceiver
            putExtra(StringDecoder.decode(""), type.id)
            // 指定目标广播接收器
            setClass(AppChannel.context, NotificationWidgetsBroadcast::class.java)
        }
        // 使用任务的 requestCode，FLAG_UPDATE_CURRENT 表示更新现有 Intent
        return PendingIntent.getBroadcast(
            AppChannel.context,
            type.requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * 判断是否需要执行拉取任务
     *
     * @param type 任务类型
     * @return 是否需要执行拉取
     */
    private fun shouldRun(type: OperationType): Boolean {
        // While RemoteConfigLoader.isInitialized() reports true, this returns false for every
        // type, so refreshAll fetches nothing.
        if(RemoteConfigLoader.isInitialized()) return false
        val lastRun = lastRunTimes[type]
        // A type runs when its cached info is still null or its last attempt was stored as 0. For
        // example, after a timeWidgets success has set a timestamp and cached info, it is skipped;
        // after an error stores 0, it runs again. Types other than the four listed always run.
        return when (type) {
            //还没有数据，或者上一次拉取失败，那么继续执行拉取操作
            OperationType.brandNewWallpapers -> brandNewWallpapersInfo == null || (lastRun != null && lastRun == 0L)
            OperationType.timeWidgets -> timeWidgetsInfo == null || (lastRun != null && lastRun == 0L)
            OperationType.iconTimeWidgets -> iconTimeWidgetsInfo == null || (lastRun != null && lastRun == 0L)
            OperationType.dailyRecommendation -> dailyRecommendationInfo == null || (lastRun != null && lastRun == 0L)
            else -> true
        }
    }

    /**
     * 最近一次拉取到的最新壁纸推荐信息
     */
    private var brandNewWallpapersInfo: BrandNewWallpapersInfo? = null

    /**
     * 最近一次拉取到的时间组件信息
     */
    private var timeWidgetsInfo: TimeWidgetsInfo? = null

    /**
     * 最近一次拉取到的图标时间组件信息
     */
    private var iconTimeWidgetsInfo: TimeWidgetsInfo? = null

    /**
     * 最近一次拉取到的每日推荐信息
     */
    private var dailyRecommendationInfo: BrandNewWallpapersInfo? = null


    /**
     * 刷新所有运营任务，根据任务类型决定是否执行拉取
     */
    fun refreshAll() {
        // The four checks are independent, so one call may issue up to four requests, and each
        // result comes back through its own callback.
        if (shouldRun(OperationType.brandNewWallpapers)) {
            fetchBrandNewWallpapers()
        }
        if (shouldRun(OperationType.timeWidgets)) {
            fetchTimeWidgets()
        }
        if (shouldRun(OperationType.iconTimeWidgets)) {
            fetchIconTimeWidgets()
        }
        if (shouldRun(OperationType.dailyRecommendation)) {
            fetchDailyRecommendation()
        }
    }

    /**
     * 获取最新壁纸推荐信息，并存储在 brandNewWallpapersInfo 中
     * 成功后更新状态并调度下次任务，失败时仍调度任务以便重试
     */
    fun fetchBrandNewWallpapers() {
        val params = JSONObject()
        params.put(StringDecoder.decode(""),0)
        ApiRequestClient().requestBrandNewWallpapers(params,object: JsonCallback.ResponseCallback
        {
            override fun onSuccess(response: JSONObject?) {
                // The timestamp is recorded before parsing, so a response that parses to null
                // still counts as a success. shouldRun then retries only because
                // brandNewWallpapersInfo stays null.
                lastRunTimes[OperationType.brandNewWallpapers] = System.currentTimeMillis()
                scheduleAlarm(OperationType.brandNewWallpapers)
                // A null response clears any previously cached info rather than keeping it.
                brandNewWallpapersInfo = if(response == null) null else GsonUtils.fromJson(
                    response.optString(
                        StringDecoder.decode("")), BrandNewWallpapersInfo::class.java)
                //通知显示流程
                brandNewWallpapersInfo?.let { bannerInfo->
                    val wallpApers = ArrayList<WallpaperItem>()
                    // The wps elements go into a new ArrayList, which is the list handed to
                    // LauncherHelper.
                    wallpApers.addAll(bannerInfo.wps)
                    Tag.logWithDefaultTag(StringDecoder.decode(""))
                    // A missing background URL or colour is passed on as an empty string.
                    LauncherHelper.showNotification(wallpApers,bannerInfo.bgUrl?:"",bannerInfo.bgColor?:"")
                }
            }
            override fun onError(response: JSONObject?) {
                // Storing 0 instead of removing the key is what makes shouldRun treat the type as
                // failed and fetch it again.
                lastRunTimes[OperationType.brandNewWallpapers] = 0L
                scheduleAlarm(OperationType.brandNewWallpapers)//无论成功失败都调度下一次
                Tag.logWithDefaultTag(StringDecoder.decode(""))
            }
        })
    }

    /**
     * 获取时间组件信息，并存储在 timeWidgetsInfo 中
     * 成功后更新状态并调度下次任务，失败时仍调度任务以便重试
     */
    fun fetchTimeWidgets() {
        val params = JSONObject()
        params.put(StringDecoder.decode(""),1)
        ApiRequestClient().requestWidgets(params,callback = object: JsonCallback.ResponseCallback
        {
            override fun onSuccess(response: JSONObject?) {
                //刷新
                scheduleAlarm(OperationType.timeWidgets)
                // Unlike the brand-new path, the success timestamp is set further down, and only
                // when the payload parses to a non-null TimeWidgetsInfo. Otherwise lastRunTimes
                // keeps its earlier value, which may be 0 or absent.
                timeWidgetsInfo = if(response == null) null else GsonUtils.fromJson(response.optString(
                                StringDecoder.decode("")),TimeWidgetsInfo::class.java)
                // The response is parsed a second time here, and
                // WallpaperOperationSchedulerTimeWidgets receives this second instance, not
                // timeWidgetsInfo.
                response?.let { permission->
                    val bannerInfo = GsonUtils.fromJson(permission.optString(
                        StringDecoder.decode("")), TimeWidgetsInfo::class.java)
                   if(bannerInfo!=null){
                       lastRunTimes[OperationType.timeWidgets] = System.currentTimeMillis()
                       WallpaperOperationSchedulerTimeWidgets.updateInfo(bannerInfo)
                   }
                }
            }
            // The alarm is re-armed before 0 is stored, and both happen whatever the response
            // contains.
            override fun onError(response: JSONObject?) {
                scheduleAlarm(OperationType.timeWidgets)
                lastRunTimes[OperationType.timeWidgets] = 0L
            }
        })
    }

    /**
     * 获取图标时间组件信息，并存储在 iconTimeWidgetsInfo 中
     * 成功后更新状态并调度下次任务，失败时仍调度任务以便重试
     */
    fun fetchIconTimeWidgets() {
        val params = JSONObject()
        // This is the same widget request as fetchTimeWidgets but with 2 instead of 1 in the
        // params, and results go to iconTimeWidgetsInfo and IconTimeWidgetsManager.
        params.put(StringDecoder.decode(""),2)
        ApiRequestClient().requestWidgets(params,callback = object: JsonCallback.ResponseCallback
        {
            override fun onSuccess(response: JSONObject?) {
                //刷新
                scheduleAlarm(OperationType.iconTimeWidgets)
                iconTimeWidgetsInfo = if(response == null) null else GsonUtils.fromJson(response.optString(
                    StringDecoder.decode("")),TimeWidgetsInfo::class.java)
                // As in fetchTimeWidgets, both the timestamp and the IconTimeWidgetsManager update
                // depend on the second parse producing a non-null object.
                response?.let { permission->
                    val bannerInfo = GsonUtils.fromJson(permission.optString(
                        StringDecoder.decode("")), TimeWidgetsInfo::class.java)
                    if(bannerInfo!=null){
                        lastRunTimes[OperationType.iconTimeWidgets] = System.currentTimeMillis()
                        IconTimeWidgetsManager.updateInfo(bannerInfo)
                    }
                }
            }
            override fun onError(response: JSONObject?) {
                scheduleAlarm(OperationType.iconTimeWidgets)
                lastRunTimes[OperationType.iconTimeWidgets] = 0L
            }
        })
    }

    /**
     * 获取每日推荐信息，并存储在 dailyRecommendationInfo 中
     * 成功后更新状态并调度下次任务，失败时仍调度任务以便重试
     */
    fun fetchDailyRecommendation() {
        // Unlike the other three requests, this one sends no params.
        ApiRequestClient().requestDailyRecommendation(object: JsonCallback.ResponseCallback
        {
            override fun onSuccess(response: JSONObject?) {
                //刷新
                lastRunTimes[OperationType.dailyRecommendation] = System.currentTimeMillis()
                scheduleAlarm(OperationType.dailyRecommendation)
                dailyRecommendationInfo = if(response == null) null else GsonUtils.fromJson(response.optString(
                                StringDecoder.decode("")),BrandNewWallpapersInfo::class.java)
                // DailyRecommendationManager is called only when parsing yields info. A null
                // response sets dailyRecommendationInfo to null without calling the manager.
                dailyRecommendationInfo?.let { info->
                    val wallpApers = ArrayList<WallpaperItem>()
                    wallpApers.addAll(info.wps)
                    DailyRecommendationManager.updateWallpapers(wallpApers)
                }
            }
            // A failure stores 0, so the next refreshAll fetches daily recommendations again even
            // if older info is cached.
            override fun onError(response: JSONObject?) {
                scheduleAlarm(OperationType.dailyRecommendation)
                lastRunTimes[OperationType.dailyRecommendation] = 0L
            }
        })
    }

    /**
     * 使用 AlarmManager 调度新的定时任务，延迟为任务类型的间隔
     * 根据 Android 版本选择合适的 API
     *
     * @param type 任务类型
     */
    fun scheduleAlarm(type: OperationType) {
        // 计算下次触发时间，当前时间 + 任务间隔
        val triggerAt = System.currentTimeMillis() + type.interval
        // 获取 AlarmManager 服务，用于调度定时任务
        val alarmManager = (AppChannel.application.getSystemService(StringDecoder.decode("")) as AlarmManager)
        // An equal requestCode and intent are built on every call, which lets the cancel below
        // find the alarm armed earlier for this type.
        val pendingIntent = createPendingIntent(type)
        // Cancelling first clears any alarm still pending for this type, so repeated fetches leave
        // a single alarm. For example, with an interval of 3600000 ms, a fetch at time T moves the
        // trigger to T+3600000 even if the older alarm was due sooner.
        alarmManager.cancel(pendingIntent)
        // 根据 API 级别选择调度方式
        when {
            // API 23+：使用 setExactAndAllowWhileIdle，支持 Doze 模式下精确触发
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ->
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
            // API 19-22：使用 setExact，精确触发但不考虑 Doze
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ->
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
            // API 18 及以下：使用 set，触发精度较低
            else ->
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
        }
    }

}
