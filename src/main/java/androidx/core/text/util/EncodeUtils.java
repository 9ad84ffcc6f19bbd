/*
 * Exposes JNI functions from the wallpaper-native library that transform strings and compute
 * signatures, plus Java helpers around them. encryptAesBody, decryptAesBody and encryptAesWeb
 * forward directly to numbered native transforms. generateSign and generateOpenSign read prdId,
 * deviceId and timestamp from a JSON object, recover deviceId through AESUtils.decrypt of
 * signatureD when it is missing, and pass the three values to doSign or doOpenSign. getMD5 hashes
 * UTF-8 text into lowercase hex.
 */
package androidx.core.text.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import org.json.JSONObject;

import unnamed.AdLogger;

/**
 * EncodeHelper
 */
public class EncodeUtils {
    private static final String TAG = "EncodeUtils";
    // Used to load the 'wallpaper-native' library on application startup.
    static {
        // Runs once on first use of the class. If the library cannot be loaded, this throws and no
        // member of the class can be used.
        System.loadLibrary("wallpaper-native");
    }

    // native method
    public static native String aDe1(String data);

    public static native String aEn1(String data);

    public static native String aDe2(String data);

    public static native String aEn2(String data);

    public static native String aDe3(String data);

    public static native String aEn3(String data);

    public static native String aDe4(String data);

    public static native String aEn4(String data);


    public static native String signRequestBody(String postStr);

    public native static String doSign(String value1, String value2, long value3);

    public native static String doOpenSign(String value1, String value2, long value3);

    public static native String androidSin(String min);

    /**
     * encrypt AES body
     * @param body String body
     * @return encrypt by AES String
     */
    public static String encryptAesBody(String body) {
        return aEn3(body);  // encrypt by AES
    }

    /**
     * decrypt AES body
     * @param body String body
     * @return decrypt by AES String
     */
    public static String decryptAesBody(String body) {
        return aDe3(body);  // decrypt by AES
    }

    public static String encryptAesWeb(String data) {
        return aEn2(data);
    }


    public static String generateSign(@NonNull JSONObject params) {
        try {
            String deviceId = params.optString("deviceId");
            // optString returns "" for a missing key, so an absent or empty deviceId falls back to
            // decrypting signatureD. If signatureD is also absent, the empty id is passed on
            // unchanged.
            if (TextUtils.isEmpty(deviceId) && params.has("signatureD")) {
                String signatureD = params.optString("signatureD");
                deviceId = AESUtils.decrypt(signatureD);
            }
            // optLong yields 0 when timestamp is missing or not numeric. Any exception, including
            // one from the decrypt step, makes the method return "".
            return doSign(params.optString("prdId"),
                    deviceId,
                    params.optLong("timestamp"));
        } catch (Exception ignored) {
            return "";
        }
    }

    public static String generateOpenSign(@NonNull JSONObject params) {
        try {
            String deviceId = params.optString("deviceId");
            if (TextUtils.isEmpty(deviceId) && params.has("signatureD")) {
                String signatureD = params.optString("signatureD");
                deviceId = AESUtils.decrypt(signatureD);
            }
            // Same inputs and fallback as generateSign; only the native function differs, so the
            // two signatures are computed separately from identical fields.
            return doOpenSign(params.optString("prdId"),
                    deviceId,
                    params.optLong("timestamp"));
        } catch (Exception ignored) {
            return "";
        }
    }

    public static String getMD5(String content) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            final byte[] src = digest.digest(content.getBytes("UTF-8"));
            final StringBuilder sb = new StringBuilder();
            for (byte b : src) {
                // Masking with 0xff maps a negative byte into 0..255, e.g. -1 becomes "ff" rather
                // than "ffffffff". A single-digit value such as 0x0a gets a leading "0", so each
                // byte is always two characters and the 16-byte digest gives 32.
                final String hexS = Integer.toHexString(b & 0xff);
                if (hexS.length() == 1) {
                    sb.append("0");
                }
                sb.append(hexS);
            }
            return sb.toString();
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            AdLogger.warn(TAG, "train_service: Get MD 5 exception");
        }
        // Reached only when the digest or encoding lookup fails; the caller gets "" instead of an
        // exception.
        return "";
    }
}
