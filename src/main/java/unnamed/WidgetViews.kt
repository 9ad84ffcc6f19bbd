package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto

/** Saved widgets of one size, loaded by [WidgetController]. */
interface WidgetView {
    fun onPageSelected(index: Int)
    fun onWidgetListLoaded(widgets: ArrayList<ExecConfig>)
}

/** Widget categories and widgets from the backend, loaded by [WidgetController]. */
interface WidgetView2 {
    fun onDtoLoaded(dto: WidgetListDto)
    fun onRequestError(code: Int)
}

/** The widget editor as [WidgetController] reports to it. */
interface WidgetDetailView {
    fun onActionSelected(i: Int) {}
    fun onWidgetsLoaded(widgets: List<WidgetInfoBean>)
    fun onWidgetAdded(widget: ExecConfig) {}
    fun onWidgetAction(widget: ExecConfig, type: Int) {}
    fun onWidgetError(status: Int)
}

/** A page that saves a backend widget and pins it to the home screen. */
interface PendingPinValuable : BaseCallback {
    fun saveToMyWidgets(id: Int)
    fun onPinWidget(toMyAppWidgetPo: ExecConfig)
    fun onWidgetInfoLoaded(widgetInfo: WidgetInfoBean)
}

/** A desktop-audio voice as its play button shows it. */
interface DesktopAudioState {
    fun audioBean(): com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
    fun isPlaying(): Boolean
    fun isDownloading(): Boolean
    fun downloadProgress(): Int
}
