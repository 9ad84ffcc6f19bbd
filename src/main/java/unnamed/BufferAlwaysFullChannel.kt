package unnamed

import kotlinx.coroutines.channels.AbstractChannel

/**
 * Channel that buffers every element for which no receiver is waiting,
 * so an offer only fails once the channel is closed.
 */
open class BufferAlwaysFullChannel<E>(
    onUndeliveredElement: IntCallback<E, Unit>?
) : AbstractChannel<E>(onUndeliveredElement) {
    final override val isBufferAlwaysEmpty: Boolean get() = true
    final override val isBufferEmpty: Boolean get() = true
    final override val isBufferAlwaysFull: Boolean get() = false
    final override val isBufferFull: Boolean get() = false

    override fun offerInternal(element: E): Any {
        while (true) {
            val result = super.offerInternal(element)
            when {
                result === OFFER_SUCCESS -> return OFFER_SUCCESS
                result === OFFER_FAILED -> {
                    // no receiver took it, so put the element into the buffer
                    when (val sendResult = sendBuffered(element)) {
                        null -> return OFFER_SUCCESS
                        is ClosedElement -> return sendResult
                    }
                    // a receiver is waiting now, retry
                }
                result is ClosedElement -> return result
                else -> error("Invalid offerInternal result $result")
            }
        }
    }

    override fun offerSelectInternal(element: E, select: SelectInstance<*>): Any {
        while (true) {
            val offerOp = if (hasReceiveOrClosed)
                super.offerSelectInternal(element, select)
            else select.performAtomicTrySelect(describeSendBuffered(element)) ?: OFFER_SUCCESS

            when {
                offerOp === SelectSymbols.getAlreadySelected() -> return SelectSymbols.getAlreadySelected()
                offerOp === OFFER_SUCCESS -> return OFFER_SUCCESS
                offerOp === OFFER_FAILED || offerOp === RETRY_ATOMIC -> {
                    continue // retry
                }
                offerOp is ClosedElement -> return offerOp
                else -> error("Invalid result $offerOp")
            }
        }
    }
}
