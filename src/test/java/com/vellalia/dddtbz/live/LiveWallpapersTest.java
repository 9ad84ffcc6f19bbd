/*
 * Exercises the app's live wallpapers and the pages that choose them under Robolectric, with
 * AppHost.prepare run before every test. Engine tests start a WallpaperService engine through
 * Engines with a fresh holder, read the engine's private renderer and surface view fields by
 * reflection, then feed it touch, visibility or surface-destroy events. Renderer state changes off
 * the test thread, so assertions poll with AppHost.waitFor instead of checking once. Other tests
 * drive the magic categories pager in an activity and in a fragment, read the image engine's
 * drawing from the shadow canvas, and follow the transparent page's setup button to the page it
 * starts.
 */
package com.vellalia.dddtbz.live;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.core.ImgWallpaperService;
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.dalritro.pipi.wallpaper.magic.MagicActivity;
import com.dalritro.pipi.wallpaper.magic.MagicFragment;
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService;
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService;
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity;
import com.google.android.material.tabs.TabLayout;
import com.vellalia.dddtbz.AppHost;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import javax.imageio.ImageIO;
import java.util.concurrent.CountDownLatch;
import org.robolectric.annotation.Config;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import com.vellalia.dddtbz.NoLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = NoLiveWallpaper.class)
public class LiveWallpapersTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    /**
     * Builds the activity with an explicit intent for its own class and runs Robolectric's full
     * setup (create, start, post-create, resume, visible), so its views exist when this returns.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * The tab count stands in for the number of loaded categories; it throws if the view is
     * missing or is not a TabLayout.
     */
    private static int tabs(Activity activity) {
        return ((TabLayout) activity.findViewById(R.id.baseTabOptions)).getTabCount();
    }

    @Test public void landingEngineSetsUpItsRendererAndFollowsVisibility() throws Exception {
        WallpaperService.Engine engine = Engines.start(LandingService.class, new Engines.Holder());
        assertNotNull(Engines.field(engine, "renderer"));
        assertNotNull(Engines.field(engine, "surfaceView"));
        // Hiding the engine is called without an assertion, so this step only checks that it does
        // not throw.
        engine.onVisibilityChanged(false);
    }

    /** The system destroys an engine's surface (to make a new one, or before it destroys the engine): the GL thread ends. */
    @Test @SuppressWarnings("unchecked")
    public void glEnginesEndTheirGlThreadWithTheirSurface() throws Exception {
        // A raw Class array is used here, which is why the test suppresses unchecked warnings when
        // it is passed to Engines.start.
        for (Class cls : new Class[] {LandingService.class, MagicService.class, TouchWallpaperService.class}) {
            // Each engine gets its own holder, because the destroy call below must receive the
            // same holder the engine was started with.
            Engines.Holder holder = new Engines.Holder();
            WallpaperService.Engine engine = Engines.start(cls, holder);
            // The engine's simple name is the failure message, so a failure names the engine whose
            // GL thread kept running.
            assertTrue(cls.getSimpleName(), Engines.glThreadEnds(Engines.field(engine, "surfaceView"), () -> engine.onSurfaceDestroyed(holder)));
        }
    }

    @Test public void magicListsItsCategoriesAndItsEngineFollowsTheFinger() throws Exception {
        MagicActivity magic = open(MagicActivity.class);
        // Categories arrive asynchronously, so the test waits until at least two tabs exist before
        // starting the engine.
        assertTrue("magic categories", AppHost.waitFor(() -> tabs(magic) >= 2));
        WallpaperService.Engine engine = Engines.start(MagicService.class, new Engines.Holder());
        Object renderer = Engines.field(engine, "renderer");
        engine.onTouchEvent(Engines.touch(MotionEvent.ACTION_DOWN, 30f, 40f));
        // The renderer sets finger on its own thread, so the test polls for it; the next line
        // checks x, 30, with zero tolerance.
        assertTrue("finger followed", AppHost.waitFor(() -> fieldOrNull(renderer, "finger") != null));
        assertEquals(30f, ((float[]) fieldOrNull(renderer, "finger"))[0], 0f);
        engine.onTouchEvent(Engines.touch(MotionEvent.ACTION_UP, 30f, 40f));
        // Lifting the finger must set finger back to null.
        assertTrue("finger lifted", AppHost.waitFor(() -> fieldOrNull(renderer, "finger") == null));
        engine.onVisibilityChanged(false);
    }

    /**
     * Categories loaded again (the retry area tapped) replace the pages: one page per tab. The pager is not laid out:
     * a laid-out ViewPager2 throws "Design assumption violated" when its FragmentStateAdapter is notified again.
     */
    @Test public void magicRetryKeepsOnePagePerCategory() throws Exception {
        // Unlike open, this skips visible(), so the window is never attached and the pager is
        // never laid out.
        MagicActivity magic = Robolectric.buildActivity(MagicActivity.class).create().start().resume().get();
        assertTrue("magic categories", AppHost.waitFor(() -> tabs(magic) >= 2));
        // The first page's fragment is kept so that a reload can be detected by identity.
        Fragment first = magic.getFragments().get(0);
        magic.showNoNet();
        magic.findViewById(R.id.baseTabNoNetRoot).performClick();
        // Passes either when page 0 is a new fragment or when pages were appended past two; in the
        // second case the count checks below fail instead of waitFor timing out.
        assertTrue("reloaded", AppHost.waitFor(() -> magic.getFragments().get(0) != first || magic.getFragments().size() > 2));
        // Categories, adapter pages and tabs must all have the same count after the reload.
        assertEquals(magic.getCategories().size(), magic.getAdapter().getItemCount());
        assertEquals(magic.getCategories().size(), tabs(magic));
    }

    /** MagicFragment (EffectsFragment's magic tab) loads its categories on reload; a second reload replaces the pages (pager not laid out). */
    @Test public void magicFragmentReloadKeepsOnePagePerCategory() throws Exception {
        MagicFragment magic = new MagicFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        // commitNow attaches the fragment synchronously, so its view exists before reload is
        // called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, magic).commitNow();
        magic.reload();
        assertTrue("magic categories", AppHost.waitFor(() -> magic.getPagerAdapter().getItemCount() == 2));
        Fragment first = magic.getPagerAdapter().createFragment(0);
        magic.reload();
        // Same detection as the activity test: a new fragment at page 0, or more than two pages if
        // the old ones were kept.
        assertTrue("reloaded", AppHost.waitFor(() -> magic.getPagerAdapter().createFragment(0) != first || magic.getPagerAdapter().getItemCount() > 2));
        assertEquals(2, magic.getPagerAdapter().getItemCount());
    }

    @Test public void touchEngineLiftsTheCoverUnderTheFinger() throws Exception {
        WallpaperService.Engine engine = Engines.start(TouchWallpaperService.class, new Engines.Holder());
        Object renderer = Engines.field(engine, "renderer");
        // Coordinates 0.5, 0.5 sit in the top-left corner of the surface.
        engine.onTouchEvent(Engines.touch(MotionEvent.ACTION_DOWN, 0.5f, 0.5f));
        assertTrue("cover lifted under the finger", AppHost.waitFor(() -> {
            // Passes as soon as any cell of the lifted grid is true; a null grid throws here.
            for (boolean[] row : (boolean[][]) fieldOrNull(renderer, "lifted")) for (boolean b : row) if (b) return true;
            return false;
        }));
        engine.onVisibilityChanged(false);
    }

    /** A touch given while the GL thread is busy; the system recycles it and the next touch, far off, reuses it. */
    private static void touchThenReuse(WallpaperService.Engine engine, float x, float y) throws Exception {
        // The queued task blocks the GL thread until countDown, so the touch below arrives while
        // the renderer cannot process it yet.
        CountDownLatch busy = new CountDownLatch(1);
        ((GLSurfaceView) Engines.field(engine, "surfaceView")).queueEvent(() -> {
            try { busy.await(); } catch (InterruptedException e) { throw new AssertionError(e); }
        });
        MotionEvent down = Engines.touch(MotionEvent.ACTION_DOWN, x, y);
        engine.onTouchEvent(down);
        // Recycling returns the event to MotionEvent's pool; the obtain call below can hand back
        // the same object, moved to (-1000, -1000). An engine that kept the event itself instead
        // of its values would then read the far-off position.
        down.recycle();
        Engines.touch(MotionEvent.ACTION_MOVE, -1000f, -1000f);
        // Only after the reuse is the GL thread released to handle the queued touch.
        busy.countDown();
    }

    @Test public void magicEngineFollowsTheTouchItWasGiven() throws Exception {
        WallpaperService.Engine engine = Engines.start(MagicService.class, new Engines.Holder());
        Object renderer = Engines.field(engine, "renderer");
        touchThenReuse(engine, 30f, 40f);
        assertTrue("finger followed", AppHost.waitFor(() -> fieldOrNull(renderer, "finger") != null));
        // The renderer must still see x = 30, not the reused event's -1000.
        assertEquals(30f, ((float[]) fieldOrNull(renderer, "finger"))[0], 0f);
        engine.onVisibilityChanged(false);
    }

    @Test public void touchEngineLiftsTheCoverWhereItWasTouched() throws Exception {
        WallpaperService.Engine engine = Engines.start(TouchWallpaperService.class, new Engines.Holder());
        Object renderer = Engines.field(engine, "renderer");
        touchThenReuse(engine, 0.5f, 0.5f);
        assertTrue("cover lifted under the finger", AppHost.waitFor(() -> {
            for (boolean[] row : (boolean[][]) fieldOrNull(renderer, "lifted")) for (boolean b : row) if (b) return true;
            return false;
        }));
        engine.onVisibilityChanged(false);
    }

    @Test public void imageEngineDrawsTheChosenImage() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosen.png");
        // Files.copy without options fails if chosen.png already exists in the cache directory.
        Files.copy(Paths.get("stubs/backend/data/media/red.png"), image.toPath());
        WallPaperBean bean = new WallPaperBean();
        bean.setLocalPathBean(new LocalPathBean(image.getPath(), 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The chosen wallpaper is recorded before the engine starts, so the engine picks it up on
        // its first draw.
        ImgWallpaperService.WallpaperHelper.setWallpaper(activity, bean);
        Engines.Holder holder = new Engines.Holder();
        Engines.start(ImgWallpaperService.class, holder);
        // The shadow canvas description lists what was drawn; the chosen file's path must appear
        // in it, and the description doubles as the failure message.
        assertTrue(shadowOf(holder.frame).getDescription(), shadowOf(holder.frame).getDescription().contains(image.getPath()));
    }

    /** A picture three times as wide as high, on the 320x470 screen: the screen shows its middle 70 of 300 columns. */
    @Test public void imageEngineCentersAWidePicture() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        // ImageIO writes a real PNG file on the JVM, 300 by 100 pixels, all black.
        ImageIO.write(new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB), "png", image);
        WallPaperBean bean = new WallPaperBean();
        bean.setLocalPathBean(new LocalPathBean(image.getPath(), 0));
        ImgWallpaperService.WallpaperHelper.setWallpaper(Robolectric.buildActivity(Activity.class).setup().get(), bean);
        Engines.Holder holder = new Engines.Holder();
        Engines.start(ImgWallpaperService.class, holder);
        String drawn = shadowOf(holder.frame).getDescription();
        // The left edge follows from centring: (300 − 70) / 2 = 115, with the full height of 100
        // drawn.
        assertTrue(drawn, drawn.contains("wide.png at (115,0) with width 70 and height 100"));
    }

    @Test public void transparentSetupWithoutVipOpensTheVipPage() throws Exception {
        TransparentActivity page = open(TransparentActivity.class);
        page.findViewById(R.id.transparent_screen_setup).performClick();
        // Idling runs the work the click posted to the main looper before the started activity is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("VIP page opened", next);
        // getComponent must be non-null here; the class name is also the failure message.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Vip"));
    }

    /**
     * Returns the field's value, which may be null, and turns reflection's checked exceptions into
     * AssertionError so the method can be used inside waitFor lambdas.
     */
    private static Object fieldOrNull(Object owner, String name) {
        try { return Engines.field(owner, name); } catch (Exception e) { throw new AssertionError(e); }
    }
}
