/*
 * Shows a list of widget configurations in one of two modes: the user's own widgets or the widget
 * store. The mode is set by showMyWidgets, and the list is loaded by WidgetController using
 * widgetKey; results arrive in onWidgetListLoaded and go into MyWidgetAdapter. Taps on a card or
 * its child buttons do different things per mode: add the widget to a slot, open a detail page,
 * request a pinned widget, confirm a delete, or navigate to the main screen. Most actions also
 * send a tracking event. EventBus events cancel the pin timeout or trigger a reload when their
 * ratio matches widgetKey.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.MyWidgetAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.layout_fragment_my_widget.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityNavigator
import unnamed.BaseEvent
import unnamed.Callback2
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.SizeUtils2
import unnamed.WidgetChangeEvent
import unnamed.WidgetController
import unnamed.WidgetHelper
import unnamed.WidgetView

/**
 * A WidgetView, so its list callbacks are driven by the attached WidgetController.
 */
class MyWidgetFragment : BaseFragment(), WidgetView {

    companion object {
        @JvmField
        val MODE_MY = StringDecoder.decode("")
        @JvmField
        val MODE_STORE = StringDecoder.decode("")
    }

    /**
     * Slot passed to NewAppWidgetManager.addWidget in my-widgets mode; while it is 0, tapping a
     * card does nothing.
     */
    var selectedIndex: Int = 0
    /**
     * Size key for loading, tracking ratio codes and event filtering. The adapter copies it when
     * it is first created, so set it before the adapter is first touched.
     */
    var widgetKey = StringDecoder.decode("")
    /**
     * Holds MODE_MY or MODE_STORE once showMyWidgets or other setup assigns it; each listener
     * checks it when it fires.
     */
    private var widgetType = StringDecoder.decode("")

    /**
     * Created on first use and at once registers this fragment as its data listener, so any later
     * load reports back here.
     */
    private val presenter: WidgetController by lazy {
        WidgetController().apply {
            attachDataListener(this@MyWidgetFragment)
        }
    }

    /**
     * Built lazily from the current widgetKey. initRecyclerView or showMyWidgets forces creation,
     * so a widgetKey changed afterwards never reaches the adapter.
     */
    private val adapter: MyWidgetAdapter by lazy {
        MyWidgetAdapter(widgetKey)
    }

    /**
     * Main-thread handler used only to schedule and cancel the pin timeout.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Fallback run 5 seconds after a pin request unless a WidgetChangeEvent or onDestroyView
     * removes it first. It only opens the page when widgetType matches the decoded value.
     */
    private val pinOverTimeRunnable by lazy {
        Runnable {
            if (widgetType == StringDecoder.decode("")) {
                ActivityNavigator.openPage(requireContext())
            }
        }
    }

    /**
     * Vertical list whose adapter is the lazy instance, so this is usually where the adapter and
     * its widgetKey are fixed.
     */
    override fun initRecyclerView() {
        super.initRecyclerView()
        rvWidget.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvWidget.adapter = adapter
    }

