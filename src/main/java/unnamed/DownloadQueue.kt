/*
 * Tasks are taken from the front of the list. Each is wrapped in a listener that forwards its
 * events and, on completion or error, starts the next task, so up to maxThreads chains run side by
 * side until the list is empty. init clears only pending tasks; tasks already started keep running
 * and keep pulling from the list.
 */
package unnamed

/** Runs its tasks at most [setMaxThreads] at a time; [listener] hears every task. */
class DownloadQueue(private val listener: DownloadListener) {
    private val tasks = ArrayList<DownloadTask>()
    private var maxThreads = 1

    fun init() = tasks.clear()

    fun setMaxThreads(count: Int) {
        maxThreads = count
    }

    fun addTasks(list: List<DownloadTask>) {
        tasks.addAll(list)
    }

    /**
     * With maxThreads 3 and five tasks, three start now and the other two start as the first ones
     * finish; a count of 0 or less starts none.
     */
    fun start() = repeat(maxThreads) { startNext() }

    private fun startNext() {
        if (tasks.isEmpty()) return
        // Replaces any listener the task already had.
        tasks.removeAt(0).setListener(object : DownloadListener() {
            override fun onStart(task: DownloadTask) = listener.onStart(task)
            override fun onProgress(task: DownloadTask, current: Int, total: Int) = listener.onProgress(task, current, total)
            override fun onComplete(task: DownloadTask) {
                listener.onComplete(task)
                startNext()
            }

            override fun onError(task: DownloadTask, e: Throwable) {
                listener.onError(task, e)
                startNext()
            }
        }).start()
    }
}
