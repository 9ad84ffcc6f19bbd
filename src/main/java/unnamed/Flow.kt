package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector

/**
 * A cold asynchronous stream of values that are delivered to a [FlowCollector].
 */
public interface Flow<out T> {
    /**
     * Collects the given flow with the given [collector].
     */
    @InternalCoroutinesApi
    public suspend fun collect(collector: FlowCollector<T>)
}
