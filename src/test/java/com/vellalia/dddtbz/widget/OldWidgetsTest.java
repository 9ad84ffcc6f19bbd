/*
 * Places and drives the old widgets on Robolectric's home screen. It covers AppWidget1's date,
 * battery text and click target, and AppIconWidget's enable broadcast and views. It also checks
 * WidgetManager's pin answer codes, the configure activity's result when left, and the tutorial
 * page's JavaScript bridge. The nested HomeScreen shadow is shared with ClockWidgetsTest and
 * WidgetDataServiceTest, so updates addressed by component name reach placed views there too.
 */
package com.vellalia.dddtbz.widget;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.RemoteViews;
import com.blankj.utilcode.util.TimeUtils;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity;
import com.dalritro.pipi.wallpaper.widget.AppIconWidget;
import com.dalritro.pipi.wallpaper.widget.AppWidget1;
import com.dalritro.pipi.wallpaper.widget.AppWidgetConfigureActivity;
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper;
import com.dalritro.pipi.wallpaper.widget.WidgetCourseAct;
import android.webkit.WebView;
import unnamed.WebJsBridge;
import com.dalritro.pipi.wallpaper.widget.WidgetDataService;
import com.vellalia.dddtbz.AppHost;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAppWidgetManager;
import unnamed.Callback2;
import unnamed.WidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = OldWidgetsTest.HomeScreen.class)
public class OldWidgetsTest {

    /** Robolectric's home screen leaves updates by provider unshown; a launcher shows them on each placed widget. */
    @Implements(AppWidgetManager.class)
    public static class HomeScreen extends ShadowAppWidgetManager {
        /**
         * An update addressed by provider is forwarded to the id-based overload with every id
         * placed for that provider, so two placed copies both receive the same views.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Before
    public void host() throws Exception {
        AppHost.prepare();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowAppWidgetManager home() {
        return shadowOf(AppWidgetManager.getInstance(app()));
    }

    @Test
    public void placedWidgetDrawsBatteryDateAndOpensAppOnClick() {
        // The helper gets the application before placing, as in ClockWidgetsTest.
        MyAppWidgetHelper.INSTANCE.setContextRef(new WeakReference<>(app()));
        int id = home().createWidget(AppWidget1.class, R.layout.app_widget1);
        // Runs what the provider's update posted to the main looper before the drawn view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View view = home().getViewFor(id);
        String date = ((TextView) view.findViewById(com.vellalia.dddtbz.R.id.tvDate)).getText().toString();
        assertTrue(date, date.contains(TimeUtils.getChineseWeek(new Date())));
        // Any battery level is accepted, as long as the text ends with "%".
        assertTrue(((TextView) view.findViewById(com.vellalia.dddtbz.R.id.tvChargeNum)).getText().toString().endsWith("%"));
        view.findViewById(com.vellalia.dddtbz.R.id.rootView).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MyLauncherActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_NO_CREATE returns null unless a matching pending intent, with request code 10001
        // for MyLauncherActivity, already exists, so a non-null result shows the widget registered
        // it.
        PendingIntent click = PendingIntent.getActivity(app(), 10001, new Intent(app(), MyLauncherActivity.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertNotNull("Android 12 and later refuse a click intent that states no mutability", click);
    }

    @Test
    public void iconWidgetEnabledStartsDataServiceAndDrawsItsViews() {
        Intent enabled = new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app(), AppIconWidget.class);
        // Clearing first makes getNextStartedService return the service started by this broadcast,
        // not one left from setup.
        shadowOf(app()).clearStartedServices();
        // Passing ACTION_APPWIDGET_ENABLED to onReceive lets AppWidgetProvider dispatch to
        // onEnabled, as the system does for the first placed instance.
        new AppIconWidget().onReceive(app(), enabled);
        assertEquals(WidgetDataService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        int id = home().createWidget(AppIconWidget.class, R.layout.layout_rv_icon_widget);
        shadowOf(Looper.getMainLooper()).idle();
        // The icon view exists only if placing the widget applied its layout.
        assertNotNull(home().getViewFor(id).findViewById(com.vellalia.dddtbz.R.id.imgIcon));
    }

    @Test
    public void pinRequestAnswersOnlyWhenTheHomeScreenSupportsIt() {
        AtomicInteger answer = new AtomicInteger();
        // Both call and onSuccess store the code, while onFailure stores nothing, so answer keeps
        // its last value when no code is reported.
        Callback2<Integer> callback = new Callback2<Integer>() {
            public void call(Integer code) { answer.set(code); }
            public void onSuccess(Integer code) { call(code); }
            public void onFailure() { }
        };
        home().setRequestPinAppWidgetSupported(false);
        WidgetManager.INSTANCE.requestPinWidget(app(), new AppIconWidget().getWidgetBean(-1), callback);
        // With pinning unsupported, answer must still read 0 after the request.
        assertEquals(0, answer.get());
        home().setRequestPinAppWidgetSupported(true);
        WidgetManager.INSTANCE.requestPinWidget(app(), new AppIconWidget().getWidgetBean(-1), callback);
        // The same callback must read 200 with no waiting, so the success answer is delivered
        // before requestPinWidget returns.
        assertEquals(200, answer.get());
    }

    @Test
    public void configureActivityLeftWithoutConfirmCancels() {
        Intent intent = new Intent(app(), AppWidgetConfigureActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        Activity act = Robolectric.buildActivity(AppWidgetConfigureActivity.class, intent).setup().get();
        act.finish();
        // Leaving without confirming must leave RESULT_CANCELED, which under the platform's widget
        // rules tells the home screen not to place the widget.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
    }

    @Test
    public void tutorialPageRegistersItsJsBridge() {
        WidgetCourseAct act = Robolectric.buildActivity(WidgetCourseAct.class, new Intent(app(), WidgetCourseAct.class)).setup().get();
        WebView web = act.findViewById(R.id.mWebView);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The bridge is looked up under the name the activity itself reports, and it must be a
        // WebJsBridge.
        assertTrue(shadowOf(web).getJavascriptInterface(act.getJsInterfaceName()) instanceof WebJsBridge);
    }
}
