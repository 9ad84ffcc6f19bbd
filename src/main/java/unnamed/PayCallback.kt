package unnamed

/** The user asks to pay (open auto-renewal dialog). */
fun interface PayCallback {
    fun pay()
}
