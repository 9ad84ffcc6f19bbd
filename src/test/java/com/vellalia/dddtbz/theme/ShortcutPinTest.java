/*
 * Checks the pinning flow of the customize-icons screen and the shortcut transit activity against
 * Robolectric's ShortcutManager. The first test makes two choices through onItemClick, confirms,
 * and reads the results back through pinnedLabels. The second test opens the transit activity with
 * a bare intent. Labels are compared as a set, so the order in which pinned shortcuts come back is
 * not part of the check.
 */
package com.vellalia.dddtbz.theme;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsTransitAct;
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean;
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity;
import com.vellalia.dddtbz.AppHost;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShortcutPinTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    /**
     * Collects the short label of each pinned shortcut from the application's ShortcutManager, and
     * returns an empty list when nothing is pinned.
     */
    private static List<String> pinnedLabels(Application app) {
        List<String> labels = new ArrayList<>();
        for (ShortcutInfo s : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) labels.add(s.getShortLabel().toString());
        return labels;
    }

    /** Customize icons, then pin: the first shortcut goes to the launcher, whose callback pins the next; each opens ShortcutsTransitAct. */
    @Test public void confirmedIconsArePinnedOneAfterAnother() {
        Application app = RuntimeEnvironment.getApplication();
        UserCustomizeQuickIconActivity screen = Robolectric.buildActivity(UserCustomizeQuickIconActivity.class,
                new Intent(app, UserCustomizeQuickIconActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The add-icon button is clicked and its posted work idled before the two choices are
        // made.
        screen.findViewById(R.id.addAppIconView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] names = {"Post", "Notes"};
        // Each pass builds one choice with its own package, app name, icon and an 8x8 bitmap as
        // the theme icon, at position i (0, then 1). The theme name, Post or Notes, is what later
        // appears as the shortcut label.
        for (int i = 0; i < names.length; i++) {
            CustomizeQuickBean chosen = new CustomizeQuickBean();
            chosen.setAppPackName("com.example.app" + i);
            chosen.setAppName("App" + i);
            chosen.setAppIcon(new ColorDrawable(0xff00ff00));
            chosen.setThemeAppIcon(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            chosen.setThemeAppName(names[i]);
            screen.onItemClick(i, chosen);
        }
        // Confirm starts the chain, and idling runs the launcher callbacks that pin each next
        // shortcut, so both are pinned before the assertions.
        screen.findViewById(R.id.customizeQuickIconConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Set.of("Post", "Notes"), new HashSet<>(pinnedLabels(app)));
        // Every pinned shortcut must open ShortcutsTransitAct.
        for (ShortcutInfo s : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            assertEquals(ShortcutsTransitAct.class.getName(), s.getIntent().getComponent().getClassName());
        }
    }

    /** A shortcut intent without its target: ShortcutsTransitAct opens nothing. */
    @Test public void aShortcutWithoutTargetOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent names only the component and carries no target extras.
        ShortcutsTransitAct transit = Robolectric.buildActivity(ShortcutsTransitAct.class,
                new Intent(app, ShortcutsTransitAct.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(transit).getNextStartedActivity());
    }
}
