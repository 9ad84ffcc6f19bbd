package unnamed

/** Posted when a saved widget was placed on the home screen under a new app-widget id. */
data class WidgetChangeEvent(val newWidgetId: Int, val selectedWidgetId: Int)

/** Posted when a widget was chosen for the home-screen slot at [position]. */
data class WidgetSelectEvent(val position: Int)

/** Posted when a widget of the given size category was saved or changed. */
class BaseEvent(private val ratio: String) {
    fun getRatio() = ratio
}

/** Asks the widget editor to play the special effect named [effect]. */
data class EffectPreviewEvent(val effect: String)

/** Playing state of a desktop-audio voice. */
data class PlayEvent(val voiceId: String?, val eventType: Int)

/** Download progress of a desktop-audio voice. */
data class DownloadEvent(val voiceId: String?, val progress: Int, val error: Boolean = false)
