/*
 * Exercises the gravity (3D) wallpaper flow under Robolectric. The gravity tab fragment runs in a
 * bare FragmentActivity, its grid fills from the backend page by page, and a click on a grid cell
 * records the Intent that opens GravityPreviewActivity. The preview tests build that activity from
 * the recorded Intent and inspect its ViewPager2 pages. The set test follows the chosen
 * Pixel4DWallpaper into its engine, binds SensorsForeground by hand and pushes gyroscope events.
 * The AttachedEngine shadow makes engines report that they are not a preview, and the field helper
 * reaches private state through reflection.
 */
package com.vellalia.dddtbz.gravity;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager2.widget.ViewPager2;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.gravity.GravityActivity;
import com.dalritro.pipi.wallpaper.gravity.GravityAdapter;
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment;
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList;
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.Pixel4DWallpaper;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.SensorsForeground;
import com.vellalia.dddtbz.AppHost;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSensor;
import unnamed.FrameConfig;
import com.vellalia.dddtbz.NoLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.vellalia.dddtbz.AppHost.waitFor;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {NoLiveWallpaper.class, GravityTest.AttachedEngine.class})
public class GravityTest {
    @Before public void host() throws Exception { AppHost.prepare(); }


    /** InteractFragment shows this fragment as the gravity tab (category 2). */
    private static GravityWallpaperFragment openTab() {
        // A plain FragmentActivity is enough to host the tab; commitNow adds the fragment
        // synchronously, so requireView works as soon as this returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GravityWallpaperFragment tab = new GravityWallpaperFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    private static Intent openedPreview(GravityWallpaperFragment tab, int position) throws InterruptedException {
        RecyclerView grid = tab.requireView().findViewById(R.id.recyclerView4D);
        waitFor("grid laid out", () -> grid.findViewHolderForAdapterPosition(position) != null);
        // The click starts GravityPreviewActivity; the recorded Intent carries the list and
        // position, and it is returned so the activity can be built from it.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GravityPreviewActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test public void gravityListsFillFromTheBackendLoadMoreAndOpenThePreview() throws Exception {
        GravityWallpaperFragment tab = openTab();
        RecyclerView grid = tab.requireView().findViewById(R.id.recyclerView4D);
        GravityAdapter adapter = (GravityAdapter) grid.getAdapter();
        // The first page must bring at least three items, and the first item's name is compared
        // with the backend data.
        waitFor("first page", () -> adapter.getData().size() >= 3);
        assertEquals("Floating Cubes", adapter.getData().get(0).getWallpaperName());
        // Six or more items shows that a second page was appended without any scrolling by the
        // test.
        waitFor("next page appended", () -> adapter.getData().size() >= 6);
        assertEquals(View.GONE, tab.requireView().findViewById(R.id.clNoNetRoot).getVisibility());

        // The extra is keyed by the GravityBeanList class name and holds the clicked position with
        // the whole list: position 1, with the same id at index 1 as in the grid.
        GravityBeanList list = (GravityBeanList) openedPreview(tab, 1).getSerializableExtra(GravityBeanList.class.getName());
        assertEquals(1, list.getPosition());
        assertEquals(adapter.getData().get(1).getId(), list.getListData().get(1).getId());

        // GravityActivity fills its own recyclerView4D grid, separate from the fragment above.
        GravityActivity page = Robolectric.buildActivity(GravityActivity.class).setup().get();
        RecyclerView pageGrid = page.findViewById(R.id.recyclerView4D);
        waitFor("gravity page listed", () -> pageGrid.getAdapter().getItemCount() >= 3);
    }

    @Test public void aFailedRequestShowsTheNoNetworkView() throws Exception {
        String base = System.getProperty("app.api.base");
        // Port 1 on localhost refuses the connection, so the tab's request fails and the
        // no-network view should appear.
        System.setProperty("app.api.base", "http://127.0.0.1:1");
        try {
            GravityWallpaperFragment tab = openTab();
            View noNet = tab.requireView().findViewById(R.id.clNoNetRoot);
            waitFor("no-network view", () -> noNet.getVisibility() == View.VISIBLE);
        } finally {
            // Puts the previous base address back so later tests reach the backend again.
            System.setProperty("app.api.base", base);
        }
    }

    private static GravityPreviewActivity preview() throws Exception {
        GravityWallpaperFragment tab = openTab();
        RecyclerView grid = tab.requireView().findViewById(R.id.recyclerView4D);
        waitFor("first page", () -> grid.getAdapter().getItemCount() >= 3);
        // The preview is built from the Intent recorded by clicking position 0.
        return Robolectric.buildActivity(GravityPreviewActivity.class, openedPreview(tab, 0)).setup().get();
    }

