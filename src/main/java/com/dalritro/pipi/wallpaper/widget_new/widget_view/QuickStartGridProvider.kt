/*
 * Builds and edits the preview of a quick-start app grid widget in three sizes, chosen by
 * host.code. The config comes from the host's saved config or a per-code default. The app list
 * puts saved apps ahead of default ones and is cut to a count set by size and column number, then
 * shown through a RecyclerView grid adapter. setupPreview must run before the setters, which act
 * on gridAdapter and on views under rootView. Edits change config in place, and getProviderName
 * saves config as JSON together with the grid's current apps.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper

import com.dalritro.pipi.wallpaper.widget_new.custom_view.CurAppView.AppSelectListener
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.EventTracker2
import unnamed.ExecConfig
import unnamed.StringDecoder
import unnamed.WidgetConfigPresenter
import unnamed.WidgetHelper

/**
 * 快速启动 Grid 系列 Provider 合一
 * 支持 22、42、44 三种尺寸
 */
class QuickStartGridProvider(execConfig: ExecConfig) :
    WidgetConfigPresenter(execConfig) {

    /**
     * Parsed once at construction, falling back to the default for host.code when parsing gives
     * null; every setter changes this same object, so getProviderName sees all edits.
     */
    private val config: QuickStartGridConfig = host.parseConfig(QuickStartGridConfig::class.java)
        ?: QuickStartGridConfig.createByCode(host.code)

    /**
     * Stays null until setupRecyclerView runs; every use goes through ?., so adapter work done
     * before setupPreview is skipped.
     */
    private var gridAdapter: QuickStartGridListAdapter? = null

    var clickListener: AppSelectListener? = null

    /**
     * Runs after config because of declaration order; loadApps parses the saved config again on
     * its own rather than reading config.
     */
    private val allApps: ArrayList<QuickStartAppBean> = loadApps()

    /**
     * Returns a new list holding the first maxCount entries of allApps; the app beans themselves
     * are the same objects.
     */
    private fun getDisplayApps(): ArrayList<QuickStartAppBean> {
        val maxCount = getMaxAppCount()
        return ArrayList(allApps.subList(0, maxCount))
    }

    /**
     * Cell count per size and column number: a 22 widget with 3 columns gets 9 cells and a 42
     * widget with 5 columns gets 10. A 44 widget gets 25 only at 5 columns. Any other column count
     * or code gives 4.
     */
    private fun getMaxAppCount(): Int = when (host.code) {
        WidgetType.Quick_Start_Grid_22.code -> when (config.iconColumnNum.curNum) {
            2 -> 4; 3 -> 9; 4 -> 16; else -> 4
        }
        WidgetType.Quick_Start_Grid_42.code -> when (config.iconColumnNum.curNum) {
            4 -> 4; 5 -> 10; 6 -> 18; else -> 4
        }
        WidgetType.Quick_Start_Grid_44.code -> when (config.iconColumnNum.curNum) {
            5 -> 25; else -> 4
        }
        else -> 4
    }

    /**
     * Copies the adapter's apps into config.appList as db beans before converting to JSON; with no
     * adapter, an empty list is stored.
     */
    override fun getProviderName(): String {
        val list = ArrayList<QuickStartApp4DbBean>()
        gridAdapter?.data?.forEach {
            list.add(it.toDbBean())
        }
        config.appList = list
        return GsonUtils.toJson(config)
    }

    /**
     * Puts the new bean at the selected cell and redraws only that cell; an invalid position
     * throws inside the try and is printed, leaving the data unchanged.
     */
    override fun onQuickStartAppChanged(bean: QuickStartAppBean) {
        gridAdapter?.let { adapter ->
            try {
                val position = adapter.selectedPosition
                adapter.data[position] = bean
                adapter.notifyItemChanged(position)
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    override fun bindClickListener(listener: AppSelectListener) {
        clickListener = listener
    }

    /**
     * Comes straight from the helper, whatever the grid currently shows.
     */
    override fun getQuickStartApps(): ArrayList<QuickStartAppBean> = QuickStartWidgetHelper.getAllAppBeans()

    /**
     * The 44 list leaves out IconColumnNum, so only the 22 and 42 sizes offer a column change; the
     * other entries keep the same order.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return if (host.code == WidgetType.Quick_Start_Grid_44.code) {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.PhotoSelect(getSelectedApp()?.fileUrl.orEmpty()),
                EditConfig.Alpha(config.alpha),
                config.iconCorner,
                EditConfig.AppSelect(getSelectedApp()),
            )
        } else {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.PhotoSelect(getSelectedApp()?.fileUrl.orEmpty()),
                EditConfig.Alpha(config.alpha),
                EditConfig.IconColumnNum(config.iconColumnNum),
                config.iconCorner,
                EditConfig.AppSelect(getSelectedApp())
            )
        }
    }

    /**
     * Gives null when there is no adapter or the selected position is negative.
     */
    private fun getSelectedApp(): QuickStartAppBean? {
        val list = gridAdapter?.data
        val position = gridAdapter?.selectedPosition ?: -1
        if (position < 0) return null
        return list?.get(position)
    }

    /**
     * Every cell uses the corner radius, so the whole grid is redrawn.
     */
    override fun setIconCorner(bean: EditConfig.IconCorner) {
        config.iconCorner = bean
        gridAdapter?.cornerRadiusBase = bean.corner
        gridAdapter?.notifyDataSetChanged()
    }

    /**
     * Saves the icon of each app in the grid, then tracks an event. It sends the names of all
     * apps, of the grid's apps, and of the grid apps with a non-empty fileUrl, with corner, column
     * count and widget code.
     */
    fun saveIconOnSaveMyWidget() {
        gridAdapter?.data?.forEach { WidgetHelper.saveAppIcon(rootView.context, it) }
        EventTracker2.track(
            StringDecoder.decode(""), EventTracker2.buildParams(
                widgetP = StringDecoder.decode(""),
                widgeSize = StringDecoder.decode(""),
                WidgetId = StringDecoder.decode(""),
                allProcessAppName = QuickStartWidgetHelper.getAllAppBeans().joinToString(StringDecoder.decode("")) { it.appName },
                fromAppName = gridAdapter?.data
                    ?.joinToString(StringDecoder.decode("")) { it.appName }.orEmpty(),
                toAppName = gridAdapter?.data
                    ?.filter { it.fileUrl.length > 0 }?.joinToString(
                        StringDecoder.decode("")
                    ) { it.appName }.orEmpty(),
                cornerSize = config.iconCorner.corner.toString(),
                widgetColumn = config.iconColumnNum.curNum.toString(),
                defaultWidgetKey = host.code
            )
        )
    }

    /**
     * The adapter must exist first; the two calls after it also write background and alpha back
     * into config.
     */
    override fun setupPreview(context: android.content.Context) {
        setupRecyclerView(context)
        setBackgroundChoice(config.backgroundColor)
        setPreviewMode(config.alpha)
    }

    /**
     * Any code other than 42 or 44 falls back to the 22 layout.
     */
    override fun resolveLayoutId(code: String): Int = when (code) {
        WidgetType.Quick_Start_Grid_42.code -> R.layout.view_widget_quick_start_grid_42_layer1
        WidgetType.Quick_Start_Grid_44.code -> R.layout.view_widget_quick_start_grid_44_layer1
        else -> R.layout.view_widget_quick_start_grid_22_layer1
    }

    override fun setColumnNum(bean: IconColumnNumBean) {
        config.iconColumnNum = bean
        // GridLayoutManager takes its span count in the constructor, so a new manager is set.
        rootView.findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            GridLayoutManager(rootView.context, bean.curNum)
        gridAdapter?.widgetSize = bean.curNum
        // 列数变化后重新取该 size 对应的最大格子数
        val maxCount = getMaxAppCount()
        val currentApps = gridAdapter?.data.orEmpty()
        // Keeps the grid's current apps in order and appends apps from allApps whose package is
        // not shown yet, then truncates. Example: a 22 grid with 4 apps switched to 3 columns
        // keeps those 4 and fills 5 more to reach 9. Going back to 2 columns keeps the first 4.
        val displayApps = ArrayList(
            (currentApps + allApps.filter { app ->
                currentApps.none { it.appPackName == app.appPackName }
            }).subList(0, maxCount)
        )
        gridAdapter?.setNewInstance(displayApps)
        gridAdapter?.notifyDataSetChanged()
    }

    override fun setBackgroundImage(path: String) {
        gridAdapter?.let { adapter ->
            try {
                val position = adapter.selectedPosition
                // Changes the selected bean in place, so the new image stays with that app.
                adapter.data[position].fileUrl = path
                adapter.notifyItemChanged(position)
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val imgBgView = rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.imgBg)
        // Stores the choice first; the trailing lambda paints the view white whenever the updater
        // calls it.
        BackgroundColorUpdater.update(
            rootView.context,
            imgBgView,
            choose
        ) { imgBgView.setBackgroundColor(Color.WHITE) }
    }

    override fun setPreviewMode(mode: Int) {
        super.setPreviewMode(mode)
        // super runs first; the ?.let skips the alpha update when the layout has no imgBg view.
        config.alpha = mode
        rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.imgBg)?.let { BgAlphaUpdater.update(it, mode) }
    }

    // ---- 私有工具方法 ----

    private fun setupRecyclerView(context: android.content.Context) {
        rootView.findViewById<RecyclerView>(R.id.rcvList).run {
            layoutManager = GridLayoutManager(context, config.iconColumnNum.curNum)
            // Cells can be selected only in the WIDGET_DETAIL scene.
            gridAdapter = QuickStartGridListAdapter(context, host).also { adapter ->
                if (getScene() == WidgetProviderScene.WIDGET_DETAIL) adapter.isSelectable = true
                adapter.widgetSize = config.iconColumnNum.curNum
                adapter.cornerRadiusBase = config.iconCorner.corner
                setAdapter(adapter)
            }
            gridAdapter?.setNewInstance(getDisplayApps())
            // Stores the tapped position and redraws all cells so the old highlight clears. It
            // then hands the bean to the listener set through bindClickListener.
            gridAdapter?.setOnItemClickListener { adapter, view, position ->
                val bean = adapter.data[position] as QuickStartAppBean
                gridAdapter?.selectedPosition = position
                gridAdapter?.notifyDataSetChanged()
                clickListener?.onAppSelected(bean)
            }
        }
    }

    /**
     * Saved apps come first, then default apps whose package is not among them. Example: saved A,B
     * with defaults B,C,D gives A,B,C,D. With no saved config, only the defaults are used. Repeats
     * inside the saved list are kept.
     */
    private fun loadApps(): ArrayList<QuickStartAppBean> {
        // 从本地配置中取已保存的应用
        val savedConfig = host.parseConfig(QuickStartGridConfig::class.java)
        var localApps: List<QuickStartAppBean>? = savedConfig?.appList?.map { it.toBean() }
        val total = ArrayList<QuickStartAppBean>()
        val fill = QuickStartGridConfig.createByCode(host.code).appList
        if (localApps != null) {
            // 先填本地选中的应用
            val addedPackages = HashSet<String>()
            for (item in localApps) {
                total.add(item)
                addedPackages.add(item.appPackName)
            }
            // 再补默认应用，跳过已选的
            for (fillItem in fill) {
                if (addedPackages.contains(fillItem.appPackName)) continue
                total.add(fillItem.toBean())
            }
        }else{
            for (fillItem in fill) {
                total.add(fillItem.toBean())
            }
        }
        return total
    }
}
