/*
 * Tests the dynamic-wallpaper widget guide that WidgetPopHelper.show opens on a bare
 * FragmentActivity. PinRecorder replaces the manager's pin request and keeps the provider it was
 * asked for, so each test can see whether a pin was requested. With the guide flag cleared, the
 * guide must appear and the flag must be saved. Pressing add must close the guide, and
 * AppWidgetDynamicWallpaper is pinned only when the manufacturer and brand set in the first test
 * are reported.
 */
package com.vellalia.dddtbz.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.widget.AddDynamicWidgetDialog;
import com.dalritro.pipi.wallpaper.widget.AppWidgetDynamicWallpaper;
import com.dalritro.pipi.wallpaper.widget.WidgetPopHelper;
import com.vellalia.dddtbz.AppHost;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBuild;
import unnamed.AppConfig2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch guide (LauncherPresenter -> WidgetPopHelper.show) offering the dynamic-wallpaper widget. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = DynamicWidgetGuideTest.PinRecorder.class)
public class DynamicWidgetGuideTest {

    /** A home screen that shows which provider it was asked to pin. */
    @Implements(AppWidgetManager.class)
    public static class PinRecorder extends ShadowAppWidgetManager {
        /**
         * This field is static, so the test can read what the shadow instance saw; null means no
         * pin was asked.
         */
        static ComponentName asked;
        @Implementation
        protected boolean requestPinAppWidget(ComponentName provider, Bundle extras, PendingIntent callback) {
            // Returning true reports the request as accepted, as a home screen that supports
            // pinning would.
            asked = provider;
            return true;
        }
    }

    @Before public void host() throws Exception {
        AppHost.prepare();
        // Clearing the ROM both before and after each test keeps a ROM found under other Build
        // values from carrying into this one.
        forgetRom();
        PinRecorder.asked = null;
    }

    /** utilcode keeps the device's ROM in a static, across tests. */
    @After public void forgetRom() throws Exception {
        // RomUtils keeps the detected ROM in its private static field bean; nulling it stops the
        // next lookup from reusing an earlier result.
        Field rom = RomUtils.class.getDeclaredField("bean");
        rom.setAccessible(true);
        rom.set(null, null);
    }

    @Test public void guideShowsOnceMarkedAndAddPinsTheDynamicWallpaperWidgetOnAHuaweiPhone() throws Exception {
        // The manufacturer and brand are set before anything in this test looks up the ROM, and
        // the cache was cleared in host.
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowBuild.setBrand("HUAWEI");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both tests report pin support, so a pin missing in the second test comes from the device
        // check and not from lack of support.
        shadowOf(AppWidgetManager.getInstance(host)).setRequestPinAppWidgetSupported(true);
        // The flag is cleared first because the guide is later checked to have set it.
        AppConfig2.INSTANCE.setGuideShown(false);
        WidgetPopHelper.INSTANCE.show(host);
        AddDynamicWidgetDialog guide = AppHost.awaitPopup(host, AddDynamicWidgetDialog.class);
        assertNotNull(guide);
        // The flag is read from SPUtils' default store under AppConfig2's guide key, with a wait
        // because it may be saved after the popup shows.
        assertTrue("guide marked shown", AppHost.waitFor(() -> SPUtils.getInstance().getBoolean(AppConfig2.INSTANCE.getGuideKey())));

        guide.findViewById(R.id.tvAdd).performClick();
        // The test waits for the dismissal before reading asked, so the add click's work has run.
        assertTrue(AppHost.waitFor(() -> !guide.isShow()));
        assertEquals(new ComponentName(host, AppWidgetDynamicWallpaper.class), PinRecorder.asked);
    }

    @Test public void addOnAnotherPhoneAsksNoPin() throws Exception {
        // No manufacturer is set here, so Robolectric's default Build values apply.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(AppWidgetManager.getInstance(host)).setRequestPinAppWidgetSupported(true);
        AppConfig2.INSTANCE.setGuideShown(false);
        WidgetPopHelper.INSTANCE.show(host);
        AddDynamicWidgetDialog guide = AppHost.awaitPopup(host, AddDynamicWidgetDialog.class);
        guide.findViewById(R.id.tvAdd).performClick();
        assertTrue(AppHost.waitFor(() -> !guide.isShow()));
        assertFalse(PinRecorder.asked != null);
    }
}
