/*
 * Supplies the action names of content reports. Each of the ten functions returns
 * StringDecoder.decode of its own embedded string, and it decodes again on every call instead of
 * caching.
 */
package unnamed

/** The action names of the content reports ([ReportEvent]). */
object EventType {
    fun clickType(): String = StringDecoder.decode("")
    fun dynamicEvent(): String = StringDecoder.decode("")
    fun detailEvent(): String = StringDecoder.decode("")
    fun getTypeName(): String = StringDecoder.decode("")
    fun applyType(): String = StringDecoder.decode("")
    fun previewType(): String = StringDecoder.decode("")
    fun showType(): String = StringDecoder.decode("")
    fun getStartType(): String = StringDecoder.decode("")
    fun getOpenPetType(): String = StringDecoder.decode("")
    fun getViewPetType(): String = StringDecoder.decode("")
}
