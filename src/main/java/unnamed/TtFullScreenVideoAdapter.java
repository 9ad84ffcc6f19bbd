/*
 * Loads a full-screen video ad through the TTAdSdk, keeps the loaded ad and an interaction
 * listener, and relays the SDK's ad events to the adCallback inherited from CsjBiddingLoader.
 * sendLossNotice starts the load. Its success callback stores the ad, hands the media extra info
 * to handleExtras, attaches download and interaction listeners and then signals onAdLoaded, while
 * load errors go to loadFailed. showAd only works after a successful load and before destroy,
 * because it does nothing while fullScreenAd is null. Static accessors let the anonymous listeners
 * reach the adapter's fields, often under several names that read one field. Every method other
 * than the constructor times its own body and prints the elapsed milliseconds only past a fixed
 * threshold.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class TtFullScreenVideoAdapter extends CsjBiddingLoader {
   /**
    * Written only through setFullScreenAd inside the load-success callback. It stays null before a
    * load finishes and again after destroy. showAd and getAdInfoJson read it directly.
    */
   private TTFullScreenVideoAd fullScreenAd;
   /**
    * Built inside the load-success callback and attached to the ad there. showAd attaches it
    * again, so one relay object receives the ad's show, click, close, complete and skip events.
    */
   private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

   public TtFullScreenVideoAdapter(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String str) {
      // Forwards every argument unchanged. The fields the static accessors read (adSlotId, adName,
      // adPlatform, adCallback, appContext, adContainer) are inherited, not declared in this
      // class.
      super(context, adRequestParams, positionConfigItem, adListener, adContainer, str);
   }

   // Static accessors used by the anonymous SDK listeners below.
   public static String getAdSlotId(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      // Start of the timing guard repeated in every method: the difference is printed only when it
      // exceeds the constant, and the returned value never depends on it.
      long currentTimeMillis = System.currentTimeMillis();
      // adSlotId is also returned by getPlacementCode and getSlotCode. The log lines in the
      // listeners use all three names for the same value.
      String adSlotId = fullScreenVideoAdapter.adSlotId;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adSlotId;
   }

   /**
    * adName is read by this accessor and by getAdTitle, getAdLabel, getSlotName, getSlotLabel,
    * getSlotTag, getSlotDesc and getSlotTitle. The listeners use them as the log tag.
    */
   public static String getAdName(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      String adName = fullScreenVideoAdapter.adName;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adName;
   }

   public static String getAdTitle(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      String adName = fullScreenVideoAdapter.adName;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adName;
   }

   /**
    * adPlatform is read here and by getPlatformName and getPlatformLabel. The listeners write it
    * into load and show log messages.
    */
   public static String getAdPlatform(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      String adPlatform = fullScreenVideoAdapter.adPlatform;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adPlatform;
   }

   /**
    * adCallback is returned by this accessor and every other get...Callback accessor here. A
    * listener that null-checks through one name and calls through another therefore tests and uses
    * the same object.
    */
   public static AdListener getAdCallback(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      AdListener adCallback = fullScreenVideoAdapter.adCallback;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adCallback;
   }

   public static String getAdLabel(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      String adName = fullScreenVideoAdapter.adName;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adName;
   }

   public static AdListener getLoadCallback(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      AdListener adCallback = fullScreenVideoAdapter.adCallback;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adCallback;
   }

   public static AdListener getShowCallback(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      AdListener adCallback = fullScreenVideoAdapter.adCallback;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adCallback;
   }

   /**
    * appContext is also returned by getHostApp. Both results are passed to AdReporter.getInstance
    * in the show and complete events.
    */
   public static Application getAppContext(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      Application appContext = fullScreenVideoAdapter.appContext;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return appContext;
   }

   public static AdListener getSkipCallback(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      AdListener adCallback = fullScreenVideoAdapter.adCallback;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adCallback;
   }

   public static AdListener getCompleteCallback(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      AdListener adCallback = fullScreenVideoAdapter.adCallback;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adCallback;
   }

   public static AdListener getCloseCallback(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      AdListener adCallback = fullScreenVideoAdapter.adCallback;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adCallback;
   }

   public static AdListener getClickCallback(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      AdListener adCallback = fullScreenVideoAdapter.adCallback;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adCallback;
   }

   public static String getPlacementCode(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      String adSlotId = fullScreenVideoAdapter.adSlotId;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adSlotId;
   }

   public static AdListener getErrorCallback(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      AdListener adCallback = fullScreenVideoAdapter.adCallback;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adCallback;
   }

   public static String getPlatformName(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      String adPlatform = fullScreenVideoAdapter.adPlatform;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adPlatform;
   }

   public static AdListener getVideoCallback(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      AdListener adCallback = fullScreenVideoAdapter.adCallback;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adCallback;
   }

   /**
    * Returns null until the load-success callback has called setInteractionListener.
    */
   public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = fullScreenVideoAdapter.interactionListener;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return interactionListener;
   }

   public static String getSlotName(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      String adName = fullScreenVideoAdapter.adName;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adName;
   }

   /**
    * adContainer is also returned by getSlotDisplay. onAdShow checks one name for null and reads
    * the ad token through the other.
    */
   public static AdContainer getAdConfig(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      AdContainer adConfig = fullScreenVideoAdapter.adContainer;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adConfig;
   }

   public static AdListener getRewardCallback(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      AdListener adCallback = fullScreenVideoAdapter.adCallback;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adCallback;
   }

   public static String getSlotCode(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      String adSlotId = fullScreenVideoAdapter.adSlotId;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adSlotId;
   }

   public static AdListener getBidCallback(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      AdListener adCallback = fullScreenVideoAdapter.adCallback;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adCallback;
   }

   /**
    * Stores the listener and returns the same object, like an assignment expression. The load
    * callback ignores the returned value and reads the field back with getInteractionListener.
    */
   public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(TtFullScreenVideoAdapter fullScreenVideoAdapter, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
      long currentTimeMillis = System.currentTimeMillis();
      fullScreenVideoAdapter.interactionListener = fullScreenVideoAdInteractionListener;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return fullScreenVideoAdInteractionListener;
   }

   /**
    * Returns null before a load succeeds or after destroy has run.
    */
   public static TTFullScreenVideoAd getFullScreenAd(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      TTFullScreenVideoAd tTFullScreenVideoAd = fullScreenVideoAdapter.fullScreenAd;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return tTFullScreenVideoAd;
   }

   public static String getSlotLabel(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      String adName = fullScreenVideoAdapter.adName;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adName;
   }

   public static String getSlotTag(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      String adName = fullScreenVideoAdapter.adName;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adName;
   }

   public static Application getHostApp(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      Application appContext = fullScreenVideoAdapter.appContext;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return appContext;
   }

   public static AdListener getReportCallback(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      AdListener adCallback = fullScreenVideoAdapter.adCallback;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adCallback;
   }

   public static String getSlotDesc(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      String adName = fullScreenVideoAdapter.adName;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adName;
   }

   /**
    * Passes the caller's text to loadFailed. The onError callback builds that text from the SDK
    * error code and message.
    */
   public static void reportError(TtFullScreenVideoAdapter fullScreenVideoAdapter, String str) {
      long currentTimeMillis = System.currentTimeMillis();
      fullScreenVideoAdapter.loadFailed(str);
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

   }

   public static AdListener getPlayCallback(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      AdListener adCallback = fullScreenVideoAdapter.adCallback;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adCallback;
   }

   /**
    * Calls loadFailed with a null message, where reportError passes text.
    */
   public static void notifyLoadError(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      fullScreenVideoAdapter.loadFailed(null);
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

   }

   public static AdContainer getSlotDisplay(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      AdContainer adConfig = fullScreenVideoAdapter.adContainer;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adConfig;
   }

   public static String getSlotTitle(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      String adName = fullScreenVideoAdapter.adName;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adName;
   }

   /**
    * Stores the loaded ad and returns it. The success callback calls this before anything reads
    * the ad back through getFullScreenAd.
    */
   public static TTFullScreenVideoAd setFullScreenAd(TtFullScreenVideoAdapter fullScreenVideoAdapter, TTFullScreenVideoAd tTFullScreenVideoAd) {
      long currentTimeMillis = System.currentTimeMillis();
      fullScreenVideoAdapter.fullScreenAd = tTFullScreenVideoAd;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return tTFullScreenVideoAd;
   }

   public static String getPlatformLabel(TtFullScreenVideoAdapter fullScreenVideoAdapter) {
      long currentTimeMillis = System.currentTimeMillis();
      String adPlatform = fullScreenVideoAdapter.adPlatform;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adPlatform;
   }

   @Override
   public String getBidPosition() {
      long currentTimeMillis = System.currentTimeMillis();
      // Asks the SDK ad manager for a bidding token for the slot built by buildAdSlot.
      // sendLossNotice loads with a slot from the same builder.
      String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return biddingToken;
   }

   public JSONObject getAdInfoJson() throws Throwable {
      long currentTimeMillis = System.currentTimeMillis();
      // parseJsonResult receives fullScreenAd as it stands, so before a load succeeds, or after
      // destroy, it is given null.
      JSONObject parseJsonResult = parseJsonResult(this.fullScreenAd);
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return parseJsonResult;
   }

   @Override
   public void destroy() {
      long currentTimeMillis = System.currentTimeMillis();
      // The superclass clears its own state first. The ad reference is then dropped, which makes a
      // later showAd a no-op until another load stores a new ad.
      super.destroy();
      if (this.fullScreenAd != null) {
         this.fullScreenAd = null;
      }

      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

   }

   @Override
   public AdSourceType getAdSourceType() {
      long currentTimeMillis = System.currentTimeMillis();
      // Always reports INTERACTION as the source type for this full-screen video adapter.
      AdSourceType adSourceType = AdSourceType.INTERACTION;
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adSourceType;
   }

   @Override
   public Object fetchBidConfig() throws Throwable {
      long currentTimeMillis = System.currentTimeMillis();
      // The bid configuration is the ad-info JSON, so it reflects whichever ad is currently
      // stored.
      JSONObject adInfoJson = getAdInfoJson();
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return adInfoJson;
   }

   @Override
   public void sendLossNotice() {
      long currentTimeMillis = System.currentTimeMillis();
      // Each call builds a new native loader and a new slot. The result arrives only through the
      // callbacks below, and this method returns before them.
      createAdNative2().loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {

         @Override
         public void onError(int i, String str) {
            long currentTimeMillis = System.currentTimeMillis();
            // Inside the anonymous listener, an unqualified toString() is the listener's own
            // method, so the message begins with the listener object's text rather than the
            // adapter's.
            AdLogger.logError(TtFullScreenVideoAdapter.getSlotTitle(TtFullScreenVideoAdapter.this), toString() + StringDecoder.decode("") + TtFullScreenVideoAdapter.getAdPlatform(TtFullScreenVideoAdapter.this) + StringDecoder.decode("") + TtFullScreenVideoAdapter.getPlacementCode(TtFullScreenVideoAdapter.this) + StringDecoder.decode("") + i + StringDecoder.decode("") + str);
            // Both this call and the next reach loadFailed, first with null and then with the
            // error code joined to the SDK message.
            TtFullScreenVideoAdapter.notifyLoadError(TtFullScreenVideoAdapter.this);
            TtFullScreenVideoAdapter.reportError(TtFullScreenVideoAdapter.this, i + StringDecoder.decode("") + str);
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1731050038191L) {
               System.out.println(l + "");
            }

         }

         @Override
         public void onFullScreenVideoAdLoad(TTFullScreenVideoAd tTFullScreenVideoAd) {
            long currentTimeMillis1 = System.currentTimeMillis();
            // Logs the successful load with the platform and slot code, tagged by adName.
            AdLogger.logInfo(TtFullScreenVideoAdapter.getSlotLabel(TtFullScreenVideoAdapter.this), toString() + StringDecoder.decode("") + TtFullScreenVideoAdapter.getPlatformName(TtFullScreenVideoAdapter.this) + StringDecoder.decode("") + TtFullScreenVideoAdapter.getSlotCode(TtFullScreenVideoAdapter.this));
            // The ad must be stored first, because each following step reads it back through
            // getFullScreenAd.
            TtFullScreenVideoAdapter.setFullScreenAd(TtFullScreenVideoAdapter.this, tTFullScreenVideoAd);
            TtFullScreenVideoAdapter ttFullScreenVideoAdapter = TtFullScreenVideoAdapter.this;
            // Hands the SDK's media extra info to the inherited handleExtras before any listener
            // is attached.
            ttFullScreenVideoAdapter.handleExtras(TtFullScreenVideoAdapter.getFullScreenAd(ttFullScreenVideoAdapter).getMediaExtraInfo());
            // A download listener is attached here, and showAd attaches a fresh one before
            // showing.
            TtFullScreenVideoAdapter.getFullScreenAd(TtFullScreenVideoAdapter.this).setDownloadListener(new AdDownloadListener(TtFullScreenVideoAdapter.this));
            // Builds the relay that turns the SDK's interaction events into adCallback calls. It
            // is stored first and attached to the ad further down.
            TtFullScreenVideoAdapter.setInteractionListener(TtFullScreenVideoAdapter.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

               @Override
               public void onAdShow() {
                  long currentTimeMillis = System.currentTimeMillis();
                  AdLogger.logInfo(TtFullScreenVideoAdapter.getSlotTag(TtFullScreenVideoAdapter.this), StringDecoder.decode("") + TtFullScreenVideoAdapter.getPlatformLabel(TtFullScreenVideoAdapter.this) + StringDecoder.decode("") + TtFullScreenVideoAdapter.getAdSlotId(TtFullScreenVideoAdapter.this));
                  // The guard and the call both read adCallback, so onAdShowed is skipped only
                  // when no callback was supplied.
                  if (TtFullScreenVideoAdapter.getCloseCallback(TtFullScreenVideoAdapter.this) != null) {
                     TtFullScreenVideoAdapter.getErrorCallback(TtFullScreenVideoAdapter.this).onAdShowed();
                  }
                  // Show reporting runs whether or not a callback exists. The token comes from
                  // adContainer, and an empty string is sent when adContainer is null.
                  AdReporter.getInstance(TtFullScreenVideoAdapter.getHostApp(TtFullScreenVideoAdapter.this)).reportShow(TtFullScreenVideoAdapter.getSlotDisplay(TtFullScreenVideoAdapter.this) != null ? TtFullScreenVideoAdapter.getAdConfig(TtFullScreenVideoAdapter.this).getAdToken() : "");
                  long l = System.currentTimeMillis() - currentTimeMillis;
                  if (l > 1731050038191L) {
                     System.out.println(l + "");
                  }

               }

               @Override
               public void onAdVideoBarClick() {
                  long currentTimeMillis = System.currentTimeMillis();
                  AdLogger.logInfo(TtFullScreenVideoAdapter.getAdTitle(TtFullScreenVideoAdapter.this), StringDecoder.decode(""));
                  if (TtFullScreenVideoAdapter.getBidCallback(TtFullScreenVideoAdapter.this) != null) {
                     TtFullScreenVideoAdapter.getCompleteCallback(TtFullScreenVideoAdapter.this).onAdClicked();
                  }
                  long l = System.currentTimeMillis() - currentTimeMillis;
                  if (l > 1731050038191L) {
                     System.out.println(l + "");
                  }

               }

               @Override
               public void onAdClose() {
                  long currentTimeMillis = System.currentTimeMillis();
                  AdLogger.logInfo(TtFullScreenVideoAdapter.getSlotName(TtFullScreenVideoAdapter.this), StringDecoder.decode(""));
                  // onAdCloseStart is always delivered before onAdClosed, and both are skipped
                  // together when no callback exists.
                  if (TtFullScreenVideoAdapter.getRewardCallback(TtFullScreenVideoAdapter.this) != null) {
                     TtFullScreenVideoAdapter.getShowCallback(TtFullScreenVideoAdapter.this).onAdCloseStart();
                     TtFullScreenVideoAdapter.getAdCallback(TtFullScreenVideoAdapter.this).onAdClosed();
                  }
                  long l = System.currentTimeMillis() - currentTimeMillis;
                  if (l > 1731050038191L) {
                     System.out.println(l + "");
                  }

               }

               @Override
               public void onVideoComplete() {
                  long currentTimeMillis = System.currentTimeMillis();
                  AdLogger.logInfo(TtFullScreenVideoAdapter.getAdName(TtFullScreenVideoAdapter.this), StringDecoder.decode(""));
                  if (TtFullScreenVideoAdapter.getPlayCallback(TtFullScreenVideoAdapter.this) != null) {
                     TtFullScreenVideoAdapter.getVideoCallback(TtFullScreenVideoAdapter.this).onVideoFinish();
                  }
                  AdReporter.getInstance(TtFullScreenVideoAdapter.getAppContext(TtFullScreenVideoAdapter.this)).reportComplete();
                  long l = System.currentTimeMillis() - currentTimeMillis;
                  if (l > 1731050038191L) {
                     System.out.println(l + "");
                  }

               }

               @Override
               public void onSkippedVideo() {
                  long currentTimeMillis = System.currentTimeMillis();
                  AdLogger.logInfo(TtFullScreenVideoAdapter.getAdLabel(TtFullScreenVideoAdapter.this), StringDecoder.decode(""));
                  if (TtFullScreenVideoAdapter.getClickCallback(TtFullScreenVideoAdapter.this) != null) {
                     TtFullScreenVideoAdapter.getSkipCallback(TtFullScreenVideoAdapter.this).onSkippedVideo();
                  }
                  long l = System.currentTimeMillis() - currentTimeMillis;
                  if (l > 1731050038191L) {
                     System.out.println(l + "");
                  }

               }
            });
            // Attaches the relay just stored, so the ad has its interaction listener before
            // onAdLoaded below is signalled.
            TtFullScreenVideoAdapter.getFullScreenAd(TtFullScreenVideoAdapter.this).setFullScreenVideoAdInteractionListener(TtFullScreenVideoAdapter.getInteractionListener(TtFullScreenVideoAdapter.this));
            // onAdLoaded comes last, after the ad, extras and both listeners are in place, so a
            // show requested from that callback finds everything wired.
            if (TtFullScreenVideoAdapter.getLoadCallback(TtFullScreenVideoAdapter.this) != null) {
               TtFullScreenVideoAdapter.getReportCallback(TtFullScreenVideoAdapter.this).onAdLoaded();
            }
            long l1 = System.currentTimeMillis() - currentTimeMillis1;
            if (l1 > 1731050038192L) {
               System.out.println(l1 + "");
            }

         }

         @Override
         public void onFullScreenVideoCached() {
            long currentTimeMillis = System.currentTimeMillis();
            AdLogger.logInfo(TtFullScreenVideoAdapter.getSlotDesc(TtFullScreenVideoAdapter.this), toString() + StringDecoder.decode(""));
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1731050038192L) {
               System.out.println(l + "");
            }

         }

         @Override
         public void onFullScreenVideoCached(TTFullScreenVideoAd tTFullScreenVideoAd) {
            long currentTimeMillis = System.currentTimeMillis();
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1731050038192L) {
               System.out.println(l + "");
            }

         }
      });
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

   }

   @Override
   public void showAd(Activity activity) {
      long currentTimeMillis = System.currentTimeMillis();
      // Does nothing unless a loaded ad and an activity are both present. A missing ad or activity
      // produces no callback or error.
      if (!(this.fullScreenAd == null || activity == null)) {
         // Both listeners are reattached on every show, so events from this display reach the
         // current adapter's relay.
         this.fullScreenAd.setDownloadListener(new AdDownloadListener(this));
         this.fullScreenAd.setFullScreenVideoAdInteractionListener(this.interactionListener);
         // Shows the ad in the activity under the SDK's GAME_GIFT_BONUS scene constant.
         this.fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
      }
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

   }

   @Override
   public boolean isReady() {
      long currentTimeMillis = System.currentTimeMillis();
      long l = System.currentTimeMillis() - currentTimeMillis;
      if (l > 1731050038192L) {
         System.out.println(l + "");
      }

      return false;
   }
}
