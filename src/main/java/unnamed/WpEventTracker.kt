package unnamed

/** Analytics events of the pay dialogs, sent as EventTracker's. */
object WpEventTracker {
    fun track(eventName: Any?, eventParams: Any?) = EventTracker.send(eventName, eventParams)
    fun copy(
        activityType: Any? = null, pageName: Any? = null, clickName: Any? = null, elementName: Any? = null,
        personSourceType: Any? = null
    ) = EventTracker.Params(activityType, pageName, clickName, elementName, personSourceType)
}
