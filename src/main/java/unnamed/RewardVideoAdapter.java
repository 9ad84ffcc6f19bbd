/*
 * Adapts one reward-video ad from the com.qq.e SDK to the RewardVideoSource contract. Calling
 * sendLossNotice builds a RewardVideoADListener, creates the RewardVideoAD and starts loading it.
 * The SDK's callbacks then drive everything else: marking the ad loaded and ready, reporting its
 * price, forwarding show, click, completion, reward and close events to the shared adCallback, and
 * updating statsCallback. showAd may run only once per instance and registers adKey and extraKeys
 * with AdManager2 so that onADShow or onError can consume adKey later. The public static accessors
 * read and write private or inherited fields on the listener's behalf.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles a single ad instance: adLoaded and showRequested only go from false to true here, so a
 * new adapter is needed for another load or show.
 */
public class RewardVideoAdapter extends RewardVideoSource {
    /**
     * Set by the first onADLoad, and never cleared here. A repeat load callback then returns
     * early, and onError uses it to tell a show-time failure (true) from a load failure (false).
     */
    private boolean adLoaded = false;
    
    /**
     * Set just before the SDK show call, so a second showAd is logged and ignored, and isAdShown
     * reports true even before the SDK's own hasShown does.
     */
    private boolean showRequested = false;
    
    /**
     * Null until sendLossNotice creates it; showAd, onRewardVerified and notifyStatus check it for
     * null and otherwise do nothing.
     */
    private RewardVideoAD rewardVideoAd;
    
    /**
     * Key registered with AdManager2 on show and consumed in onADShow or in the loaded branch of
     * onError. It appends this instance's hashCode to the position type, so adapters for the same
     * position type usually get different keys.
     */
    private String adKey;
    
    /**
     * Extra keys handed to AdManager2.registerShowKeys together with adKey.
     */
    private ArrayList<String> extraKeys;
    
    /**
     * Builds adKey and fills extraKeys with four decoded entries. Loading is not started here;
     * that happens in sendLossNotice.
     */
    public RewardVideoAdapter(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem configItem, AdListener callback, AdContainer rootLayout, String positionId) {
        super(context, params, configItem, callback, rootLayout, positionId);
        // The position type comes from configItem, so a null configItem fails here, after the
        // superclass constructor has already run.
        adKey = StringDecoder.decode("") + configItem.getAdPositionType() + hashCode();
        extraKeys = new ArrayList<>();
        extraKeys.add(StringDecoder.decode(""));
        extraKeys.add(StringDecoder.decode(""));
        extraKeys.add(StringDecoder.decode(""));
        extraKeys.add(StringDecoder.decode(""));
    }
    
