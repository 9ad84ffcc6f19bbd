/*
 * Builds settings and configuration objects from JSON text or org.json objects, reading every
 * field with opt* lookups so missing keys fall back to defaults instead of throwing. parseEntry
 * and parseDetail share fillEntry for the common BaseResult fields, and fillEntry uses parseStatus
 * for a nested object and parseStringList for arrays. parseDetail then adds its own fields onto
 * the same ConfigData. In test mode the public parsers log the result serialized with fastjson.
 * Each method times itself and prints the elapsed milliseconds only when it passes a fixed
 * threshold.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonModelParser {
    public static SettingsInfo parseSettings(String jsonResultString) {

        long startTimes1 = System.currentTimeMillis();

        // Null or empty input returns null rather than an empty SettingsInfo.
        if (TextUtils.isEmpty(jsonResultString)) {
            long endTimes1 = System.currentTimeMillis();

            long diffs = (endTimes1 - startTimes1);
            // The elapsed time is printed only when it exceeds the fixed threshold; the parsing
            // result does not depend on this check.
            if (diffs > 1731050037072L) {
                System.out.println(diffs+"");
            }

            return null;
        }

        SettingsInfo setting = new SettingsInfo();
        JSONObject item = null;
        // A malformed string is caught and printed, and the SettingsInfo is still returned without
        // its lists filled.
        try {
            item = new JSONObject(jsonResultString);
            setting.firstList=parseStringList(item.optJSONArray(StringDecoder.decode("")));
            setting.secondList=parseStringList(item.optJSONArray(StringDecoder.decode("")));
            setting.thirdList=parseStringList(item.optJSONArray(StringDecoder.decode("")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (AppCore.isTestMode()){
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("")+JSON.toJSONString(setting));
        }

        long endTimes1 = System.currentTimeMillis();

        long diffs = (endTimes1 - startTimes1);
        if (diffs > 1731050037072L) {
            System.out.println(diffs+"");
        }

        return setting;
    }

    private static StatusInfo parseStatus(JSONObject jsonObject) {

        long startTimes2 = System.currentTimeMillis();

        final StatusInfo statusInfo;
        // A missing nested status object yields null, so BaseResult.status may be null.
        if (jsonObject == null) {
            long endTimes2 = System.currentTimeMillis();

            long diffs = (endTimes2 - startTimes2);
            if (diffs > 1731050037072L) {
                System.out.println(diffs+"");
            }

            return null;
        }

        statusInfo = new StatusInfo();

        // Absent keys give enabled=false and time=0.
        statusInfo.enabled=jsonObject.optBoolean(StringDecoder.decode(""), false);
        statusInfo.time=jsonObject.optLong(StringDecoder.decode(""), 0);

        long endTimes2 = System.currentTimeMillis();

        long diffs = (endTimes2 - startTimes2);
        if (diffs > 1731050037072L) {
            System.out.println(diffs+"");
        }

        return statusInfo;
    }

    public static BaseResult parseEntry(JSONObject jsonObject) {
        long startTimes3 = System.currentTimeMillis();

        // A null jsonObject still returns a BaseResult, since fillEntry leaves it untouched in
        // that case.
        BaseResult entry = new BaseResult();
        fillEntry(entry,jsonObject);

        if (AppCore.isTestMode()){
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("")+JSON.toJSONString(entry));
        }

        long endTimes3 = System.currentTimeMillis();

        long diffs = (endTimes3 - startTimes3);
        if (diffs > 1731050037072L) {
            System.out.println(diffs+"");
        }

        return entry;
    }

    private static List<String> parseStringList(JSONArray jsonArray) {
        long startTimes4 = System.currentTimeMillis();

        List<String> stringLists = new ArrayList<>();
        // Null or empty arrays give an empty list, never null; empty strings are skipped, so
        // ["a","","b"] yields [a, b].
        if(jsonArray!=null&&jsonArray.length()>0){
            for (int i = 0; i < jsonArray.length(); i++) {
                String value = jsonArray.optString(i);
                if(!TextUtils.isEmpty(value)){
                    stringLists.add(value);
                }
            }
        }
        long endTimes4 = System.currentTimeMillis();

        long diffs = (endTimes4 - startTimes4);
        if (diffs > 1731050037072L) {
            System.out.println(diffs+"");
        }

        return stringLists;
    }

    public static ConfigData parseDetail(JSONObject jsonObject) {

        long startTimes5 = System.currentTimeMillis();

        ConfigData detail = new ConfigData();

        // With null input the detail keeps its constructor defaults but is still logged and
        // returned.
        if (jsonObject != null) {

            // Common fields go in first, then the detail-specific ones are layered onto the same
            // object.
            fillEntry(detail, jsonObject);

            detail.detailEnabled=jsonObject.optBoolean(StringDecoder.decode(""), false);
            detail.firstText=jsonObject.optString(StringDecoder.decode(""));
            detail.secondText=jsonObject.optString(StringDecoder.decode(""));
            detail.thirdText=jsonObject.optString(StringDecoder.decode(""));
            detail.fourthText=jsonObject.optString(StringDecoder.decode(""));
            detail.firstOption=jsonObject.optBoolean(StringDecoder.decode(""), false);
            detail.secondOption=jsonObject.optBoolean(StringDecoder.decode(""), false);
            // extraTime is written only when the key exists, so an absent key keeps the field's
            // constructor value instead of resetting it to 0.
            if (jsonObject.has(StringDecoder.decode(""))) {
                detail.extraTime=jsonObject.optLong(StringDecoder.decode(""), 0);
            }
            detail.thirdOption=jsonObject.optBoolean(StringDecoder.decode(""), false);
            detail.fifthText=jsonObject.optString(StringDecoder.decode(""));
            detail.sixthText=jsonObject.optString(StringDecoder.decode(""));
            detail.textList=parseStringList(jsonObject.optJSONArray(StringDecoder.decode("")));
            detail.seventhText=jsonObject.optString(StringDecoder.decode(""));
            detail.eighthText=jsonObject.optString(StringDecoder.decode(""));

        }


        if (AppCore.isTestMode()){
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("")+JSON.toJSONString(detail));
        }

        long endTimes5 = System.currentTimeMillis();

        long diffs = (endTimes5 - startTimes5);
        if (diffs > 1731050037072L) {
            System.out.println(diffs+"");
        }

        return detail;
    }

    private static void fillEntry(BaseResult entry,JSONObject jsonObject ){
        long startTimes6 = System.currentTimeMillis();

        // Null input returns without touching entry, leaving its defaults.
        if(jsonObject==null){
            long endTimes6 = System.currentTimeMillis();

            long diffs = (endTimes6 - startTimes6);
            if (diffs > 1731050037072L) {
                System.out.println(diffs+"");
            }

            return;

        }
        entry.key=jsonObject.optString(StringDecoder.decode(""));
        // Defaults differ by field: enabled falls back to true and count to 1, while type,
        // timestamp and the flags fall back to 0 or false.
        entry.enabled=jsonObject.optBoolean(StringDecoder.decode(""), true);
        entry.type=jsonObject.optInt(StringDecoder.decode(""), 0);
        entry.count=jsonObject.optInt(StringDecoder.decode(""), 1);
        entry.status=parseStatus(jsonObject.optJSONObject(StringDecoder.decode("")));
        entry.optionFlag=jsonObject.optBoolean(StringDecoder.decode(""), false);
        // key, extra and the text fields use optString, which yields an empty string when the key
        // is absent.
        entry.extra=jsonObject.optString(StringDecoder.decode(""));
        entry.secondFlag=jsonObject.optBoolean(StringDecoder.decode(""), false);
        entry.values=parseStringList(jsonObject.optJSONArray(StringDecoder.decode("")));
        entry.timestamp=jsonObject.optLong(StringDecoder.decode(""), 0);

        long endTimes6 = System.currentTimeMillis();

        long diffs = (endTimes6 - startTimes6);
        if (diffs > 1731050037072L) {
            System.out.println(diffs+"");
        }

    }
}
