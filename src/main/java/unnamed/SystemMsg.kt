package unnamed

/** Hidden-string helper: returns its argument unchanged. */
object SystemMsg {
    fun decode(s: String) = s
}
