/*
 * Shows the detail page for one super widget and lets the user add it to the home screen or to
 * their saved widgets. loadData asks the presenter for widget info, and onWidgetInfoLoaded fills
 * the background, the custom widget view and the VIP marker on the apply button. A debounced apply
 * click goes to the controller, which calls back into saveToMyWidgets or onPinWidget. A system pin
 * request starts a five-second timer. A WidgetChangeEvent from EventBus cancels that timer and
 * closes the page. If the timer fires first, it shows the guide dialog instead.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.SuperWidgetGuideDialog
import java.io.File
import kotlinx.android.synthetic.main.activity_super_widget_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig2
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.ExecConfig
import unnamed.ImageLoader3
import unnamed.PendingPinValuable
import unnamed.PresenterWidget
import unnamed.ProgressListener
import unnamed.StringDecoder
import unnamed.WallpaperPathHelper
import unnamed.WidgetChangeEvent
import unnamed.WidgetController
import unnamed.WidgetHelper
import unnamed.WidgetSelectEvent
import unnamed.WidgetViewFactory

/**
 * Also implements PendingPinValuable, so the controller can hand the pin and save steps back to
 * this activity.
 */
class SuperWidgetDetailAct : BaseWidgetActivity(), PendingPinValuable {
    override fun getLayoutId(): Int = R.layout.activity_super_widget_detail
    /**
     * Stays null until onWidgetInfoLoaded runs, so every handler that reads it falls back to an
     * empty code or returns early before the data arrives.
     */
    private var widgetInfo: WidgetInfoBean? = null
    /**
     * Set only when WidgetViewFactory returns a view for the loaded widget; it receives weather
     * updates after a location fix.
     */
    private var widgetView: SuperWidgetDetailView? = null
    private val widgetPresenter by lazy { PresenterWidget().createPresenter(this) }
    /**
     * The controller gets this activity as its item listener on first use, which is how its
     * results reach saveToMyWidgets and onPinWidget.
     */
    private val myWidgetPresenter by lazy { WidgetController().also { it.attachItemListener(this) } }
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Runs 5000 ms after a pin request if no WidgetChangeEvent has removed it first; it resets the
     * apply button from loading to idle and falls back to the guide dialog.
     */
    private val pinOverTimeRunnable by lazy { Runnable {
        abApply.setIdle()
        showGuideDialog()
    } }

    private val locationHelper by lazy {
        WidgetDetailLocationHelper(this)
    }

    /**
     * Each launcher builds an explicit Intent with a different lookup value (position plus
     * category path, code, name, or path plus id), adds one more extra whose key and value both
     * come from StringDecoder, and starts the activity from the given context.
     */
    companion object {
        /**
         * 通过给定位置启动 SuperWidgetDetailAct
         */
        fun startWithPosition(
            context: Context,
            position: Int,
            categoryPath: String,
        ) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java).apply {
                putExtra(
                    StringDecoder.decode(""),
                    categoryPath
                )
                putExtra(
                    StringDecoder.decode(""),
                    position
                )
                putExtra(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            }
            context.startActivity(intent)
        }

