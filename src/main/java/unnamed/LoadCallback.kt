/*
 * Listener with success, error, cancel and completion hooks for a load.
 */
package unnamed

interface LoadCallback {
    fun onSuccess()
    fun onError()
    fun onCancel()
    fun onComplete()
}
