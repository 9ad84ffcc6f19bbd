package com.vellalia.dddtbz.notify;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct;
import org.robolectric.Robolectric;

/** A screen of the app to show the part's dialogs on, and a look-up of a popup the app added to it. */
final class NotifyHost {
    static Activity screen() {
        return Robolectric.buildActivity(GuestModeWallpaperListAct.class).setup().get();
    }

    static <T> T find(Activity activity, Class<T> cls) {
        return find(activity.getWindow().getDecorView(), cls);
    }

    private static <T> T find(View view, Class<T> cls) {
        if (cls.isInstance(view) && view.isAttachedToWindow()) return cls.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }
}
