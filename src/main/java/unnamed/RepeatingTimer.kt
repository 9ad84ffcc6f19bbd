/*
 * Calls a listener repeatedly on TaskExecutor3 with a fixed delay, 1000 ms by default. start posts
 * a Runnable that re-posts itself after each tick; stop clears the flag and removes the pending
 * post.
 */
package unnamed

class RepeatingTimer(onTickListener: OnTickListener) {
    private var task: Runnable? = null
    private var running = false
    private var intervalMillis: Long = 1000
    private val listener: OnTickListener

    fun interface OnTickListener {
        fun onTick()
    }

    init {
        listener = onTickListener
    }

    fun setIntervalMillis(intervalMillis: Long) {
        // A new interval applies from the next re-post; a task that is already posted keeps its
        // old delay.
        this.intervalMillis = intervalMillis
    }

    fun start() {
        // Calling start while already running does nothing, so a second chain of posts never
        // starts.
        if (!running) {
            running = true
            task = object : Runnable {
                override fun run() {
                    listener.onTick()
                    // The flag is checked after onTick, so a listener that calls stop inside
                    // onTick ends the chain.
                    if (running) TaskExecutor3.postDelayed(this, intervalMillis)
                }
            }
            TaskExecutor3.postDelayed(task!!, intervalMillis)
        }
    }

    fun stop() {
        if (running) {
            running = false
            TaskExecutor3.removeCallbacks(task)
        }
    }
}
