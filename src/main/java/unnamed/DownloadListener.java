package unnamed;

/** Hears one {@link DownloadTask} on the main thread: start, progress (bytes so far of total), completion, failure. */
public abstract class DownloadListener {
    public void onStart(DownloadTask task) {}

    public void onProgress(DownloadTask task, int current, int total) {}

    public void onComplete(DownloadTask task) {}

    public void onError(DownloadTask task, Throwable e) {}
}
