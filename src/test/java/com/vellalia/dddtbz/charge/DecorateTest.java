/*
 * Fills DecorateActivity from the backend stub and clicks the first row. The test then checks that
 * the next started activity is DecorateDetailActivity.
 */
package com.vellalia.dddtbz.charge;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity;
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity;
import com.vellalia.dddtbz.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Decorations: DecorateActivity lists them from the backend and a pick opens its detail. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DecorateTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    @Test public void theListFillsAndAPickOpensItsDetail() throws Exception {
        DecorateActivity list = Robolectric.buildActivity(DecorateActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.listHomeTab);
        // waitFor returns whether the condition came true. At least two adapter items and one
        // laid-out child are required before a row can be clicked.
        assertTrue("list filled", AppHost.waitFor(() -> rv.getChildCount() > 0 && rv.getAdapter().getItemCount() >= 2));
        rv.getChildAt(0).performClick();
        // getNextStartedActivity consumes the recorded intent, so each started activity is read
        // only once.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DecorateDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
