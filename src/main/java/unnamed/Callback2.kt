/*
 * A callback for one value: onSuccess passes on only non-null values, and onFailure does nothing
 * by default.
 */
package unnamed

fun interface Callback2<in T> {
    fun call(t: T)

    fun onSuccess(t: T?) {
        if (t != null) call(t)
    }

    fun onFailure() {}
}
