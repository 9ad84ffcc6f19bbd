/*
 * Requests widget details by code and passes the one matching the requested code to the attached
 * page, or reports a failure to it.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** Loads one backend widget's detail for a [PendingPinValuable] page (super widgets). */
class PresenterWidget : WidgetDetailView {
    private var view: PendingPinValuable? = null
    private var widgetCode = ""

    /**
     * Returns this presenter, so a caller can attach the page and start a fetch in one chain.
     */
    fun createPresenter(view: PendingPinValuable) = apply { this.view = view }

    fun fetchWidgetInfo(code: String) {
        // Only the most recently requested code is stored, so a response that arrives late is
        // matched against the newer code.
        widgetCode = code
        WidgetController().apply { attachWidgetListener(this@PresenterWidget) }.requestWidgetInfos(code)
    }

    /**
     * Of all the widgets delivered, only the first whose code equals widgetCode reaches the page.
     * An empty list, or one with no match, calls onLoadFailed without a status.
     */
    override fun onWidgetsLoaded(widgets: List<WidgetInfoBean>) {
        widgets.firstOrNull { it.widgetCode == widgetCode }?.let { view?.onWidgetInfoLoaded(it) } ?: view?.onLoadFailed()
    }

    override fun onWidgetError(status: Int) {
        view?.onLoadFailed(status)
    }
}
