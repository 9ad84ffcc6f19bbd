@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.EventLoop
import kotlinx.coroutines.ThreadLocalEventLoop
import kotlinx.coroutines.assert
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.recoverStackTrace

/**
 * Marks a mode value that is not valid for dispatching.
 */
const val MODE_UNINITIALIZED: Int = -1

/**
 * Non-cancellable resume mode.
 */
const val MODE_ATOMIC: Int = 0

/**
 * **Cancellable** resume mode.
 */
@PublishedApi
internal const val MODE_CANCELLABLE: Int = 1

/**
 * **Cancellable** mode that is similar to [MODE_CANCELLABLE] and is also the reusable mode.
 */
const val MODE_CANCELLABLE_REUSABLE: Int = 2

/**
 * Undispatched mode that resumes the delegate directly in the current thread.
 */
const val MODE_UNDISPATCHED: Int = 4

val Int.isReusableMode: Boolean inline get() = this == MODE_CANCELLABLE_REUSABLE

val Int.isCancellableMode: Boolean inline get() = this == MODE_CANCELLABLE || this == MODE_CANCELLABLE_REUSABLE

internal fun <T> DispatchedTask<T>.dispatch(mode: Int) {
    assert { mode != MODE_UNINITIALIZED } // invalid mode value for this method
    val delegate = this.delegate
    val undispatched = mode == MODE_UNDISPATCHED
    if (!undispatched && delegate is DispatchedContinuation<*> && mode.isCancellableMode == resumeMode.isCancellableMode) {
        // dispatch directly using this instance's Runnable implementation
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            executeUnconfined()
        }
    } else {
        resumeUnconfined(delegate, undispatched) // otherwise delegate to the original continuation
    }
}

// Runs this task on the current thread's unconfined event loop, or queues it there when that loop is already active.
private fun DispatchedTask<*>.executeUnconfined() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    if (eventLoop.isUnconfinedLoopActive) {
        eventLoop.dispatchUnconfined(this)
    } else {
        runUnconfinedEventLoop(eventLoop) {
            resumeUnconfined(delegate, true)
        }
    }
}

internal inline fun DispatchedTask<*>.runUnconfinedEventLoop(
    eventLoop: EventLoop,
    block: () -> Unit
) {
    eventLoop.incrementUseCount(true)
    try {
        block()
        while (true) {
            // break when no unconfined events are left
            if (!eventLoop.processUnconfinedEvent()) break
        }
    } catch (e: Throwable) {
        handleFatalException(e, null)
    } finally {
        eventLoop.decrementUseCount(true)
    }
}

internal fun Continuation<*>.resumeWithException(exception: Throwable) {
    resumeWith(Result.failure(recoverStackTrace(exception, this)))
}

/**
 * Takes the state of this task and resumes [delegate] with it.
 * When [undispatched] is set, the wrapped continuation is resumed directly under its thread context.
 */
internal fun <T> DispatchedTask<T>.resumeUnconfined(delegate: Continuation<T>, undispatched: Boolean) {
    val state = takeState()
    val exception = getExceptionalResult(state)
    val result = when {
        exception != null -> Result.failure(exception)
        else -> Result.success(getSuccessfulResult<T>(state))
    }
    if (undispatched) {
        val delegate = delegate as DispatchedContinuation<T>
        val context = delegate.context
        val oldValue = updateThreadContext(context, delegate.countOrElement)
        try {
            delegate.continuation.resumeWith(result)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } else {
        delegate.resumeWith(result)
    }
}
