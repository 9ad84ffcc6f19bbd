/*
 * Checks the feedback screen. Submitting with empty input must leave the screen open, and
 * submitting after text is typed must post the text and finish the activity.
 */
package com.vellalia.dddtbz.home;

import android.widget.EditText;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.act.SuggestAct;
import com.vellalia.dddtbz.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SuggestTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    @Test public void feedbackIsPostedAndAnEmptyOneRefused() throws Exception {
        SuggestAct screen = Screens.open(SuggestAct.class);
        screen.findViewById(R.id.tvSuggestSubmit).performClick();
        // Idling the main looper runs any work the first click posted, so a close posted to the
        // looper would be seen by the assertion that follows.
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.edtSuggestInput)).setText("the lists load slowly");
        screen.findViewById(R.id.tvSuggestSubmit).performClick();
        // The second submit is expected to finish the screen only once the post has been answered,
        // so isFinishing is polled instead of asserted at once.
        AppHost.waitFor("posted and closed", screen::isFinishing);
    }
}
