package unnamed

/**
 * Represents a function that accepts three arguments and produces a result.
 */
interface TriFunction<P1, P2, P3, R> : ResultSupplier<R> {
    /**
     * A function that accepts three arguments and produces a result.
     * @param p1 the first function argument
     * @param p2 the second function argument
     * @param p3 the third function argument
     * @return the function result
     */
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
