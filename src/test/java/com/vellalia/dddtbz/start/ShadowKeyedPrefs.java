package com.vellalia.dddtbz.start;

import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The app's SharedPreferences keys are hidden strings, all "" at run time, so values of different types meet under one
 * key. The real keys are distinct: a value stored under "" as another type reads as absent (the caller's default).
 */
@Implements(className = "android.app.SharedPreferencesImpl", isInAndroidSdk = false)
public class ShadowKeyedPrefs {
    @RealObject private Object real;

    @Implementation protected String getString(String key, String def) {
        try { return prefs().getString(key, def); } catch (ClassCastException e) { return def; }
    }

    @Implementation protected Set<String> getStringSet(String key, Set<String> def) {
        try { return prefs().getStringSet(key, def); } catch (ClassCastException e) { return def; }
    }

    @Implementation protected int getInt(String key, int def) {
        try { return prefs().getInt(key, def); } catch (ClassCastException e) { return def; }
    }

    @Implementation protected long getLong(String key, long def) {
        try { return prefs().getLong(key, def); } catch (ClassCastException e) { return def; }
    }

    @Implementation protected float getFloat(String key, float def) {
        try { return prefs().getFloat(key, def); } catch (ClassCastException e) { return def; }
    }

    @Implementation protected boolean getBoolean(String key, boolean def) {
        try { return prefs().getBoolean(key, def); } catch (ClassCastException e) { return def; }
    }

    private Prefs prefs() {
        return reflector(Prefs.class, real);
    }

    @ForType(className = "android.app.SharedPreferencesImpl")
    interface Prefs {
        @Direct String getString(String key, String def);
        @Direct Set<String> getStringSet(String key, Set<String> def);
        @Direct int getInt(String key, int def);
        @Direct long getLong(String key, long def);
        @Direct float getFloat(String key, float def);
        @Direct boolean getBoolean(String key, boolean def);
    }
}
