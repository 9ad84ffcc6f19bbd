/*
 * Forwards the eight main callbacks to target and does nothing when target is null. Alias
 * callbacks keep the AdListener defaults, which route to these overrides, so target receives them
 * as main callbacks. The wrapper never calls target's own alias overrides, and aliases with empty
 * defaults stop here.
 */
package unnamed;

/** Passes each callback on to the wrapped listener. */
public class AdLoadCallbackWrapper implements AdListener {
    private final AdListener target;

    public AdLoadCallbackWrapper(AdListener target) {
        this.target = target;
    }

    @Override public void onAdLoaded() { if (target != null) target.onAdLoaded(); }
    @Override public void onAdFailed(String msg) { if (target != null) target.onAdFailed(msg); }
    @Override public void onAdShowed() { if (target != null) target.onAdShowed(); }
    @Override public void onAdClicked() { if (target != null) target.onAdClicked(); }
    @Override public void onAdClosed() { if (target != null) target.onAdClosed(); }
    @Override public void onSkippedVideo() { if (target != null) target.onSkippedVideo(); }
    @Override public void onVideoFinish() { if (target != null) target.onVideoFinish(); }
    @Override public void onRewardFinish() { if (target != null) target.onRewardFinish(); }
}
