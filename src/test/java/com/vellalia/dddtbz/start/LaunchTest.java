package com.vellalia.dddtbz.start;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import com.dalritro.pipi.wallpaper.base.ad.AdManager;
import com.dalritro.pipi.wallpaper.launcher.LauncherPresenter;
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity;
import com.dalritro.pipi.wallpaper.main.MainActivity;
import com.vellalia.dddtbz.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch as far as it runs: the launcher asks for consent and Agree starts the launch steps.
 * The steps themselves stop at hidden strings (every SharedPreferences key is "" at run time, so values of
 * different types meet under one key), so the test does not run the looper after Agree.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowNoNativeEncode.class, instrumentedPackages = "androidx.core.text.util")
public class LaunchTest {

    @Before public void host() throws Exception { AppHost.prepare(); }

    @Test public void launcherAsksConsentAndAgreeStartsTheLaunchSteps() {
        Robolectric.buildActivity(MyLauncherActivity.class, new Intent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse("Agree started no launch step", shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * The launch's later steps as the presenter's handler runs them after the ad config (the steps before stop at
     * Widget4DynamicWallpaperManager.kt:124): app config, ad platform info, user info, then the launch ad AD_11001,
     * which gets no fill, and the main screen.
     */
    @Test public void stepsFromAppConfigOnGetNoLaunchAdAndOpenMain() throws Exception {
        MyLauncherActivity launcher = Robolectric.buildActivity(MyLauncherActivity.class, new Intent()).setup().get();
        new LauncherPresenter(launcher).requestAppConfig();
        AppHost.waitFor("launcher went on", launcher::isFinishing);
        assertEquals(3, AdManager.INSTANCE.getInnerAdConfig().getBannerAdFixedPos());
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        AdManager.INSTANCE.setInnerAdConfig(null);
    }
}
