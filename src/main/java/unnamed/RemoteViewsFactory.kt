/*
 * Chooses the RemoteViews class for a widget's data.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.AppIconWidget
import com.dalritro.pipi.wallpaper.widget.AppMoodWidget
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.AppWeekWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.DynamicWallpaperRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.IconRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.WeekRemoteViews

/** 按小组件数据（自定义内容、组件 code）创建对应的 RemoteViews */
object RemoteViewsFactory {
    fun create(context: Context, bean: WidgetBean): BaseRemoteViews {
        val id = bean.appWidgetId
        // Order matters. Custom content wins even if the code also matches. Otherwise the code is
        // compared with the code each known widget reports for this appWidgetId, which creates a
        // new widget object for each check. Any code that matches none, including an empty one,
        // falls back to the dynamic wallpaper views.
        return when {
            bean.customBean != null -> DynamicWallpaperRemoteViews(context, bean)
            bean.code == AppIconWidget().getWidgetBean(id).code -> IconRemoteViews(context, bean)
            bean.code == AppWeekWidget().getWidgetBean(id).code -> WeekRemoteViews(context, bean)
            bean.code == AppQuickEntryWidget().getWidgetBean(id).code -> QuickEntryRemoteViews(context, bean)
            bean.code == AppMoodWidget().getWidgetBean(id).code -> MoodWidgetRemoteViews(context, bean)
            else -> DynamicWallpaperRemoteViews(context, bean)
        }
    }
}
