/*
 * A coroutine that produces into a channel and closes it when finished: normal completion goes
 * through CoroutineUtils, and cancellation closes the channel with its cause.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

open class ChannelProducerCoroutine<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>
) : AbstractChannelCoroutine<E>(parentContext, channel, true), SendableChannel<E> {
    override val isActive: Boolean
        get() = super.isActive

    override fun onCompleted(value: Unit) {
        CoroutineUtils.closeChannel(getChannel())
    }

    override fun onCancelled(cause: Throwable, handled: Boolean){
        // If close returns false and the cause is unhandled, the cause goes to ErrorReporter.
        if (!getChannel().close(cause) && !handled) {
            ErrorReporter.handleException(context,cause)
        }
    }
}
