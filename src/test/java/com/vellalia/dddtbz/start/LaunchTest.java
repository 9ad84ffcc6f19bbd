package com.vellalia.dddtbz.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import com.dalritro.pipi.wallpaper.base.ad.AdManager;
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity;
import com.dalritro.pipi.wallpaper.main.MainActivity;
import com.vellalia.dddtbz.AppHost;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {ShadowKeyedPrefs.class, ShadowNoNativeEncode.class}, instrumentedPackages = "androidx.core.text.util")
public class LaunchTest {

    @Before public void host() throws Exception { AppHost.prepare(); }

    /** Runs the main looper (and real time, for the backend's answers) until done or ~10 s. */
    static void poll(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } catch (Resources.NotFoundException e) {
                // hidden string: DeviceStatusMonitor looks up a system resource by the name "" (id 0), the last call of the
                // launcher's first step (NewAppWidgetManager.initial); the steps after it are queued already
                if (!e.getStackTrace()[2].getClassName().contains("DeviceStatusMonitor")) throw e;
            }
        }
    }

    @Test public void agreeRunsLaunchStepsAndOpensMain() throws Exception {
        Activity launcher = Robolectric.buildActivity(MyLauncherActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] next = new Intent[1];
        poll(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        assertNotNull("the launcher opened no screen", next[0]);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertNotNull("app config from the backend", AdManager.INSTANCE.getInnerAdConfig());
        assertTrue(launcher.isFinishing());
    }
}
