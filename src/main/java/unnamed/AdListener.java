/*
 * Lets a listener implement only the main callbacks while loaders call whichever name they use.
 * Close-style aliases reach onAdClosed, play-end aliases reach onVideoFinish, show and exposure
 * aliases reach onAdShowed, and reward aliases reach onRewardFinish. The defaults from onAdExposed
 * down, together with onVideoStart and onVideoPlayStart, have empty bodies and reach no main
 * callback. An implementer who wants those events must override them directly.
 */
package unnamed;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import com.talratra.guang.adcore.ad.data.*;
import com.talratra.guang.adcore.ad.loader.*;
import com.talratra.guang.adcore.ad.loader.config.*;
import com.talratra.guang.adcore.global.*;
import com.talratra.guang.base.beans.*;
import com.talratra.guang.base.net.*;

/** Listener of an ad loader; the other names the loaders call map onto the main callbacks. */
public interface AdListener {
    default void onAdLoaded() {}
    default void onAdFailed(String msg) {}
    default void onAdShowed() {}
    default void onAdClicked() {}
    default void onAdClosed() {}
    default void onSkippedVideo() {}
    default void onVideoFinish() {}
    default void onRewardFinish() {}
    /**
     * Errors become a failure message. onError goes to onAdError, which passes the error's message
     * to onAdFailed(String), or null for a null error; onAdFailed() reaches the same target with
     * null.
     */
    default void onAdError(AdError2 error) { onAdFailed(error != null ? error.getMessage() : null); }
    /**
     * The RewardInfo is dropped; only the fact of the reward reaches onRewardFinish.
     */
    default void onRewardVerified(RewardInfo info) { onRewardFinish(); }
    default void onAdFailed() { onAdFailed(null); }
    default void onError(AdError2 error) { onAdError(error); }
    default void onAdShow() { onAdShowed(); }
    default void onShow() { onAdShowed(); }
    default void onAdExposure() { onAdShowed(); }
    default void onAdShowStats() { onAdShowed(); }
    default void onClose() { onAdClosed(); }
    default void onVideoClosed() { onAdClosed(); }
    default void notifyClose() { onAdClosed(); }
    default void onPageDismiss() { onAdClosed(); }
    default void onPageDismissed() { onAdClosed(); }
    default void onAdCloseStart() { onAdClosed(); }
    default void onVideoComplete() { onVideoFinish(); }
    default void onPlayCompleted() { onVideoFinish(); }
    default void onVideoPlayEnd() { onVideoFinish(); }
    default void onPlayEnd() { onVideoFinish(); }
    default void onDone() { onVideoFinish(); }
    default void onVideoStart() {}
    default void onVideoPlayStart() {}
    default void onReward() { onRewardFinish(); }
    default void onRewardVerify() { onRewardFinish(); }
    default void onAdExposed() { }
    default void notifyComplete() { }
    default void onFail() { }
    default void onVideoFinished() { }
    default void onAdComplete() { }
    default void onFailed() { }
    default void onAdSkip() { }
    default void onTick() { }
    default void onExposure() { }
    default void onDismiss() { }
}
