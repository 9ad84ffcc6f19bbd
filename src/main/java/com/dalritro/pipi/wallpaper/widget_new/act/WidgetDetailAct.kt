/*
 * Shows a horizontally paging carousel of editable widget providers with a configuration panel for
 * the one snapped into view, and lets the user save it or pin it to the home screen. Intent extras
 * set the mode. handleIntentAction then asks the WidgetController presenter to load widgets by app
 * widget id or by code, and the results return through the WidgetDetailView callbacks. When
 * scrolling stops, the code updates selectedIndex, the config panel, the title, the button icons
 * and the companion's pendingUnlock together, and most tracking and buildDisplayName read that
 * state. A pin request starts a 5-second timeout on the main handler, which a WidgetChangeEvent
 * from EventBus cancels.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetDetailListAdapter
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_widget_detail_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig2
import unnamed.ActivityNavigator
import unnamed.BaseEvent
import unnamed.Callback2
import unnamed.DialogBuilder
import unnamed.EffectPreviewEvent
import unnamed.EffectPreviewHelper
import unnamed.EventTracker
import unnamed.ExecConfig
import unnamed.WidgetChangeEvent
import unnamed.WidgetCode
import unnamed.WidgetConfigPresenter
import unnamed.WidgetController
import unnamed.WidgetDetailView
import unnamed.WidgetHelper
import unnamed.WidgetViewFactory
import unnamed.StringDecoder

/**
 * Receives presenter callbacks as a WidgetDetailView and is registered on EventBus from
 * onStartInit until onDestroy.
 */
class WidgetDetailAct : BaseActivity(), WidgetDetailView {

    /**
     * Runs action i on the selected widget: 0 saves, updating the record in preview mode or
     * querying with type 0 in edit mode; 1 only acts in edit mode, querying with type 1. Any other
     * i, any other mode or an out-of-range selectedIndex does nothing.
     */
    override fun onActionSelected(i: Int) {
        if (selectedIndex in 0 until widgetList.size) {
            val widget = widgetList[selectedIndex]
            when (i) {
                0 -> {
                    if (MODE_PREVIEW == mode) {
                        // Quick-start bar and grid providers persist their icons here, before the
                        // host is handed to the presenter.
                        if (widget is QuickStartBarEditProvider) {
                            widget.saveIconOnSaveMyWidget()
                        }
                        if (widget is QuickStartGridProvider) {
                            widget.saveIconOnSaveMyWidget()
                        }
                        // refreshHost returns the provider's host object, which is what the
                        // presenter stores; configContainer is refreshed afterwards.
                        val po = widget.refreshHost()
                        presenter.updateWidgetAsync(po)
                        configContainer.refresh()
                    } else if (MODE_EDIT == mode) {
                        if (widget is QuickStartBarEditProvider) {
                            widget.saveIconOnSaveMyWidget()
                        }
                        if (widget is QuickStartGridProvider) {
                            widget.saveIconOnSaveMyWidget()
                        }
                        val po = widget.refreshHost()
                        presenter.queryWidgetAsync(po, 0)
                        configContainer.refresh()
                    }
                }
                1 -> {
                    if (MODE_EDIT == mode) {
                        val po = widget.refreshHost()
                        if (widget is QuickStartBarEditProvider) {
                            widget.saveIconOnSaveMyWidget()
                        }
                        if (widget is QuickStartGridProvider) {
                            widget.saveIconOnSaveMyWidget()
                        }
                        presenter.queryWidgetAsync(po, 1)
                        // This loading state is cleared by setIdle, either in onMessageEvent or in
                        // pinOverTimeRunnable.
                        abAddToDesktop.setLoading()
                        configContainer.refresh()
                    }
                }
            }
        }
    }
    override fun getLayoutResId(): Int = R.layout.activity_widget_detail_new

    /**
     * Only replaces the field; adapters are not updated here.
     */
    fun setWidgetList(widgetList: ArrayList<WidgetConfigPresenter>) {
        this.widgetList = widgetList
    }

