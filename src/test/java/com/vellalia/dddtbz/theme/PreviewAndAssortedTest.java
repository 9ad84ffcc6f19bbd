/*
 * Drives three kinds of screen under Robolectric: the theme preview activity, the assorted-sets
 * activity and three icon-list adapters. Each test builds its screen through
 * Robolectric.buildActivity(...).setup() and then idles the main looper, so that posted work has
 * run before any view is checked. The preview test passes a media URL from the local stub server
 * through intent extras. The assorted test builds the real screen from the intent the companion
 * launch method started on a plain host activity. The adapter test mounts each adapter in a bare
 * RecyclerView grid. AppHost.prepare runs before every test.
 */
package com.vellalia.dddtbz.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.assorted.AssortedWallpaperActivity;
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean;
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog;
import com.dalritro.pipi.wallpaper.assorted.theme.IconListAdapter;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.theme.AppInfoBean;
import com.dalritro.pipi.wallpaper.theme.DownLoadIconListAdapter;
import com.dalritro.pipi.wallpaper.theme.ThemeBean;
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct;
import com.dalritro.pipi.wallpaper.theme.ThemePreViewAct;
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.vellalia.dddtbz.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PreviewAndAssortedTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    /** Preview of a theme's video wallpaper, opened with the extras ThemeDetailAct's preview button puts: it plays in the player. */
    @Test public void aVideoWallpaperPlaysInThePreview() throws Exception {
        // The same URL fills both media fields of the ThemeWallpaperBean, and the last assertion
        // compares it with the URI of the player's current media item, so both must stay the same
        // string.
        String url = backend.StubServer.start() + "/media/clip.mp4";
        // Only the title is set on the theme, which travels under the key that ThemeDetailAct's
        // companion exposes, as the preview button does.
        ThemeBean theme = new ThemeBean(0);
        theme.setThemeTitle("Blue Calm");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemePreViewAct.class)
                .putExtra(ThemePreViewAct.EXTRA_WALLPAPER, new ThemeWallpaperBean(602, 0, url, url))
                .putExtra(ThemeDetailAct.Companion.getThemeBeanKey(), theme);
        // setup takes the activity to resumed, and idling then runs whatever it posted, so the
        // view visibilities below reflect the video case.
        ThemePreViewAct preview = Robolectric.buildActivity(ThemePreViewAct.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StyledPlayerView player = preview.findViewById(R.id.playerView);
        // A video wallpaper shows the player view and hides the still background image, and that
        // view holds the same player instance the activity exposes.
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.imgThemeBg).getVisibility());
        assertSame(preview.getExoPlayer(), player.getPlayer());
        assertEquals(url, preview.getExoPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }

    /** Assorted sets, opened as a set dynamic wallpaper opens them: the three sets are listed, the first (theme) offered;
     *  without VIP, applying waits for an ad: when none can be shown, nothing is applied. */
    @Test public void assortedSetsAreListedWithTheFirstOffered() throws Exception {
        // A bare Activity serves only as the caller: launch records its intent on this activity's
        // shadow, and that intent is then read back to build the real screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AssortedWallpaperActivity.Companion.launch(from, new WallPaperBean(0));
        Intent started = shadowOf(from).getNextStartedActivity();
        AssortedWallpaperActivity sets = Robolectric.buildActivity(AssortedWallpaperActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager list and the index list each hold one entry per set, three here.
        assertEquals(3, ((RecyclerView) sets.findViewById(R.id.videoRecyclerView)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) sets.findViewById(R.id.rcvIndex)).getAdapter().getItemCount());
        // The setup button carries the offered set as its view tag, so the tag's wallpaper type
        // shows which set is offered first.
        AssortedWallpaperBean offered = (AssortedWallpaperBean) ((TextView) sets.findViewById(R.id.setup)).getTag();
        assertEquals("ThemeWallpaper", offered.getWallpaperType().name());
        assertEquals(View.VISIBLE, sets.findViewById(R.id.swipeRightGroup).getVisibility());

        sets.findViewById(R.id.setup).performClick();
        // Without VIP and with no ad that can be shown, the click must end in exactly one toast.
        assertTrue("no ad: a toast", AppHost.waitFor(() -> ShadowToast.shownToastCount() == 1));
        // AppHost.find searches the decor view for the apply dialog; finding none means nothing
        // was applied.
        assertNull(AppHost.find(sets.getWindow().getDecorView(), AssortedThemeSetIconAndWidgetDialog.class));
    }

    /** A set's launch without a wallpaper starts nothing. */
    @Test public void launchWithoutAWallpaperStartsNothing() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A null wallpaper must leave the caller's shadow with no started intent.
        AssortedWallpaperActivity.Companion.launch(from, null);
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    /** The icon grids of the assorted and theme dialogs: a row rebound in place (in a grid without change animations)
     *  takes its click and its fade on itself, the screen around it neither. */
    @Test public void iconRowsReboundInPlaceChangeOnlyThemselves() {
        // The same checks run for each of the three adapters, and each gets a fresh host activity
        // and grid, so no state carries over from one to the next.
        for (BaseQuickAdapter<AppInfoBean, ?> adapter : List.<BaseQuickAdapter<AppInfoBean, ?>>of(new IconListAdapter(),
                new com.dalritro.pipi.wallpaper.theme.IconListAdapter(), new DownLoadIconListAdapter())) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            RecyclerView grid = new RecyclerView(host);
            grid.setLayoutManager(new GridLayoutManager(host, 4));
            ((SimpleItemAnimator) grid.getItemAnimator()).setSupportsChangeAnimations(false);
            grid.setAdapter(adapter);
            host.setContentView(grid);
            // The rows are wrapped in an ArrayList because List.of returns an immutable list.
            adapter.setList(new ArrayList<>(List.of(new AppInfoBean("Mail", "a.mail", 0L, null, null, false, true),
                    new AppInfoBean("Maps", "a.maps", 0L, null, null, false, false))));
            shadowOf(Looper.getMainLooper()).idle();
            // Both rows are rebound after the first layout, and the second idle lets those rebinds
            // run.
            adapter.notifyItemChanged(0);
            adapter.notifyItemChanged(1);
            shadowOf(Looper.getMainLooper()).idle();
            View screen = host.getWindow().getDecorView();
            // The window's decor view must keep full alpha and gain no click listener, while the
            // first row keeps its own listener.
            assertEquals(1f, screen.getAlpha(), 0f);
            assertFalse(screen.hasOnClickListeners());
            assertTrue(grid.getChildAt(0).hasOnClickListeners());
        }
    }
}
