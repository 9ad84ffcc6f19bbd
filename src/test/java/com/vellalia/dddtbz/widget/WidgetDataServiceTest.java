/*
 * Places AppWidget2 and AppWidget8 and overwrites one text in each with "stale". Creating
 * WidgetDataService must redraw both at once, again after a minute of looper time, and no more
 * once the service is destroyed. OldWidgetsTest.HomeScreen is used so updates sent by provider
 * reach the placed views.
 */
package com.vellalia.dddtbz.widget;

import android.appwidget.AppWidgetManager;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.widget.AppWidget2;
import com.dalritro.pipi.wallpaper.widget.AppWidget8;
import com.dalritro.pipi.wallpaper.widget.WidgetDataService;
import com.vellalia.dddtbz.AppHost;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WidgetDataService (started by the widgets' onEnabled) redraws the placed old widgets each minute while it runs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = OldWidgetsTest.HomeScreen.class)
public class WidgetDataServiceTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    private static ShadowAppWidgetManager home() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    private static TextView text(int widget, int id) {
        // Reads from the view currently shown for a placed widget, which the home-screen shadow
        // replaces on each update.
        return home().getViewFor(widget).findViewById(id);
    }

    /**
     * Marks AppWidget2's model text and AppWidget8's day text, so a later redraw shows up as the
     * loss of "stale".
     */
    private static void stale(int w2, int w8) {
        text(w2, R.id.tvModel).setText("stale");
        text(w8, R.id.tvDay).setText("stale");
    }

    @Test public void serviceRedrawsPlacedWidgetsEachMinuteUntilStopped() {
        int w2 = home().createWidget(AppWidget2.class, R.layout.app_widget2);
        int w8 = home().createWidget(AppWidget8.class, R.layout.app_widget8);
        stale(w2, w8);

        // Only onCreate runs, so the first redraw and the per-minute schedule must both come from
        // it.
        ServiceController<WidgetDataService> service = Robolectric.buildService(WidgetDataService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(w2, R.id.tvModel).getText().toString().endsWith(Build.MODEL));
        // AppWidget8 must show a whole number of days, accepted in the range 0 to 384.
        int daysLeft = Integer.parseInt(text(w8, R.id.tvDay).getText().toString());
        assertTrue(String.valueOf(daysLeft), daysLeft >= 0 && daysLeft < 385);

        stale(w2, w8);
        // idleFor moves the main looper clock 60 s ahead and runs every delayed task due in that
        // time, which must include a redraw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(text(w2, R.id.tvModel).getText().toString().endsWith(Build.MODEL));
        // After one minute of looper time the day count must match the first reading.
        assertEquals(String.valueOf(daysLeft), text(w8, R.id.tvDay).getText().toString());

        service.destroy();
        stale(w2, w8);
        // Two more minutes pass after destroy; both texts must stay "stale", showing that the
        // schedule ends with the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals("stale", text(w2, R.id.tvModel).getText().toString());
        assertEquals("stale", text(w8, R.id.tvDay).getText().toString());
    }
}
