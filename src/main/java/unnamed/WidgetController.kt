/*
 * Connects the widget screens to local storage, a remote API, and ad and VIP gating. Database work
 * runs through ThreadUtils.executeByIo. Its doInBackground does the DAO calls off the main thread,
 * and its onSuccess hands results to whichever listener field is set. Network work goes through
 * ApiRequestClient callbacks with JSONObject bodies that always carry sourceType. Views register
 * with the attach methods, or by assigning the public fields, before calling a load or request
 * method, because each result is dropped when the matching listener is null. handleWidgetClick
 * chooses between dispatching at once, showing an ad (sometimes after a dialog) or opening the VIP
 * page, and dispatchType routes a finished click to one of four listeners by clickType.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import org.json.JSONObject
import unnamed.StringDecoder.decode as str

/**
 * 负责 Controller 与 View 的交互。
 */
class WidgetController {

    /**
     * Receives widget lists from loadDataAsync, loadWidgetsByName and loadWidgetsForCode.
     */
    var dataListener: WidgetView? = null

    /**
     * Receives single-widget results, remote widget info lists, error code 0, and dispatched
     * clicks whose type is not 2, 3 or 4.
     */
    var widgetListener: WidgetDetailView? = null

    /**
     * Receives the item found by queryItemAsync and click type 2 from dispatchType.
     */
    var itemListener: PendingPinValuable? = null

    /**
     * Receives the parsed WidgetListDto from requestWidgetDto.
     */
    var dtoListener: WidgetView2? = null

    /**
     * Receives the airpods item list and click type 4.
     */
    var listListener: OnLoadListener? = null

    /**
     * Receives the pet lists, load failures from both requestPetList and requestAirpodsList, and
     * click type 3.
     */
    var petListener: IslandPetView? = null

    /** 请求中携带的固定参数值 **/
    private val sourceType = 109

    fun attachDataListener(dataView: WidgetView) {
        this.dataListener = dataView
    }

