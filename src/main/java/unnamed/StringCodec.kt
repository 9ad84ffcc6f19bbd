package unnamed

/** Hidden-string helper: returns its argument unchanged. */
object StringCodec {
    @JvmStatic fun decode(s: String) = s
    fun encode(s: String) = s
}
