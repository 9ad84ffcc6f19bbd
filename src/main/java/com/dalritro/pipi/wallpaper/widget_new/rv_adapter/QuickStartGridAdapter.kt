/*
 * Renders a quick-start app grid widget by building an off-screen view, filling its RecyclerView
 * with the configured apps, capturing it as a bitmap and pushing that bitmap into RemoteViews.
 * performUpdate is the entry point. It stores the context, re-parses config2, inflates a layer1
 * layout chosen by widget code and applies the background color. It then calls setupRecyclerView
 * and updateWidget in that order. The helpers need context and widgetView, which only
 * performUpdate sets.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AbstractWidgetProvider
import unnamed.BackgroundColorUpdater
import unnamed.DeviceStatusEvent
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.WidgetData
import unnamed.WidgetHelper

class QuickStartGridAdapter(widgetId: Int, config: ExecConfig) : AbstractWidgetProvider(widgetId, config) {
    private val panelConfig = XPanelConfig.fromWidgetCode(config.code)
    /**
     * Set only in performUpdate; reading it earlier throws because it is lateinit.
     */
    private lateinit var context: Context
    private var widgetView: View? = null
    /**
     * Parsed once at construction and again on every performUpdate, so each refresh sees the
     * latest settings.
     */
    var config2: QuickStartGridConfig? = config.parseConfig(QuickStartGridConfig::class.java)

    // click targets of the app slots, in grid order
    private val tvIndexIds: List<Int> = listOf(
        R.id.tvIndex1,
        R.id.tvIndex2,
        R.id.tvIndex3,
        R.id.tvIndex4,
        R.id.tvIndex5,
        R.id.tvIndex6,
        R.id.tvIndex7,
        R.id.tvIndex8,
        R.id.tvIndex9,
        R.id.tvIndex10,
        R.id.tvIndex11,
        R.id.tvIndex12,
        R.id.tvIndex13,
        R.id.tvIndex14,
        R.id.tvIndex15,
        R.id.tvIndex16,
        R.id.tvIndex17,
        R.id.tvIndex18,
        R.id.tvIndex19,
        R.id.tvIndex20,
        R.id.tvIndex21,
        R.id.tvIndex22,
        R.id.tvIndex23,
        R.id.tvIndex24,
        R.id.tvIndex25,
    )
    /**
     * Returns without updating when no layer1 view has been inflated yet. The view is drawn at the
     * size WidgetHelper reports (size[0] wide, size[1] high). That bitmap becomes the image behind
     * the slot and root click targets.
     */
    private fun updateWidget() {
        val widgetView = this.widgetView ?: return
        val remoteViews = buildRemoteViews()
        val size = WidgetHelper.getWidgetSizeFor(context, config)
        remoteViews.setImageViewBitmap(com.vellalia.dddtbz.R.id.bg, WidgetHelper.captureView(widgetView, size[0], size[1]))
        setAppClickIntents(remoteViews, config2?.appList)
        remoteViews.setOnClickPendingIntent(com.vellalia.dddtbz.R.id.rootView, getPendingIntent(context, widgetId))
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Entry i of appList is wired to tvIndexIds[i], so the list may hold at most 25 entries. An
     * app whose shortcut intent comes back null is skipped, and its slot gets no click action.
     */
    private fun setAppClickIntents(remoteViews: RemoteViews, appList: List<QuickStartApp4DbBean?>?) {
        if (appList == null) return
        for (i in appList.indices) {
            val app = appList[i]
            val intent = WidgetHelper.buildShortcutIntent(app!!.appPackName) ?: continue
            // Platform rules from Android 12 require a mutability flag such as FLAG_IMMUTABLE on
            // every PendingIntent.
            val pending = PendingIntent.getActivity(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            remoteViews.setOnClickPendingIntent(tvIndexIds[i], pending)
        }
    }

    /**
     * Picks the layer2 layout. The 44 code always uses column5. For the 42 code, a column count of
     * 5 gives column5, while null or any value other than 4 or 5 (such as 7) gives column6. Every
     * other code is treated as 22, where anything other than 2 or 3 gives column4.
     */
    private fun buildRemoteViews(): RemoteViews {
        val widgetType = config.code
        val columnNum = config2?.iconColumnNum?.curNum
        val layoutId: Int
        when {
            widgetType == WidgetType.Quick_Start_Grid_44.code -> {
                layoutId = R.layout.view_widget_quick_start_grid_44_layer2_column5
            }
            widgetType == WidgetType.Quick_Start_Grid_42.code -> {
                when (columnNum) {
                    4 -> layoutId = R.layout.view_widget_quick_start_grid_42_layer2_column4
                    5 -> layoutId = R.layout.view_widget_quick_start_grid_42_layer2_column5
                    6 -> layoutId = R.layout.view_widget_quick_start_grid_42_layer2_column6
                    else -> layoutId = R.layout.view_widget_quick_start_grid_42_layer2_column6
                }
            }
            else -> {
                when (columnNum) {
                    2 -> layoutId = R.layout.view_widget_quick_start_grid_22_layer2_column2
                    3 -> layoutId = R.layout.view_widget_quick_start_grid_22_layer2_column3
                    4 -> layoutId = R.layout.view_widget_quick_start_grid_22_layer2_column4
                    else -> layoutId = R.layout.view_widget_quick_start_grid_22_layer2_column4
                }
            }
        }
        return createRemoteViews(context, layoutId)
    }

    /**
     * Needs config2 plus its appList, iconColumnNum and iconCorner to be non-null; a null in any
     * of the last three, or in a list entry, throws. The grid span equals curNum, so a curNum of 4
     * lays the icons out in four columns.
     */
    private fun setupRecyclerView() {
        val config = config2 ?: return
        val appList = config.appList!!.map { it!!.toBean() }
        val view = widgetView ?: return
        val rv = view.findViewById<RecyclerView>(com.vellalia.dddtbz.R.id.rcvList) ?: return
        Tag.defaultPrintTag(StringDecoder.decode("") + config)
        val number = config.iconColumnNum!!.curNum
        val cornerRadiusBase = config.iconCorner!!.corner
        rv.setLayoutManager(GridLayoutManager(context, number))
        // `this.config` is the ExecConfig property, not the local QuickStartGridConfig that
        // shadows the name.
        val adapter = QuickStartGridListAdapter(context, this.config)
        rv.setAdapter(adapter)
        adapter.widgetSize = number
        adapter.cornerRadiusBase = cornerRadiusBase
        adapter.setList(appList)
    }

    override fun performUpdate(context: Context, appWidgetManager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) {
        this.context = context
        config2 = this.config.parseConfig(QuickStartGridConfig::class.java)
        // Inflated from the parameter's code, while config2 above is parsed from the property's
        // config.
        widgetView = when (config.code) {
            WidgetType.Quick_Start_Grid_22.code -> View.inflate(context, R.layout.view_widget_quick_start_grid_22_layer1, null)
            WidgetType.Quick_Start_Grid_42.code -> View.inflate(context, R.layout.view_widget_quick_start_grid_42_layer1, null)
            else -> View.inflate(context, R.layout.view_widget_quick_start_grid_44_layer1, null)
        }
        // A background color is applied only when the parsed config defines one.
        config2?.backgroundColor?.let { backgroundColor ->
            val imgBgView = widgetView!!.findViewById<ImageView>(com.vellalia.dddtbz.R.id.imgBg)
            BackgroundColorUpdater.update(context, imgBgView, backgroundColor!!) {
                imgBgView.setBackgroundColor(-0x1)
            }
        }
        // The grid must be filled before updateWidget captures the view, or the bitmap would show
        // an empty list.
        setupRecyclerView()
        updateWidget()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
    }
}
