/*
 * Tests the nature skin's tabs, each hosted in a bare FragmentActivity through Hosts.host. The
 * tests cover home categories becoming tabs and item pages, and the home and mine tabs after their
 * view is detached and attached. They also cover the item page's failed load-more footer, list
 * taps that start preview or detail pages, and the no-network view. The failure tests replace the
 * backend base URL system property with one that cannot be reached. They restore the old value in
 * finally, so later tests in the same JVM still reach the backend.
 */
package com.vellalia.dddtbz.nature;

import static com.vellalia.dddtbz.nature.Hosts.host;
import static com.vellalia.dddtbz.nature.Hosts.started;
import static com.vellalia.dddtbz.nature.Hosts.tap;
import static com.vellalia.dddtbz.AppHost.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity;
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity;
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity;
import com.dalritro.pipi.wallpaper.mine.SettingsActivity;
import com.dalritro.pipi.wallpaper.nature.NatureGravityWallpaperFragment;
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment;
import com.dalritro.pipi.wallpaper.nature.NatureHomeItemFragment;
import com.dalritro.pipi.wallpaper.nature.NatureMagicFragment;
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment;
import com.dalritro.pipi.wallpaper.nature.NatureThemeFragment;
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct;
import com.google.android.material.tabs.TabLayout;
import com.vellalia.dddtbz.AppHost;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import com.vellalia.dddtbz.mine.MineTest;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NatureSkinTest {
    @Before public void prepare() throws Exception { AppHost.prepare(); }

    /** Home: categories from the backend become tabs and item pages; an item page lists the category's wallpapers. */
    @Test public void homeTabsFillFromTheBackend() throws Exception {
        NatureHomeFragment home = new NatureHomeFragment().withWallpaperType(0);
        // Hosted without layout, so the pager is not bound and its adapter is read directly.
        host(home, false);
        waitFor("categories", () -> home.getPagerAdapter().getItemCount() > 0);
        TabLayout tabs = home.requireView().findViewById(R.id.tbHome);
        // One tab must be made for each page the pager adapter holds.
        assertEquals(home.getPagerAdapter().getItemCount(), tabs.getTabCount());

        // The item page is created from the pager adapter, as ViewPager2 would do it, and hosted
        // on its own.
        NatureHomeItemFragment items = (NatureHomeItemFragment) home.getPagerAdapter().createFragment(0);
        host(items, false);
        waitFor("wallpapers", () -> items.getAdapter().getData().size() > 0);
    }

    /** The home tab's view goes and comes back while the fragment stays (detach, attach) and gets the categories again:
     *  one page per tab (pager not laid out: a laid-out ViewPager2 throws when its FragmentStateAdapter is notified again). */
    @Test public void homeTabThatCameBackKeepsOnePagePerCategory() throws Exception {
        NatureHomeFragment home = new NatureHomeFragment().withWallpaperType(0);
        // Hosted without layout: a laid-out ViewPager2 would throw when its FragmentStateAdapter
        // is notified a second time.
        FragmentActivity activity = host(home, false).get();
        waitFor("categories", () -> home.getPagerAdapter().getItemCount() > 0);
        int count = home.getPagerAdapter().getItemCount();
        // Holds the first page so a later createFragment(0) giving another instance shows the
        // categories were applied again.
        Fragment first = home.getPagerAdapter().createFragment(0);
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        // The wait also ends if the count grows, so a list that was appended to rather than
        // replaced is caught by the checks below.
        waitFor("categories again", () -> home.getPagerAdapter().createFragment(0) != first || home.getPagerAdapter().getItemCount() > count);
        // For example, 3 categories must still give 3 pages and 3 tabs after the view came back,
        // not 6.
        assertEquals(count, home.getPagerAdapter().getItemCount());
        assertEquals(count, ((TabLayout) home.requireView().findViewById(R.id.tbHome)).getTabCount());
    }

    /** An item page asks for its list again and finds no server: the footer shows the failure (a tap asks again); a
     *  footer marked done would let the list ask again by itself at once (its preload number is a whole page). */
    @Test public void failedItemPageRequestShowsTheFailedFooter() throws Exception {
        NatureHomeFragment home = new NatureHomeFragment().withWallpaperType(0);
        host(home, false);
        waitFor("categories", () -> home.getPagerAdapter().getItemCount() > 0);
        NatureHomeItemFragment items = (NatureHomeItemFragment) home.getPagerAdapter().createFragment(0);
        host(items, false);
        waitFor("wallpapers", () -> items.getAdapter().getData().size() > 0);
        BaseLoadMoreModule more = items.getAdapter().getLoadMoreModule();
        // The old base is saved before the change so finally can put it back even when the wait
        // fails.
        String base = System.getProperty(backend.StubServer.BASE_PROPERTY);
        // Points later requests at an address where the test expects them to fail.
        System.setProperty(backend.StubServer.BASE_PROPERTY, "http://127.0.0.1:1");
        try {
            items.loadInitialData(); // asks for the list's current page, as its load-more listener does (not on screen)
            // The load-more module must show Fail, the state whose footer offers a tap to retry.
            waitFor("request failed", () -> more.getLoadMoreStatus() == LoadMoreStatus.Fail);
        } finally {
            System.setProperty(backend.StubServer.BASE_PROPERTY, base);
        }
    }

    @Test public void magicGravityAndThemeTabsListAndOpenTheirPages() throws Exception {
        NatureMagicFragment magic = new NatureMagicFragment();
        // Shown (laid out) so the list lays out item views that tap can click.
        host(magic, true);
        RecyclerView magicList = magic.requireView().findViewById(R.id.recyclerViewMagic);
        waitFor("magic listed", () -> magicList.getAdapter().getItemCount() > 0);
        // tap waits for position 0 to have a view holder, clicks it and returns the class of the
        // page started.
        assertEquals(MagicPreviewActicity.class.getName(), tap(magicList, 0));

        NatureGravityWallpaperFragment gravity = new NatureGravityWallpaperFragment();
        host(gravity, true);
        RecyclerView grid = gravity.requireView().findViewById(R.id.recyclerView4D);
        waitFor("gravity listed", () -> grid.getAdapter().getItemCount() > 0);
        assertEquals(GravityPreviewActivity.class.getName(), tap(grid, 0));

        NatureThemeFragment theme = new NatureThemeFragment();
        ActivityController<FragmentActivity> shown = host(theme, true);
        shown.pause().resume(); // the theme list is put in place when the tab is shown again
        // The theme list view may not exist until that resume, so it is awaited before it is
        // looked up.
        waitFor("theme list in place", () -> theme.requireView().findViewById(R.id.rcvThemeList) != null);
        RecyclerView themes = theme.requireView().findViewById(R.id.rcvThemeList);
        waitFor("themes listed", () -> themes.getAdapter().getItemCount() > 0);
        assertEquals(ThemeDetailAct.class.getName(), tap(themes, 0));
    }

    @Test public void mineTabOpensSettingsAndAppSwitch() throws Exception {
        NatureMineFragment mine = new NatureMineFragment();
        host(mine, true);
        mine.requireView().findViewById(R.id.clSet).performClick();
        assertEquals(SettingsActivity.class.getName(), started());
        // started consumes each start in turn, so this check sees only the switch entry's start.
        mine.requireView().findViewById(R.id.clSwitch).performClick();
        assertEquals(AppSwitchActivity.class.getName(), started());
    }

    /** The mine tab's view goes and comes back while the fragment stays (detach, attach); the view that comes back
     *  shows the VIP info that arrives next. */
    @Test public void mineTabVipInfoReachesTheViewThatCameBack() throws Exception {
        NatureMineFragment mine = new NatureMineFragment();
        FragmentActivity activity = host(mine, true).get();
        // Detach destroys the tab's view and attach builds a new one. Unlike MineTest, nothing is
        // posted in between.
        activity.getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(mine).commitNow();
        EventBus.getDefault().post(MineTest.vipEvent("VIP until May"));
        // The text is read from the view created on attach, which must be the one that received
        // the event.
        assertEquals("VIP until May", ((TextView) mine.requireView().findViewById(R.id.tvVipInfo)).getText().toString());
    }

    @Test public void aFailedMagicRequestShowsTheNoNetworkView() throws Exception {
        String base = System.getProperty(backend.StubServer.BASE_PROPERTY);
        // The property is changed before the fragment exists, so its first request already goes to
        // the failing address.
        System.setProperty(backend.StubServer.BASE_PROPERTY, "http://127.0.0.1:1");
        try {
            NatureMagicFragment magic = new NatureMagicFragment();
            host(magic, true);
            // clNoNetRoot is null-checked first, since it may not be in the view until the failure
            // is handled.
            waitFor("no-network view", () -> magic.requireView().findViewById(R.id.clNoNetRoot) != null
                    && magic.requireView().findViewById(R.id.clNoNetRoot).getVisibility() == android.view.View.VISIBLE);
        } finally {
            System.setProperty(backend.StubServer.BASE_PROPERTY, base);
        }
    }
}
