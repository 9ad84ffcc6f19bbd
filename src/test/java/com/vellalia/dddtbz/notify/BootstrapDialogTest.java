/*
 * Walks the newbie guide dialog through its two steps on a guest-mode screen taken from
 * NotifyHost. The companion's skin-lock flag is reset and the guide is shown. The main looper then
 * runs for a second, and NotifyHost.find locates the guide among the attached views. A tap on the
 * blank area swaps the wallpaper step for the skin step, and a tap on the skin button calls
 * onSetSkin once and closes the guide. A second show must not bring it back.
 */
package com.vellalia.dddtbz.notify;

import android.app.Activity;
import android.view.View;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog;
import com.vellalia.dddtbz.AppHost;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The newbie guide first offers the wallpaper, a tap beside it moves on to the skin, which calls back and unlocks. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BootstrapDialogTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    @Test public void guideStepsFromWallpaperToSkinOnce() {
        Activity screen = NotifyHost.screen();
        List<String> calls = new ArrayList<>();
        AttributionNewbieBootstrapDialog.Listener listener = new AttributionNewbieBootstrapDialog.Listener() {
            @Override public void onSetSkin() { calls.add("skin"); }
            @Override public void onSetWallpaper() { calls.add("wallpaper"); }
        };
        // The flag lives in the companion and is shared, so it is reset to make the guide start at
        // the wallpaper step.
        AttributionNewbieBootstrapDialog.Companion.setSkinUnlocked(false);
        AttributionNewbieBootstrapDialog.Companion.show(screen, 7, listener, 0);
        // The guide is looked up only after a second of main-looper time has run, so any posted
        // display work has happened.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        AttributionNewbieBootstrapDialog guide = NotifyHost.find(screen, AttributionNewbieBootstrapDialog.class);
        assertNotNull(guide);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.setWallpaper).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.setSkin).getVisibility());

        // A tap outside the wallpaper button already moves to the skin step and unlocks the skin,
        // without calling onSetWallpaper.
        guide.findViewById(R.id.blank).performClick();
        assertEquals(View.GONE, guide.findViewById(R.id.setWallpaper).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.setSkin).getVisibility());
        assertTrue(AttributionNewbieBootstrapDialog.Companion.isSkinUnlocked());

        guide.findViewById(R.id.setSkin).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only "skin" is recorded: neither the step change nor the close fires onSetWallpaper.
        assertEquals(List.of("skin"), calls);
        assertFalse(guide.isShow());

        AttributionNewbieBootstrapDialog.Companion.show(screen, 7, listener, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the skin already unlocked, a repeat show leaves no attached guide, so the guide
        // runs only once.
        assertNull(NotifyHost.find(screen, AttributionNewbieBootstrapDialog.class));
    }
}
