/*
 * Lets ValueProvider and NullableValueProvider back delegated properties, calling invoke on every
 * read.
 */
package unnamed

operator fun <T> ValueProvider<T>.getValue(
    thisRef: Any?,
    p: PropertyRef<*>
) : T = invoke()

operator fun <T> NullableValueProvider<T>.getValue(
    thisRef: Any?,
    p: PropertyRef<*>
) : T? = invoke()
