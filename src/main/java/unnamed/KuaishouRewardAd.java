/*
 * Adapts a reward-video ad from the Kuaishou ad SDK to the bidding ad base class: it loads the ad,
 * shows it, and relays the SDK's playback and reward callbacks to the shared AdListener. Loading
 * starts in sendLossNotice, which waits for the SDK to be ready and then asks the SDK's load
 * manager for a reward video. A successful load stores the first returned ad in rewardVideoAd, and
 * showAd later plays that stored ad. The anonymous listeners reach the outer instance's inherited
 * fields through the static accessors at the end of the class. Each of those accessors reads or
 * writes one field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the single SDK ad object produced by the last successful load, plus a per-instance key and
 * tag list that are registered with AdManager2 just before the ad is shown.
 */
public class KuaishouRewardAd extends BaseBiddingAd {
  /**
   * Null until onRewardVideoAdLoad receives a non-empty list. showAd and loadAdInfo both depend on
   * it being set.
   */
  private KsRewardVideoAd rewardVideoAd;
  /**
   * Built once in the constructor and passed to AdManager2 under the same value in showAd and
   * onVideoPlayStart, so those calls refer to one entry.
   */
  private String positionKey;
  /**
   * Always holds exactly one entry, added in the constructor, and is handed to AdManager2 together
   * with positionKey.
   */
  private ArrayList<String> tagList;

  /**
   * Passes every argument to the base class unchanged, then derives the instance's own key and tag
   * list.
   */
  public KuaishouRewardAd(
      Context context,
      AdRequestParams adRequestParams,
      PositionConfigBean.PositionConfigItem positionConfigItem,
      AdListener adListener,
      AdContainer adContainer,
      String str) {
    super(context, adRequestParams, positionConfigItem, adListener, adContainer, str);
    // The key joins a fixed prefix, the position type from the config item, and this object's
    // identity hash. Two adapters for the same position type therefore usually get different keys.
    this.positionKey =
        StringDecoder.decode("") + positionConfigItem.getAdPositionType() + hashCode();
    this.tagList = new ArrayList<>();
    this.tagList.add(StringDecoder.decode(""));
  }

