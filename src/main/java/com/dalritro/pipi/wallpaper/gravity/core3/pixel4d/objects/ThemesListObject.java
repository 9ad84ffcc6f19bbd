package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * One 3D theme: what its JSON description says (read field by field, by the fields' names) and where its theme
 * file lies ({@link #realThemeFile}: the theme file under the folder it was unpacked to).
 */
public class ThemesListObject implements Serializable {
    public enum Status { INSTALLED }

    public boolean backIs4D;
    public int category;
    public boolean frontIs4D;
    public int idx;
    public boolean includedFront;
    public boolean includedMiddle;
    public String keywords;
    public int mVersion;
    public boolean middleIs4D;
    public boolean payed;
    public Status status;
    public String themeFile;
    public String themeInfo;
    public String themeName;
    public int tokensCost;
    public long uploaded;
    public String realThemeFile;

    public ThemesListObject() {
    }

    public ThemesListObject(String folder, JSONObject json) {
        ThemesListObject parsed = new Gson().fromJson(json.toString(), ThemesListObject.class);
        for (Field field : ThemesListObject.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            try {
                field.set(this, field.get(parsed));
            } catch (IllegalAccessException ignored) {
            }
        }
        realThemeFile = new File(folder, themeFile == null ? "" : themeFile).getPath();
    }
}
