/*
 * Callback for a task that reports progress as a count against a total, delivers a typed result
 * and signals completion.
 */
package unnamed

interface ProgressListener<T> {

    fun onProgress(progress: Int, total: Int)

    fun onFinished()

    fun onResult(result: T)

}