  /**
   * Returns the SDK's internal AdInfo for the loaded ad. Call it only after a successful load,
   * because with rewardVideoAd still null the getClass call throws NullPointerException.
   */
  @Override
  public Object loadAdInfo() throws Throwable {
    long start = System.currentTimeMillis();
    // The SDK keeps the AdInfo in a private field of the ad object
    Field declaredField =
        this.rewardVideoAd
            .getClass()
            .getDeclaredField(StringDecoder.decode(""));
    // Required because the field is not public. Without this, the get call below would throw
    // IllegalAccessException.
    declaredField.setAccessible(true);
    // The cast assumes the field holds an AdInfo. A value of any other type raises
    // ClassCastException.
    AdInfo adInfo = (AdInfo) declaredField.get(this.rewardVideoAd);
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      System.out.println((end - start) + "");
    }
    return adInfo;
  }

  /**
   * Starts the load rather than sending anything itself. runWhenSdkReady defers the lambda until
   * the SDK is usable, so loadRewardVideo is never called before that point.
   */
  @Override
  public void sendLossNotice() {
    long start = System.currentTimeMillis();
    runWhenSdkReady(
        () -> {
          loadRewardVideo();
        });
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      System.out.println((end - start) + "");
    }
  }

  /**
   * Issues one asynchronous reward-video request built from buildSceneBuilder. Either onError or
   * onRewardVideoAdLoad then decides between success and retry.
   */
  private void loadRewardVideo() {
    long start = System.currentTimeMillis();
    KsAdSDK.getLoadManager()
        .loadRewardVideoAd(
            buildSceneBuilder().build(),
            new KsLoadManager.RewardVideoAdListener() {
              // On an SDK error the adapter logs the code and message, asks the base class to
              // retry, and then reports the failure with the code and message joined into one
              // string. The retry is requested before loadFailed is called.
              @Override
              public void onError(int code, String message) {
                long start = System.currentTimeMillis();
                AdLogger.debug(
                    KuaishouRewardAd.getAdKey4(KuaishouRewardAd.this),
                    StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                KuaishouRewardAd.callRetryLoad1(KuaishouRewardAd.this);
                KuaishouRewardAd.callRecordError1(
                    KuaishouRewardAd.this, code + StringDecoder.decode("") + message);
                long end = System.currentTimeMillis();
                if ((end - start) > 1731050038623L) {
                  System.out.println((end - start) + "");
                }
              }

              @Override
              public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                long start = System.currentTimeMillis();
                AdLogger.debug(
                    KuaishouRewardAd.getAdKey6(KuaishouRewardAd.this), StringDecoder.decode(""));
                if (list != null && list.size() > 0 && list.get(0) != null) {
                  // The ad must be stored before the next line, because getRewardVideoAd reads the
                  // field back to fetch its media extra info.
                  KuaishouRewardAd.setRewardVideoAd(KuaishouRewardAd.this, list.get(0));
                  KuaishouRewardAd rewardAd = KuaishouRewardAd.this;
                  rewardAd.setMediaExtraInfo(
                      KuaishouRewardAd.getRewardVideoAd(rewardAd).getMediaExtraInfo());
                  // getListener13 and getListener14 return the same listener field, so this null
                  // check also guards the onAdLoaded call.
                  if (KuaishouRewardAd.getListener13(KuaishouRewardAd.this) != null) {
                    KuaishouRewardAd.getListener14(KuaishouRewardAd.this).onAdLoaded();
                  }
                } else {
                  // Same order as onError: retry first, then loadFailed, here with a fixed message
                  // instead of an SDK code.
                  KuaishouRewardAd.callRetryLoad2(KuaishouRewardAd.this);
                  KuaishouRewardAd.callRecordError2(
                      KuaishouRewardAd.this, StringDecoder.decode(""));
                }
                long end = System.currentTimeMillis();
                if ((end - start) > 1731050038623L) {
                  System.out.println((end - start) + "");
                }
              }

              // The SDK result list is ignored here. Only the list delivered to
              // onRewardVideoAdLoad is used.
              @Override
              public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
                long start = System.currentTimeMillis();
                long end = System.currentTimeMillis();
                if ((end - start) > 1731050038623L) {
                  System.out.println((end - start) + "");
                }
              }
            });
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      System.out.println((end - start) + "");
    }
  }

  /**
   * Always true, so this adapter never rejects its own bid.
   */
  @Override
  public boolean isBidValid() {
    long start = System.currentTimeMillis();
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      System.out.println((end - start) + "");
    }
    return true;
  }

  @Override
  public void showAd(Activity activity) {
    long start = System.currentTimeMillis();
    if (this.rewardVideoAd != null
        && this.rewardVideoAd.isAdEnable()
        && activity != null) {
      this.rewardVideoAd.setRewardAdInteractionListener(
          new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override // com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener
            public void onPageDismiss() {
              long start = System.currentTimeMillis();
              AdLogger.info(KuaishouRewardAd.getAdKey12(KuaishouRewardAd.this), StringDecoder.decode(""));
              if (KuaishouRewardAd.getListener10(KuaishouRewardAd.this) != null) {
                KuaishouRewardAd.getSessionConfig4(KuaishouRewardAd.this).setFlagOverride(AdManager2.getInstance().getFlag());
                KuaishouRewardAd.getListener17(KuaishouRewardAd.this).onPageDismiss();
                KuaishouRewardAd.getListener9(KuaishouRewardAd.this).onAdClosed();
              }
              long end = System.currentTimeMillis();
              if ((end - start) > 1731050038624L) {
                System.out.println((end - start) + "");
              }
            }

            @Override
            // KsRewardVideoAd.RewardAdInteractionListener
            public void onVideoSkipToEnd(long playDuration) {
              long start = System.currentTimeMillis();
              AdLogger.info(KuaishouRewardAd.getAdKey3(KuaishouRewardAd.this), StringDecoder.decode(""));
              if (KuaishouRewardAd.getListener11(KuaishouRewardAd.this) != null) {
                KuaishouRewardAd.getListener18(KuaishouRewardAd.this).onSkippedVideo();
              }
              long end = System.currentTimeMillis();
              if ((end - start) > 1731050038624L) {
                System.out.println((end - start) + "");
              }
            }

            @Override
            // KsRewardVideoAd.RewardAdInteractionListener
            public void onRewardVerify(Map<String, Object> map) {
              long start = System.currentTimeMillis();
              String string = StringDecoder.decode("")
                  + map.get(StringDecoder.decode(""))
                  + StringDecoder.decode("")
                  + map.get(StringDecoder.decode(""))
                  + StringDecoder.decode("");

              AdLogger.info(KuaishouRewardAd.getAdKey8(KuaishouRewardAd.this), StringDecoder.decode("") + string);
              long end = System.currentTimeMillis();
              if ((end - start) > 1731050038624L) {
                System.out.println((end - start) + "");
              }
            }

            @Override // KsRewardVideoAd.RewardAdInteractionListener
            public void onVideoPlayStart() {
              long start = System.currentTimeMillis();
              AdLogger.info(KuaishouRewardAd.getAdKey1(KuaishouRewardAd.this), StringDecoder.decode(""));
              boolean cached =
                  AdManager2.getInstance().isCached(KuaishouRewardAd.getPositionKey(KuaishouRewardAd.this));
              KuaishouRewardAd.getSessionConfig1(KuaishouRewardAd.this).setFlagEnabled(cached);
              boolean checkPlayable =
                  AdManager2.getInstance().checkPlayable(
                      StringDecoder.decode(""),
                      KuaishouRewardAd.getSessionConfig5(KuaishouRewardAd.this).getDisplayName());
              KuaishouRewardAd.getSessionConfig3(KuaishouRewardAd.this).setFlag(checkPlayable);
              if (KuaishouRewardAd.getListener12(KuaishouRewardAd.this) != null) {
                KuaishouRewardAd.getListener2(KuaishouRewardAd.this).onAdShow();
              }
              long end = System.currentTimeMillis();
              if ((end - start) > 1731050038624L) {
                System.out.println((end - start) + "");
              }
            }

            @Override // KsRewardVideoAd.RewardAdInteractionListener
            public void onVideoPlayEnd() {
              long start = System.currentTimeMillis();
              AdLogger.info(KuaishouRewardAd.getAdKey2(KuaishouRewardAd.this), StringDecoder.decode(""));
              if (KuaishouRewardAd.getListener8(KuaishouRewardAd.this) != null) {
                KuaishouRewardAd.getListener16(KuaishouRewardAd.this).onPlayEnd();
              }
              long end = System.currentTimeMillis();
              if ((end - start) > 1731050038624L) {
                System.out.println((end - start) + "");
              }
            }

            @Override
            // KsRewardVideoAd.RewardAdInteractionListener
            public void onVideoPlayError(int code, int extra) {
              long start = System.currentTimeMillis();
              AdManager2.getInstance().isCached(KuaishouRewardAd.getPositionKey(KuaishouRewardAd.this));
              AdLogger.info(
                  KuaishouRewardAd.getAdKey7(KuaishouRewardAd.this),
                  StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
              KuaishouRewardAd.callSetErrorMessage(
                  KuaishouRewardAd.this, code + StringDecoder.decode("") + extra);
              KuaishouRewardAd.this.notifyError(
                  code, StringDecoder.decode("") + extra);
              long end = System.currentTimeMillis();
              if ((end - start) > 1731050038624L) {
                System.out.println((end - start) + "");
              }
            }

            @Override // KsRewardVideoAd.RewardAdInteractionListener
            public void onAdClicked() {
              long start = System.currentTimeMillis();
              AdLogger.info(KuaishouRewardAd.getAdKey5(KuaishouRewardAd.this), StringDecoder.decode(""));
              if (KuaishouRewardAd.getListener6(KuaishouRewardAd.this) != null) {
                KuaishouRewardAd.getSessionConfig2(KuaishouRewardAd.this).setFlagOverride(AdManager2.getInstance().getFlag());
                KuaishouRewardAd.getListener3(KuaishouRewardAd.this).onAdClicked();
              }
              long end = System.currentTimeMillis();
              if ((end - start) > 1731050038624L) {
                System.out.println((end - start) + "");
              }
            }

            @Override
            // KsRewardVideoAd.RewardAdInteractionListener
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
              long start = System.currentTimeMillis();
              long end = System.currentTimeMillis();
              if ((end - start) > 1731050038624L) {
                System.out.println((end - start) + "");
              }
            }

            @Override
            // KsRewardVideoAd.RewardAdInteractionListener
            public void onExtraRewardVerify(@KsExtraRewardType int extraRewardType) {
              long start = System.currentTimeMillis();
              AdLogger.info(KuaishouRewardAd.getAdKey9(KuaishouRewardAd.this),
                  StringDecoder.decode("") + extraRewardType);
              if (extraRewardType == 1) {
                // getListener4, getListener1 and getListener15 all read the same field, so the
                // instanceof test here makes the cast below safe to perform.
                if (KuaishouRewardAd.getListener4(KuaishouRewardAd.this) != null
                    && KuaishouRewardAd.getListener1(KuaishouRewardAd.this) instanceof AdErrorListener) {
                  ((AdErrorListener) KuaishouRewardAd.getListener15(KuaishouRewardAd.this)).onRewardVerified(new RewardInfo());
                }
              } else {
                AdLogger.warn(KuaishouRewardAd.getAdKey11(KuaishouRewardAd.this),
                    StringDecoder.decode("") + extraRewardType + StringDecoder.decode(""));
              }
              long end = System.currentTimeMillis();
              if ((end - start) > 1731050038624L) {
                System.out.println((end - start) + "");
              }
            }

            @Override
            // KsRewardVideoAd.RewardAdInteractionListener
            public void onRewardVerify() {
              long start = System.currentTimeMillis();
              AdLogger.info(KuaishouRewardAd.getAdKey10(KuaishouRewardAd.this), StringDecoder.decode(""));
              if (KuaishouRewardAd.getListener7(KuaishouRewardAd.this) != null) {
                KuaishouRewardAd.getListener5(KuaishouRewardAd.this).onRewardVerify();
              }
              long end = System.currentTimeMillis();
              if ((end - start) > 1731050038624L) {
                System.out.println((end - start) + "");
              }
            }
          });

      AdLogger.verbose(this.adUnitId, StringDecoder.decode("") + this.adSlotName);
      // Playback is always forced to portrait.
      KsVideoPlayConfig playConfig =
          new KsVideoPlayConfig.Builder().showLandscape(false).build();
      // videoSoundMode 0 leaves the SDK's default sound setting. Mode 1 mutes the video, so
      // setVideoSoundEnable(false) is called, and any other value, for example 2, enables sound.
      if (this.videoSoundMode != 0) {
        boolean muted = true;
        if (this.videoSoundMode != 1) {
          muted = false;
        }
        playConfig.setVideoSoundEnable(!muted);
      }
      // Registered immediately before showing, using the same positionKey that onVideoPlayStart
      // later checks with isCached.
      AdManager2.getInstance().registerTags(this.positionKey, this.tagList);
      this.rewardVideoAd.showRewardVideoAd(activity, playConfig);
    }
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      System.out.println((end - start) + "");
    }
  }

  @Override
  public boolean isBidReady() {
    long start = System.currentTimeMillis();
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      System.out.println((end - start) + "");
    }
    return true;
  }

  /**
   * Lets the anonymous load listener report failure through the base class. It does the same thing
   * as callRecordError2.
   */
  public static void callRecordError1(KuaishouRewardAd rewardAd, String msg) {
    long start = System.currentTimeMillis();
    rewardAd.loadFailed(msg);
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      System.out.println((end - start) + "");
    }
  }

  /**
   * The getAdKeyN accessors are interchangeable: each returns the inherited adUnitId, which the
   * callbacks use as their log key.
   */
  public static String getAdKey1(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    String result =
        rewardAd.adUnitId;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  /**
   * The getListenerN accessors are interchangeable: each returns the current inherited listener
   * field, so a null check through one number guards a call through another.
   */
  public static AdListener getListener1(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    AdListener result = rewardAd.listener;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static String getAdKey2(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    String result =
        rewardAd.adUnitId;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static AdListener getListener2(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    AdListener result = rewardAd.listener;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static String getAdKey3(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    String result =
        rewardAd.adUnitId;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static String getAdKey4(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    String result =
        rewardAd.adUnitId;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static AdListener getListener3(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    AdListener result = rewardAd.listener;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static AdListener getListener4(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    AdListener result = rewardAd.listener;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static AdListener getListener5(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    AdListener result = rewardAd.listener;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static AdListener getListener6(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    AdListener result = rewardAd.listener;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static AdListener getListener7(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    AdListener result = rewardAd.listener;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static String getAdKey5(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    String result =
        rewardAd.adUnitId;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static String getAdKey6(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    String result =
        rewardAd.adUnitId;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static String getAdKey7(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    String result =
        rewardAd.adUnitId;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static String getAdKey8(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    String result =
        rewardAd.adUnitId;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static String getAdKey9(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    String result =
        rewardAd.adUnitId;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static AdListener getListener8(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    AdListener result = rewardAd.listener;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static AdListener getListener9(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    AdListener result = rewardAd.listener;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static String getAdKey10(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    String result =
        rewardAd.adUnitId;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  /**
   * Gives the callbacks the key that showAd registered, so that isCached looks up the same entry.
   */
  public static String getPositionKey(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    String result =
        rewardAd.positionKey;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  /**
   * The getSessionConfigN accessors all return the one inherited sessionConfig, so flags set
   * through different numbers land on the same object.
   */
  public static SessionConfig getSessionConfig4(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    SessionConfig result = rewardAd.sessionConfig;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static String getAdKey11(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    String result =
        rewardAd.adUnitId;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static AdListener getListener10(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    AdListener result = rewardAd.listener;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static AdListener getListener11(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    AdListener result = rewardAd.listener;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static AdListener getListener12(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    AdListener result = rewardAd.listener;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static AdListener getListener13(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    AdListener result = rewardAd.listener;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static AdListener getListener14(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    AdListener result = rewardAd.listener;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static AdListener getListener15(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    AdListener result = rewardAd.listener;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static AdListener getListener16(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    AdListener result = rewardAd.listener;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static AdListener getListener17(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    AdListener result = rewardAd.listener;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static AdListener getListener18(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    AdListener result = rewardAd.listener;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static KsRewardVideoAd getRewardVideoAd(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    KsRewardVideoAd result = rewardAd.rewardVideoAd;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static String getAdKey12(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    String result =
        rewardAd.adUnitId;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static SessionConfig getSessionConfig1(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    SessionConfig result = rewardAd.sessionConfig;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static SessionConfig getSessionConfig2(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    SessionConfig result = rewardAd.sessionConfig;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static SessionConfig getSessionConfig3(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    SessionConfig result = rewardAd.sessionConfig;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  public static SessionConfig getSessionConfig5(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    SessionConfig result = rewardAd.sessionConfig;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return result;
  }

  /**
   * Delegates to the base class retryLoad. It is identical to callRetryLoad2.
   */
  public static void callRetryLoad1(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    rewardAd.retryLoad();
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
  }

  /**
   * Returns the value it stored, so a caller may chain on it. The load callback ignores that
   * return value.
   */
  public static KsRewardVideoAd setRewardVideoAd(
      KuaishouRewardAd rewardAd, KsRewardVideoAd param) {
    long start = System.currentTimeMillis();
    rewardAd.rewardVideoAd = param;
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
    return param;
  }

  public static void callRecordError2(KuaishouRewardAd rewardAd, String msg) {
    long start = System.currentTimeMillis();
    rewardAd.loadFailed(msg);
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
  }

  public static void callRetryLoad2(KuaishouRewardAd rewardAd) {
    long start = System.currentTimeMillis();
    rewardAd.retryLoad();
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      long diff = end - start;
      System.out.println(diff + "");
    }
  }

  /**
   * Despite its name, this calls loadFailed, exactly as callRecordError1 and callRecordError2 do.
   */
  public static void callSetErrorMessage(KuaishouRewardAd rewardAd, String str) {
    long start = System.currentTimeMillis();
    rewardAd.loadFailed(str);
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      System.out.println((end - start) + "");
    }
  }

  /**
   * Listeners that implement AdErrorListener receive the code and message wrapped in an AdError2.
   * Any other listener only gets onAdFailed, with no details. With no listener, nothing happens.
   */
  public void notifyError(int code, String message) {
    long start = System.currentTimeMillis();
    if (this.listener != null) {
      if (this.listener instanceof AdErrorListener) {
        ((AdErrorListener) this.listener).onAdError(new AdError2(code, message));
      } else {
        this.listener.onAdFailed();
      }
    }
    long end = System.currentTimeMillis();
    if ((end - start) > 1731050038624L) {
      System.out.println((end - start) + "");
    }
  }
}
