/*
 * Lets the user edit a quick-start bar widget made of up to four app bars and turns the edits into
 * a JSON config. setupPreview must run first: it restores the saved apps into the bars, fills
 * `bars`, and wires the click handlers that change `selectedId`. Changes to `selectedId` mark the
 * chosen bar as selected and send its app to `editListener`. The app, image, color and alpha
 * setters write into the shared `config`. getProviderName serializes that config, and
 * saveIconOnSaveMyWidget writes each bar's bitmap to disk and reports the chosen apps to
 * EventTracker2.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import android.util.Size
import android.widget.ImageView
import android.widget.TextClock
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import java.io.File
import java.io.FileOutputStream
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.ConfigItem
import unnamed.WidgetConfigPresenter
import unnamed.EventTracker2
import unnamed.IconPathHelper
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.ExecConfig

class QuickStartBarEditProvider(widgetConfig: ExecConfig) : WidgetConfigPresenter(widgetConfig) {

    /**
     * Holds only the last item passed to addConfigItem. While it is null, selection changes update
     * the bars but notify no one.
     */
    var editListener: ConfigItem? = null
    /**
     * The observer does not run for the initial value, so no bar is marked selected until
     * selectBar is first called. Each later assignment sets `isSelected` on every registered bar,
     * true only for the bar with the new id. It then passes that bar's bean to the listener,
     * unless the bar has no bean.
     */
    private var selectedId: Int by kotlin.properties.Delegates.observable(
        R.id.appBar1
    ) { _, _, newValue ->
        bars.forEach {
            it.isSelected = it.id == newValue
        }
        // 同步到编辑页面
        selectedBean?.let { bean ->
            editListener?.onQuickStartAppChanged(bean)
        }
    }

    /**
     * The saved config parsed by `host`, or the default for this widget type when parsing gives
     * null. It is built on first access, and every setter then edits this one instance.
     */
    private val lazyConfig by lazy {
        host.parseConfig(QuickStartBarConfig::class.java) ?: QuickStartBarConfig.createForWidgetType(host.code)
    }

    /**
     * Always the type default, never the saved config. setBackgroundChoice uses its background
     * color as the fallback.
     */
    private val barConfig = QuickStartBarConfig.createForWidgetType(host.code)
    private val config: QuickStartBarConfig
        get() = lazyConfig

    private val selectedBean: QuickStartAppBean?
        get() = rootView.findViewById<QuickStartAppBar>(selectedId)?.quickStartAppBean

    private val bars: MutableList<QuickStartAppBar> = mutableListOf()


    private fun selectBar(id: Int) {
        selectedId = id
    }

    /**
     * Returns early when the bean has no bitmap. Any existing file at the path is deleted and
     * recreated, so the PNG replaces the old icon instead of being mixed with it. If the file
     * cannot be created, only a log line is written.
     */
    private fun saveBarIcon(bean: QuickStartAppBean) {
        val bitmap = bean.bitmap ?: return
        val activity = rootView.context
        val savePath = IconPathHelper.getIconPath(
            activity,
            bean.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode(""))
        )
        if (FileUtils.isFileExists(savePath)) {
            FileUtils.delete(savePath)
        }
        if (FileUtils.createOrExistsFile(savePath)) {
            val file = File(savePath)
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        } else {
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + savePath)
        }
    }

    /**
     * Only bars that hold a bean are stored, in bar order, so empty bars leave no gap. For
     * example, if appBar2 is empty, appBar3's app is stored at index 1, and setupPreview later
     * binds it to appBar2.
     */
    override fun getProviderName(): String {
        val new = bars.mapNotNull {
            val bean = it.quickStartAppBean ?: return@mapNotNull null
            QuickStartApp4DbBean(bean.appPackName, bean.appName, bean.fileUrl)
        }
        config.barItems = new
        val json = GsonUtils.toJson(config)
        return json
    }

    /**
     * The new bean takes its resource ids from the matching entry in the full app list, matched by
     * package name. It also keeps the selected bar's current custom image (`fileUrl`), or an empty
     * string if there is none, so changing the app does not drop a chosen photo.
     */
    override fun onQuickStartAppChanged(bean: QuickStartAppBean) {
        super.onQuickStartAppChanged(bean)
        rootView.findViewById<QuickStartAppBar>(selectedId)?.let {
            val addBean = QuickStartWidgetHelper.getAllAppBeans()
                .firstOrNull { at -> at.appPackName == bean.appPackName }
            var iconPath: String? = ""
            val at = it.quickStartAppBean
            if (addBean != null) {
                bean.resId = addBean.resId
                bean.horizontalResId = addBean.horizontalResId
                bean.verticalResId = addBean.verticalResId
            }
            iconPath = at?.fileUrl
            bean.fileUrl = iconPath ?: ""
            it.bindAppBean(bean)
        }
    }

    /**
     * A `direction` of 0 gives a 3x4 size; any other value gives 4x3.
     */
    override fun getDefaultSize(): Size {
        return when (rootView.findViewById<QuickStartAppBar>(selectedId).direction) {
            0 -> {
                Size(3, 4)
            }
            else -> {
                Size(4, 3)
            }
        }
    }

    /**
     * Call this after setupPreview has filled `bars`. Otherwise no icons are written and the bar
     * strings sent to tracking are empty.
     */
    fun saveIconOnSaveMyWidget() {
        bars.forEach {
            val bean = it.quickStartAppBean ?: return@forEach
            saveBarIcon(bean)
        }
        val beforeAppClick = QuickStartWidgetHelper.getAllAppBeans().joinToString(separator = StringDecoder.decode("")) { it.appName }
        // Empty bars are joined as the text "null", so the string keeps one entry per bar.
        val afterAppClick: String = bars.map {
            it.quickStartAppBean?.appName
        }.joinToString(separator = StringDecoder.decode(""))
        // Lists only the apps whose bars have a custom image.
        val builtImgs: String = bars.filter {
            !it.quickStartAppBean?.fileUrl.isNullOrEmpty()
        }.map {
            it.quickStartAppBean?.appName
        }.joinToString(separator = StringDecoder.decode(""))
        EventTracker2.track(
            StringDecoder.decode(""), EventTracker2.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                beforeAppClick = beforeAppClick,
                afterAppClick = afterAppClick,
                builtImgs = builtImgs,
                code = host.code
            )
        )
    }

    override fun setTextColor3(bean: ColorBean) {
        // The color is stored before the type check, so the 42, 12 and 21 types still save it even
        // though their layouts are not recolored here.
        config.textColor = bean
        if (host.code == WidgetType.Quick_Start_Bar_42.code || host.code == WidgetType.Quick_Start_Bar_12.code || host.code == WidgetType.Quick_Start_Bar_21.code) {
            return
        }
        rootView.findViewById<TextClock>(R.id.textClock1)?.let { tc ->
            TextColorUpdater.update(tc, bean) {
                tc.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
        rootView.findViewById<TextClock>(R.id.textClock2)?.let { tc ->
            TextColorUpdater.update(tc, bean) {
                tc.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
        rootView.findViewById<TextClock>(R.id.textClock3)?.let { tc ->
            TextColorUpdater.update(tc, bean) {
                tc.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
        rootView.findViewById<TextClock>(R.id.textClock4)?.let { tc ->
            TextColorUpdater.update(tc, bean) {
                tc.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
    }

    override fun setPreviewMode(newMode: Int) {
        super.setPreviewMode(newMode)
        // The preview mode value is also saved as the background alpha and applied to `ivBg`, if
        // the layout has one.
        config.alpha = newMode
        rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg)?.let {
            BgAlphaUpdater.update(it, newMode)
        }
    }

    override fun addConfigItem(item: ConfigItem) {
        editListener = item
    }


    override fun getQuickStartApps(): ArrayList<QuickStartAppBean> {
        return QuickStartWidgetHelper.getAllAppBeans()
    }

    /**
     * The options get fewer as the widget gets smaller. The 12 and 21 types offer app and photo
     * only. The 42 type adds background color and alpha. Every other type also adds text color,
     * which matches the types that setTextColor3 recolors.
     */
    override fun getEditConfigs(): List<EditConfig> {
        val bean = selectedBean
        return when (host.code) {
            WidgetType.Quick_Start_Bar_12.code,
            WidgetType.Quick_Start_Bar_21.code,
                -> listOf(
                EditConfig.AppSelect(bean),
                EditConfig.PhotoSelect(),
            )
            WidgetType.Quick_Start_Bar_42.code -> listOf(
                EditConfig.AppSelect(bean),
                EditConfig.PhotoSelect(),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
            )
            else -> listOf(
                EditConfig.AppSelect(bean),
                EditConfig.PhotoSelect(),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor),
            )
        }
    }

    override fun setupPreview(context: Context) {
        setBackgroundChoice(config.backgroundColor)
        val appBar1 = rootView.findViewById<QuickStartAppBar>(R.id.appBar1)
        val appBar2 = rootView.findViewById<QuickStartAppBar>(R.id.appBar2)
        val appBar3 = rootView.findViewById<QuickStartAppBar>(R.id.appBar3)
        val appBar4 = rootView.findViewById<QuickStartAppBar>(R.id.appBar4)
        // Saved items are matched to the app list by package name for resource ids, which default
        // to 0 when there is no match. The bitmap is loaded from the saved icon path only if that
        // file exists. Items past index 3 are not bound.
        QuickStartWidgetHelper.getAllAppBeans().let { list ->
            config.barItems.forEachIndexed { index, it ->
                val bean = list.firstOrNull { at -> at.appPackName == it.appPackName }
                val bean2 = QuickStartAppBean(
                    it.appPackName,
                    it.appName,
                    bitmap = if (FileUtils.isFileExists(it.getPath())) {
                        BitmapFactory.decodeFile(it.getPath())
                    } else null,
                    fileUrl = it.fileUrl,
                    resId = bean?.resId ?: 0,
                    horizontalResId = bean?.horizontalResId ?: 0,
                    verticalResId = bean?.verticalResId ?: 0
                )
                when (index) {
                    0 -> appBar1?.bindAppBean(bean2)
                    1 -> appBar2?.bindAppBean(bean2)
                    2 -> appBar3?.bindAppBean(bean2)
                    3 -> appBar4?.bindAppBean(bean2)
                }
            }
        }
        // `bars` is added to here without being cleared. Selection, getProviderName and icon
        // saving only see bars registered by this step.
        appBar1?.let { bars.add(it) }
        appBar2?.let { bars.add(it) }
        appBar3?.let { bars.add(it) }
        appBar4?.let { bars.add(it) }

        appBar1?.setOnClickListener { selectBar(it.id) }
        appBar2?.setOnClickListener { selectBar(it.id) }
        appBar3?.setOnClickListener { selectBar(it.id) }
        appBar4?.setOnClickListener { selectBar(it.id) }
        // In the detail scene, the first bar is selected right away, which sends its app to
        // `editListener`.
        if (getScene() == WidgetProviderScene.WIDGET_DETAIL) {
            selectBar(R.id.appBar1)
        }
    }

    /**
     * Any code other than the 12, 21, 42 and 44 types, including the 22 type, uses the 22 preview
     * layout.
     */
    override fun resolveLayoutId(s: String): Int {
        return when {
            s == WidgetType.Quick_Start_Bar_12.code -> {
                R.layout.view_widget_quick_start_bar_12_1_preview
            }
            s == WidgetType.Quick_Start_Bar_21.code -> {
                R.layout.view_widget_quick_start_bar_21_1_preview
            }
            s == WidgetType.Quick_Start_Bar_42.code -> {
                R.layout.view_widget_quick_start_bar_42_1
            }
            s == WidgetType.Quick_Start_Bar_44.code -> {
                R.layout.layout_widget_quick_start_bar_44_1_preview
            }
            else -> {
                R.layout.layout_widget_quick_start_bar_22_1_preview
            }
        }
    }

    /**
     * The image is stored on the selected bar's existing bean and the bar is re-bound. A bar with
     * no bean is left unchanged.
     */
    override fun setBackgroundImage(backgroundImg: String) {
        rootView.findViewById<QuickStartAppBar>(selectedId)?.let { view ->
            view.quickStartAppBean?.let {
                it.fileUrl = backgroundImg
                view.bindAppBean(it)
            }
        }
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        // If the layout has no `ivBg`, the method returns before saving, so the chosen background
        // is not stored in `config`.
        val ivBg = rootView.findViewById<ImageView>(com.vellalia.dddtbz.R.id.ivBg) ?: return
        config.backgroundColor = choose
        val activity = rootView.context
        // The lambda resets the view to the type's default background color from `barConfig`, and
        // runs when BackgroundColorUpdater calls back.
        BackgroundColorUpdater.update(activity, ivBg, choose) {
            ivBg?.setBackgroundColor(Color.parseColor(barConfig.backgroundColor.color))
        }

    }
}
