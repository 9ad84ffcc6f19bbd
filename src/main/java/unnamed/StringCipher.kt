package unnamed

/** Hidden-string helper: returns its argument unchanged. */
object StringCipher {
    fun decode(s: String) = s
    @JvmStatic fun decrypt(s: String) = s
}
