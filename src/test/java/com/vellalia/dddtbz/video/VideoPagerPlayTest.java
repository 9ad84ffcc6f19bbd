/*
 * Checks that the video detail pager plays the page it settles on, and that a released VideoPlayer
 * ends its command thread. The first test reaches the pager through a click in the list, then
 * scrolls to the next page and checks the adapter's current bean, the page's views and the
 * player's play-when-ready flag. The second test reads the player's private HandlerThread by
 * reflection, releases the player and joins the thread.
 */
package com.vellalia.dddtbz.video;

import android.content.Intent;
import android.os.HandlerThread;
import java.lang.reflect.Field;
import unnamed.VideoPlayer;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityDetailAct;
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct;
import com.vellalia.dddtbz.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paging through the video pager plays the page it stops on. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VideoPagerPlayTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    @Test public void swipingToTheNextVideoPlaysIt() throws Exception {
        VideoCommunityListAct list = Robolectric.buildActivity(VideoCommunityListAct.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoCommunityListAct.class)).setup().get();
        // The backend serves three videos, with v1 first.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getData().size() == 3));
        RecyclerView grid = list.findViewById(R.id.rcvList);
        assertTrue(AppHost.waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null));
        // Clicking position 0 opens the pager at the first video.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        VideoCommunityDetailAct detail = Robolectric.buildActivity(VideoCommunityDetailAct.class, started).setup().get();
        // Playback is observed through the adapter's current bean and its player's play-when-ready
        // flag: v1 first, with the flag on.
        assertTrue("first video plays", AppHost.waitFor(() -> detail.getAdapter().getCurrentBean() != null));
        assertEquals("v1", detail.getAdapter().getCurrentBean().getVideoId());
        assertTrue(detail.getAdapter().getPlayer().getPlayWhenReady());

        RecyclerView pager = detail.findViewById(R.id.rcvList);
        // The smooth scroll runs over looper time, so the wait below also covers its settling.
        pager.smoothScrollToPosition(1);
        assertTrue("second video plays", AppHost.waitFor(() -> detail.getAdapter().getCurrentBean() != null
                && "v2".equals(detail.getAdapter().getCurrentBean().getVideoId())));
        View page = pager.findViewHolderForAdapterPosition(1).itemView;
        // On the playing page the cover image is gone and the page's player view holds the
        // adapter's player.
        assertEquals(View.GONE, page.findViewById(R.id.imgCover).getVisibility());
        assertSame(detail.getAdapter().getPlayer(), ((StyledPlayerView) page.findViewById(R.id.surfaceView)).getPlayer());
        assertTrue(detail.getAdapter().getPlayer().getPlayWhenReady());
    }

    /** A released VideoPlayer lets the thread that runs its commands end. */
    @Test public void releasedVideoPlayerEndsItsCommandThread() throws Exception {
        VideoPlayer player = new VideoPlayer();
        // The field is read before release2, so the test keeps the same thread object to join on
        // afterwards.
        Field field = VideoPlayer.class.getDeclaredField("handlerThread");
        field.setAccessible(true);
        HandlerThread thread = (HandlerThread) field.get(player);
        player.release2();
        // Joins for up to 5 s, and a thread still alive after that fails the test.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
