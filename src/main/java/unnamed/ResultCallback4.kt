package unnamed

/**
 * Generic callback that reports either a success value of T or an error of E.
 */
interface ResultCallback4 <T, E> {
    fun onSuccess(any: T)
    fun onFailure(error: E)
}
