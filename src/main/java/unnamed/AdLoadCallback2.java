package unnamed;

/**
 * Listener of an ad request (AdLoadController): loaded or failed, then shown, finished and closed;
 * the loaders' callbacks map onto these.
 */
public class AdLoadCallback2 implements AdErrorListener {
    @Override public void onAdLoaded() {}
    @Override public void onAdFailed(String msg) {}
    @Override public void onAdShowed() { onAdShown(); }
    @Override public void onVideoFinish() { onAdFinish(); }
    @Override public void onAdClosed() {}

    public void onAdShown() {}
    public void onAdFinish() {}
    public void onAdShowFailed() {}
    public void onAdShowError(AdError2 error) { onAdShowFailed(); }
}