    fun getWidgetList(): ArrayList<WidgetConfigPresenter> {
        return widgetList
    }


    override fun initRecyclerView() {
        super.initRecyclerView()

        // The scroll listener and scrollToWidget cast this manager to LinearLayoutManager, so
        // GalleryLayoutManager has to be a subclass of it or those casts throw.
        val layoutManager = GalleryLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rcvList.layoutManager = layoutManager
        // Snapping makes one page settle fully on screen, which
        // findFirstCompletelyVisibleItemPosition depends on when choosing the selected widget.
        PagerSnapHelper().attachToRecyclerView(rcvList)
        rcvList.adapter = listAdapter
    }

    override fun bindListeners() {
        super.bindListeners()

        close.setOnClickListener(this::onCloseClick)
        tvGuide.setOnClickListener(this::onTipClick)
        // An 800 ms single-click debounce, so rapid taps send one save or pin request rather than
        // several.
        ClickUtils.applySingleDebouncing(abSaveToMyWidget,  800,this::onSaveClick)
        ClickUtils.applySingleDebouncing(abAddToDesktop,  800,this::onAddToDesktopClick)

        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Selection only changes once scrolling settles, not on every intermediate frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val position =
                        (rcvList.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    if (position != RecyclerView.NO_POSITION) {
                        // Skipping the current position avoids re-binding the panel and sending
                        // duplicate tracking when the same page settles again.
                        if (selectedIndex != position) {
                            indexAdapter?.updateSelectedPosition(position)
                            //展示配置
                            val widget = listAdapter.items[position]
                            // The widget is read from listAdapter.items, while other methods index
                            // widgetList with the same position, so both must hold the same order.
                            selectWidget(widget)
                            tvTitle.text = widget.host.name
                            val subTitle = widget.getSubtitle()
                            // An empty subtitle hides the tips line instead of showing a blank
                            // one.
                            if (subTitle.isEmpty()) {
                                tvTips.visibility = View.GONE
                            } else {
                                tvTips.visibility = View.VISIBLE
                                tvTips.text = subTitle
                            }
                            // selectedIndex must be set before the next two calls, since both read
                            // it to find the current widget.
                            selectedIndex = position
                            updateCurrentWidget()
                            reportAdjacentWidgets()
                            //显示按钮图标
                            updateAddButtonIcons(widget.host)
                        }
                    }
                }
            }
        }.also { scrollListener = it })
    }


    /**
     * Registering here pairs with the unregister in onDestroy; the tracked event carries a value
     * that depends on pin-widget support.
     */
    override fun onStartInit() {
        super.onStartInit()
        EventBus.getDefault().register(this)
        intent?.let {
            // readIntentExtras also changes button visibility and text, so the views must already
            // exist.
            readIntentExtras(it)
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""), "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(if (WidgetHelper.isPinWidgetSupported()) "" else "")
                )
            )
        }
    }


    /**
     * The load relies on mode, appWidgetId and widgetCode, which readIntentExtras fills from the
     * intent.
     */
    override fun onPostCreateIntent() {
        super.onPostCreateIntent()
        val intent = intent ?: return
        handleIntentAction(intent)
    }

    /**
     * For a reused instance, the old list is emptied first, then extras are re-read (resetting
     * selectedIndex to -1) and loading restarts for the new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        listAdapter.setData(arrayListOf())
        readIntentExtras(intent)
        handleIntentAction(intent)
    }

    /**
     * Rebuilds widgetList from the loaded beans. A bean whose createEditProvider result is null is
     * skipped, so positions in widgetList can be fewer than in widgets.
     */
    override fun onWidgetsLoaded(widgets: List<WidgetInfoBean>) {
        AppConfig2.dismissProgress(this)
        widgetList.clear()

        widgets.forEach { bean ->
            val po = bean.toMyAppWidgetPo()
            val controller = WidgetViewFactory.createEditProvider(po)
            controller?.let {
                it.setScene(WidgetProviderScene.WIDGET_DETAIL)
                widgetList.add(it)
            }
        }
        listAdapter.setData(widgetList)
        // The index dots are recreated with the new count on each load.
        indexAdapter = IndexAdapter.CREATOR.create(this@WidgetDetailAct, rcvIndexList, widgetList.size)
        // Posted so the adapter data is laid out before scrolling. Example: codes [a, b, c] with
        // widgetCode b scroll to 1. A code not in the list scrolls to 0. An empty list leaves
        // nothing selected, because the completely visible position is NO_POSITION.
        rcvList.post {
            val index = widgetList.indexOfFirst { it.host.code == widgetCode }
            scrollToWidget(if (index >= 0) index else 0)
        }
    }

    /**
     * Only preview mode reacts: the list becomes the single returned widget, the carousel moves to
     * it, and the placed home-screen widget is refreshed.
     */
    override fun onWidgetAdded(widget: ExecConfig) {
        AppConfig2.dismissProgress(this)
        if (MODE_PREVIEW == mode) {
            widgetList.clear()
            val controller = WidgetViewFactory.createEditProvider(widget)
            controller?.let {
                it.setScene(WidgetProviderScene.WIDGET_DETAIL)
                widgetList.add(it)
            }
            listAdapter.setData(widgetList)
            indexAdapter = IndexAdapter.CREATOR.create(this@WidgetDetailAct, rcvIndexList, widgetList.size)
            rcvList?.post {
                scrollToWidget(0)
            }
            updatePlacedWidget(widget.code)
        }
    }

    /**
     * Type 0 is the save outcome: toast, optional WidgetCode and BaseEvent posts, then finish. Any
     * other type requests a pin and waits for WidgetChangeEvent or the 5-second timeout.
     */
    override fun onWidgetAction(widget: ExecConfig, type: Int) {
        if (type == 0) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""), "",
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    pendingUnlock?.unlockWay ?: "",
                    widgetName = buildDisplayName(),
                    widgetCode = widget.code
                )
            )
            ToastUtils.showShort(StringDecoder.decode(""))
            // Without pin support, edit mode reports the saved widget through postWidgetEvent
            // instead.
            if (!WidgetHelper.isPinWidgetSupported() && MODE_EDIT == mode) {
                postWidgetEvent()
            }
            if (MODE_PREVIEW == mode) {
                val event = BaseEvent(widget.category)
                EventBus.getDefault().post(event)
            } else if (MODE_EDIT == mode && pendingTitle.isNotEmpty()) {
                val event = BaseEvent(widget.category)
                EventBus.getDefault().post(event)
            }
            finish()
        } else {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""), "",
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    pendingUnlock?.unlockWay ?: "",
                    widgetName = buildDisplayName(),
                    widgetCode = widget.code
                )
            )
            ToastUtils.showShort(StringDecoder.decode(""))
            // The change flag is cleared before the pin request, so the config container no longer
            // reports this state as changed.
            configContainer.setChange(false)
            NewAppWidgetManager.requestPinWidget(this@WidgetDetailAct, widget)
            //起动超时任务，超时则放弃
            mainHandler.postDelayed(pinOverTimeRunnable, 5000)
            if (MODE_EDIT == mode && pendingTitle.isNotEmpty()) {
                val event = BaseEvent(widget.category)
                EventBus.getDefault().post(event)
            }
        }
    }

    /**
     * The status value is ignored; only the progress indicator is dismissed.
     */
    override fun onWidgetError(status: Int) {
        AppConfig2.dismissProgress(this)
    }


    /**
     * Delivered on the main thread, so the button and timeout can be touched directly. The pending
     * timeout is cancelled first so it cannot finish the activity later. Edit mode closes after
     * the event, while preview mode stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetChangeEvent) {
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        abAddToDesktop.setIdle()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                widgetName = buildDisplayName(),
                widgetCode = pendingUnlock?.currentWidgetCode ?: ""
            )
        )
        if (MODE_EDIT == mode) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEffectPreview(event: EffectPreviewEvent) {
        // Plays the effect carried by the event inside the effectsPreview view.
        EffectPreviewHelper.showEffect(this, effectsPreview, event.effect)
    }

    /**
     * pendingUnlock lives in the companion and outlives this instance, so it is cleared here. The
     * timeout is removed so it cannot call finish or touch views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearPendingUnlock()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * With unsaved changes a confirm dialog intercepts back. Its result 0 only tracks and stays, 1
     * tracks and finishes, and any other Int does nothing.
     */
    override fun onBackPressed() {
        if (configContainer.isModified) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    widgetName = buildDisplayName(),
                    widgetCode = pendingUnlock?.currentWidgetCode ?: ""
                )
            )
            DialogBuilder.Builder(this)
                .asCustom(
                    CustomDialog(
                        this,
                        StringDecoder.decode(""), "",
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        object : Callback2<Any?> {
                            override fun call(t: Any?) {
                                when (t as Int) {
                                    0 -> {
                                        EventTracker.track(
                                            StringDecoder.decode(""),
                                            EventTracker.createEvent(
                                                StringDecoder.decode(""), StringDecoder.decode(""),
                                                StringDecoder.decode(""), StringDecoder.decode(""),
                                                widgetName = buildDisplayName(),
                                                widgetCode = pendingUnlock?.currentWidgetCode ?: ""
                                            )
                                        )
                                    }

                                    1 -> {
                                        EventTracker.track(
                                            StringDecoder.decode(""),
                                            EventTracker.createEvent(
                                                StringDecoder.decode(""), StringDecoder.decode(""),
                                                StringDecoder.decode(""), StringDecoder.decode(""),
                                                widgetName = buildDisplayName(),
                                                widgetCode = pendingUnlock?.currentWidgetCode ?: ""
                                            )
                                        )
                                        finish()
                                    }
                                }
                            }
                        }
                    )
                ).show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Routes through onBackPressed so the close button gets the same unsaved-changes prompt.
     */
    private fun onCloseClick(view: View) {
        onBackPressed()
    }

    private fun onTipClick(tip: View) {
        ActivityNavigator.navigate(this)
    }


    /**
     * clickType 0 marks a save request; add-to-desktop uses 1 for the same presenter call.
     */
    private fun onSaveClick(view: View) {
        if (selectedIndex in 0 until widgetList.size) {
            val widget = widgetList[selectedIndex]
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    extra2 = pendingUnlock?.unlockWay ?: "",
                    widgetName = buildDisplayName(),
                    widgetCode = widget.host.code
                )
            )
            presenter.handleWidgetClick(this, widget.host, clickType = 0)
        }
    }

    // 已停在目标位置时不会滚动，也就没有 IDLE 回调，直接按停下处理
    private fun scrollToWidget(position: Int) {
        rcvList.smoothScrollToPosition(position)
        // Because the scroll listener compares against selectedIndex, a later real IDLE at the
        // same position is ignored rather than handled twice.
        if ((rcvList.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == position) {
            scrollListener?.onScrollStateChanged(rcvList, RecyclerView.SCROLL_STATE_IDLE)
        }
    }

    private fun selectWidget(widget: WidgetConfigPresenter) {
        // Points the config panel at this provider's settings.
        configContainer.bindWidget(widget)
    }


    /**
     * Rebuilds the companion's pendingUnlock for the selected widget. The unlock way is chosen in
     * order: any VIP state or vipStatus 2 first, then 0 (split on support), then 1, else empty.
     * Example: no VIP state and vipStatus 1 takes the third branch.
     */
    private fun updateCurrentWidget() {
        if (selectedIndex !in 0 until widgetList.size) return
        widgetList[selectedIndex].let {
            val unlockState = UnlockState()
            // A weak reference, so the static companion does not keep this activity strongly
            // reachable.
            unlockState.weakAct = WeakReference(this@WidgetDetailAct)

            // Determine the unlock way based on vip features and support
            val vipFeature = it.host.vipStatus
            unlockState.unlockWay = when {
                AppConfig2.hasAnyVipStats() || vipFeature == 2 -> StringDecoder.decode("")
                vipFeature == 0 -> if (!NewAppWidgetManager.isSupported()) StringDecoder.decode("") else StringDecoder.decode("")
                vipFeature == 1 -> StringDecoder.decode("")
                else -> ""
            }
            unlockState.currentWidgetCode = it.host.code
            pendingUnlock = unlockState
        }
    }


    /**
     * Preview mode needs an appWidgetId other than -1, and edit mode a non-empty widgetCode.
     * Otherwise, or in any other mode, nothing loads and the carousel stays empty.
     */
    private fun handleIntentAction(it: Intent) {
        when (mode) {
            MODE_PREVIEW -> {
                if (appWidgetId != -1) {
                    startFromId(appWidgetId)
                }
            }
            MODE_EDIT -> {
                if (widgetCode.isNotEmpty()) {
                    startFromCode(widgetCode)
                }
            }
        }
    }

    /**
     * Falls back to an empty code when no pendingUnlock has been set yet.
     */
    private fun postWidgetEvent() {
        val event = WidgetCode(buildDisplayName(), pendingUnlock?.currentWidgetCode ?: "")
        EventBus.getDefault().post(event)
    }

    /**
     * Reports the current widget and its neighbours in the carousel.
     */
    private fun reportAdjacentWidgets() {
        // Nothing is reported until updateCurrentWidget has set pendingUnlock.
        pendingUnlock?.let {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    extra2 = it.unlockWay,
                    widgetName = buildDisplayName(),
                    widgetCode = it.currentWidgetCode
                )
            )
            // 上一个
            if (selectedIndex > 0) {
                val widget = widgetList[selectedIndex - 1]
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.createEvent(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        it.unlockWay,
                        widgetName = buildDisplayName(widget.host.code),
                        widgetCode = widget.host.code
                    )
                )
            }
            // 下一个
            if (selectedIndex < widgetList.size - 1) {
                val widget = widgetList[selectedIndex + 1]
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.createEvent(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        it.unlockWay,
                        widgetName = buildDisplayName(widget.host.code),
                        widgetCode = widget.host.code
                    )
                )
            }
        }
    }

    // Helper class to hold the state of the current pending unlock operation
    data class UnlockState(
        var currentWidgetCode: String = "",
        var unlockWay: String = "",
        var weakAct: WeakReference<WidgetDetailAct>? = null
    )

    // Companion object to provide static-like access
    companion object IntentLauncher {
        /**
         * Shared across all instances. It is set by updateCurrentWidget and nulled by any
         * instance's onDestroy, so it reflects whichever instance touched it last.
         */
        var pendingUnlock: UnlockState? = null

        /**
         * The mode read from EXTRA_MODE is compared against these two by equality; any other value
         * matches neither.
         */
        @JvmField
        val MODE_PREVIEW: String = StringDecoder.decode("")
        @JvmField
        val MODE_EDIT: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_MODE: String = StringDecoder.decode("")

        /**
         * Puts a mode string and the widget id in the intent. A non-Activity context would need
         * FLAG_ACTIVITY_NEW_TASK, which this builder does not add.
         */
        fun startForWidget(context: Context, widget: ExecConfig) {
            val intent = Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                putExtra(StringDecoder.decode(""), widget.id)
            }
            context.startActivity(intent)
        }

        /**
         * Returns the intent instead of starting it, adding the type and the new-task flag so a
         * non-Activity context can launch it.
         */
        fun createWidgetIntent(context: Context, type: Int, widget: ExecConfig): Intent {
            val intent = Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                putExtra(StringDecoder.decode(""), widget.id)
                putExtra(StringDecoder.decode(""), type)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }

        /**
         * A null widgetCode is sent as an empty string.
         */
        fun startForWidgetBean(context: Context, extraTag: String, widget: WidgetInfoBean) {
            val intent = Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                putExtra(StringDecoder.decode(""), widget.widgetCode ?: "")
                putExtra(StringDecoder.decode(""), extraTag)
            }
            context.startActivity(intent)
        }

        fun startForCode(context: Context, widgetCode: String, extraTag: String) {
            val intent = Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                putExtra(StringDecoder.decode(""), widgetCode)
                putExtra(StringDecoder.decode(""), extraTag)
            }
            context.startActivity(intent)
        }

        /**
         * Carries a flag string plus a boolean extra set to true.
         */
        fun startWithFlag(context: Context, flag: String) {
            val intent = Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                putExtra(StringDecoder.decode(""), flag)
                putExtra(StringDecoder.decode(""), true)
            }
            context.startActivity(intent)
        }
    }

    /**
     * These fields are filled by readIntentExtras. -1 and empty strings mean the extra was absent.
     */
    private var mode: String = ""
    private var widgetCode: String = ""
    private var appWidgetId: Int = -1
    private var appWidgetType: Int = -1
    private var extraTag: String = ""
    private var pendingTitle: String = ""
    private var fromWidget: Boolean = false

    /**
     * Replaced on each load with one sized to widgetList.
     */
    private var indexAdapter: IndexAdapter? = null
    /**
     * Kept so scrollToWidget can invoke the listener directly when no scroll occurs.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    private var widgetList = ArrayList<WidgetConfigPresenter>()
    /**
     * -1 means nothing selected; every reader range-checks it against widgetList.
     */
    private var selectedIndex = -1

    private val listAdapter by lazy { WidgetDetailListAdapter() }


    /**
     * Returns an empty string when nothing is selected. In edit mode, a code differing from the
     * launch widgetCode appends widgetCode, the launch code rather than the argument. Otherwise
     * pendingTitle, then fromWidget, then extraTag decide. Example: launched with code x and
     * called with neighbour y, the result still ends in x.
     */
    fun buildDisplayName(code: String = ""): String {
        if (selectedIndex in 0 until widgetList.size) {
            val widget = widgetList[selectedIndex]
            val widgetName = code.ifEmpty { widget.host.code }
            return when (mode) {
                MODE_EDIT -> {
                    if (widgetName != widgetCode) {
                        StringDecoder.decode("") + widgetCode
                    } else {
                        if (pendingTitle.isNotEmpty()) {
                            StringDecoder.decode("") + pendingTitle
                        } else {
                            if (fromWidget) {
                                StringDecoder.decode("")
                            } else {
                                StringDecoder.decode("") + extraTag
                            }
                        }
                    }
                }
                // Preview mode picks one of two fixed names depending on whether appWidgetType was
                // supplied.
                MODE_PREVIEW -> {
                    if (appWidgetType != -1) {
                        StringDecoder.decode("")
                    } else {
                        StringDecoder.decode("")
                    }
                }
                else -> ""
            }
        }
        return ""
    }

    /**
     * Created on first use; attaching this activity routes all presenter results to the
     * WidgetDetailView callbacks above.
     */
    private val presenter by lazy {
        WidgetController().apply {
            attachWidgetListener(this@WidgetDetailAct)
        }
    }

    // Gives up waiting for the pin result once the timeout has passed
    private val pinOverTimeRunnable: Runnable by lazy {
        Runnable {
            abAddToDesktop.setIdle()
            if (mode == StringDecoder.decode("")) {
                postWidgetEvent()
            }
            finish()
        }
    }

    /**
     * Bound to the main looper, so the timeout runs on the UI thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }


    /**
     * Shows an interstitial before asking the presenter to load the widget for this id.
     */
    private fun startFromId(id: Int) {
        AppConfig2.showInterstitialAd(activity = this)
        presenter.loadWidgetAsync(id)
    }

    private fun startFromCode(code: String) {
        AppConfig2.showInterstitialAd(activity = this)
        presenter.requestWidgetInfos(code)
    }

    /**
     * clickType 1 marks an add-to-desktop request.
     */
    private fun onAddToDesktopClick(view: View) {
        if (selectedIndex in 0 until widgetList.size) {
            val widget = widgetList[selectedIndex]
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    extra2 = pendingUnlock?.unlockWay ?: "",
                    widgetName = buildDisplayName(),
                    widgetCode = widget.host.code
                )
            )

            presenter.handleWidgetClick(this, widget.host, clickType = 1)
        }
    }

    /**
     * 刷新添加到桌面和保存按钮的VIP功能图标。
     *
     * @param widget 当前活动小部件项
     */
    private fun updateAddButtonIcons(widget: ExecConfig) {
        // The first matching case wins. vipStatus 0 with support and no VIP state shows the play
        // icon. vipStatus 1 when ads are not allowed shows the VIP icon. Anything else hides both
        // icons.
        when {
            NewAppWidgetManager.isSupported() && widget.vipStatus == 0 && !AppConfig2.hasAnyVipStats() -> {
                abAddToDesktop.setIconVisible(View.VISIBLE)
                abAddToDesktop.setIcon(R.mipmap.icon_play_widget_detail)
                abSaveToMyWidget.setIconVisible(View.VISIBLE)
                abSaveToMyWidget.setIcon(R.mipmap.icon_play_widget_detail)
            }
            widget.vipStatus == 1 && !AppConfig2.isAdAllowed -> {
                abAddToDesktop.setIconVisible(View.VISIBLE)
                abAddToDesktop.setIcon(R.mipmap.icon_vip_widget_detail)
                abSaveToMyWidget.setIconVisible(View.VISIBLE)
                abSaveToMyWidget.setIcon(R.mipmap.icon_vip_widget_detail)
            }
            else -> {
                abAddToDesktop.setIconVisible(View.GONE)
                abSaveToMyWidget.setIconVisible(View.GONE)
            }
        }
    }

    /**
     * Refreshes only in preview mode, and only when both a widget type and an id came in the
     * intent.
     */
    private fun updatePlacedWidget(code: String) {
        if (MODE_PREVIEW == mode) {
            if (appWidgetType != -1) {
                if (appWidgetId != -1) {
                    NewAppWidgetManager.refreshWidgetOfType(this, code, appWidgetType, appWidgetId)
                }
            }
        }
    }


    private fun clearPendingUnlock() {
        // Only nulls the shared companion field, including when another instance had set it.
        pendingUnlock = null
    }

    /**
     * Missing extras default to empty strings, -1 or false.
     */
    private fun readIntentExtras(intent: Intent) {
        mode = intent.getStringExtra(EXTRA_MODE) ?: ""
        widgetCode = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        appWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        appWidgetType = intent.getIntExtra(StringDecoder.decode(""), -1)
        extraTag = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        pendingTitle = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        fromWidget = intent.getBooleanExtra(StringDecoder.decode(""), false)
        // Resetting to -1 makes the next settled position count as a change, even if it is the
        // same index as before.
        selectedIndex = -1

        // The add button is hidden in preview mode or without pin support. The save button then
        // takes a different background.
        val hideAddToDesktop = mode == MODE_PREVIEW || !WidgetHelper.isPinWidgetSupported()
        abAddToDesktop.visibility = if (hideAddToDesktop) View.GONE else View.VISIBLE
        abSaveToMyWidget.setBackgroundResource(
            if (hideAddToDesktop) R.drawable.bg_common_button_c24 else R.drawable.bg_black_c24
        )
        // The save button text depends on whether the mode is preview.
        if (mode == MODE_PREVIEW) {
            abSaveToMyWidget.text = StringDecoder.decode("")
        } else {
            abSaveToMyWidget.text = StringDecoder.decode("")
        }
    }
}
