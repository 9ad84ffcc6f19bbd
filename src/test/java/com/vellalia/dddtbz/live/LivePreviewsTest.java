/*
 * Exercises the live-wallpaper parts that the interact tab leads to: the landing preview and its
 * set button, landing lists that arrive after their tab is gone, the magic tab, the transparent
 * camera engine, and the landing presenter's cache lookup. NoLiveWallpaper and
 * GravityTest.AttachedEngine are installed as shadows for every test. The engine tests start the
 * service through Engines and read the renderer, camera and glView fields by name, so renaming
 * those fields breaks them. Backend landings are fetched through a fresh HomePresenter in
 * landingsFromBackend and awaited with AppHost.
 */
package com.vellalia.dddtbz.live;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import com.dalritro.pipi.wallpaper.base.bean.PageTag;
import com.dalritro.pipi.wallpaper.home.HomePresenter;
import com.dalritro.pipi.wallpaper.home.bean.LandingBean;
import androidx.fragment.app.Fragment;
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean;
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment;
import com.dalritro.pipi.wallpaper.landing.NatureLandingItemFragment;
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList;
import unnamed.LandingView;
import unnamed.LandingPresenter;
import unnamed.LoadCallback2;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;
import java.io.File;
import java.util.Arrays;
import androidx.viewpager2.widget.ViewPager2;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService;
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity;
import com.vellalia.dddtbz.AppHost;
import com.vellalia.dddtbz.NoLiveWallpaper;
import com.vellalia.dddtbz.gravity.GravityTest;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment;
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity;
import com.dalritro.pipi.wallpaper.transparent.TransparentWallpaperService2;
import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {NoLiveWallpaper.class, GravityTest.AttachedEngine.class})
public class LivePreviewsTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    // The ViewPager2's first child is its internal RecyclerView. This returns the page at adapter
    // position 0, or null until that page is laid out, and callers poll it.
    private static android.view.View page(LandingPreviewActivity preview) {
        RecyclerView pages = (RecyclerView) ((ViewPager2) preview.findViewById(R.id.vpLandingPreview)).getChildAt(0);
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    /**
     * LandingItemFragment (InteractFragment's landing tab) can't bind its grid: LandingItemFragmenAdapter.kt:112
     * parses a hidden "" colour. So the landings come from its presenter, and the preview starts as its item click starts it.
     */
    @Test public void landingPreviewDownloadsTheLandingAndSetsLandingService() throws Exception {
        ArrayList<LandingBean> landings = landingsFromBackend("landings from the backend");
        LandingBeanList list = new LandingBeanList();
        list.setListData(landings);
        // Position 0 makes the first fetched landing the one the preview opens on.
        list.setPosition(0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The start is recorded on the host's shadow, and that same intent builds the preview
        // below.
        LandingPreviewActivity.Companion.start(host, list, null, PageTag.UNKNOWN);
        Intent started = shadowOf(host).getNextStartedActivity();

        LandingPreviewActivity preview = Robolectric.buildActivity(LandingPreviewActivity.class, started).setup().get();
        // The set button's enabled state is what the wait takes as the sign that the downloads
        // finished.
        AppHost.waitFor("image and element group downloaded, set enabled",
                () -> page(preview) != null && page(preview).findViewById(R.id.landingSetWallpaper).isEnabled());
        page(preview).findViewById(R.id.landingSetWallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click must start an activity for result: the system's live-wallpaper change screen,
        // with the extra naming LandingService as the component.
        ShadowActivity.IntentForResult chooser = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        ComponentName chosen = chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LandingService.class.getName(), chosen.getClassName());
    }

    /** The user leaves a landing tab before its list arrives: the list comes back to no view and is let go. */
    @Test public void landingListArrivingAfterTheTabIsGoneIsLetGo() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each tab is added and removed with commitNow, so its view is gone before any list it
        // asked for can arrive.
        for (Fragment tab : new Fragment[] {new LandingItemFragment(), new NatureLandingItemFragment(new CategoryBean())}) {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        }
        // The test waits for a fresh fetch to answer, and the idle then runs whatever callbacks
        // the removed tabs' requests posted. The test passes as long as none of them throws.
        landingsFromBackend("a list asked for after the tab's own has arrived");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The landings that a new HomePresenter's list listener hears from the backend. */
    private static ArrayList<LandingBean> landingsFromBackend(String what) throws InterruptedException {
        ArrayList<LandingBean> landings = new ArrayList<>();
        // A new presenter on each call keeps listeners from earlier calls from receiving this
        // list.
        HomePresenter presenter = new HomePresenter();
        presenter.bindLandingListListener(new LandingView() {
            // Each delivered list is appended. Failures are ignored, so a failed load makes the
            // wait time out instead of failing at once.
            @Override public void showLanding(ArrayList<LandingBean> list) { landings.addAll(list); }
            @Override public void onLoadFailed(int errorCode) { }
        });
        presenter.loadLandingList("", 1);
        AppHost.waitFor(what, () -> !landings.isEmpty());
        return landings;
    }

    /** InteractFragment's magic tab (category type 3) is a MagicItemFragment: it lists the backend's magic wallpapers. */
    @Test public void magicTabListsMagicWallpapersAndOpensThePreview() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MagicItemFragment tab = new MagicItemFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView grid = tab.requireView().findViewById(R.id.recyclerViewMagic);
        // The holder at position 0 exists only once the data has been bound and the grid laid out.
        AppHost.waitFor("magic wallpapers listed", () -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MagicPreviewActicity.class.getName(), started.getComponent().getClassName());
    }

    /** The system runs TransparentWallpaperService2; its GL thread creates the surface, and the back camera previews on it. */
    @Test public void transparentEngineShowsTheCameraPreviewWhileVisible() throws Exception {
        WallpaperService.Engine engine = Engines.start(TransparentWallpaperService2.class, new Engines.Holder());
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) Engines.field(engine, "renderer");
        // The renderer's camera field is read right after this direct call on the test thread,
        // which passes null GL objects, so this call is what gives the renderer its camera here.
        renderer.onSurfaceCreated(null, null);
        Camera camera = (Camera) Engines.field(renderer, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // Hiding the engine must release the camera and also clear the renderer's field to null.
        engine.onVisibilityChanged(false);
        assertTrue(shadowOf(camera).isReleased());
        assertNull(Engines.field(renderer, "camera"));
    }

    /** A presenter handed a second landing (LandingPreviewAdapter's page change) looks for it in that landing's own cache file. */
    @Test public void landingPresenterFindsEachLandingInItsOwnCacheFile() throws Exception {
        // With lazy loading on, the application is created on first access. It is touched here so
        // that it exists before the cache directory is used.
        RuntimeEnvironment.getApplication();
        ArrayList<Integer> ready = new ArrayList<>();
        // Only onSuccess records an id, so an error or failure shows up as an id missing from the
        // list.
        LandingPresenter presenter = new LandingPresenter(new LoadCallback2() {
            @Override public void onSuccess(int id) { ready.add(id); }
            @Override public void onError(int id) { }
            @Override public void onFailure(int id) { }
        });
        for (int id = 1; id <= 2; id++) {
            LandingBean landing = new LandingBean(0);
            landing.setId(id);
            // The source image points where no download can succeed, so any success recorded
            // before setLandingBean returns can only come from the cache file.
            landing.setSourceImage("http://127.0.0.1:1/" + id);
            // Each landing's cache file is the cache directory plus its id, so id 1 maps to a file
            // named 1 and id 2 to a file named 2. The empty file is created before the presenter
            // is handed the landing.
            File cached = new File(WallPaperModuleHelper.INSTANCE.getAppCacheDirSlash() + id);
            cached.getParentFile().mkdirs();
            cached.createNewFile();
            presenter.setLandingBean(landing);
        }
        // Both ids must be reported, in the order they were set, before the loop ends, because
        // nothing here waits.
        assertEquals(Arrays.asList(1, 2), ready);
    }

    /** Its surface destroyed while visible (the system makes a new one): the engine lets the camera and its GL thread go. */
    @Test public void transparentEngineLetsTheCameraGoWithItsSurface() throws Exception {
        Engines.Holder holder = new Engines.Holder();
        WallpaperService.Engine engine = Engines.start(TransparentWallpaperService2.class, holder);
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) Engines.field(engine, "renderer");
        renderer.onSurfaceCreated(null, null);
        Camera camera = (Camera) Engines.field(renderer, "camera");
        // glThreadEnds reads the GL thread from the view before onSurfaceDestroyed runs, then
        // joins it for up to 2 s.
        assertTrue(Engines.glThreadEnds(Engines.field(engine, "glView"), () -> engine.onSurfaceDestroyed(holder)));
        assertTrue(shadowOf(camera).isReleased());
    }
}
