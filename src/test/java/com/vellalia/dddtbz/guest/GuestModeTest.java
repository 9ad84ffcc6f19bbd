package com.vellalia.dddtbz.guest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog;
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct;
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity;
import com.vellalia.dddtbz.AppHost;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GuestModeTest {

    @Before
    public void host() throws Exception {
        AppHost.prepare();
        // what utilcode's own provider does at each Application start (it is not in the manifest): ActivityUtils tracks this app's activities
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /** Job: declining the consent dialog opens guest mode, whose list is filled from the backend's "fetch" answer. */
    @Test
    public void declineOpensGuestListFilledFromBackend() throws Exception {
        Activity launcher = Robolectric.buildActivity(MyLauncherActivity.class).setup().get();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GuestModeWallpaperListAct.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        Activity guest = Robolectric.buildActivity(GuestModeWallpaperListAct.class, next).setup().get();
        BaseQuickAdapter<?, ?> adapter = adapter(guest);
        await(() -> !adapter.getData().isEmpty());
        assertEquals(16, adapter.getData().size()); // the stand-in's static and dynamic wallpapers
        assertEquals(1, adapter.getFooterLayoutCount());
        assertEquals(View.GONE, guest.findViewById(R.id.clNoNetRoot).getVisibility());
    }

    /** A failed request shows the no-network view; tapping it asks again and fills the list. */
    @Test
    public void failedRequestShowsRetryThatRefills() throws Exception {
        String base = System.getProperty("app.api.base");
        System.setProperty("app.api.base", "http://127.0.0.1:1");
        Activity guest = Robolectric.buildActivity(GuestModeWallpaperListAct.class).setup().get();
        View noNet = guest.findViewById(R.id.clNoNetRoot);
        await(() -> noNet.getVisibility() == View.VISIBLE);
        assertTrue(adapter(guest).getData().isEmpty());

        System.setProperty("app.api.base", base);
        noNet.performClick();
        await(() -> !adapter(guest).getData().isEmpty());
        assertEquals(View.GONE, noNet.getVisibility());
    }

    /** Back shows the exit dialog instead of leaving: cancel closes it, exit finishes the app's activities. */
    @Test
    public void backShowsExitDialog() {
        Activity guest = Robolectric.buildActivity(GuestModeWallpaperListAct.class).setup().get();
        guest.onBackPressed();
        ExitDialog dialog = exitDialog(guest);
        assertNotNull(dialog);
        assertFalse(guest.isFinishing());
        dialog.findViewById(R.id.tvCancel).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(exitDialog(guest));

        guest.onBackPressed();
        exitDialog(guest).findViewById(R.id.tvExit).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(guest.isFinishing());
    }

    /** The list's footer leads out of guest mode: agreeing to the consent dialog there restarts the launcher. */
    @Test
    public void footerAgreeRestartsLauncher() throws Exception {
        Activity guest = Robolectric.buildActivity(GuestModeWallpaperListAct.class).setup().get();
        await(() -> adapter(guest).getFooterLayoutCount() == 1);
        adapter(guest).getFooterLayout().findViewById(R.id.tvGetMore).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(guest.isFinishing());
        assertEquals(MyLauncherActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }

    private static BaseQuickAdapter<?, ?> adapter(Activity guest) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) guest.findViewById(R.id.rcvList)).getAdapter();
    }

    private static ExitDialog exitDialog(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ExitDialog) return (ExitDialog) decor.getChildAt(i);
        }
        return null;
    }

    /** The looper's clock is Robolectric's; the stand-in server answers in real time (its first answer is slow). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue("not reached within 10 s", AppHost.waitFor(done));
    }
}
