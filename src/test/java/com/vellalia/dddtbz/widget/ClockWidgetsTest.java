/*
 * Places each of the clock and date providers on Robolectric's home screen. It uses
 * OldWidgetsTest.HomeScreen, so updates sent by component name reach the placed view. After
 * draining the main looper, every widget's text must contain today's weekday as TimeUtils writes
 * it. A tap on the widget's root must then start MyLauncherActivity. Providers are tried in
 * insertion order, so a failure names the first provider that breaks.
 */
package com.vellalia.dddtbz.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.blankj.utilcode.util.TimeUtils;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity;
import com.dalritro.pipi.wallpaper.widget.AppWidget3;
import com.dalritro.pipi.wallpaper.widget.AppWidget4;
import com.dalritro.pipi.wallpaper.widget.AppWidget5;
import com.dalritro.pipi.wallpaper.widget.AppWidget6;
import com.dalritro.pipi.wallpaper.widget.AppWidget7;
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper;
import com.vellalia.dddtbz.AppHost;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old clock/date providers AppWidget3..7, placed on the home screen: each draws the date and opens the app on a tap. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = OldWidgetsTest.HomeScreen.class)
public class ClockWidgetsTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    /**
     * Collects text depth-first: a TextView gives its text plus "|", a ViewGroup joins its
     * children's results in order, and any other view gives "". TextViews holding "a" and "b" give
     * "a|b|".
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    @Test public void eachPlacedClockWidgetShowsTheWeekdayAndOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // MyAppWidgetHelper is handed the application, held weakly, before any widget is placed.
        MyAppWidgetHelper.INSTANCE.setContextRef(new WeakReference<>(app));
        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
        // A LinkedHashMap keeps insertion order, so widgets are placed and checked from 3 to 7.
        Map<Class<? extends AppWidgetProvider>, Integer> layouts = new LinkedHashMap<>();
        layouts.put(AppWidget3.class, R.layout.app_widget3);
        layouts.put(AppWidget4.class, R.layout.app_widget4);
        layouts.put(AppWidget5.class, R.layout.app_widget5);
        layouts.put(AppWidget6.class, R.layout.app_widget6);
        layouts.put(AppWidget7.class, R.layout.app_widget7);
        String weekday = TimeUtils.getChineseWeek(new Date());
        for (Map.Entry<Class<? extends AppWidgetProvider>, Integer> e : layouts.entrySet()) {
            // createWidget runs the provider's update, and idling the looper then runs anything
            // that update posted before the view is read.
            int id = home.createWidget(e.getKey(), e.getValue());
            shadowOf(Looper.getMainLooper()).idle();
            View view = home.getViewFor(id);
            // The message holds the provider name and all its text, so a failure shows what was
            // actually drawn.
            assertTrue(e.getKey().getSimpleName() + ": " + texts(view), texts(view).contains(weekday));
            view.findViewById(com.vellalia.dddtbz.R.id.rootView).performClick();
            // The tap fires the click pending intent, which Robolectric records on the application
            // instead of launching.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(e.getKey().getSimpleName(), MyLauncherActivity.class.getName(), started.getComponent().getClassName());
        }
    }
}
