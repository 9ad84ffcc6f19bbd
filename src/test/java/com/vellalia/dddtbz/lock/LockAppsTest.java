/*
 * Tests the lock panel's app selection: with no locked apps, the set button is refused with one
 * toast, and the add button opens a list of installed apps in a dialog. The test waits for that
 * list, lays it out by hand, picks the first row and confirms, then reads the result back from
 * TextLockManager.
 */
package com.vellalia.dddtbz.lock;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.lock.LockView;
import com.dalritro.pipi.wallpaper.lock.TextLockManager;
import com.vellalia.dddtbz.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LockAppsTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    /**
     * The list may be in the activity window or in a showing dialog; this returns null until one
     * of them holds it.
     */
    private static RecyclerView appList(AppCompatActivity page) {
        View v = page.getWindow().getDecorView().findViewById(R.id.appListRecyclerView);
        Dialog d = ShadowDialog.getLatestDialog();
        if (v == null && d != null && d.isShowing()) v = d.getWindow().getDecorView().findViewById(R.id.appListRecyclerView);
        return (RecyclerView) v;
    }

    /** The lock panel of a wallpaper: "set" without apps is refused; apps are chosen in TextLockSelectAppDialog. */
    @Test public void appsToLockAreChosenInTheSelectDialog() throws Exception {
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Clears locked apps so state left by an earlier test cannot satisfy the checks below.
        TextLockManager.INSTANCE.setLockedApps(null);
        LockView lock = new LockView(page);
        page.setContentView(lock);
        shadowOf(Looper.getMainLooper()).idle();

        lock.findViewById(R.id.tvSet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one toast may have been shown.
        assertEquals("no app chosen: refused", 1, ShadowToast.shownToastCount());

        lock.findViewById(R.id.tvAddApp).performClick();
        assertTrue("installed apps listed", AppHost.waitFor(() -> appList(page) != null
                && appList(page).getAdapter().getItemCount() > 0));
        RecyclerView apps = appList(page);
        // Without measure and layout the RecyclerView creates no view holders and
        // findViewHolderForAdapterPosition returns null.
        apps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 1080, 1920);
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((View) apps.getRootView().findViewById(R.id.confirm)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, TextLockManager.INSTANCE.getLockedApps().size());
        // The first row listed must be this test app's own package.
        assertEquals(page.getPackageName(), TextLockManager.INSTANCE.getLockedApps().get(0).getPackageName());
    }
}
