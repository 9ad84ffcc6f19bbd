/*
 * Turns strings into and out of one native cipher variant and builds request signatures. Null or
 * empty input gives an empty string. A signature joins product id, device id, timestamp and key
 * into a query-style string, URL-encodes it as UTF-8, and returns its lowercase hex MD5 from
 * EncodeUtils.getMD5.
 */
package androidx.core.text.util;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.pipi.wallpaper.base.DeviceInformation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.AppConfig;
import unnamed.AdLogger;

/**
 * Sign
 */
@Keep
public class AESUtils {

    /**
     * DE
     *
     * @param txt String
     * @return String
     * @throws Exception 异常
     */
    public static String decrypt(String txt) throws Exception {
        // TextUtils.isEmpty covers both null and "", so aDe1 never receives either.
        if (TextUtils.isEmpty(txt)) {
            return "";
        }
        return EncodeUtils.aDe1(txt);
    }

    /**
     * ENCODE
     *
     * @param txt String
     * @return String
     * @throws Exception 异常
     */
    public static String encrypt(String txt) throws Exception {
        if (TextUtils.isEmpty(txt)) {
            return "";
        }
        return EncodeUtils.aEn1(txt);
    }

    /**
     * Generate Sign
     *
     * @param timestamp long
     * @return String
     */
    public static String generateSign(long timestamp, String key) {
        // Field order and spelling decide the digest, e.g. timestamp 1000 contributes
        // "&timestamp=1000" before "&key=", so any change here changes every signature.
        String signString = "prdId=" + AppConfig.instance.getPrdId()
                + "&deviceId=" + DeviceInformation.instance.getDeviceId()
                + "&timestamp=" + timestamp
                + "&key=" + key;

        String urlEncoded;
        try {
            urlEncoded = URLEncoder.encode(signString, "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            // Returns null here, unlike the empty-string results elsewhere, so callers must check
            // for null.
            AdLogger.error("generateSign", "generateSign 错误" + exception);
            return null;
        }

        return EncodeUtils.getMD5(urlEncoded);
    }

}
