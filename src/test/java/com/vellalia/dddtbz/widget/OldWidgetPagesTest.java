/*
 * Covers the pages around the old widgets. The widget list fragment's taps must open the detail
 * and tutorial pages, and the my-widgets page must fill from the backend. Placing and removing a
 * dynamic-wallpaper widget must update the id list kept in SPUtils. Each test starts from
 * AppHost.prepare.
 */
package com.vellalia.dddtbz.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import com.dalritro.pipi.wallpaper.R;
import com.blankj.utilcode.util.SPUtils;
import com.dalritro.pipi.wallpaper.widget.AppWidgetDynamicWallpaper;
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct;
import com.dalritro.pipi.wallpaper.widget.WidgetCourseAct;
import com.dalritro.pipi.wallpaper.widget.WidgetDetailActivity;
import com.dalritro.pipi.wallpaper.widget.WidgetFragment;
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager;
import com.vellalia.dddtbz.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OldWidgetPagesTest {

    @Before
    public void host() throws Exception {
        AppHost.prepare();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void widgetListOpensDetailOfTappedWidgetAndTheTutorial() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WidgetFragment list = new WidgetFragment();
        // commitNow attaches the fragment synchronously, so requireView returns its view on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // The start is read from the host activity, because a fragment starts activities through
        // its host.
        list.requireView().findViewById(R.id.ll3).performClick();
        assertEquals(WidgetDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Each getNextStartedActivity call takes one recorded intent off the list, so this check
        // sees the tutorial start and not the detail start again.
        list.requireView().findViewById(R.id.llCourse).performClick();
        assertEquals(WidgetCourseAct.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** A placed widget's tap opens this page (BaseRemoteViews.createPendingIntent). */
    @Test
    public void myWidgetsPageListsWidgetsFromTheBackend() throws Exception {
        MyWidgetAct act = Robolectric.buildActivity(MyWidgetAct.class, new Intent(app(), MyWidgetAct.class)).setup().get();
        // The wait ends once the adapter holds exactly two widgets from the backend, and the label
        // names the condition if it times out.
        AppHost.waitFor("widgets listed", () -> act.getAdapter().getData().size() == 2);
        assertEquals("week", act.getAdapter().getData().get(0).getCode());
    }

    /** Its drawing is blocked: RemoteViewsFactory.kt:21 matches the bean's default code "" with AppIconWidget's hidden code "". */
    @Test
    public void placedDynamicWallpaperWidgetIsRecordedForRestoreAndForgottenWhenRemoved() {
        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app()));
        // Placing the widget must store its id as a JSON array of strings under idListKey: an id
        // of 5 would give ["5"].
        int id = home.createWidget(AppWidgetDynamicWallpaper.class, R.layout.layout_rv_dynamic_wallpaper);
        // Idling runs the update work that records the id before the stored list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[\"" + id + "\"]", SPUtils.getInstance().getString(Widget4DynamicWallpaperManager.idListKey));
        // onDeleted is called directly with the same id, and the record must then be the empty
        // array "[]".
        new AppWidgetDynamicWallpaper().onDeleted(app(), new int[]{id});
        assertEquals("[]", SPUtils.getInstance().getString(Widget4DynamicWallpaperManager.idListKey));
    }
}
