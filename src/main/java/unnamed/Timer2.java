package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Runs a task on the main thread after a delay and then every period, until cancelled. */
public class Timer2 {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void schedule(Runnable task, long delay, long period) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.run();
                handler.postDelayed(this, period);
            }
        }, delay);
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
