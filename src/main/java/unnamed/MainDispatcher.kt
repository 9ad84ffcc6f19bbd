package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Represents a dispatcher that is confined to the application's main thread.
 */
public abstract class MainDispatcher : CoroutineDispatcher() {

    public abstract val immediate: MainDispatcher

    @OptIn(InternalCoroutinesApi::class)
    override fun toString(): String = describeMain() ?: classSimpleName + '@' + hexAddress

    /** Returns the name of the main dispatcher this instance is, or null if it is neither of them. */
    @InternalCoroutinesApi
    public fun describeMain(): String? {
        val main = DispatcherRegistry.main
        if (this === main) return "Dispatchers.Main"
        val immediate =
            try {
                main.immediate
            } catch (e: UnsupportedOperationException) {
                null
            }
        if (this === immediate) return "Dispatchers.Main.immediate"
        return null
    }
}
