package unnamed

/**
 * Abstract [JobHolder] bound to the given job.
 *
 * @param job the job passed on to [JobHolder]
 */
internal abstract class JobBoundCoroutine<J : Job>(job: J) : JobHolder<J>(job)
