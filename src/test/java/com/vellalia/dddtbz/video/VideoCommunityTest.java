/*
 * Covers the video community list and its detail pager against the local backend. The first test
 * waits for three videos, clicks the second, and builds the detail screen from the intent that
 * click started, then checks that the pager opens on that video. The second test points the API
 * base at an address it cannot reach and checks that the list stays empty. Waits go through the
 * statically imported AppHost.waitFor.
 */
package com.vellalia.dddtbz.video;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityDetailAct;
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct;
import com.vellalia.dddtbz.AppHost;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.vellalia.dddtbz.AppHost.waitFor;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VideoCommunityTest {
    @Before public void host() throws Exception { AppHost.prepare(); }


    /** The home header's video button starts this screen with a plain intent (WallpaperListFragment.onVideoCommunityClick). */
    private static VideoCommunityListAct openList() {
        return Robolectric.buildActivity(VideoCommunityListAct.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoCommunityListAct.class)).setup().get();
    }

    @Test public void listFillsFromTheBackendAndAVideoOpensThePagerAtIt() throws Exception {
        VideoCommunityListAct list = openList();
        // The stub backend answers with three videos, and the second has id v2.
        waitFor("videos listed", () -> list.getAdapter().getData().size() == 3);
        assertEquals("v2", list.getAdapter().getData().get(1).getVideoId());

        RecyclerView grid = list.findViewById(R.id.rcvList);
        // The click needs a laid-out row, so the wait is for a view holder at position 1.
        waitFor("grid laid out", () -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The click's intent is taken from the application's shadow and then used to build the
        // detail screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoCommunityDetailAct.class.getName(), started.getComponent().getClassName());

        VideoCommunityDetailAct detail = Robolectric.buildActivity(VideoCommunityDetailAct.class, started).setup().get();
        RecyclerView pager = detail.findViewById(R.id.rcvList);
        // The pager holds the whole list of three items and must end scrolled to position 1, the
        // clicked video.
        assertEquals(3, pager.getAdapter().getItemCount());
        waitFor("pager at the clicked video", () -> pager.findViewHolderForAdapterPosition(1) != null
                && ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition() == 1);
        View item = pager.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, item.findViewById(R.id.includeStyle1).getVisibility());
        assertEquals("Floating Cubes", ((TextView) item.findViewById(R.id.tvTitle)).getText().toString());
        // joinConfigIds on the second item must give 301.
        assertEquals("301", detail.getAdapter().joinConfigIds(detail.getAdapter().getData().get(1)));
    }

    @Test public void aFailedRequestLeavesTheListEmpty() throws Exception {
        // The current base is saved so that the finally block restores it for the tests that
        // follow.
        String base = System.getProperty("app.api.base");
        // Loopback port 1 is an address the request cannot reach, so it fails.
        System.setProperty("app.api.base", "http://127.0.0.1:1");
        try {
            VideoCommunityListAct list = openList();
            // Twenty rounds of a 50 ms sleep plus 100 ms of looper time give the failing request
            // time to come back. The failure must leave the data empty and the activity open.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(0, list.getAdapter().getData().size());
            assertTrue(!list.isFinishing());
        } finally {
            System.setProperty("app.api.base", base);
        }
    }
}
