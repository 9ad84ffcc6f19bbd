/*
 * Adds bidding on top of AdLoader. setBidInfo stores the request id, ecpm and the win and loss
 * notice URLs. Later, onBidWin or onBidLoss records the rival loader, sets this loader's bid
 * status and the rival's, and works out a price in cents. It then hands off to the subclass hooks
 * sendWinNotice, onWinPriceSet and sendLossNotice. Stats are reported only when the matching
 * notice URL is non-empty, so setBidInfo must run before a win or loss is settled for that report
 * to happen.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class BaseAdLoader extends AdLoader {
  public String lossNotifyUrl;
  public String winNotifyUrl;
  /**
   * Bid price from setBidInfo, in the same unit as getEcpm(); toCents and calcLossPrice multiply
   * it by 100 to get cents.
   */
  public Double ecpm;
  /**
   * Set only by onBidLoss, from calcLossPrice.
   */
  public int lossPriceCents;
  public AdLoader lossLoader;
  /**
   * Set only by onBidWin, from toCents on the rival's ecpm.
   */
  public int winPriceCents;
  public AdLoader winLoader;
  public String requestId;

  @Deprecated
  public boolean lost;

  public AdLoader bidLoader;

  public BaseAdLoader(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String str) {
    super(context, adRequestParams, positionConfigItem, adListener, adContainer, str);
  }

  @Override
  public void onBidWin(AdLoader adLoader) {
    long startTime = System.currentTimeMillis();
    super.onBidWin(adLoader);
    if (isBidEnabled()) {
      lost = false;
      setBidStatus(8);
      setRivalBidStatus(4);
      winLoader = adLoader;
      // The price comes from the rival's ecpm scaled by the floor ratio. For example, ecpm 1.5
      // with ratio 0.9 gives 1.5 × 0.9 × 100 = 135 cents.
      winPriceCents = toCents(adLoader.getEcpm());
      AdLogger.log(logTag, StringDecoder.decode("") + winLoader.getEcpm() + StringDecoder.decode("") + winPriceCents + StringDecoder.decode(""));
      AdLogger.log(logTag, StringDecoder.decode("") + getAdContent().getMediaExtra() + StringDecoder.decode("") + winPriceCents + StringDecoder.decode(""));
      // Runs after winPriceCents is set, so the subclass notice can read it.
      sendWinNotice();
      AdLogger.log(logTag, StringDecoder.decode("") + getAdContent().getMediaExtra() + StringDecoder.decode("") + adId + StringDecoder.decode("") + winPriceCents);
      if (!AdConfigManager.getInstance().shouldSkipSync()) {
        logEvent(StringDecoder.decode(""));
      }
      // Flag false marks a win, true a loss. No report is sent when no win URL was supplied.
      if (!TextUtils.isEmpty(winNotifyUrl)) {
        StatsReporter.reportFlagged(statRecord, false, winPriceCents);
      }
    }
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050036832L) {
      System.out.println(costTime+"");
    }
  }

  public void setBidInfo(String requestId, Double ecpm, String lossNotifyUrl, String winNotifyUrl) {
    long startTime = System.currentTimeMillis();
    this.requestId = requestId;
    this.ecpm = ecpm;
    this.lossNotifyUrl = lossNotifyUrl;
    this.winNotifyUrl = winNotifyUrl;
    // All four fields are stored before markBidReady and onBidInfoSet, so anything those calls
    // read already holds the new values.
    updateEcpm(ecpm);
    markBidReady();
    // Uses uptimeMillis, which is monotonic and unaffected by changes to the wall clock.
    statRecord.setBidTime(SystemClock.uptimeMillis());
    AdLogger.log(logTag, StringDecoder.decode("") + getAdContent().getMediaExtra() + StringDecoder.decode("") + adId + StringDecoder.decode("") + ecpm);
    onBidInfoSet();
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050036832L) {
      System.out.println(costTime+"");
    }
  }

  public int calcLossPrice() {
    long startTime = System.currentTimeMillis();
    BigDecimal bidRatio = AdConfigManager.getInstance().getBidRatio();
    // Gives a whole number from 1 to 5: Math.random() is in [0,1), so ×5 + 1 is in [1,6), and
    // floor drops the fraction.
    double randomValue = Math.floor((Math.random() * 5.0) + 1.0);
    // Uses the rival's ecpm once onBidLoss has recorded one, otherwise this loader's own ecpm.
    double adjustedEcpm = lossLoader != null ? lossLoader.getEcpm() : getEcpm();
    double baseValue = getEcpm() - (randomValue * 0.01);
    double adjustedValue = adjustedEcpm * bidRatio.doubleValue();
    // Takes the lower of own ecpm minus 1–5 cents and the rival ecpm times the bid ratio, converts
    // to cents, truncates and clamps at 0. Example: own 2.00 with random 3 gives 1.97; rival 1.80
    // with ratio 1.0 gives 1.80. The minimum, 1.80, becomes 180.
    int result = Math.max(0, BigDecimal.valueOf(Math.min(baseValue, adjustedValue)).multiply(BigDecimal.valueOf(100L)).intValue());
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050036832L) {
      System.out.println(costTime+"");
    }
    return result;
  }

  @Override
  public boolean canBid() {
    long startTime = System.currentTimeMillis();
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050036832L) {
      System.out.println(costTime+"");
    }
    return true;
  }

  /**
   * Marks the loss before the subclass sends its loss notice.
   */
  public void reportBidLoss() {
    long startTime = System.currentTimeMillis();
    AdLogger.log(logTag,StringDecoder.decode("") + getAdContent().getMediaExtra() + StringDecoder.decode("") + adId + StringDecoder.decode("") );
    markBidLoss();
    sendLossNotice();
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050036832L) {
      System.out.println(costTime+"");
    }
  }

  public int toCents(double yuan) {
    long startTime = System.currentTimeMillis();
    BigDecimal floorRatio = AdConfigManager.getInstance().getFloorRatio();
    // RoundingMode.DOWN truncates toward zero. For example, 1.239 with floor ratio 1 gives 123.9,
    // which becomes 123 cents.
    int result = BigDecimal.valueOf(yuan).multiply(floorRatio).multiply(BigDecimal.valueOf(100L)).setScale(0, RoundingMode.DOWN).intValue();
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050036833L) {
      System.out.println(costTime+"");
    }
    return result;
  }

  @Override
  public void onBidLoss(AdLoader adLoader) {
    long startTime = System.currentTimeMillis();
    super.onBidLoss(adLoader);
    if (isBidEnabled()) {
      lost = true;
      setBidStatus(4);
      setRivalBidStatus(8);
      // Must be set before calcLossPrice, which reads lossLoader for the rival ecpm.
      lossLoader = adLoader;
      lossPriceCents = calcLossPrice();
      AdLogger.log(logTag,StringDecoder.decode("") + getAdContent().getMediaExtra() + StringDecoder.decode("") + lossPriceCents + StringDecoder.decode(""));
      // Subclass hook; runs once lossPriceCents is known.
      onWinPriceSet();
      AdLogger.log(logTag,StringDecoder.decode("") + getAdContent().getMediaExtra() + StringDecoder.decode("") + adId + StringDecoder.decode("") + lossPriceCents);
      // Reported with flag true to mark a loss, and only when a loss URL was supplied.
      if (!TextUtils.isEmpty(lossNotifyUrl)) {
        StatsReporter.reportFlagged(statRecord, true, lossPriceCents);
      }
    }
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050036832L) {
      System.out.println(costTime+"");
    }
  }

  @Override
  public boolean reportsBidResult() {
    long startTime = System.currentTimeMillis();
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050036832L) {
      System.out.println(costTime+"");
    }
    return true;
  }

  public abstract void sendLossNotice();

  public void loadAd() { sendLossNotice(); }

  public abstract void onWinPriceSet();

  public abstract void sendWinNotice();
}
