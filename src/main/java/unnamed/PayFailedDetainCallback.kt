package unnamed

/** Answer of the pay-failed detain dialog: 1 pay again, 0 closed. */
fun interface PayFailedDetainCallback {
    fun call(state: Int)
    fun onPayClick() = call(1)
    fun close() = call(0)
}
