package unnamed

/** The content type of a set-success report, by the scene's code. */
object ReportType {
    fun forCode0(): String = StringDecoder.decode("")
    fun forCode1(): String = StringDecoder.decode("")
    fun forCode3(): String = StringDecoder.decode("")
    fun forCode7(): String = StringDecoder.decode("")
    fun forCode8(): String = StringDecoder.decode("")
    fun forOtherCode(): String = StringDecoder.decode("")
}