    /**
     * 查询小组件列表
     */
    fun loadDataAsync(appName: String) {
        // The DAO query runs on the IO pool, and onSuccess passes a new ArrayList copy so the
        // listener gets its own mutable list. The failure and cancel callbacks are empty, so in
        // those cases the view is never called.
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<ExecConfig>>() {

            override fun doInBackground(): List<ExecConfig> {
                val widgetList = AppWidgetDatabase.getInstance().configDao.queryByType(appName)
                return widgetList
            }

            override fun onSuccess(result: List<ExecConfig>?) {
                result ?: return
                dataListener?.onWidgetListLoaded(ArrayList<ExecConfig>().apply { addAll(result) })
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }

    fun attachWidgetListener(widgetListener: WidgetDetailView) {
        this.widgetListener = widgetListener
    }

    fun loadWidgetAsync(appWidget: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<ExecConfig>() {

            // A missing config is turned into an exception so the task ends in onFail, which
            // reports error code 0 instead of delivering null.
            override fun doInBackground(): ExecConfig {
                return AppWidgetDatabase.getInstance().configDao.getConfig(appWidget)
                    ?: throw IllegalStateException(str("") + appWidget)
            }

            override fun onSuccess(result: ExecConfig?) {
                result ?: return
                widgetListener?.onWidgetAdded(result)
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
                widgetListener?.onWidgetError(0)
            }
        })
    }

    fun updateWidgetAsync(execConfig: ExecConfig) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<ExecConfig>() {

            override fun doInBackground(): ExecConfig? {
                // The write goes through widgetDao but the read-back goes through configDao, so
                // the listener receives the row as stored after the update, not the object passed
                // in.
                AppWidgetDatabase.getInstance().widgetDao.updateConfig(execConfig.id, execConfig.config)
                return AppWidgetDatabase.getInstance().configDao.getConfig(execConfig.id)
            }

            override fun onSuccess(result: ExecConfig?) {
                result ?: return
                // Updates always report a second argument of 0, while queryWidgetAsync forwards
                // its appWidget value here.
                widgetListener?.onWidgetAction(result, 0)
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }

    /**
     * Runs the same query and delivery to dataListener as loadDataAsync.
     */
    fun loadWidgetsByName(name: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<ExecConfig>>() {

            override fun doInBackground(): List<ExecConfig> {
                val list = AppWidgetDatabase.getInstance().configDao.queryByType(name)
                return list
            }

            override fun onSuccess(result: List<ExecConfig>?) {
                result ?: return
                dataListener?.onWidgetListLoaded(ArrayList<ExecConfig>().apply { addAll(result) })
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }

    fun loadWidgetsForCode(execConfig: ExecConfig, widgetCode: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<ExecConfig>>() {

            override fun doInBackground(): List<ExecConfig> {
                // The delete must run before the query so the removed row is absent from the list
                // sent to dataListener; both run inside the same background task.
                AppWidgetDatabase.getInstance().configDao.deleteById(execConfig.id)
                return AppWidgetDatabase.getInstance().configDao.queryByType(widgetCode)
            }

            override fun onSuccess(result: List<ExecConfig>?) {
                result ?: return
                dataListener?.onWidgetListLoaded(ArrayList<ExecConfig>().apply { addAll(result) })
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }

    fun queryWidgetAsync(config: ExecConfig, appWidget: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<ExecConfig>() {

            override fun doInBackground(): ExecConfig? {
                // insert returns the new row id as a Long, narrowed with toInt to read the row
                // back; the reloaded row, not the argument, reaches the listener together with
                // appWidget.
                val id = AppWidgetDatabase.getInstance().configDao.insert(config)
                return AppWidgetDatabase.getInstance().configDao.getConfig(id.toInt())
            }

            override fun onSuccess(result: ExecConfig?) {
                result ?: return

                widgetListener?.onWidgetAction(result,appWidget)
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }

    fun attachItemListener(listener: PendingPinValuable) {
        this.itemListener = listener
    }

    fun queryItemAsync(config: ExecConfig) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<ExecConfig>() {

            override fun doInBackground(): ExecConfig? {
                val item = AppWidgetDatabase.getInstance().configDao.queryItem(config)
                return item
            }

            override fun onSuccess(result: ExecConfig?) {
                result ?: return
                // Only a found item reaches onPinWidget; a null lookup ends at the check above.
                itemListener?.onPinWidget(result)
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }

    fun attachDtoListener(listener: WidgetView2) {
        this.dtoListener = listener
    }

    /**
     * widgetCode defaults to an empty string. The payload is read as a string field and parsed by
     * Gson into WidgetListDto; a null result skips the callback, and onFailure is empty.
     */
    fun requestWidgetDto(widgetCode: String = "") {
        val requestData = JSONObject().apply {
            put(str(""), widgetCode)
            put(
                str(""),
                sourceType
            )
        }
        ApiRequestClient().requestData(requestData, object : JsonCallback.ResponseCallback {
            override fun onSuccess(data: JSONObject?) {
                val json: String? = data?.optString(str(""))
                val widgetDto = GsonUtils.fromJson(json, WidgetListDto::class.java)
                if (widgetDto != null) {
                    dtoListener?.onDtoLoaded(widgetDto)
                }
            }

            override fun onFailure(data: JSONObject?) {

            }
        })
    }

    /**
     * 请求小组件列表
     */
    fun requestWidgetInfos(widgetCode: String) {
        val requestData = JSONObject().apply {
            put(str(""), 1)
            put(str(""), widgetCode)
            put(str(""), sourceType)
        }
        // This request goes through postRequest, not requestData, and its body carries a constant
        // 1 besides widgetCode and sourceType.
        ApiRequestClient().postRequest(requestData, object : JsonCallback.ResponseCallback {
            override fun onSuccess(data: JSONObject?) {
                val responseJson: String = data?.optString(str("")).orEmpty()
                val responseData = GsonUtils.fromJson(
                    responseJson,
                    WidgetDetailInfoDto::class.java
                )
                // Only a non-null widgetInfoList reaches the listener, so a response without it
                // produces no callback, while a request failure reports error code 0.
                responseData?.widgetInfoList?.let {
                    widgetListener?.onWidgetsLoaded(it)
                }
            }

            override fun onFailure(data: JSONObject?) {
                widgetListener?.onWidgetError(0)
            }
        })
    }

    /**
     * 先经 WallPaperModuleHelper 处理，回调后再展示广告
     */
    private fun loadWallpaperThenDispatch(
        activity: Activity,
        config: ExecConfig?,
        appWidget: WidgetInfoBean?,
        helper: EventHelper,
        clickType: Int
    ) {
        // showRewardAd runs only when the dialog's ActionCallback fires; if it never fires, the
        // click is never dispatched.
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            helper,
            object : ActionCallback {
                override fun onAction() {
                    showRewardAd(activity, config, appWidget, clickType)
                }
            })
    }

    private fun showRewardAd(
        activity: Activity,
        config: ExecConfig?,
        appWidget: WidgetInfoBean?,
        clickType: Int
    ) {
        AppConfig2.showProgress(str(""), 1, activity)
        // clickType 3 selects AD_44025 and any other type AD_44029. The progress indicator shown
        // just before is dismissed when the ad is closed or clicked.
        InterstitialAd.Builder(if (clickType == 3) {
            AdTag.AD_44025
        } else {
            AdTag.AD_44029
        }).setForceShow()
            .setAdView(AdContainer())
            .setListener(object : AdListenerAdapter() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    ad.load(activity)
                }

                override fun onAdFailed(ad: InterstitialAd) {
                    // A failed ad still dispatches the click, so the action goes ahead without an
                    // ad.
                    dispatchType(clickType)
                }

                override fun onAdClosed(ad: InterstitialAd) {
                    AppConfig2.dismissProgress(activity)
                    // Closing dismisses progress and then dispatches; a click on the ad only
                    // dismisses progress and leaves dispatch to the later close.
                    dispatchType(clickType)
                }

                override fun onAdClicked(ad: InterstitialAd) {
                    AppConfig2.dismissProgress(activity)
                }
            })
            .build()
            .show(activity)
    }

    /**
     * 处理组件点击事件
     *
     * @param activity 页面
     * @param config   本地小组件信息
     * @param appWidget   网络小组件信息
     * @param clickType   点击类型
     */
    fun handleWidgetClick(
        activity: Activity,
        config: ExecConfig? = null,
        appWidget: WidgetInfoBean? = null,
        clickType: Int
    ) {
        // The local config's vipStatus takes precedence over the remote bean's; with neither
        // present the value is 2, treated as free. Example: config null and appWidget.vipStatus 1
        // gives 1.
        val vipFeatures = config?.vipStatus ?: appWidget?.vipStatus ?: 2

        // Type 3 records the remote bean with actionType 12; other types record config, or the
        // remote bean when config is null, with actionType 13. The helper is used only on the
        // dialog path and for the VIP page.
        val helper = if (clickType == 3) {
            EventHelper().apply {
                bean = appWidget
                actionType = 12
                fromPage = str("")
            }
        } else {
            EventHelper().apply {
                bean = config ?: appWidget
                actionType = 13
                fromPage = str("")
            }
        }

        // A VIP user or vipFeatures 2 dispatches at once. vipFeatures 0 needs an ad, preceded by
        // the dialog when NewAppWidgetManager.isSupported() is false. vipFeatures 1 dispatches if
        // AppConfig2.isAdAllowed is true and otherwise opens the VIP page. Any other value does
        // nothing.
        if (AppConfig2.isVip || vipFeatures == 2) {
            dispatchType(clickType)
        } else if (vipFeatures == 0) {
            if (!NewAppWidgetManager.isSupported()) {
                loadWallpaperThenDispatch(activity, config, appWidget, helper, clickType)
            } else {
                showRewardAd(activity, config, appWidget, clickType)
            }
        } else if (vipFeatures == 1) {
            if (AppConfig2.isAdAllowed) {
                dispatchType(clickType)
            } else {
                VipNavigator.openVipPage(activity, helper)
            }
        }
    }

    /**
     * Each listener receives the click type itself. Example: 2 calls
     * itemListener.saveToMyWidgets(2), 4 calls listListener.onProgress(4), and 1 or 5 fall through
     * to widgetListener.onActionSelected.
     */
    private fun dispatchType(clickType: Int) {
        when (clickType) {
            2 -> itemListener?.saveToMyWidgets(clickType)

            3 -> petListener?.setPetType(clickType)

            4 -> listListener?.onProgress(clickType)
            else -> widgetListener?.onActionSelected(clickType)
        }
    }

    /**
     * 请求小组件列表
     */
    fun requestAirpodsList() {
        val requestData = JSONObject().apply {
            put(str(""), str(""))
            put(str(""), sourceType)
        }
        ApiRequestClient().requestData(requestData, object : JsonCallback.ResponseCallback {
            override fun onSuccess(data: JSONObject?) {
                val listItems = mutableListOf<AirpodsWidgetItem>()
                val responseJson: String = data?.optString(str("")).orEmpty()
                val responseData = GsonUtils.fromJson(
                    responseJson,
                    WidgetListDto::class.java,
                )
                // Only the first group of widgetInfoList is read. Each bean is paired with the
                // AirpodsStyleEnum value whose widgetCode equals its own, and beans with no match
                // are skipped. Example: three beans, one with an unmatched code, yield two items.
                responseData?.widgetInfoList?.firstOrNull()?.widgetList?.let { beanList ->
                    beanList.forEach { bean ->
                        AirpodsStyleEnum.values().find { bean.widgetCode == it.widgetCode }
                            ?.let {
                                listItems.add(AirpodsWidgetItem(bean, it))
                            }
                    }
                }
                // onLoaded is called even when parsing yields nothing or no code matches, in which
                // case it gets an empty list.
                listListener?.onLoaded(listItems)
            }

            override fun onFailure(data: JSONObject?) {
                // The failure callback goes to petListener; listListener is not notified.
                petListener?.onLoadFailed()
            }
        })
    }

    fun attachListListener(listListener: OnLoadListener) {
        this.listListener = listListener
    }

    fun attachPetListener(petListener: IslandPetView) {
        this.petListener = petListener
    }

    /**
     * 请求小组件列表
     */
    fun requestPetList() {
        val requestData = JSONObject().apply {
            put(str(""), str(""))
            put(str(""), sourceType)
        }
        ApiRequestClient().requestData(requestData, object : JsonCallback.ResponseCallback {
            override fun onSuccess(data: JSONObject?) {
                val responseJson: String = data?.optString(str("")).orEmpty()
                val responseData = GsonUtils.fromJson(
                    responseJson,
                    WidgetListDto::class.java,
                )
                //添加Default
                val listData: ArrayList<IslandPetBean> = arrayListOf()
                // The default pet always sits at index 0, so the list shown is never empty.
                listData.add(
                    0,
                    IslandPetBean.createDefault()
                )
                (responseData?.widgetInfoList ?: emptyList()).let { lists ->
                    if (lists.isNotEmpty()) {
                        // Only the first group is read. Each widgetCode is parsed by PetParser,
                        // and entries that parse to IslandPetEnum.Null are dropped. Example: four
                        // beans, one of them parsing to Null, give the default plus three pets.
                        lists[0].widgetList?.forEach {
                            val pet = PetParser.parse(it.widgetCode.orEmpty())
                            val petBean = IslandPetBean().apply {
                                this.pet = pet
                                widgetInfoBean = it
                            }
                            if (pet != IslandPetEnum.Null) {
                                listData.add(petBean)
                            }
                        }
                    }
                }
                petListener?.showPets(listData)
            }

            override fun onFailure(data: JSONObject?) {
                // On failure the view first gets onLoadFailed and then a list holding only the
                // default pet, so a choice can still be shown.
                petListener?.onLoadFailed()
                //添加Default
                val listData: ArrayList<IslandPetBean> = arrayListOf()
                listData.add(
                    0,
                    IslandPetBean.createDefault()
                )
                petListener?.showPets(listData)
            }
        })
    }
}
