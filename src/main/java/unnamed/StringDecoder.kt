package unnamed

/** Hidden-string helper: each member returns its argument unchanged (nothing is decoded here). */
object StringDecoder {
    @JvmStatic fun decode(s: String) = s
    @JvmStatic fun decodeString(s: String) = s
    fun 解密(s: String) = s
    fun 想想想想畅转转玩玩转(s: String) = s
    fun decrypt(s: String) = s
    fun decryptString(s: String) = s
    fun getting_resources_content_type(s: String) = s
    fun text(s: String) = s
}
