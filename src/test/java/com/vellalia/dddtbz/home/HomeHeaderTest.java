/*
 * Drives the home tab's wallpaper list through paging, pull to refresh and its day-recommendation
 * header, all inside a bare FragmentActivity, waiting on AppHost for each answer from the backend.
 * The one test finds the list fragment that HomeFragment adds as a child. It then reuses that
 * fragment's grid, adapter and refresh layout for every later step, so the steps must run in
 * order. The reload check compares against the data object held after paging, and the header click
 * uses the same fragment's view.
 */
package com.vellalia.dddtbz.home;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.fragment.HomeFragment;
import com.dalritro.pipi.wallpaper.home.fragment.WallpaperListFragment;
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vellalia.dddtbz.AppHost;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeHeaderTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    /** Load more, pull to refresh and the day-recommendation header: scrolling down adds the next page, a pull down reloads the first, the header opens the day's picks. */
    @Test public void theListLoadsMoreReloadsOnPullAndTheHeaderOpensTheDayRecommendation() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment().withPageType(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // A one-element array lets the lambda below store the fragment it finds, because a
        // captured local must be effectively final.
        WallpaperListFragment[] list = new WallpaperListFragment[1];
        AppHost.waitFor("home list shown", () -> {
            // Child fragments can exist before their views do, and only one with a view has a grid
            // to read, so the loop keeps the last such fragment and the wait repeats until one
            // appears.
            for (Fragment f : home.getChildFragmentManager().getFragments())
                if (f instanceof WallpaperListFragment && f.getView() != null) list[0] = (WallpaperListFragment) f;
            return list[0] != null;
        });
        RecyclerView grid = list[0].requireView().findViewById(R.id.listHomeTab);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        AppHost.waitFor("first page", () -> adapter.getData().size() >= 2);
        int firstPage = adapter.getData().size();
        // The position is the adapter's last, headers and footers included, which brings the end
        // of the grid into view. The wait after it passes only if the data grows past the first
        // page, for example from 10 items to more than 10.
        grid.scrollToPosition(adapter.getItemCount() - 1);
        AppHost.waitFor("next page added", () -> adapter.getData().size() > firstPage);

        grid.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The reload is detected by the data object being replaced (the != below), not by its
        // size, because a reloaded first page can be exactly as long as the list it replaces.
        List<?> loaded = adapter.getData();
        SmartRefreshLayout pull = list[0].requireView().findViewById(R.id.srlHomeTab);
        // Each pair is an action and a y coordinate, all at x 100. The finger goes down at y 10,
        // moves to 100 and then 900, and lifts at 900, which is an 890-pixel drag downward from
        // the top of the scrolled-back grid.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}};
        for (int[] m : moves) pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], 100, m[1], 0));
        AppHost.waitFor("first page reloaded", () -> adapter.getData() != loaded && adapter.getData().size() >= 2);

        list[0].requireView().findViewById(R.id.imgHomeRecommend).performClick();
        // The click's start is read from the application's shadow and not from the host activity's
        // shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DayRecommendActivity.class.getName(), started.getComponent().getClassName());
    }
}
