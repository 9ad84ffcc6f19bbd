/*
 * Sends Runnables to one of three shared runners: a cached thread pool for background work, a
 * single-thread scheduler that only waits out delays, and a Handler on the main looper; every
 * public method ends in one of these.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Runs tasks on a shared background pool, after a delay, or on the main thread. */
object TaskExecutor3 {
    private val pool = Executors.newCachedThreadPool()
    private val timer = Executors.newSingleThreadScheduledExecutor()
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic @JvmOverloads fun execute(task: Runnable, onMain: Boolean = false) {
        if (onMain) main.post(task) else pool.execute(task)
    }

    /**
     * This overload takes no delay, so it runs the task at once, on the main thread or on the
     * pool, just like execute.
     */
    @JvmStatic fun executeDelayed(task: Runnable, onMain: Boolean) = execute(task, onMain)

    @JvmStatic fun executeDelayed(task: Runnable, delayMs: Long) {
        // The scheduler thread only waits and then hands the task to the pool, so one slow task
        // does not hold up later delayed ones.
        timer.schedule({ pool.execute(task) }, delayMs, TimeUnit.MILLISECONDS)
    }

    @JvmStatic @JvmOverloads fun schedule(task: Runnable, delayMs: Long = 0) = executeDelayed(task, delayMs)

    @JvmStatic fun postDelayed(task: Runnable, delayMs: Long) {
        main.postDelayed(task, delayMs)
    }

    @JvmStatic fun removeCallbacks(task: Runnable?) = main.removeCallbacks(task)

    @JvmStatic fun runOnMainThread(task: Runnable) {
        // On the main thread the task runs inline and finishes before this call returns; from any
        // other thread it is queued on the main Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else main.post(task)
    }
}
