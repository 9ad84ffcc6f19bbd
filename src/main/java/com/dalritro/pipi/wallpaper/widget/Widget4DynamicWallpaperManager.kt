/*
 * Manages the home-screen widgets for the dynamic wallpaper. It keeps an in-memory map from widget
 * ID to its remote views. It also stores two values in SharedPreferences through SPUtils: one
 * shared WidgetBean as JSON, and the list of bound widget IDs as a JSON string list. bindWidget
 * creates views for a new ID and records that ID. restoreWidgets rebuilds the map from the saved
 * IDs when the map is empty. updateWidget saves a new bean and rebuilds every bound widget from
 * it. removeWidget drops a widget from both the map and the saved list. On Android O and later, it
 * can also ask the launcher to pin a new widget.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import unnamed.EventTracker2
import unnamed.RemoteViewsFactory
import unnamed.StringDecoder
import unnamed.WidgetUpdateHelper
import java.util.Collections
import java.util.HashMap

//桌面小部件管理类
object Widget4DynamicWallpaperManager {

    /**
     * Keyed by appWidgetId; the synchronized wrapper lets binding, restoring and removing touch it
     * from different callers, and updateWidget replaces values in place rather than adding keys.
     */
    private val remoteViewsMap =
        //保存我们添加的widget
        Collections.synchronizedMap(HashMap<Int, BaseRemoteViews>())

    /**
     * SPUtils key under which the bound widget IDs are stored as a JSON array of strings.
     */
    @JvmField
    val idListKey: String = StringDecoder.decode("")

    /**
     * SPUtils key under which the single shared WidgetBean is stored; every widget starts from
     * this one bean.
     */
    @JvmField
    val beanKey: String = StringDecoder.decode("")

    /**
     * 存储小部件数据bean
     */
    fun saveWidgetBean(widgetBean: WidgetBean) {
        // Overwrites any previously stored bean, so only the latest one survives.
        val json = GsonUtils.toJson(widgetBean)
        SPUtils.getInstance().put(beanKey, json)
    }

    /**
     * 读取小部件数据bean
     */
    fun loadWidgetBean(): WidgetBean {
        // Starts from a default bean, so callers get a usable object when nothing is stored or the
        // JSON cannot be parsed.
        var bean = WidgetBean()
        val beanStr = SPUtils.getInstance().getString(beanKey)
        if (!TextUtils.isEmpty(beanStr)) {
            try {
                bean = GsonUtils.fromJson(beanStr, WidgetBean::class.java)
            } catch (e: java.lang.Exception) {
                // A parse failure is only logged, and the default bean from above is returned.
                Tag.defaultPrintTag(StringDecoder.decode(""))
            }
        }
        return bean
    }

    /**
     * 根据widget id绑定小部件，UI上会显示已绑定的数据
     */
    fun bindWidget(context: Context, appWidgetId: Int) {
        // An ID that is already bound is only reset; the stored bean is not reloaded and the ID is
        // not saved again.
        if (remoteViewsMap.containsKey(appWidgetId)) {
            remoteViewsMap[appWidgetId]?.reset()
            return
        }

        // Each new binding copies the shared bean and stamps it with its own ID, for example ID 42
        // gets the stored bean with appWidgetId = 42.
        val bean = loadWidgetBean()
        bean.appWidgetId = appWidgetId

        Tag.defaultPrintTag(StringDecoder.decode("") + bean.appWidgetId)

        RemoteViewsFactory.create(
            context,
            bean
        ).apply {
            reset()
            remoteViewsMap[appWidgetId] = this
            // Persisting the ID is what lets restoreWidgets recreate this entry after the
            // in-memory map is lost.
            saveWidgetId(appWidgetId)
        }
    }

    /**
     * widget id缓存后面恢复时用这些id来恢复
     */
    private fun saveWidgetId(appWidgetId: Int) {
        // IDs are stored as strings, so 42 becomes "42", and both contains and remove compare
        // these strings.
        val appWidgetIdStr = appWidgetId.toString()

        var list: ArrayList<String>

        val s = SPUtils.getInstance().getString(idListKey)

        if (!TextUtils.isEmpty(s)) {
            list = GsonUtils.fromJson(
                s,
                GsonUtils.getListType(String::class.java)
            )
            //已经存在就不用保存了
            if (list.contains(appWidgetIdStr)) {
                return
            }
            list.add(appWidgetIdStr)

            val json = GsonUtils.toJson(list)

            SPUtils.getInstance().put(idListKey, json)
        } else {
            // No saved list yet: a new one is started, for example ["42"].
            list = arrayListOf()
            list.add(appWidgetIdStr)

            val json = GsonUtils.toJson(list)

            SPUtils.getInstance().put(idListKey, json)
        }
    }

    /**
     * 恢复已经绑定的widget视图，和显示已经绑定的数据
     */
    private fun loadWidgets(context: Context) {

        // Restoring only when the map is empty keeps repeated calls from replacing views that
        // already exist.
        if (remoteViewsMap.isEmpty()) {
            val s = SPUtils.getInstance().getString(idListKey)

            Tag.defaultPrintTag(StringDecoder.decode("") + s)

            if (!TextUtils.isEmpty(s)) {
                val list = GsonUtils.fromJson<ArrayList<String>>(
                    s,
                    GsonUtils.getListType(String::class.java)
                )
                for (i in list) {
                    val key = i.toInt()
                    Tag.defaultPrintTag(StringDecoder.decode("") + key)
                    // Restored entries are built from the current shared bean but, unlike
                    // bindWidget and updateWidget, reset() is not called on them here.
                    remoteViewsMap[key] =
                        RemoteViewsFactory.create(context, loadWidgetBean().apply { appWidgetId = key })
                }
            }
        }
    }

    /**
     * 恢复绑定的widget
     */
    fun restoreWidgets(context: Context) {
        loadWidgets(context)
    }

    /**
     * 更新所有小部件
     */
    private fun updateWidgets(context: Context) {
        WidgetUpdateHelper.updateAll(context)
    }

    /**
     * 更新小部件上的数据
     */
    fun updateWidget(context: Context, widgetBean: WidgetBean) {
        Tag.defaultPrintTag(StringDecoder.decode(""))

        // The bean is saved before the empty check, so a widget bound later still starts with this
        // data even if none are bound now.
        saveWidgetBean(widgetBean)

        if (remoteViewsMap.isNullOrEmpty()) {
            return
        }

        remoteViewsMap.keys.forEach {
            Tag.defaultPrintTag(StringDecoder.decode("") + it)
            remoteViewsMap[it]?.let { remoteViews ->
                Tag.defaultPrintTag(StringDecoder.decode("") + remoteViews.widgetBean)
                // Each widget keeps its own bean; only its ID and customBean are overwritten from
                // the new bean.
                val bean = remoteViews.widgetBean.apply {
                    appWidgetId = it
                    customBean = widgetBean.customBean
                }
                // The old views are replaced with freshly created ones that are reset immediately.
                remoteViewsMap[it] = RemoteViewsFactory.create(context, bean).apply { reset() }
            }
        }
    }

    /**
     * 删除小部时已经保存的数据
     */
    fun removeWidget(appWidgetId: Int) {
        // The in-memory entry is removed first; the saved list is rewritten only when it actually
        // contains the ID.
        remoteViewsMap.remove(appWidgetId)
        val s = SPUtils.getInstance().getString(idListKey)
        val appWidgetIdStr = appWidgetId.toString()
        if (!TextUtils.isEmpty(s)) {
            val list = GsonUtils.fromJson<ArrayList<String>>(
                s,
                GsonUtils.getListType(String::class.java)
            )
            if (list.contains(appWidgetIdStr)) {
                list.remove(appWidgetIdStr)

                val json = GsonUtils.toJson(list)

                SPUtils.getInstance().put(idListKey, json)
            }
        }
    }

    /**
     * Returns "" when the ID is not in the map or the bean has no name.
     */
    fun getWidgetName(appWidgetId: Int): String {
        remoteViewsMap[appWidgetId]?.widgetBean?.let {
            return it.name ?: ""
        }
        return ""
    }

    /**
     * Does nothing below API 26 or when the launcher does not support pin requests; otherwise it
     * asks to pin the AppWidgetDynamicWallpaper provider and passes a broadcast PendingIntent
     * tagged with AddWidgetRequestCode.PUSH.
     */
    private fun requestPinWidget(context: Context, success: (Int)->Unit){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mAppWidgetManager = context.getSystemService(AppWidgetManager::class.java)
            val myProvider = ComponentName(context, AppWidgetDynamicWallpaper::class.java)
            if (mAppWidgetManager.isRequestPinAppWidgetSupported) {
                val code = AddWidgetRequestCode.PUSH
                val requestCode = code.code
                val action = StringDecoder.decode("")
                val intentKey = StringDecoder.decode("")
                // Setting the package limits the callback broadcast to this app's own receivers.
                val pinnedWidgetCallbackIntent = Intent().apply {
                    `package` = context.packageName
                    setAction(action)
                    putExtra(intentKey, code.code)
                }
                // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the
                // same request code, and FLAG_IMMUTABLE stops the launcher from changing the
                // intent.
                val successCallback = PendingIntent.getBroadcast(
                    context,
                    requestCode,
                    pinnedWidgetCallbackIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                mAppWidgetManager.requestPinAppWidget(myProvider, null, successCallback)

                EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode(""), actionContent = code.des.toString()))

                // The callback receives 200 once the request has been sent, without waiting for
                // the user's answer.
                success(200)
            }
        }
    }

    /**
     * 添加动态壁纸小部件
     */
    fun addWidgetByApp(context: Context, code: (Int)->Unit = {}) {

        // requestPinAppWidget exists only from Android O (API 26).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        // Continues only on Huawei or Oppo ROMs, or on a ROM whose name equals the decoded string;
        // the empty branch just falls through to the pin request.
        if (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().name) {

        } else {
            return
        }

        requestPinWidget(context, code)

    }

}
