/*
 * A generic callback that receives one result of type T.
 */
package unnamed

interface ResultCallback5<T> {
    fun onResult(t: T)
}
