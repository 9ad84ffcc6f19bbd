package com.talratra.guang.convert;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;

/** Wraps the ad server's request and answer bodies (Base64 of UTF-8) and turns ids into that form. */
public final class Convert {
    public static String encode(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The text of an encoded body, or null when it is not encoded. */
    public static String decode(String data) {
        try {
            return data == null ? null : new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String convert(JSONObject json) {
        return json == null ? null : encode(json.toString());
    }

    public static String convertAlternate(JSONObject json) {
        return convert(json);
    }

    public static String convertId(String id) {
        return encode(id);
    }
}
