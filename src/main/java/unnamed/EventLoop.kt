/*
 * Creates an event loop bound to the calling thread and reports its next event time.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

internal fun createEventLoop(): EventLoop =
    ThreadEventLoop(Thread.currentThread())

@InternalCoroutinesApi
fun nextEventTimeOrMax(): Long = EventLoopHolder.eventLoop?.nextEventTime ?: Long.MAX_VALUE
