package unnamed

/**
 * A [ReadableState] that exposes its current [value].
 */
interface StateValue<T> : ReadableState<T> {
    val value: T
}
