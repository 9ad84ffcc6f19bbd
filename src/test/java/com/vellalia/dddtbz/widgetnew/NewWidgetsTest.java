/*
 * Robolectric tests for the new widget screens: the widget tab's categories and clicks, the
 * my-widgets pager, the transit activity's routing on a widget click, the grid widget service's
 * rows, RepeatingTimer stopping from inside its own tick, and the quasi-object detail view's date.
 * Each test calls AppHost.prepare first. Started activities are checked through the shadow
 * application's queue, where each getNextStartedActivity call takes the oldest intent off it. The
 * static main-shown flag on MainActivity is set before each launch that depends on it and put back
 * to false afterwards.
 */
package com.vellalia.dddtbz.widgetnew;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity;
import com.dalritro.pipi.wallpaper.main.MainActivity;
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSQuasiObjectDetailView;
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct;
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct;
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetTransitAct;
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment;
import com.dalritro.pipi.wallpaper.widget_new.test.GirdWidgetService;
import com.google.android.material.tabs.TabLayout;
import com.vellalia.dddtbz.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.ExecConfig;
import unnamed.RepeatingTimer;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NewWidgetsTest {

    /**
     * Runs before every test method, so AppHost.prepare has been called before any activity,
     * fragment or service in that test is built.
     */
    @Before
    public void host() throws Exception {
        AppHost.prepare();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Gives 0 instead of throwing while the pager has not yet created the list or set its adapter,
     * so the waitFor condition can be checked before the page exists.
     */
    private static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void widgetTabShowsBackendCategoriesAndAWidgetOpensTheEditor() throws Exception {
        // A plain FragmentActivity hosts the fragment so only WidgetFragment is tested, and
        // commitNow attaches it synchronously so requireView works on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WidgetFragment tab = new WidgetFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TabLayout tabs = tab.requireView().findViewById(R.id.tbCategory);
        ViewPager2 pager = tab.requireView().findViewById(R.id.vpCategory);
        assertTrue("categories", AppHost.waitFor(() -> tabs.getTabCount() == 3));
        assertEquals("Clock", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tvTabItem)).getText().toString());

        // pager.findViewById reaches the rvWidget of a page the pager has already laid out; the
        // first category, Clock, is expected to list two widgets.
        assertTrue("clock widgets", AppHost.waitFor(() -> count(pager.findViewById(R.id.rvWidget)) == 2));
        RecyclerView widgets = pager.findViewById(R.id.rvWidget);
        widgets.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so the later tvMyWidget check sees
        // only the intent started by that click.
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(WidgetDetailAct.class.getName(), started.getComponent().getClassName());

        tab.requireView().findViewById(R.id.tvMyWidget).performClick();
        assertEquals(MyAppWidgetAct.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myWidgetsPageOpensWithItsSizeTabs() {
        MyAppWidgetAct act = Robolectric.buildActivity(MyAppWidgetAct.class, new Intent(app(), MyAppWidgetAct.class)).setup().get();
        // Idling the main looper runs the posted work that fills the pager and tabs before they
        // are counted: five pages and five tabs are expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ((ViewPager2) act.findViewById(R.id.myWidgetPager)).getAdapter().getItemCount());
        assertEquals(5, ((TabLayout) act.findViewById(R.id.myWidgetTab)).getTabCount());
    }

    @Test
    public void widgetClickOpensTheAppFirstThenTheEditorOnceTheMainScreenIsUp() {
        ExecConfig saved = new ExecConfig();
        saved.setId(5);
        // WidgetTransitAct's own factory builds the click intent from the value 1 and the config
        // with id 5, and the same intent is used for both launches.
        Intent click = WidgetTransitAct.Companion.createIntent(app(), 1, saved);
        MainActivity.Companion.setMainShown(false);
        // With the main-shown flag false, the activity is expected to start MyLauncherActivity and
        // finish itself.
        WidgetTransitAct act = Robolectric.buildActivity(WidgetTransitAct.class, click).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyLauncherActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());

        // With the flag true, the same click goes straight to WidgetDetailAct. The finally block
        // resets the flag so later tests in the JVM do not see it set.
        MainActivity.Companion.setMainShown(true);
        try {
            act = Robolectric.buildActivity(WidgetTransitAct.class, click).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(WidgetDetailAct.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
            assertTrue(act.isFinishing());
        } finally {
            MainActivity.Companion.setMainShown(false);
        }
    }

    @Test
    public void gridWidgetServiceServesItsRows() {
        GirdWidgetService service = Robolectric.setupService(GirdWidgetService.class);
        RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(new Intent(app(), GirdWidgetService.class));
        // onCreate is called on the factory before getCount, in the order a widget host uses, and
        // ten rows are expected.
        rows.onCreate();
        assertEquals(10, rows.getCount());
        RemoteViews row = rows.getViewAt(3);
        // apply inflates the RemoteViews into a real view with a FrameLayout parent so its text
        // can be read. The id comes from com.vellalia.dddtbz.R, not the app's R; row 3 should read
        // "3!".
        View shown = row.apply(app(), new FrameLayout(app()));
        assertEquals("3!", ((TextView) shown.findViewById(com.vellalia.dddtbz.R.id.widget_item)).getText().toString());
    }

    /** WoodenFishAdapter and PictureCarouselWidget tick on a RepeatingTimer: a stop made during a tick holds. */
    @Test
    public void timerStoppedDuringItsTickTicksNoMore() {
        // Single-element arrays let the lambda change the count and reach the timer, which is
        // assigned only after the lambda is created.
        int[] ticks = {0};
        RepeatingTimer[] timer = new RepeatingTimer[1];
        timer[0] = new RepeatingTimer(() -> { ticks[0]++; timer[0].stop(); });
        timer[0].start();
        // Five seconds of main-looper time are run. Any further tick in that span would push the
        // count above 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, ticks[0]);
    }

    /** The iOS quasi-object super widget's detail view (StepPanelBinder) dates the panel with today's day number. */
    @Test
    public void iosQuasiObjectPanelShowsTheDayOfTheMonth() {
        TextView date = new iOSQuasiObjectDetailView(app()).findViewById(R.id.tvDate);
        // String.valueOf gives the day without zero padding, for example "7", and endsWith accepts
        // any prefix the view puts before it.
        String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        assertTrue(date.getText().toString(), date.getText().toString().endsWith(day));
    }
}
