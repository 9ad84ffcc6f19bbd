/*
 * Each adapter overrides performUpdate to pick a layout and a binder for showSuperWidget.
 * showSuperWidget inflates the view, lets the binder fill it, captures it as a bitmap and pushes
 * that bitmap into a shared remote template. The adapters differ only in layout and binder, and
 * all pass false as the third base-class argument. Only what a binder sets before it returns is
 * captured.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.util.Calendar

// Super (4x6) widgets without a provider of their own: the style's view, bound as its detail view binds it,
// drawn into the slot; a tap opens the app's widget page.
private fun AbstractWidgetProvider.showSuperWidget(context: Context, layoutId: Int, bind: (View) -> Unit) {
    // The view is inflated with no parent and never attached to a window, and it exists only to be
    // drawn into the bitmap below.
    val view = LayoutInflater.from(context).inflate(layoutId, null)
    // Binding must finish before the capture, because the bitmap is a snapshot of the view at that
    // moment.
    bind(view)
    // Every style shares the same remote template, and only the bitmap placed in its bg image
    // differs.
    val views = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_44)
    views.setImageViewBitmap(R.id.bg, WidgetHelper.captureViewWithSize(view, config))
    // The request code is widgetId + 1000, for example 1007 for widget 7, so taps on two widgets
    // never share one code.
    WidgetHelper.setClickIntent(views, context, R.id.rootView, widgetId + 1000, WidgetHelper.buildWidgetIntent())
    pushUpdate(context, views)
}

/**
 * The shared binder for four styles writes the days left in the year as plain text, for example
 * 120.
 */
private fun showLeftDays(view: View) {
    view.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getRemainingDaysInYear().toString()
}

/**
 * This style and the next three differ only in layout, and each binds the remaining-days count
 * through showLeftDays.
 */
class SuperRobotAdapter(id: Int, config: ExecConfig) : AbstractWidgetProvider(id, config, false) {
    /**
     * manager, widgetData and the config argument go unused, and showSuperWidget reads the
     * provider's own config property for the capture.
     */
    override fun performUpdate(context: Context, manager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) =
        showSuperWidget(context, R.layout.view_super_widget_robot_46_1, ::showLeftDays)
}

class SuperColorfulAdapter(id: Int, config: ExecConfig) : AbstractWidgetProvider(id, config, false) {
    override fun performUpdate(context: Context, manager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) =
        showSuperWidget(context, R.layout.view_super_widget_colorful_46_1, ::showLeftDays)
}

class SuperCartoonbearAdapter(id: Int, config: ExecConfig) : AbstractWidgetProvider(id, config, false) {
    override fun performUpdate(context: Context, manager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) =
        showSuperWidget(context, R.layout.view_super_widget_cartoonbear_46_1, ::showLeftDays)
}

class SuperYangyangyangAdapter(id: Int, config: ExecConfig) : AbstractWidgetProvider(id, config, false) {
    override fun performUpdate(context: Context, manager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) =
        showSuperWidget(context, R.layout.view_super_widget_yangyangyang_46_1, ::showLeftDays)
}

class SuperCaihuiAdapter(id: Int, config: ExecConfig) : AbstractWidgetProvider(id, config, false) {
    override fun performUpdate(context: Context, manager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) =
        showSuperWidget(context, R.layout.view_super_widget_caihui_46_1) {
            // The integer percent of the year left is truncated because the multiplication runs
            // first, for example 100 days left in a 365-day year gives 10000 / 365 = 27.
            val percent = MyAppWidgetHelper.getRemainingDaysInYear() * 100 / Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR)
            it.findViewById<ProgressBar>(R.id.tvProgress).progress = percent
            // The bar and its label take the same percent, so they always agree.
            it.findViewById<TextView>(R.id.tvProgressText).text = StringDecoder.decode("") + percent + "%"
        }
}

/**
 * The quasi-object style hands all filling to a fresh QuasiObjectViewBinder on each update.
 */
class SuperQuasiObjectAdapter(id: Int, config: ExecConfig) : AbstractWidgetProvider(id, config, false) {
    override fun performUpdate(context: Context, manager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) =
        showSuperWidget(context, R.layout.view_super_widget_quaiobject_46_1) { QuasiObjectViewBinder().bind(it) }
}

/**
 * The iOS quasi-object style uses StepPanelBinder's bindView instead.
 */
class SuperIOSQuasiObjectAdapter(id: Int, config: ExecConfig) : AbstractWidgetProvider(id, config, false) {
    override fun performUpdate(context: Context, manager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) =
        showSuperWidget(context, R.layout.view_super_widget_ios_quaiobject_46_1) { StepPanelBinder().bindView(it) }
}

/**
 * The comic style is filled by ComicStyleHelper through setupWeatherView.
 */
class SuperComicStyleAdapter(id: Int, config: ExecConfig) : AbstractWidgetProvider(id, config, false) {
    override fun performUpdate(context: Context, manager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) =
        showSuperWidget(context, R.layout.view_super_widget_comic_style_46_1) { ComicStyleHelper().setupWeatherView(it) }
}

/**
 * The marquee style creates a new MarqueeViewBinder on each update to bind the view.
 */
class SuperMarqueeAdapter(id: Int, config: ExecConfig) : AbstractWidgetProvider(id, config, false) {
    override fun performUpdate(context: Context, manager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) =
        showSuperWidget(context, R.layout.view_super_widget_marquee_46_1) { MarqueeViewBinder().bind(it) }
}

/**
 * The gossip style binds nothing, so the bitmap shows the layout exactly as inflated from XML.
 */
class SuperGossipAdapter(id: Int, config: ExecConfig) : AbstractWidgetProvider(id, config, false) {
    override fun performUpdate(context: Context, manager: AppWidgetManager, widgetData: WidgetData, config: ExecConfig) =
        showSuperWidget(context, R.layout.layout_super_widget_gossip_46_1) {}
}
