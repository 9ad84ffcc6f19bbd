/*
 * Checks the home and interact screens' category tabs and their wallpaper lists, the hot-subject
 * tag groups, and the search results tab. Each test builds its own host through show or
 * Screens.open and waits on AppHost for backend data before it touches any view, so the tests
 * share no state. Clicks are checked with nextStarted, which takes the oldest pending intent from
 * the application's started-activity queue. Each click is therefore checked before the next one is
 * made.
 */
package com.vellalia.dddtbz.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity;
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment;
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct;
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.home.fragment.HomeFragment;
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment;
import com.dalritro.pipi.wallpaper.home.fragment.WallpaperListFragment;
import com.dalritro.pipi.wallpaper.search.WallpaperList4SearchFragment;
import com.google.android.material.tabs.TabLayout;
import com.vellalia.dddtbz.AppHost;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeTabsTest {
    @Before public void host() throws Exception { AppHost.prepare(); }


    /**
     * Adds the fragment to a fresh activity's content container. commitNow runs the transaction
     * before it returns, so callers can call requireView on the result at once.
     */
    private static <T extends Fragment> T show(T fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Takes the next started intent and fails unless its component is cls. If nothing was started,
     * the intent is null and the test errors on getComponent instead of failing the assertion.
     */
    private static Intent nextStarted(String cls) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls, started.getComponent().getClassName());
        return started;
    }

    /**
     * Returns the first child WallpaperListFragment that has a view, or null while none has been
     * created yet; the tests poll it until it is non-null.
     */
    private static WallpaperListFragment listOf(HomeFragment home) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof WallpaperListFragment && f.getView() != null) return (WallpaperListFragment) f;
        }
        return null;
    }

    /** MainFragment's first page (HomeFragment): the backend's categories as tabs, each with its wallpaper list. */
    @Test public void homeShowsCategoriesAsTabsListsTheirWallpapersAndOpensTheDetailAndTheHeaderPages() throws Exception {
        HomeFragment home = show(new HomeFragment().withPageType(0));
        TabLayout tabs = home.requireView().findViewById(R.id.tbHomeCategory);
        // Both conditions must hold together: exactly two tabs, and a list fragment whose view
        // exists.
        AppHost.waitFor("category tabs", () -> tabs.getTabCount() == 2 && listOf(home) != null);
        assertEquals("Static", tabs.getTabAt(0).getText().toString());
        WallpaperListFragment list = listOf(home);
        RecyclerView grid = list.requireView().findViewById(R.id.listHomeTab);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        AppHost.waitFor("first page", () -> adapter.getData().size() >= 2);
        int pos = 0;
        while (((WallPaperBean) adapter.getData().get(pos)).getType() > 2) pos++;
        // Adapter positions count the header views before the data, so a data index becomes an
        // adapter position by adding the header count. With one header and pos 3, for example, the
        // row is at 4.
        int at = pos + adapter.getHeaderLayoutCount();
        // A view holder exists only after the grid has laid that row out, so it is awaited before
        // the click.
        AppHost.waitFor("item laid out", () -> grid.findViewHolderForAdapterPosition(at) != null);
        grid.findViewHolderForAdapterPosition(at).itemView.performClick();
        nextStarted(DetailActivity.class.getName());

        list.requireView().findViewById(R.id.imgHomeSubject).performClick();
        nextStarted(HotSubjectWallpaperListAct.class.getName());
    }

    @Test public void hotSubjectsListTheirTagGroupsAndMoreOpensTheTagsPage() throws Exception {
        HotSubjectWallpaperListAct hot = Screens.open(HotSubjectWallpaperListAct.class);
        RecyclerView groups = hot.findViewById(R.id.rcvList4Tag);
        AppHost.waitFor("tag groups", () -> hot.getSubjectAdapter().getData().size() >= 3);
        // The first tag group comes right after the headers, so the header count is its adapter
        // position: with one header it sits at position 1.
        int at = hot.getSubjectAdapter().getHeaderLayoutCount();
        AppHost.waitFor("group laid out", () -> groups.findViewHolderForAdapterPosition(at) != null);
        View group = groups.findViewHolderForAdapterPosition(at).itemView;
        assertEquals("nature", ((TextView) group.findViewById(R.id.tvTagTitle)).getText().toString());
        group.findViewById(R.id.tvMore).performClick();
        nextStarted(WallPaperListByTagActivity.class.getName());
    }

    /** A tag group rebound in place (in a list without change animations) takes its background on its own row. */
    @Test public void aHotSubjectGroupReboundInPlaceKeepsItsBackgroundToItself() throws Exception {
        HotSubjectWallpaperListAct hot = Screens.open(HotSubjectWallpaperListAct.class);
        RecyclerView groups = hot.findViewById(R.id.rcvList4Tag);
        ((SimpleItemAnimator) groups.getItemAnimator()).setSupportsChangeAnimations(false);
        AppHost.waitFor("tag groups", () -> hot.getSubjectAdapter().getData().size() >= 3);
        int at = hot.getSubjectAdapter().getHeaderLayoutCount();
        AppHost.waitFor("group laid out", () -> groups.findViewHolderForAdapterPosition(at) != null);
        // The decor view's background drawable is captured before the rebind, and assertSame later
        // checks it is the same object, so a rebind that sets any new background on the screen
        // fails.
        Drawable screen = hot.getWindow().getDecorView().getBackground();
        hot.getSubjectAdapter().notifyItemChanged(at);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(screen, hot.getWindow().getDecorView().getBackground());
    }

    @Test public void interactTabShowsItsCategoriesAsTabs() throws Exception {
        InteractFragment interact = show(new InteractFragment());
        TabLayout tabs = interact.requireView().findViewById(R.id.tbHome);
        // The tab labels live in each tab's custom view under tvTabItem, so the first label is
        // read there and not through getText.
        AppHost.waitFor("interact tabs", () -> tabs.getTabCount() == 4);
        assertEquals("Gravity", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tvTabItem)).getText().toString());
        AppHost.waitFor("gravity tab shown", () -> interact.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GravityWallpaperFragment));
    }

    /** Categories loaded again (a reload) replace the interact tab's pages: one page per tab (pager not laid out, as in LiveWallpapersTest). */
    @Test public void interactReloadKeepsOnePagePerCategory() throws Exception {
        InteractFragment interact = new InteractFragment();
        // Unlike setup(), this chain leaves out postCreate and making the activity visible.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, interact).commitNow();
        TabLayout tabs = interact.requireView().findViewById(R.id.tbHome);
        AppHost.waitFor("interact tabs", () -> tabs.getTabCount() == 4);
        // The fragment the pager adapter makes for position 0 is kept to tell whether the reload
        // replaced the pages.
        Fragment first = interact.getPagerAdapter().createFragment(0);
        interact.reload();
        // The wait ends when position 0 yields a different fragment or when more than four pages
        // exist. The asserts then require exactly four pages and four tabs, so pages appended
        // instead of replaced fail the test.
        AppHost.waitFor("reloaded", () -> interact.getPagerAdapter().createFragment(0) != first || interact.getPagerAdapter().getItemCount() > 4);
        assertEquals(4, interact.getPagerAdapter().getItemCount());
        assertEquals(4, tabs.getTabCount());
    }

    /** A category's list is what the backend finds for the category's name: the Static tab lists the static wallpapers. */
    @Test public void aCategoryTabListsWhatItsNameFinds() throws Exception {
        HomeFragment home = show(new HomeFragment().withPageType(0));
        AppHost.waitFor("category list", () -> listOf(home) != null);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) listOf(home).requireView().findViewById(R.id.listHomeTab)).getAdapter();
        AppHost.waitFor("first page", () -> adapter.getData().size() > 0);
        // Entries with id 0 are skipped, and every other entry must have type 0.
        for (Object w : adapter.getData()) if (((WallPaperBean) w).getId() != 0) assertEquals(0, ((WallPaperBean) w).getType());
    }

    /** SearchActivity can't open (hidden tab colours); its results tab searches as SearchActivity.performSearch asks it to. */
    @Test public void theSearchResultsTabListsWhatTheBackendFinds() throws Exception {
        WallpaperList4SearchFragment results = show(new WallpaperList4SearchFragment().withPosition(0));
        // The term is passed to the fragment directly. The wait then needs at least one item in
        // the list's adapter.
        results.search("stars");
        RecyclerView list = results.requireView().findViewById(R.id.rcvWallpaperListFrag);
        AppHost.waitFor("results listed", () -> list.getAdapter().getItemCount() >= 1);
    }
}
