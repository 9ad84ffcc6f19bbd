package unnamed;

/** Told when stored statistics wait to be sent. */
public interface StatCallback {
    void scheduleFlush(int depth);
}