    /**
     * Wires card, child-button, back-button and exposure listeners. The mode checks at the end run
     * once, so widgetType must be set before this is called.
     */
    override fun initListeners() {
        adapter.apply {
            // Registers the three child views whose clicks go to the child click listener below
            // rather than the item click listener.
            addChildClickViewIds(
                R.id.tvInstallation,
                R.id.ivDelete,
                R.id.tvWatchMore
            )
            // Each branch bounds-checks the position and quietly ignores items that are not
            // ExecConfig.
            setOnItemClickListener { adapter, view, position ->
                val data = adapter.data
                // Choosing a widget for a slot needs my-widgets mode and a slot other than 0.
                if (widgetType == MODE_MY && selectedIndex != 0) {
                    // 选中某一个
                    if (position < data.size) {
                        val config = data[position] as? ExecConfig ?: return@setOnItemClickListener
                        EventTracker2.track(
                            StringDecoder.decode(""),
                            EventTracker2.buildEventBean(
                                itemId = StringDecoder.decode(""),
                                itemPos = StringDecoder.decode(""),
                                speCiLst1 = StringDecoder.decode(""),
                                speCiLst2 = StringDecoder.decode(""),
                                ratio = SizeUtils2.toRatioCode(widgetKey),
                                code = config.code
                            )
                        )
                        // Puts the chosen config into slot selectedIndex, then
                        // startActionAndFinish leaves this screen.
                        NewAppWidgetManager.addWidget(requireContext(), config, selectedIndex)
                        startActionAndFinish()
                    }
                } else if (widgetType == MODE_STORE) {
                    // 控件商店点卡片
                    if (position < data.size) {
                        val config = data[position] as? ExecConfig ?: return@setOnItemClickListener
                        EventTracker2.track(
                            StringDecoder.decode(""),
                            EventTracker2.buildEventBean(
                                itemId = StringDecoder.decode(""),
                                itemPos = StringDecoder.decode(""),
                                speCiLst1 = StringDecoder.decode(""),
                                speCiLst2 = StringDecoder.decode(""),
                                code = config.code
                            )
                        )
                        // In store mode a card tap opens the detail page for that config and keeps
                        // this screen open.
                        WidgetDetailAct.startForWidget(requireContext(), config)
                    }
                }
            }
            // Unlike the item listener, this one indexes adapter.data without a bounds check.
            setOnItemChildClickListener { adapter, view, position ->
                val config = adapter.data[position] as? ExecConfig ?: return@setOnItemChildClickListener
                when (view.id) {
                    R.id.tvInstallation -> {
                        // 安装
                        if (widgetType == MODE_STORE) {
                            EventTracker2.track(
                                StringDecoder.decode(""),
                                EventTracker2.buildEventBean(
                                    itemId = StringDecoder.decode(""),
                                    itemPos = StringDecoder.decode(""),
                                    speCiLst1 = StringDecoder.decode(""),
                                    speCiLst2 = StringDecoder.decode(""),
                                    name = config.name,
                                    code = config.code
                                )
                            )
                            // When pinning is supported, the system pin request is made and the
                            // 5-second timeout is armed. Without support, the fallback page opens
                            // at once.
                            if (WidgetHelper.isPinWidgetSupported()) {
                                NewAppWidgetManager.requestPinWidget(requireContext(), config)
                                mainHandler.postDelayed(pinOverTimeRunnable, 5_000)
                            } else {
                                ActivityNavigator.openPage(requireContext())
                            }
                        }
                    }
                    R.id.ivDelete -> {
                        // 删除
                        if (widgetType == MODE_STORE) {
                            EventTracker2.track(
                                StringDecoder.decode(""),
                                EventTracker2.buildEventBean(
                                    itemId = StringDecoder.decode(""),
                                    itemPos = StringDecoder.decode(""),
                                    speCiLst1 = StringDecoder.decode(""),
                                    speCiLst2 = StringDecoder.decode(""),
                                    name = config.name,
                                    code = config.code
                                )
                            )
                            // The confirm dialog reports a button code. Only 0 triggers
                            // loadWidgetsForCode for this config; any other code is just tracked.
                            val dialog = CustomDialog(requireActivity(),
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                Callback2 {
                                    if (it == 0) {
                                        EventTracker2.track(
                                            StringDecoder.decode(""),
                                            EventTracker2.buildEventBean(
                                                itemId = StringDecoder.decode(""),
                                                itemPos = StringDecoder.decode(""),
                                                speCiLst1 = StringDecoder.decode(""),
                                                speCiLst2 = StringDecoder.decode(""),
                                                name = config.name,
                                                code = config.code
                                            )
                                        )
                                        presenter.loadWidgetsForCode(config, widgetKey)
                                    } else {
                                        EventTracker2.track(
                                            StringDecoder.decode(""),
                                            EventTracker2.buildEventBean(
                                                itemId = StringDecoder.decode(""),
                                                itemPos = StringDecoder.decode(""),
                                                speCiLst1 = StringDecoder.decode(""),
                                                speCiLst2 = StringDecoder.decode(""),
                                                name = config.name,
                                                code = config.code
                                            )
                                        )
                                    }
                                }
                            )
                            // The dialog is shown through DialogBuilder as its content view.
                            DialogBuilder.Builder(requireContext())
                                .setContent(dialog)
                                .show()
                        }
                    }
                    R.id.tvWatchMore -> {
                        // 查看更多
                        if (widgetType == MODE_MY) {
                            EventTracker2.track(
                                StringDecoder.decode(""),
                                EventTracker2.buildEventBean(
                                    itemId = StringDecoder.decode(""),
                                    itemPos = StringDecoder.decode(""),
                                    speCiLst1 = StringDecoder.decode(""),
                                    speCiLst2 = StringDecoder.decode("")
                                )
                            )
                            // If MainActivity is already showing, CLEAR_TOP brings that instance
                            // forward. Otherwise the launcher activity is started with CLEAR_TASK.
                            if (MainActivity.mainShown) {
                                val intent = Intent(requireContext(), MainActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                startActivity(intent)
                            } else {
                                val intent = Intent(requireContext(), MyLauncherActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                startActivity(intent)
                            }
                        }
                    }
                }
            }
        }
        // The back button is tracked only in store mode, but it always goes back through the
        // hosting activity.
        tvGoToAdd.setOnClickListener {
            if (widgetType == MODE_STORE) {
                EventTracker2.track(
                    StringDecoder.decode(""),
                    EventTracker2.buildEventBean(
                        itemId = StringDecoder.decode(""),
                        itemPos = StringDecoder.decode(""),
                        speCiLst1 = StringDecoder.decode(""),
                        speCiLst2 = StringDecoder.decode(""),
                        ratio = SizeUtils2.toRatioCode(widgetKey)
                    )
                )
            }
            requireActivity().onBackPressed()
        }
        // Exposure tracking is attached only if the fragment is already in my-widgets mode when
        // listeners are set up.
        if (widgetType == MODE_MY) {
            rvWidget.addOnScrollListener(object: ItemExposureOnScrollListener<Int>() {

                // Fires per exposed item with the key from getItemExposureInfo. The range check
                // covers a list replaced by setList after the scroll.
                override fun onItemExposed(position: Int, exposureKey: Int) {
                    if (position in 0 until adapter.data.size) {
                        val config = adapter.data[position]
                        EventTracker2.track(
                            StringDecoder.decode(""),
                            EventTracker2.buildEventBean(
                                itemId = StringDecoder.decode(""),
                                itemPos = StringDecoder.decode(""),
                                speCiLst1 = StringDecoder.decode(""),
                                speCiLst2 = StringDecoder.decode(""),
                                ratio = SizeUtils2.toRatioCode(widgetKey),
                                code = config.code
                            )
                        )
                    }
                }

                // The threshold is the current item count, so it grows and shrinks with each
                // loaded list.
                override fun getExposureThreshold(): Int {
                    return adapter.data.size
                }

                // Returns whether a position counts for exposure and its key. Items whose code
                // matches the decoded marker, or positions out of range, give (false, null); the
                // rest use the config id.
                override fun getItemExposureInfo(position: Int): Pair<Boolean, Int?> {
                    return if (position in 0 until adapter.data.size) {
                        val config = adapter.data[position]
                        if (config.code == StringDecoder.decode("")) {
                            Pair(false, null)
                        } else {
                            Pair(true, config.id)
                        }
                    } else {
                        Pair(false, null)
                    }
                }
            })
        }
    }

    /**
     * Starts the activity for the decoded action and category in a new task, then finishes the
     * hosting activity, so this screen closes after a slot is filled.
     */
    private fun startActionAndFinish() {
        val intent = Intent(StringDecoder.decode(""))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(StringDecoder.decode(""))
        startActivity(intent)
        requireActivity().finish()
    }

    /**
     * Undoes the registration done in registerEventBus; without it the fragment would still
     * receive events after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Removes any pending pin timeout so it cannot run against a fragment whose view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    /**
     * A widget change after a pin request means the pin went through, so the fallback page is
     * cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetChangeEvent) {
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    /**
     * Registers both onMessageEvent subscribers on the default bus; onDestroy removes them.
     */
    override fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    override fun onPageSelected(index: Int) {

    }

    /**
     * In my-widgets mode the incoming list gets one extra entry appended in place (id 0), so that
     * list is never empty. For example, 3 loaded configs show as 4 rows with the empty view
     * hidden. Only store results can be empty and show llEmpty.
     */
    override fun onWidgetListLoaded(widgets: ArrayList<ExecConfig>) {
        if (widgetType == MODE_MY) {
            // 我的控件， 加一个空的控件在最后
            widgets.add(ExecConfig(0, StringDecoder.decode(""), StringDecoder.decode("")))
        }
        if (widgets.isEmpty()) {
            llEmpty.visibility = View.VISIBLE
            rvWidget.visibility = View.GONE
        } else {
            llEmpty.visibility = View.GONE
            rvWidget.visibility = View.VISIBLE
        }
        adapter.setList(widgets)
    }

    /**
     * My-widgets mode loads asynchronously by widgetKey; any other mode loads by name using the
     * same key.
     */
    override fun requestWidgetAction() {
        if (widgetType == MODE_MY) {
            presenter.loadDataAsync(widgetKey)
        } else {
            presenter.loadWidgetsByName(widgetKey)
        }
    }

    /**
     * Switches to my-widgets mode and puts the adapter into editing state. Touching the adapter
     * here creates it with the current widgetKey if it does not exist yet.
     */
    fun showMyWidgets() {
        widgetType = MODE_MY
        adapter.isEditing = true
    }

    override fun getLayoutId() = R.layout.layout_fragment_my_widget

    /**
     * Reloads the list only when the event's ratio matches this fragment's widgetKey, so other
     * sizes leave it untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BaseEvent) {
        if (SizeUtils2.isSameRatio(event, widgetKey)) {
            requestWidgetAction()
        }
    }
}
