/*
 * Holds one theme's render settings as a serializable value object, built with defaults or from a
 * JSONObject. The no-argument and String constructors set the same defaults: zoom animation on and
 * gyro {0.4, 0.2, 0.05}. The String constructor also keeps its argument in ex. The JSON
 * constructor reads every field with opt getters, so a missing key gives false, 0 or an empty
 * string instead of throwing. toString joins all fields into one line.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class RenderObject implements Serializable {
    public boolean allowZoomAnimation;
    public int depth;
    public boolean original;
    public float[] gyro;
    public String ex;
    public String getFrom;
    public boolean fm;
    public int mVersion;
    /**
     * A fixed serialVersionUID keeps streams written by earlier builds readable while field
     * changes stay compatible.
     */
    public static final long serialVersionUID = 3741669080426329793L;
   public String themeName;
    public String themeDesc;
    public boolean mb;

    @Override
    public String toString() {
        return StringDecoder.decode("") + themeName + '\'' +
                StringDecoder.decode("") + themeDesc + '\'' +
                StringDecoder.decode("") + getFrom + '\'' +
                StringDecoder.decode("") + allowZoomAnimation +
                StringDecoder.decode("") + Arrays.toString(gyro) +
                StringDecoder.decode("") + ex + '\'' +
                StringDecoder.decode("") + mVersion +
                StringDecoder.decode("") + mb +
                StringDecoder.decode("") + fm +
                '}';
    }

    public RenderObject(String from){
        this.themeName=StringDecoder.decode("");
        this.themeDesc=StringDecoder.decode("");
        this.allowZoomAnimation=true;
        // Each constructor allocates a new array, so instances never share one gyro buffer.
        this.gyro=new float[]{0.4f,0.2f,0.05f};
        this.ex=null;
        this.ex=from;
    }
    public RenderObject() {
        this.themeName=StringDecoder.decode("");
        this.themeDesc=StringDecoder.decode("");
        this.allowZoomAnimation=true;
        this.gyro=new float[]{0.4f,0.2f,0.05f};
        this.ex=null;
    }
    public RenderObject(JSONObject obj) {
        this.original = obj.optBoolean(StringDecoder.decode(""));
        // Unlike the other constructors, a missing key here leaves zoom animation off.
        this.allowZoomAnimation = obj.optBoolean(StringDecoder.decode(""));
        this.depth = obj.optInt(StringDecoder.decode(""));
        this.ex=obj.optString(StringDecoder.decode(""));
        this.fm=obj.optBoolean(StringDecoder.decode(""));
        this.getFrom = obj.optString(StringDecoder.decode(""));
        // If the array is absent, gyro stays null rather than taking the three-value default.
        JSONArray array=obj.optJSONArray(StringDecoder.decode(""));
        if(array!=null) {
            gyro=new float[array.length()];
            // The length is copied as-is, so gyro can hold any number of values, even zero.
            // Non-numeric entries become NaN through optDouble.
            for (int i=0;i<array.length();i++) gyro[i]=(float)array.optDouble(i);
        }
        this.mVersion = obj.optInt(StringDecoder.decode(""));
        this.mb = obj.optBoolean(StringDecoder.decode(""));
        this.themeDesc = obj.optString(StringDecoder.decode(""));
        this.themeName = obj.optString(StringDecoder.decode(""));
    }
}
