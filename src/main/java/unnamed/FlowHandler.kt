/*
 * Subclasses decide, per flow, whether they accept it and which Unit continuations to create for
 * it.
 */
package unnamed

import kotlin.coroutines.Continuation

abstract class FlowHandler<F> {
    abstract infix fun accepts(flow: F): Boolean

    abstract infix fun createCollectors(flow: F): Array<Continuation<Unit>>
}
