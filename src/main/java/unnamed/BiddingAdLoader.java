/*
 * Abstract base for ad loaders built on the Baidu mobads SDK that take part in price bidding;
 * subclasses supply the SDK ad object through getBidObject and fetchBidAd. Once a bid is won,
 * updatePrice decrypts or parses the price text into biddingPrice, and getPriceState later turns
 * that field into a label for the loss report. reportBiddingSuccess and reportBiddingFail first
 * call the superclass, then build an ordered parameter map from this loader's and the other
 * loader's eCPM, and hand it to whichever of six SDK ad types the bid object is. parseAdFields
 * reads fields of the fetched ad by reflection into AdConfigStore, and buildRequestParameters
 * copies stored request records into a Baidu RequestParameters builder.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class BiddingAdLoader extends AdLoader {
    private static final double PRICE_UNSET = 5e-324;
    private static final double PRICE_INVALID = -2.0;
    private static final double PRICE_EMPTY = -1.0;

    // Price parsed from the bid result; Double.MIN_VALUE until set, -1 for none, -2 when unparsable
    private double biddingPrice = Double.MIN_VALUE;

    public BiddingAdLoader(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem item, AdListener listener, AdContainer adContainer, String str) {
        super(context, adRequestParams, item, listener, adContainer, str);
    }

    /**
     * Result callback for the SDK's biddingSuccess report; it only writes the reported flag and
     * message to the log, and only in test mode, so the map argument is never read.
     */
    private void onBiddingSuccessResult(boolean z, String str, HashMap hashMap) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AppCore.isTestMode()) {
            AdLogger.log(LOG_TAG, StringDecoder.decode("") + getItem().getCodeId() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + z + StringDecoder.decode("") + str);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050047829L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Result callback for the SDK's biddingFail report, with the same behaviour as the success
     * callback: a test-mode log line and nothing else.
     */
    private void onBiddingFailResult(boolean z, String str, HashMap hashMap) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AppCore.isTestMode()) {
            AdLogger.log(LOG_TAG, StringDecoder.decode("") + getItem().getCodeId() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + z + StringDecoder.decode("") + str);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050047829L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Maps the code id of the other loader to a network number by comparing it, in order, against
     * six fixed strings, giving 1, 2, 3, 4, 5 or 9; the first match wins. An unmatched id and a
     * null loader both give 10, so callers never see an error from this lookup.
     */
    private int getWinnerAdnId(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        if (adLoader != null) {
            String codeId = adLoader.getItem().getCodeId();
            if (StringDecoder.decode("").equals(codeId)) {
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1731050047829L) {
                    System.out.println(currentTimeMillis2 + "");
                }
                return 1;
            } else if (StringDecoder.decode("").equals(codeId)) {
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis3 > 1731050047829L) {
                    System.out.println(currentTimeMillis3 + "");
                }
                return 2;
            } else if (StringDecoder.decode("").equals(codeId)) {
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis4 > 1731050047829L) {
                    System.out.println(currentTimeMillis4 + "");
                }
                return 3;
            } else if (StringDecoder.decode("").equals(codeId)) {
                long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis5 > 1731050047829L) {
                    System.out.println(currentTimeMillis5 + "");
                }
                return 4;
            } else if (StringDecoder.decode("").equals(codeId)) {
                long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis6 > 1731050047829L) {
                    System.out.println(currentTimeMillis6 + "");
                }
                return 5;
            } else if (StringDecoder.decode("").equals(codeId)) {
                long currentTimeMillis7 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis7 > 1731050047829L) {
                    System.out.println(currentTimeMillis7 + "");
                }
                return 9;
            } else {
                long currentTimeMillis8 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis8 > 1731050047829L) {
                    System.out.println(currentTimeMillis8 + "");
                }
                return 10;
            }
        } else {
            long currentTimeMillis9 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis9 > 1731050047829L) {
                System.out.println(currentTimeMillis9 + "");
            }
            return 10;
        }
    }

    /**
     * Returns the plain price text for an encrypted bid price, or null when the input is empty, no
     * secret key is configured, the device is below API 26 (java.util.Base64 first appears there)
     * or any decoding or cipher step throws. Callers treat null as "fall back to the unencrypted
     * price".
     */
    private String decryptPrice(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        if (TextUtils.isEmpty(str)) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1731050047829L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return null;
        }
        String secretKey = AppCore.getAppConfig() != null ? AppCore.getAppConfig().getSecretCodeResolved() : null;
        if (TextUtils.isEmpty(secretKey)) {
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1731050047829L) {
                System.out.println(currentTimeMillis3 + "");
            }
            return null;
        } else if (secretKey == null || Build.VERSION.SDK_INT < 26) {
            long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis4 > 1731050047829L) {
                System.out.println(currentTimeMillis4 + "");
            }
            return null;
        } else {
            if (AppCore.isTestMode()) {
                AdLogger.log(LOG_TAG, StringDecoder.decode("") + getItem().getCodeId() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + str);
            }
            try {
                // The first 16 bytes are the IV, the rest is the encrypted price
                byte[] decode = Base64.getUrlDecoder().decode(str);
                // If the decoded input is shorter than 16 bytes, this copy pads the IV with zeros,
                // but the next copy throws because its start lies past the end; the catch below
                // then returns null.
                byte[] copyOfRange = Arrays.copyOfRange(decode, 0, 16);
                byte[] copyOfRange2 = Arrays.copyOfRange(decode, 16, decode.length);
                IvParameterSpec ivParameterSpec = new IvParameterSpec(copyOfRange);
                SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(StringDecoder.decode("")), StringDecoder.decode(""));
                Cipher instance = Cipher.getInstance(StringDecoder.decode(""));
                // Mode 2 is Cipher.DECRYPT_MODE; the key is the configured secret's bytes, so the
                // same secret must be used by the side that encrypted the price.
                instance.init(2, secretKeySpec, ivParameterSpec);
                String str2 = new String(instance.doFinal(copyOfRange2));
                long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis5 > 1731050047829L) {
                    System.out.println(currentTimeMillis5 + "");
                }
                return str2;
            } catch (Exception e) {
                e.printStackTrace();
                long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis6 > 1731050047829L) {
                    System.out.println(currentTimeMillis6 + "");
                }
                return null;
            }
        }
    }

    /**
     * Turns price text into a stored price in units of one hundredth of the input, and returns the
     * same value it stores. For example "1250" becomes 12.5, a null or empty string stores and
     * returns -1, and text Double.parseDouble rejects, such as "abc", stores and returns -2.
     */
    private double parsePrice(@Nullable String str) {
        long currentTimeMillis = System.currentTimeMillis();
        if (str == null || str.isEmpty()) {
            this.biddingPrice = -1.0d;
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1731050047828L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return -1.0d;
        }
        try {
            double parseDouble = Double.parseDouble(str);
            this.biddingPrice = parseDouble;
            this.biddingPrice = parseDouble / 100.0d;
        } catch (Exception unused) {
            this.biddingPrice = -2.0d;
        }
        double d = this.biddingPrice;
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1731050047828L) {
            System.out.println(currentTimeMillis3 + "");
        }
        return d;
    }

    /**
     * Reports a lost bid to the SDK ad object with the result of buildFailParams. Nothing reaches
     * the SDK when getBidObject returns null, and any exception thrown by the SDK call is
     * swallowed so a reporting failure cannot break the caller.
     */
    @Override
    public void reportBiddingFail(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        super.reportBiddingFail(adLoader);
        Object bidObject = getBidObject();
        if (bidObject == null) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1731050047828L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return;
        }
        LinkedHashMap<String, Object> buildFailParams = buildFailParams(adLoader);
        if (AppCore.isTestMode()) {
            AdLogger.log(LOG_TAG, StringDecoder.decode("") + getItem().getCodeId() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + buildFailParams.toString());
        }
        if (buildFailParams.get(StringDecoder.decode("")) != null) {
            String.valueOf(buildFailParams.get(StringDecoder.decode("")));
        }
        BiddingListener listener = (z, str, hashMap) -> {
            this.onBiddingFailResult(z, str, hashMap);
        };
        try {
            // Dispatch is by runtime type because the six SDK ad classes share no common bidding
            // type here; an object of any other class is only logged as an error.
            if (bidObject instanceof SplashAd) {
                ((SplashAd) bidObject).biddingFail(buildFailParams, listener);
            } else if (bidObject instanceof NativeResponse) {
                ((NativeResponse) bidObject).biddingFail(buildFailParams, listener);
            } else if (bidObject instanceof ExpressResponse) {
                ((ExpressResponse) bidObject).biddingFail(buildFailParams, listener);
            } else if (bidObject instanceof RewardVideoAd) {
                ((RewardVideoAd) bidObject).biddingFail(buildFailParams, listener);
            } else if (bidObject instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) bidObject).biddingFail(buildFailParams, listener);
            } else if (bidObject instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) bidObject).biddingFail(buildFailParams, listener);
            } else {
                AdLogger.error(LOG_TAG, StringDecoder.decode("") + bidObject);
            }
        } catch (Exception unused) {
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1731050047828L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Only acts once the bid has been won. The encrypted text str is tried first; when it decrypts
     * to nothing, the plain text str2 is parsed instead, and the result goes both into
     * biddingPrice and, through setPrice, to the superclass.
     */
    public final void updatePrice(String str, String str2) {
        long currentTimeMillis = System.currentTimeMillis();
        if (isBidWon()) {
            String decrypted = decryptPrice(str);
            double price = parsePrice(TextUtils.isEmpty(decrypted) ? str2 : decrypted);
            setPrice(price);
            if (AppCore.isTestMode()) {
                AdLogger.log(LOG_TAG, StringDecoder.decode("") + getItem().getCodeId() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + str2 + StringDecoder.decode("") + str + StringDecoder.decode("") + decrypted + StringDecoder.decode("") + price);
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050047828L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * State 5 is the only bid state this class treats as a win; updatePrice, getPriceState and
     * buildRequestParameters all depend on it.
     */
    public final boolean isBidWon() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = bidState == 5;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050047828L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return z;
    }

    /**
     * Returns this loader's eCPM in whole cents for the success report, with negatives raised to
     * 0. When another loader is given, the value is capped at that loader's eCPM plus 1 before
     * converting: own 15.0 against 12.3 gives min(15.0, 13.3) = 13.3, sent as 1330. Without
     * another loader, 15.0 is sent as 1500.
     */
    public int getEcpmCents(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        double max = Math.max(getEcpm(), 0.0d);
        if (adLoader != null) {
            double min = Math.min(max, BigDecimal.valueOf(adLoader.getEcpm()).add(BigDecimal.valueOf(1.0d)).doubleValue());
            // Multiplying through BigDecimal works from each double's shortest decimal form, so
            // 0.29 gives exactly 29 cents, where plain double arithmetic yields 28.999... and
            // truncates to 28; intValue still drops any fraction of a cent.
            int intValue = BigDecimal.valueOf(min).multiply(BigDecimal.valueOf(100.0d)).intValue();
            AdLogger.log(LOG_TAG, StringDecoder.decode("") + getItem().getCodeId() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + intValue + StringDecoder.decode("") + adLoader.getEcpm());
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1731050047829L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return intValue;
        }
        int intValue2 = BigDecimal.valueOf(max).multiply(BigDecimal.valueOf(100.0d)).intValue();
        AdLogger.log(LOG_TAG, StringDecoder.decode("") + getItem().getCodeId() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + (intValue2) + StringDecoder.decode(""));
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1731050047829L) {
            System.out.println(currentTimeMillis3 + "");
        }
        return intValue2;
    }

    /**
     * Builds the success report in insertion order: price in cents, the other loader's network
     * number, the current time in whole seconds as an int, and a kind value that is 3 when the
     * other loader bids, 1 when it does not and 4 when there is no other loader.
     */
    public LinkedHashMap<String, Object> buildSuccessParams(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(StringDecoder.decode(""), (getEcpmCents(adLoader)));
        linkedHashMap.put(StringDecoder.decode(""), getWinnerAdnId(adLoader));
        linkedHashMap.put(StringDecoder.decode(""), ((int) (System.currentTimeMillis() / 1000)));
        if (adLoader != null) {
            linkedHashMap.put(StringDecoder.decode(""), adLoader.isBidding() ? 3 : 1);
        } else {
            linkedHashMap.put(StringDecoder.decode(""), 4);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050047829L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return linkedHashMap;
    }

    /**
     * Reports a load failure to the listener: one that also implements AdErrorListener receives
     * the code and message, any other listener only learns that loading failed, and a null
     * listener means nothing is reported.
     */
    public void sendFailure(int i, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = this.listener;
        if (adListener != null) {
            if (adListener instanceof AdErrorListener) {
                ((AdErrorListener) adListener).onAdError(new AdError2(i, str));
            } else {
                adListener.onAdFailed();
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050047828L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Builds the loss report in insertion order. Unlike the success report, the other loader's
     * eCPM is sent uncapped and unclamped, so 8.5 becomes 850 and a negative eCPM stays negative;
     * the entry is left out entirely when there is no other loader.
     */
    public LinkedHashMap<String, Object> buildFailParams(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(StringDecoder.decode(""), getPriceState());
        if (adLoader != null) {
            int intValue = BigDecimal.valueOf(adLoader.getEcpm()).multiply(BigDecimal.valueOf(100.0d)).intValue();
            linkedHashMap.put(StringDecoder.decode(""), (intValue));
        }
        linkedHashMap.put(StringDecoder.decode(""), getWinnerAdnId(adLoader));
        linkedHashMap.put(StringDecoder.decode(""), ((int) (System.currentTimeMillis() / 1000)));
        if (adLoader != null) {
            linkedHashMap.put(StringDecoder.decode(""), adLoader.isBidding() ? 3 : 1);
        } else {
            linkedHashMap.put(StringDecoder.decode(""), 4);
        }
        // These two entries are always the constant 2, whatever the other loader is.
        linkedHashMap.put(StringDecoder.decode(""), 2);
        linkedHashMap.put(StringDecoder.decode(""), 2);
        // The tag entry is added only when the resolver returns a value, so the map can have one
        // entry fewer for some loaders.
        String decode = AdTagResolver.resolveAdTag(adLoader);
        if (decode != null) {
            linkedHashMap.put(StringDecoder.decode(""), decode);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050047829L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return linkedHashMap;
    }

    /**
     * Renders an object as text: its class name, then one line per field declared directly on its
     * runtime class, indented by two spaces, with the field's name and value. Inherited fields are
     * not listed, and a null argument throws at getClass.
     */
    public String dumpFields(Object obj) {
        long currentTimeMillis = System.currentTimeMillis();
        Class<?> cls = obj.getClass();
        StringBuilder sb = new StringBuilder();
        String lineSeparator = System.getProperty(StringDecoder.decode(""));
        sb.append(cls.getName());
        sb.append(StringDecoder.decode(""));
        sb.append(lineSeparator);
        Field[] declaredFields = cls.getDeclaredFields();
        for (Field field : declaredFields) {
            // setAccessible lets private fields be read; if a read is still refused, the value
            // printed for that field is "null" rather than the call failing.
            field.setAccessible(true);
            sb.append("  ");
            sb.append(field.getName());
            sb.append(StringDecoder.decode(""));
            Object obj2 = null;
            try {
                obj2 = field.get(obj);
            } catch (IllegalAccessException unused) {
            }
            sb.append(obj2);
            sb.append(lineSeparator);
        }
        sb.append(StringDecoder.decode(""));
        String sb2 = sb.toString();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050047829L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return sb2;
    }

    /**
     * Starts a Baidu request builder carrying four custom extension entries, each taken from the
     * stored records for this ad type and win state. A key missing from the records adds a null
     * value, and when no records exist the builder is returned with no extensions and nothing is
     * saved.
     */
    public RequestParameters.Builder buildRequestParameters() {
        long currentTimeMillis = System.currentTimeMillis();
        RequestParameters.Builder builder = new RequestParameters.Builder();
        ArrayMap<String, String> params = AdRecordStore.getInstance().getParams(adType, isBidWon());
        AdLogger.info(LOG_TAG, new StringBuilder().append(StringDecoder.decode("")).append(adType).append(StringDecoder.decode("")).append(isBidWon()).append(StringDecoder.decode("")).append(positionId).append(StringDecoder.decode("")).append(params != null ? params.toString() : "").toString());
        if (params != null) {
            builder.addCustExt(StringDecoder.decode(""), params.get(StringDecoder.decode("")))
                    .addCustExt(StringDecoder.decode(""), params.get(StringDecoder.decode("")))
                    .addCustExt(StringDecoder.decode(""), params.get(StringDecoder.decode("")))
                    .addCustExt(StringDecoder.decode(""), params.get(StringDecoder.decode("")));
            // The same records are also saved as text through AdConfigStore, so that store always
            // holds the params last sent with a request.
            AdConfigStore.saveRequestParams(params.toString());
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050047829L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return builder;
    }

    /**
     * Chooses one of four labels from biddingPrice: one for -1 (no price text), two for a price
     * that was never parsed (Double.MIN_VALUE), split by whether the bid was won, and one for
     * every other value, including a parsed price and the -2 parse failure. Because the unset
     * marker is the smallest positive double, a parsed price of 0 does not count as unset.
     */
    public final String getPriceState() {
        long currentTimeMillis = System.currentTimeMillis();
        double d = this.biddingPrice;
        String decode = d == -1.0d ? StringDecoder.decode("") : d == Double.MIN_VALUE ? isBidWon() ? StringDecoder.decode("") : StringDecoder.decode("") : StringDecoder.decode("");
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050047828L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return decode;
    }

    /**
     * Supplies the SDK ad object that bid results are reported to; returning null makes both bid
     * reports skip the SDK call.
     */
    public abstract Object getBidObject();

    @Override
    public boolean isBiddingSupported() {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050047828L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return true;
    }

    /**
     * Default source of the ad object for parseAdFields; with this null result parseAdFields finds
     * nothing and passes null for every value it stores.
     */
    public Object fetchBidAd() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050047829L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return null;
    }

    /**
     * Mirrors reportBiddingFail but sends the buildSuccessParams map through biddingSuccess; the
     * superclass is told first, even when no SDK object exists.
     */
    @Override
    public void reportBiddingSuccess(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        super.reportBiddingSuccess(adLoader);
        Object bidObject = getBidObject();
        if (bidObject == null) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1731050047828L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return;
        }
        LinkedHashMap<String, Object> buildSuccessParams = buildSuccessParams(adLoader);
        if (AppCore.isTestMode()) {
            AdLogger.log(LOG_TAG, StringDecoder.decode("") + getItem().getCodeId() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + buildSuccessParams.toString());
        }
        if (buildSuccessParams.get(StringDecoder.decode("")) != null) {
            String.valueOf(buildSuccessParams.get(StringDecoder.decode("")));
        }
        BiddingListener listener = (z, str, hashMap) -> {
            this.onBiddingSuccessResult(z, str, hashMap);
        };
        try {
            if (bidObject instanceof SplashAd) {
                ((SplashAd) bidObject).biddingSuccess(buildSuccessParams, listener);
            } else if (bidObject instanceof NativeResponse) {
                ((NativeResponse) bidObject).biddingSuccess(buildSuccessParams, listener);
            } else if (bidObject instanceof ExpressResponse) {
                ((ExpressResponse) bidObject).biddingSuccess(buildSuccessParams, listener);
            } else if (bidObject instanceof RewardVideoAd) {
                ((RewardVideoAd) bidObject).biddingSuccess(buildSuccessParams, listener);
            } else if (bidObject instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) bidObject).biddingSuccess(buildSuccessParams, listener);
            } else if (bidObject instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) bidObject).biddingSuccess(buildSuccessParams, listener);
            } else {
                AdLogger.error(LOG_TAG, StringDecoder.decode("") + bidObject);
            }
        } catch (Exception unused) {
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1731050047828L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Copies identifiers out of the fetched ad object into AdConfigStore. A failure in fetchBidAd
     * is logged and treated as no object.
     */
    @Override
    public void parseAdFields() {
        long currentTimeMillis = System.currentTimeMillis();
        Object obj;
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        try {
            obj = fetchBidAd();
        } catch (Throwable unused) {
            obj = null;
            AdLogger.log(LOG_TAG, StringDecoder.decode(""));
        }
        if (obj != null) {
            try {
                // All six fields are read before any is assigned, so if any field lookup throws,
                // every string stays null rather than only the later ones; values that are not
                // Strings are also left as null, and the sixth value is only written to the log.
                ReflectUtils reflect = ReflectUtils.reflect(obj);
                Object obj2 = reflect.field(StringDecoder.decode("")).get();
                Object obj3 = reflect.field(StringDecoder.decode("")).get();
                Object obj4 = reflect.field(StringDecoder.decode("")).get();
                Object obj5 = reflect.field(StringDecoder.decode("")).get();
                Object obj6 = reflect.field(StringDecoder.decode("")).get();
                Object obj7 = reflect.field(StringDecoder.decode("")).get();
                if (obj2 instanceof String) {
                    str5 = (String) obj2;
                }
                if (obj3 instanceof String) {
                    str4 = (String) obj3;
                }
                if (obj4 instanceof String) {
                    str3 = (String) obj4;
                }
                if (obj5 instanceof String) {
                    str2 = (String) obj5;
                }
                if (obj6 instanceof String) {
                    str = (String) obj6;
                }
                AdLogger.log(LOG_TAG, StringDecoder.decode("") + str5 + StringDecoder.decode("") + str4 + StringDecoder.decode("") + str3 + StringDecoder.decode("") + str2 + StringDecoder.decode("") + str + StringDecoder.decode("") + obj7);
            } catch (Throwable unused2) {
                AdLogger.log(LOG_TAG, StringDecoder.decode(""));
            }
        }
        // These calls run on every path, including a failed fetch or failed reflection, so
        // AdConfigStore is handed null for each value it did not get.
        AdConfigStore.setBidId(str3);
        AdConfigStore.setBackupBidId(str);
        AdConfigStore.setCreative(str2);
        AdConfigStore.setSlotId(str4);
        AdConfigStore.setAppId(str5);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1731050047829L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }
}