    private static View page(GravityPreviewActivity preview, int position) {
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, so pages are found there
        // by adapter position.
        RecyclerView pages = (RecyclerView) ((ViewPager2) preview.findViewById(R.id.vpGravityPreview)).getChildAt(0);
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(position);
        // Null while that page is not bound yet, which lets waitFor keep polling.
        return holder == null ? null : holder.itemView;
    }

    @Test public void previewDownloadsTheThemeAndShowsItInAGlSurface() throws Exception {
        GravityPreviewActivity preview = preview();
        // Exactly one child in previewView marks the point where the GL surface has been added.
        waitFor("selected page shows its 3D surface", () -> page(preview, 0) != null
                && ((android.view.ViewGroup) page(preview, 0).findViewById(R.id.previewView)).getChildCount() == 1);
        View surface = ((android.view.ViewGroup) page(preview, 0).findViewById(R.id.previewView)).getChildAt(0);
        assertTrue(surface instanceof GLSurfaceView4D);
        // The progress layout is hidden once the surface is shown.
        assertEquals(View.GONE, page(preview, 0).findViewById(R.id.rlProgress).getVisibility());
    }

    @Test public void setChoosesPixel4DWallpaperWhoseEngineLoadsTheThemeAndFollowsTheGyroscope() throws Exception {
        GravityPreviewActivity preview = preview();
        waitFor("page bound", () -> page(preview, 0) != null);
        page(preview, 0).findViewById(R.id.tvSetWallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The set button starts the live wallpaper chooser for a result; its extra names the
        // component to apply.
        Intent chooser = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName chosen = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(Pixel4DWallpaper.class.getName(), chosen.getClassName());
        // Choosing also sets FrameConfig's current theme and marks it changed, before the engine
        // is created below.
        assertNotNull(FrameConfig.instance.getCurrentTheme());
        assertTrue(FrameConfig.instance.isThemeChanged());

        // The system runs the chosen wallpaper: its engine binds SensorsForeground, which starts the gyroscope listener.
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A gyroscope sensor is added before the service starts listening.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        SensorsForeground sensorService = Robolectric.setupService(SensorsForeground.class);
        Intent bind = new Intent(app, SensorsForeground.class);
        // ShadowInstrumentation's method for mapping a bind Intent to a component and binder is
        // private, so it is called through reflection; binding with this Intent then delivers the
        // SensorsForeground binder.
        Method set = ShadowInstrumentation.class.getDeclaredMethod("setComponentNameAndServiceForBindServiceForIntent",
                Intent.class, ComponentName.class, android.os.IBinder.class);
        set.setAccessible(true);
        set.invoke(shadowOf(InstrumentationRegistry.getInstrumentation()), bind, bind.getComponent(), sensorService.onBind(bind));

        Pixel4DWallpaper wallpaper = Robolectric.setupService(Pixel4DWallpaper.class);
        Pixel4DWallpaper.Engine4D engine = (Pixel4DWallpaper.Engine4D) wallpaper.onCreateEngine();
        // The engine is created directly with a null holder; AttachedEngine makes it report that
        // it is not a preview.
        engine.onCreate((SurfaceHolder) null);
        shadowOf(Looper.getMainLooper()).idle();
        MySensorEventListener gyro = sensorService.getSensorListener();
        assertNotNull(gyro);
        Object renderer = field(engine, "renderer");
        // The renderer holds the same listener object the service created.
        assertSame(gyro, field(renderer, "sensorListener"));

        // drawFrame is private on the renderer; one call is enough to load the chosen theme into
        // its bundle.
        Method draw = renderer.getClass().getDeclaredMethod("drawFrame");
        draw.setAccessible(true);
        draw.invoke(renderer);
        assertNotNull("the chosen theme is loaded into a bundle", field(renderer, "bundle"));

        float[] still = gyro.getRotationMatrix();
        // Two events 100 ms apart (timestamps in nanoseconds) with rates 1, 0.5 and 0, so the
        // second event follows the first by a fixed interval.
        for (long t = 1; t <= 2; t++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
                    .setTimestamp(t * 100_000_000L).setValues(new float[]{1f, 0.5f, 0f}).build());
        }
        // Compared with the matrix read before the events, so a change shows the listener
        // processed them.
        assertFalse(Arrays.equals(still, gyro.getRotationMatrix()));
    }

    private static Object field(Object owner, String name) throws Exception {
        // Walks up the superclasses because the field may be declared on a parent; the first class
        // declaring the name wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    /** The system attaches an engine before it runs it (Robolectric attaches none): not a preview. */
    @Implements(android.service.wallpaper.WallpaperService.Engine.class)
    public static class AttachedEngine {
        @Implementation
        protected boolean isPreview() {
            // Returning false makes engines behave as the running wallpaper rather than as a
            // preview.
            return false;
        }
    }
}
