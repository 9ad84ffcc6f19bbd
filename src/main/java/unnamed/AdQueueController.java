/*
 * Contract of a loading queue: setting it up and tearing it down, feeding it candidates and a
 * request id, and starting, choosing, cancelling and failing loaders. It also covers telling the
 * end of the queue apart and describing a loader.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public interface AdQueueController {
    void destroy();

    boolean isHigherPriority(AdLoader loader, AdLoader existing);

    boolean isFinished();

    void clearPending();

    void startLoad(AdLoader loader, boolean isRetry);

    void setFinished();

    void setRequestId(String requestId);

    void setItems(List<AdCandidate> items);

    boolean selectNextLoader(AdLoader loader);

    void notifyAllFailed();

    void cancelLoader(AdLoader loader, boolean killHead);

    void init(String manager, String prefix2, String prefix);

    String describeLoader(AdLoader loader);

    void onLoaderError(AdLoader loader, int errorCode);
}
