/*
 * Opens the decoration tutorial page, checks that its list has five brand entries, and taps the
 * first entry. The test then finds the CourseVideoDialog in the window and checks that it is
 * showing.
 */
package com.vellalia.dddtbz.charge;

import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog;
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct;
import com.vellalia.dddtbz.AppHost;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Decoration tutorial: one entry per phone brand; a tap plays its video in CourseVideoDialog. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CourseTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    @Test public void aBrandEntryPlaysItsTutorialVideo() {
        Course4DecorateAct page = Robolectric.buildActivity(Course4DecorateAct.class).setup().get();
        // Advancing the main looper by 200 ms lets posted list work run before the adapter and its
        // child views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView list = page.findViewById(R.id.rcvList);
        assertEquals(5, list.getAdapter().getItemCount());
        // getChildAt(0) exists only once the list has laid out its rows.
        list.getChildAt(0).performClick();
        // The dialog appears through posted work, so the looper is advanced again before the
        // dialog is searched for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        CourseVideoDialog dialog = AppHost.find(page.getWindow().getDecorView(), CourseVideoDialog.class);
        assertNotNull(dialog);
        assertTrue(dialog.isShow());
    }
}