        /**
         * 通过给定编码启动 SuperWidgetDetailAct
         */
        fun startWithCode(
            context: Context,
            widgetCode: String
        ) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java).apply {
                putExtra(
                    StringDecoder.decode(""),
                    widgetCode
                )
                putExtra(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            }
            context.startActivity(intent)
        }

        /**
         * 通过给定名称启动 SuperWidgetDetailAct
         */
        fun startWithName(
            context: Context,
            widgetName: String
        ) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java).apply {
                putExtra(
                    StringDecoder.decode(""),
                    widgetName
                )
                putExtra(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            }
            context.startActivity(intent)
        }

        /**
         * 通过给定路径和ID启动 SuperWidgetDetailAct
         */
        fun startWithTwoCodes(
            context: Context,
            categoryPath: String,
            widgetId: String
        ) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java).apply {
                putExtra(
                    StringDecoder.decode(""),
                    widgetId
                )
                putExtra(
                    StringDecoder.decode(""),
                    categoryPath
                )
                putExtra(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            }
            context.startActivity(intent)
        }
    }

    /**
     * Registration here is paired with the unregister in onDestroy; onMessageEvent can only be
     * delivered between the two.
     */
    override fun parseIntent() {
        super.parseIntent()
        EventBus.getDefault().register(this)
    }

    override fun initListeners() {
        super.initListeners()
        // Logs the page view once at setup, with the price text and style that getPriceText and
        // getWidgetStyle compute at that moment.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                page = StringDecoder.decode(""),
                ckModule = StringDecoder.decode(""),
                actionId = StringDecoder.decode(""),
                event = StringDecoder.decode(""),
                state = getPriceText(),
                type = getWidgetStyle(),
                code = category
            )
        )

        // The decoded state depends on whether the launcher supports pinning widgets, so this
        // event records which add path the device will take.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                page = StringDecoder.decode(""),
                ckModule = StringDecoder.decode(""),
                actionId = "",
                event = StringDecoder.decode(""),
                state = StringDecoder.decode(if (WidgetHelper.isPinWidgetSupported()) "" else "")
            )
        )

        // Logs the close with the current widget code, or an empty code if the info has not loaded
        // yet, before finishing.
        ivClose.setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    page = StringDecoder.decode(""),
                    ckModule = StringDecoder.decode(""),
                    actionId = StringDecoder.decode(""),
                    event = StringDecoder.decode(""),
                    content = widgetInfo?.widgetCode ?: "",
                    source = StringDecoder.decode("")
                )
            )
            finish()
        }

        // A second tap within 800 ms of the first is dropped, which keeps the controller from
        // receiving duplicate add requests; taps before the info loads do nothing.
        ClickUtils.applySingleDebouncing(abApply, 800L) {
            widgetInfo?.let { bean ->
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildParams(
                        page = StringDecoder.decode(""),
                        ckModule = StringDecoder.decode(""),
                        actionId = StringDecoder.decode(""),
                        event = StringDecoder.decode(""),
                        state = getPriceText(),
                        type = getWidgetStyle(),
                        source = StringDecoder.decode(""),
                        code = bean.widgetCode ?: ""
                    )
                )
                myWidgetPresenter.handleWidgetClick(this, appWidget = bean, clickType = 2)
            }
        }
    }

    /**
     * Returns without saving when the widget info has not loaded; otherwise it converts the bean
     * and lets the controller look up or store the item asynchronously.
     */
    override fun saveToMyWidgets(id: Int) {
        val widgetInfo = widgetInfo?: return
        val myAppWidgetPo = widgetInfo.toMyAppWidgetPo()
        myWidgetPresenter.queryItemAsync(myAppWidgetPo)
    }

    override fun loadData() {
        super.loadData()
        // The loading view stays visible until either onWidgetInfoLoaded or onLoadFailed hides it.
        loadingView.visibility = View.VISIBLE
        widgetPresenter.fetchWidgetInfo(category)
    }

    /**
     * Success callback for fetchWidgetInfo, and the point where widgetInfo first becomes non-null.
     */
    override fun onWidgetInfoLoaded(widgetInfo: WidgetInfoBean) {
        loadingView.visibility = View.GONE
        this.widgetInfo = widgetInfo
        // 加载背景
        ImageLoader3.with(this)
            .load(widgetInfo.widgetBackgroundUrl ?: "")
            .into(bg)
        // 创建自定义View
        widgetView = WidgetViewFactory.createDetailView(this, widgetInfo)?.also {
            // The location request starts only after the view is attached, because applyLocation
            // forwards the result to widgetView.
            widgetContainer.addView(it)
            requestLocation()
        }
        // Called even when the factory returned no view, so the apply button still shows the right
        // VIP state.
        updateVipIcon(widgetInfo, abApply)
    }

    override fun onPinWidget(toMyAppWidgetPo: ExecConfig) {
        // In this branch a widget id picked earlier is read from the intent, with 0 meaning none;
        // with 0 nothing happens here.
        if (name == StringDecoder.decode("")){
            val pickedWidgetId = intent.getIntExtra(StringDecoder.decode(""), 0)
            if (pickedWidgetId!=0) {
                // 已有选定的组件ID：直接添加并通知，结束页面
                NewAppWidgetManager.addWidget(this, toMyAppWidgetPo, pickedWidgetId)
                ToastUtils.showShort(StringDecoder.decode(""))
                EventBus.getDefault().post(WidgetSelectEvent(pickedWidgetId))
                // finish does not return from this method, so the tracking and the optional
                // wallpaper download below still run.
                finish()
            }
        }else{
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    page = StringDecoder.decode(""),
                    ckModule = StringDecoder.decode(""),
                    event = StringDecoder.decode(""),
                    state = StringDecoder.decode(""),
                    content = getPriceText(),
                    type = getWidgetStyle(),
                    code = widgetInfo?.widgetCode ?: ""
                )
            )

            // If the launcher cannot pin widgets, the guide dialog explains how to add the widget
            // by hand, and no timeout is set.
            if (WidgetHelper.isPinWidgetSupported()) {
                abApply.setLoading()
                // 请求添加
                NewAppWidgetManager.requestPinWidget(this, toMyAppWidgetPo)
                // The timeout starts after the request is sent; onMessageEvent and onDestroy both
                // remove it.
                mainHandler.postDelayed(pinOverTimeRunnable, 5000)
            } else {
                showGuideDialog()
            }
        }
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                page = StringDecoder.decode(""),
                ckModule = StringDecoder.decode(""),
                actionId = StringDecoder.decode(""),
                event = StringDecoder.decode(""),
                state = if (cbWallpaper.isChecked) StringDecoder.decode("") else "",
                type = getWidgetStyle(),
                code = widgetInfo?.widgetCode ?: ""
            )
        )
        // Runs on every path through this method, including after a picked-id add, whenever the
        // wallpaper checkbox is ticked.
        if (cbWallpaper.isChecked) {
            downloadBackground()
        }
    }

    /**
     * 展示添加小组件的引导弹窗
     */
    private fun showGuideDialog() {
        // Shows an empty code if the info has not loaded, so the dialog and the tracking still
        // work without data.
        val widgetCode = widgetInfo?.widgetCode ?: ""
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                page = StringDecoder.decode(""),
                ckModule = StringDecoder.decode(""),
                actionId = StringDecoder.decode(""),
                event = StringDecoder.decode(""),
                type = getWidgetStyle(),
                code = widgetCode
            )
        )
        DialogBuilder.Builder(this)
            .asCustom(SuperWidgetGuideDialog(this, getWidgetStyle(), widgetCode))
            .show()
    }

    /**
     * 部分超级组件需要先获取定位
     */
    private fun requestLocation() {
        // Only these two widget types need a location; any other code skips the helper entirely.
        if (widgetInfo?.widgetCode == WidgetType.Super_Smart_Purple_46.code || widgetInfo?.widgetCode == WidgetType.Super_Simple_MoonNight_46.code) {
            locationHelper.requestLocation(this::applyLocation, this::onLocationError)
        }
    }

    /**
     *  获取定位成功，交给 CustomView 处理
     */
    private fun applyLocation(locationBean: LocationBean) {
        // Safe call because widgetView may be null if the factory produced no view.
        widgetView?.fetchWeather(locationBean)
    }

    private fun onLocationError(code: Int?) {

    }

    /**
     * 下载组件背景到本地并设为壁纸
     */
    private fun downloadBackground() {
        // Does nothing if the info is missing. The file is named from the widget code, or an empty
        // code when that is null.
        val bean = widgetInfo ?: return
        val categoryCode = bean.widgetCode?:""
        val path = WallpaperPathHelper.getDownloadPath(this, categoryCode)
        val url = bean.widgetBackgroundUrl
        DownloadHelper.download(url, path, object : ProgressListener<String>{
            override fun onProgress(progress: Int, max: Int) {

            }

            override fun onResult(result: String) {
                AppConfig2.dismissProgress(this@SuperWidgetDetailAct)
                // The result path counts as a success only if the file exists on disk; otherwise
                // the failure toast is shown.
                if (File(result).exists()){
                    val wallPaperBean = WallPaperBean()
                    wallPaperBean.localPathBean = LocalPathBean(result!!)
                    // Returns a success flag, and the toast below is chosen from it.
                    val success = WallPaperModuleHelper.setWallpaperStream(
                        this@SuperWidgetDetailAct,
                        wallPaperBean.localPathBean?.path ?: ""
                    )
                    if (success){
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }else{
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                }else{
                    // 下载失败
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }

            // Also dismisses the progress and shows a toast, separately from onResult.
            override fun onFinished() {
                AppConfig2.dismissProgress(this@SuperWidgetDetailAct)
                ToastUtils.showShort(StringDecoder.decode(""))
            }

        })
    }

    /**
     * Hides the loading view and leaves widgetInfo null, so the apply button and saving stay
     * inert.
     */
    override fun onLoadFailed(error: Int) {
        loadingView.visibility = View.GONE
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    /**
     * Maps the entry name to a style label for tracking and the guide dialog; an unmatched name
     * gives an empty string.
     */
    fun getWidgetStyle(): String {
        return when(name){
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                // In this branch the label is a decoded prefix followed by the path, e.g. path
                // "abc" gives prefix + "abc".
                val path = path
                StringDecoder.decode("") + path
            }
            else -> ""
        }
    }

    /**
     * Returns an empty string before the info loads.
     */
    private fun getPriceText(): String{
        val wallpaperItemData = widgetInfo ?: return ""
        val vipStatus = wallpaperItemData.vipStatus
        // Any user VIP status, or a widget vipStatus of 2, takes the first label regardless of
        // other checks.
        return if (AppConfig2.hasAnyVipStats() || vipStatus == 2) {
            StringDecoder.decode("")
        } else when(vipStatus){
            0 -> {
                // For vipStatus 0 the label depends on widget support; for example, no VIP,
                // vipStatus 0 and isSupported false give the first label of this branch.
                if (!NewAppWidgetManager.isSupported()) {
                    StringDecoder.decode("")
                }else{
                    StringDecoder.decode("")
                } }
            1 -> {
                StringDecoder.decode("")
            }
            else -> ""
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending timeout keeps the runnable from touching views or showing a dialog
        // after the activity is gone.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so it can update abApply directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetChangeEvent) {
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                page = StringDecoder.decode(""),
                ckModule = StringDecoder.decode(""),
                actionId = StringDecoder.decode(""),
                event = StringDecoder.decode(""),
                type = getWidgetStyle(),
                code = widgetInfo?.widgetCode ?: ""
            )
        )
        // The pin succeeded, so the timeout is cancelled before the page closes; otherwise the
        // guide dialog could still appear.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        abApply.setIdle()
        ToastUtils.showShort(StringDecoder.decode(""))
        finish()
    }
}
