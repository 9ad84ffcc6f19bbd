package unnamed

/** Background executor, used statically or through getInstance(). */
object TaskExecutor {
    @JvmStatic fun getInstance() = this
    @JvmStatic fun execute(task: Runnable) = TaskExecutor3.execute(task)
}
