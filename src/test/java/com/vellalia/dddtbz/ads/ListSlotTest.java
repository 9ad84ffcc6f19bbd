/*
 * Checks that a banner slot placed in the home list by the backend's app config gets no ad and
 * takes no space. The launcher presenter first fetches the app config until AdManager holds an
 * inner ad config. The engine's config loader is then reset, and HomeFragment is hosted until its
 * wallpaper grid holds more than three entries. The first type-9 entry is scrolled into view, and
 * its item views are checked. The shared AdManager config is cleared after the test.
 */
package com.vellalia.dddtbz.ads;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.ad.AdManager;
import com.dalritro.pipi.wallpaper.launcher.LauncherPresenter;
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.home.fragment.HomeFragment;
import com.dalritro.pipi.wallpaper.home.fragment.WallpaperListFragment;
import com.vellalia.dddtbz.AppHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import com.vellalia.dddtbz.start.ShadowNoNativeEncode;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A list slot: the backend's app config puts a banner slot in the home list; it gets no ad and stays hidden. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowNoNativeEncode.class, instrumentedPackages = "androidx.core.text.util")
public class ListSlotTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    /**
     * AdManager.INSTANCE lives for the whole JVM, so the config fetched here is dropped so that it
     * cannot reach the next test.
     */
    @After public void noConfig() { AdManager.INSTANCE.setInnerAdConfig(null); }

    @Test public void homeListBannerSlotGetsNoAdAndStaysHidden() throws Exception {
        MyLauncherActivity launcher = Robolectric.buildActivity(MyLauncherActivity.class, new Intent()).setup().get();
        new LauncherPresenter(launcher).requestAppConfig(); // the launch step that takes the app config
        AppHost.waitFor("app config", () -> AdManager.INSTANCE.getInnerAdConfig() != null);
        // Nulling the loader singleton right before the list is built means a non-null value at
        // the end can only come from this list's slot request.
        AdsTest.engine().set(null, null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment().withPageType(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // A one-element array lets the wait lambda hand out the grid it finds, because a lambda
        // can only capture effectively final locals.
        RecyclerView[] grid = new RecyclerView[1];
        AppHost.waitFor("list", () -> {
            // Child fragments can be attached before their view exists, so only a
            // WallpaperListFragment with a view is searched for the grid.
            for (Fragment f : home.getChildFragmentManager().getFragments())
                if (f instanceof WallpaperListFragment && f.getView() != null) grid[0] = f.requireView().findViewById(R.id.listHomeTab);
            return grid[0] != null && ((BaseQuickAdapter<?, ?>) grid[0].getAdapter()).getData().size() > 3;
        });
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid[0].getAdapter();
        // indexOf(null) yields -1 when no type-9 entry exists and the list holds no null, so the
        // next assert fails plainly instead of throwing.
        int slot = adapter.getData().indexOf(adapter.getData().stream().filter(b -> ((WallPaperBean) b).getType() == 9).findFirst().orElse(null));
        assertEquals(2, slot);
        // Adapter positions count header rows but data indexes do not; with one header, data index
        // 2 is adapter position 3.
        int at = slot + adapter.getHeaderLayoutCount();
        grid[0].scrollToPosition(at);
        // Scrolling only asks for a layout, so the holder exists only after the next layout pass
        // has run.
        AppHost.waitFor("slot laid out", () -> grid[0].findViewHolderForAdapterPosition(at) != null);
        View item = grid[0].findViewHolderForAdapterPosition(at).itemView;
        assertNotNull(AdsTest.engine().get(null));
        assertEquals(View.GONE, item.findViewById(R.id.flWallpaperListAd).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.imgWallpaperListItem).getVisibility());
    }
}