    /**
     * Returns the JSONObject from getAdJson unchanged, as an Object. Any Throwable from
     * parseResponseJson propagates to the caller.
     */
    @Override
    public Object getTrackingPayload() throws Throwable {
        // Each method in this class reads System.currentTimeMillis at entry and exit and prints
        // the difference to standard output only when it exceeds a fixed threshold; the return
        // value does not depend on it.
        long startTime = System.currentTimeMillis();
        JSONObject json = getAdJson();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035956L) {
            System.out.println(elapsed + "");
        }
        return json;
    }
    
    /**
     * Returns true unconditionally; availability is not checked against rewardVideoAd or adLoaded.
     */
    @Override
    public boolean isAvailable() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035956L) {
            System.out.println(elapsed + "");
        }
        return true;
    }
    
    /**
     * Returns true unconditionally, whether or not onADLoad has fired; readiness is tracked
     * separately through setAdReady.
     */
    @Override
    public boolean isLoadReady() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035956L) {
            System.out.println(elapsed + "");
        }
        return true;
    }
    
    /**
     * Returns true unconditionally.
     */
    @Override
    public boolean hasActivity() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035956L) {
            System.out.println(elapsed + "");
        }
        return true;
    }
    
    /**
     * Despite its name, this method creates the RewardVideoAD with an anonymous listener and calls
     * loadAD. Calling it again replaces rewardVideoAd with a new instance while adLoaded keeps its
     * value.
     */
    @Override
    public void sendLossNotice() {
        long startTime = System.currentTimeMillis();
        RewardVideoADListener listener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                long startTime = System.currentTimeMillis();
                // The request id logged here comes from requestId2, while the SDK object was
                // created with requestId.
                AdLogger.log(getPositionId4(RewardVideoAdapter.this), RewardVideoAdapter.this + StringDecoder.decode("") + getRequestId2(RewardVideoAdapter.this) + StringDecoder.decode("") + getAdInfo2(RewardVideoAdapter.this));
                if (isAdLoaded(RewardVideoAdapter.this)) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1731050035954L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                setAdLoaded(RewardVideoAdapter.this, true);
                // Passes the SDK's eCPM value and eCPM level to the superclass pricing logic
                // before readiness is flagged, so the price is recorded by the time listeners hear
                // onAdLoaded.
                reportPrice(getRewardVideoAd(RewardVideoAdapter.this).getECPM(), getRewardVideoAd(RewardVideoAdapter.this).getECPMLevel());
                handleExtras(getRewardVideoAd(RewardVideoAdapter.this).getExtraInfo());
                // Sets the inherited adReady flag through the static setter, then notifies the
                // callback last, after price and extras are in place.
                setAdReady(RewardVideoAdapter.this, true);
                // The null check and the call both read the same adCallback field through two
                // accessors.
                if (getAdCallback12(RewardVideoAdapter.this) != null) {
                    getAdCallback2(RewardVideoAdapter.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050035954L) {
                    System.out.println(elapsed + "");
                }
            }
            
            @Override
            public void onVideoCached() {
                long startTime = System.currentTimeMillis();
                AdLogger.log(getPositionId9(RewardVideoAdapter.this), RewardVideoAdapter.this + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050035954L) {
                    System.out.println(elapsed + "");
                }
            }
            
            @Override
            public void onADShow() {
                long startTime = System.currentTimeMillis();
                AdLogger.log(getPositionId3(RewardVideoAdapter.this), RewardVideoAdapter.this + StringDecoder.decode("") + getRequestId(RewardVideoAdapter.this) + StringDecoder.decode("") + getAdInfo(RewardVideoAdapter.this));
                // Depends on showAd having registered adKey beforehand; the returned boolean is
                // passed straight to setFlagEnabled.
                boolean isClosePrice = AdManager2.getInstance().consumeShowKey(getAdKey(RewardVideoAdapter.this));
                getStatsCallback(RewardVideoAdapter.this).setFlagEnabled(isClosePrice);
                boolean isImpClickRst = AdManager2.getInstance().checkImpClickRule(StringDecoder.decode(""), getStatsCallback4(RewardVideoAdapter.this).getDisplayName());
                getStatsCallback5(RewardVideoAdapter.this).setFlag(isImpClickRst);
                if (getAdCallback(RewardVideoAdapter.this) != null) {
                    getAdCallback7(RewardVideoAdapter.this).onAdShowed();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050035954L) {
                    System.out.println(elapsed + "");
                }
            }
            
            @Override
            public void onADExpose() {
                long startTime = System.currentTimeMillis();
                AdLogger.log(getPositionId5(RewardVideoAdapter.this), RewardVideoAdapter.this + StringDecoder.decode("") + getRequestId4(RewardVideoAdapter.this) + StringDecoder.decode("") + getAdInfo4(RewardVideoAdapter.this));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050035954L) {
                    System.out.println(elapsed + "");
                }
            }
            
            @Override
            public void onADClick() {
                long startTime = System.currentTimeMillis();
                AdLogger.log(getPositionId6(RewardVideoAdapter.this), StringDecoder.decode(""));
                if (getAdCallback11(RewardVideoAdapter.this) != null) {
                    getStatsCallback3(RewardVideoAdapter.this).setFlagOverride(AdManager2.getInstance().getFlagOverride());
                    getAdCallback3(RewardVideoAdapter.this).onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050035954L) {
                    System.out.println(elapsed + "");
                }
            }
            
            @Override
            public void onVideoComplete() {
                long startTime = System.currentTimeMillis();
                AdLogger.log(getPositionId8(RewardVideoAdapter.this), RewardVideoAdapter.this + StringDecoder.decode(""));
                if (getAdCallback4(RewardVideoAdapter.this) != null) {
                    getAdCallback10(RewardVideoAdapter.this).onVideoFinish();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050035954L) {
                    System.out.println(elapsed + "");
                }
            }
            
            @Override
            public void onADClose() {
                long startTime = System.currentTimeMillis();
                AdLogger.log(getPositionId10(RewardVideoAdapter.this), RewardVideoAdapter.this + StringDecoder.decode(""));
                if (getAdCallback8(RewardVideoAdapter.this) != null) {
                    getAdCallback5(RewardVideoAdapter.this).onVideoClosed();
                    getStatsCallback2(RewardVideoAdapter.this).setFlagOverride(AdManager2.getInstance().getFlagOverride());
                    getAdCallback13(RewardVideoAdapter.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050035954L) {
                    System.out.println(elapsed + "");
                }
            }
            
            @Override
            public void onReward(Map<String, Object> map) {
                long startTime = System.currentTimeMillis();
                AdLogger.log(getPositionId2(RewardVideoAdapter.this), RewardVideoAdapter.this + StringDecoder.decode(""));
                // The map is dereferenced directly, so a null map from the SDK throws here before
                // any callback is notified.
                Object arg = map.get(StringDecoder.decode(""));
                AdLogger.log(getPositionId7(RewardVideoAdapter.this), RewardVideoAdapter.this + String.valueOf(arg));
                if (getAdCallback9(RewardVideoAdapter.this) != null) {
                    getAdCallback6(RewardVideoAdapter.this).onRewardFinish();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050035954L) {
                    System.out.println(elapsed + "");
                }
            }
            
            @Override
            public void onError(AdError error) {
                long startTime = System.currentTimeMillis();
                // Defaults used only when error is null. In that case nothing beyond the log line
                // runs, so neither branch below is taken.
                int code = 500;
                String msg = "";
                if (error != null) {
                    code = error.getErrorCode();
                    msg = error.getErrorMsg();
                }
                AdLogger.log(getPositionId11(RewardVideoAdapter.this), RewardVideoAdapter.this + StringDecoder.decode("") + getRequestId3(RewardVideoAdapter.this) + StringDecoder.decode("") + getAdInfo3(RewardVideoAdapter.this) + StringDecoder.decode("") + ((error != null) ? error.getErrorMsg() : ""));
                if (error != null) {
                    if (isAdLoaded(RewardVideoAdapter.this)) {
                        AdManager2.getInstance().consumeShowKey(getAdKey(RewardVideoAdapter.this));
                        // The report string joins the SDK error code, a decoded separator and the
                        // error message.
                        reportError(RewardVideoAdapter.this, error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
                        notifyError(code, msg);
                    } else {
                        // Runs in this order: bid result, then failure report, then retryLoad, so
                        // the failure is recorded before any retry starts.
                        reportBidResult("", 0, 3);
                        reportFailure(RewardVideoAdapter.this, error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
                        fallbackLoad(RewardVideoAdapter.this);
                    }
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050035955L) {
                    System.out.println(elapsed + "");
                }
            }
        };
        // Stores the SDK object before loadAD, so the callbacks, which read it through
        // getRewardVideoAd, find it set.
        rewardVideoAd = createRewardVideoAd(context, adInfo, listener, requestId);
        rewardVideoAd.loadAD();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035956L) {
            System.out.println(elapsed + "");
        }
    }
    
    /**
     * Parses response data from the current rewardVideoAd through the superclass helper. It is
     * called from getTrackingPayload and may throw any Throwable that helper throws.
     */
    public JSONObject getAdJson() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject json = parseResponseJson(rewardVideoAd);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035956L) {
            System.out.println(elapsed + "");
        }
        return json;
    }
    
    /**
     * True once showAd has flagged a show, or once the SDK reports hasShown. A null rewardVideoAd
     * counts as not shown unless showRequested is already set.
     */
    @Override
    public boolean isAdShown() {
        long startTime = System.currentTimeMillis();
        boolean shown = showRequested || (rewardVideoAd != null && rewardVideoAd.hasShown());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035956L) {
            System.out.println(elapsed + "");
        }
        return shown;
    }
    
    @Override
    public void showAd(Activity hostActivity) {
        long startTime = System.currentTimeMillis();
        if (showRequested) {
            AdLogger.logError(null, StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050035956L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (rewardVideoAd != null) {
            if (!rewardVideoAd.hasShown()) {
                // The flag is set and the keys are registered before showAD, so adKey is already
                // present when onADShow tries to consume it.
                showRequested = true;
                AdManager2.getInstance().registerShowKeys(adKey, extraKeys);
                rewardVideoAd.showAD();
            } else {
                AdLogger.logError(null, StringDecoder.decode(""));
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035956L) {
            System.out.println(elapsed + "");
        }
    }
    
    /**
     * Sends the SDK a win notification with the inherited lossPriceCents value; nothing is sent if
     * the ad was never created.
     */
    @Override
    public void onRewardVerified() {
        long startTime = System.currentTimeMillis();
        if (rewardVideoAd != null) {
            rewardVideoAd.sendWinNotification(lossPriceCents);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035956L) {
            System.out.println(elapsed + "");
        }
    }
    
    /**
     * Logs the source type, adInfo, status and price, then sends the SDK a loss notification with
     * priceCents, the constant 1 and status. With no rewardVideoAd it neither logs nor notifies.
     */
    @Override
    public void notifyStatus(String status, int priceCents) {
        long startTime = System.currentTimeMillis();
        if (rewardVideoAd != null) {
            AdLogger.log(positionId, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + adInfo + StringDecoder.decode("") + status + StringDecoder.decode("") + priceCents);
            rewardVideoAd.sendLossNotification(priceCents, 1, status);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035956L) {
            System.out.println(elapsed + "");
        }
    }
    
    /**
     * Returns adInfo for the onADExpose log line.
     */
    public static String getAdInfo4(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.adInfo;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns requestId2 for the onADExpose log line.
     */
    public static String getRequestId4(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.requestId2;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Gives onADLoad the SDK object, which it reads three times for the eCPM, the eCPM level and
     * the extra info.
     */
    public static RewardVideoAD getRewardVideoAd(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        RewardVideoAD abc = rewardVideoAdapter.rewardVideoAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035956L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Read by onADLoad to suppress duplicate loads, and by onError to choose between the
     * show-failure and load-failure branches.
     */
    public static boolean isAdLoaded(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        boolean abc = rewardVideoAdapter.adLoaded;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035956L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Writes the inherited adReady field and returns the value written, so a caller can use the
     * assignment as an expression.
     */
    public static boolean setAdReady(unnamed.RewardVideoAdapter rewardVideoAdapter, boolean z) {
        long startTime = System.currentTimeMillis();
        rewardVideoAdapter.adReady = z;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035956L) {
            System.out.println(elapsed + "");
        }
        return z;
    }
    
    /**
     * Returns statsCallback so that onADClose can apply the flag override.
     */
    public static SessionConfig getStatsCallback2(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        SessionConfig abc = rewardVideoAdapter.statsCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035958L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns adCallback for the onVideoClosed call in onADClose.
     */
    public static AdListener getAdCallback5(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener abc = rewardVideoAdapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035958L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns positionId for the second onReward log line, which carries the reward value.
     */
    public static String getPositionId7(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns adCallback for the onRewardFinish call in onReward.
     */
    public static AdListener getAdCallback6(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener abc = rewardVideoAdapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns adCallback for onAdShowed in onADShow.
     */
    public static AdListener getAdCallback7(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener abc = rewardVideoAdapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns adCallback for the null check that guards all three close-time steps in onADClose.
     */
    public static AdListener getAdCallback8(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener abc = rewardVideoAdapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035958L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns positionId for the onADClose log line.
     */
    public static String getPositionId10(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035958L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns statsCallback so that onADClick can apply the flag override before onAdClicked.
     */
    public static SessionConfig getStatsCallback3(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        SessionConfig abc = rewardVideoAdapter.statsCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Routes onError's show-time failure to the inherited handleShowError with the combined code
     * and message text.
     */
    public static void reportError(unnamed.RewardVideoAdapter rewardVideoAdapter, String str) {
        long startTime = System.currentTimeMillis();
        rewardVideoAdapter.handleShowError(str);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035958L) {
            System.out.println(elapsed + "");
        }
    }
    
    /**
     * Returns adCallback for the null check in onReward.
     */
    public static AdListener getAdCallback9(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener abc = rewardVideoAdapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns positionId for the first onReward log line.
     */
    public static String getPositionId2(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns adCallback for onVideoFinish in onVideoComplete.
     */
    public static AdListener getAdCallback10(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener abc = rewardVideoAdapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035958L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns positionId for the onVideoComplete log line.
     */
    public static String getPositionId8(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035958L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Routes onError's load failure to the inherited loadFailed; onError calls it after
     * reportBidResult and before fallbackLoad.
     */
    public static void reportFailure(unnamed.RewardVideoAdapter rewardVideoAdapter, String str) {
        long startTime = System.currentTimeMillis();
        rewardVideoAdapter.loadFailed(str);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035958L) {
            System.out.println(elapsed + "");
        }
    }
    
    /**
     * Returns requestId2 for the onError log line.
     */
    public static String getRequestId3(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.requestId2;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035958L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns adInfo for the onADShow log line.
     */
    public static String getAdInfo(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.adInfo;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Calls the inherited retryLoad; only the load-failure branch of onError reaches it, and only
     * after loadFailed.
     */
    public static void fallbackLoad(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        rewardVideoAdapter.retryLoad();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035958L) {
            System.out.println(elapsed + "");
        }
    }
    
    /**
     * Returns adKey for the consumeShowKey calls in onADShow and in the loaded branch of onError.
     */
    public static String getAdKey(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.adKey;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns adInfo for the onADLoad log line.
     */
    public static String getAdInfo2(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.adInfo;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035956L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns requestId2 for the onADShow log line.
     */
    public static String getRequestId(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.requestId2;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns positionId for the onVideoCached log line.
     */
    public static String getPositionId9(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns positionId for the onADLoad log line.
     */
    public static String getPositionId4(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035956L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns positionId for the onADExpose log line.
     */
    public static String getPositionId5(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Writes adLoaded and returns the value. onADLoad calls it with true before reporting the
     * price, which is what makes later duplicate load callbacks return early.
     */
    public static boolean setAdLoaded(unnamed.RewardVideoAdapter rewardVideoAdapter, boolean z) {
        long startTime = System.currentTimeMillis();
        rewardVideoAdapter.adLoaded = z;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035956L) {
            System.out.println(elapsed + "");
        }
        return z;
    }
    
    /**
     * Returns statsCallback so that its display name can be passed to AdManager2's
     * impression/click rule check in onADShow.
     */
    public static SessionConfig getStatsCallback4(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        SessionConfig abc = rewardVideoAdapter.statsCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns adCallback for the null check in onADClick; when it is null, neither the stats
     * override nor onAdClicked runs.
     */
    public static AdListener getAdCallback11(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener abc = rewardVideoAdapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns adCallback for the null check before onAdLoaded in onADLoad.
     */
    public static AdListener getAdCallback12(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener abc = rewardVideoAdapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns positionId for the onError log line, which also carries the SDK error message when
     * one exists.
     */
    public static String getPositionId11(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035958L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns positionId for the onADClick log line.
     */
    public static String getPositionId6(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns statsCallback so that onADShow can store the impression/click rule result through
     * setFlag.
     */
    public static SessionConfig getStatsCallback5(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        SessionConfig abc = rewardVideoAdapter.statsCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns adCallback for onAdClosed, the last step of onADClose.
     */
    public static AdListener getAdCallback13(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener abc = rewardVideoAdapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035958L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns adCallback for the null check before onAdShowed in onADShow.
     */
    public static AdListener getAdCallback(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener abc = rewardVideoAdapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns statsCallback so that onADShow can store the consumeShowKey result through
     * setFlagEnabled.
     */
    public static SessionConfig getStatsCallback(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        SessionConfig abc = rewardVideoAdapter.statsCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns adCallback for onAdLoaded, the last step of onADLoad.
     */
    public static AdListener getAdCallback2(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener abc = rewardVideoAdapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns adCallback for onAdClicked in onADClick.
     */
    public static AdListener getAdCallback3(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener abc = rewardVideoAdapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns positionId for the onADShow log line.
     */
    public static String getPositionId3(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035957L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns adCallback for the null check in onVideoComplete.
     */
    public static AdListener getAdCallback4(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        AdListener abc = rewardVideoAdapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035958L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns requestId2 for the onADLoad log line.
     */
    public static String getRequestId2(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.requestId2;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035956L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
    
    /**
     * Returns adInfo for the onError log line.
     */
    public static String getAdInfo3(unnamed.RewardVideoAdapter rewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        String abc = rewardVideoAdapter.adInfo;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050035958L) {
            System.out.println(elapsed + "");
        }
        return abc;
    }
}
