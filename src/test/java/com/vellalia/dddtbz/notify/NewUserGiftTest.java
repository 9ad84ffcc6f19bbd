/*
 * Tests the new-user gift flow on a NotifyHost screen. NewUserGiftManage fetches its user list,
 * the gift dialog is shown, and its extract button is tapped. Before each test, the app host is
 * prepared and the blankj Utils helper is given the application. The test checks the first user in
 * the list and that the dialog attaches. After the tap, the ad-loading mask must stay visible,
 * neither reward dialog may appear, and the gift dialog must stay open.
 */
package com.vellalia.dddtbz.notify;

import android.app.Activity;
import android.view.View;
import com.blankj.utilcode.util.Utils;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage;
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserDoubleRewardDialog;
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog;
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserRewardDialog;
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource;
import com.vellalia.dddtbz.AppHost;
import java.time.Duration;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gift users come from the backend; the gift dialog's reward video gets no ad, so no reward dialog follows. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NewUserGiftTest {
    @Before public void host() throws Exception {
        AppHost.prepare();
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test public void giftDialogFromBackendStateAndNoRewardWithoutAd() throws Exception {
        Activity screen = NotifyHost.screen();
        NewUserGiftManage gift = NewUserGiftManage.INSTANCE;
        // The list fills after this call returns, so the next line waits until it is non-empty
        // before reading it.
        gift.fetchGiftUserInfo();
        assertTrue(AppHost.waitFor(() -> !gift.getActivityUserList().isEmpty()));
        assertEquals("Mira", gift.getActivityUserList().get(0).getUserName());

        // The Kotlin function type expects a Unit result, hence Unit.INSTANCE; the test does not
        // check whether the callback runs.
        gift.showNewUserGiftDialog(screen, TriggerSource.NewUserHome, () -> Unit.INSTANCE);
        // The result of this wait is not checked; the assertNotNull below reports a missing
        // dialog.
        AppHost.waitFor(() -> NotifyHost.find(screen, NewUserGiftDialog.class) != null);
        NewUserGiftDialog dialog = NotifyHost.find(screen, NewUserGiftDialog.class);
        assertNotNull(dialog);
        dialog.findViewById(R.id.extract).performClick();
        // Two seconds of main-looper time give any ad load or reward dialog the chance to appear
        // before the negative checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the reward video's ad position is a hidden string ("" at run time): nothing loads, the dialog keeps waiting
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loadAdMasks).getVisibility());
        assertNull(NotifyHost.find(screen, NewUserRewardDialog.class));
        assertNull(NotifyHost.find(screen, NewUserDoubleRewardDialog.class));
        assertTrue(dialog.isShow());
    }
}
