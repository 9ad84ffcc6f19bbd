package unnamed;

/** How a waterfall runs its loaders: this one loads them all and, when the time is up, settles with what it has. */
public class AdStrategy {
    protected final WaterfallAdController controller;

    public AdStrategy(WaterfallAdController controller) {
        this.controller = controller;
    }

    public boolean shouldLoad() {
        return true;
    }

    public Runnable getTimeoutTask() {
        return () -> {
            if (controller != null && !controller.cancelled) controller.resetState();
        };
    }

    public void onChainReady() {}

    public void onAllFailed() {}

    public void release() {}
}
