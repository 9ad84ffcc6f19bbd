package unnamed

/** The pay-successful dialog was closed. */
fun interface PaySuccessfulCallback {
    fun close()
}
