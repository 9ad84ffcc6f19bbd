/*
 * Drives the mine part's account and list screens under Robolectric. Each test either builds an
 * activity or hosts a fragment in a bare FragmentActivity, then taps views. It then polls with
 * waitFor until the backend's answer shows in the UI. Popups can land in the activity's window or
 * in the newest dialog's window, so lookups after a tap go through find, which checks both. Queued
 * main-looper work is drained with idle after each tap, so the view a tap shows exists before the
 * next lookup.
 */
package com.vellalia.dddtbz.mine;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.avatar.AvatarAct;
import com.dalritro.pipi.wallpaper.mine.HasSetGravityWallpaperFragment;
import com.dalritro.pipi.wallpaper.mine.HasSetWallpaperFragment;
import com.dalritro.pipi.wallpaper.mine.MineFragment;
import com.dalritro.pipi.wallpaper.mine.SettingsActivity;
import com.dalritro.pipi.wallpaper.mine.WallPaperListAct;
import com.dalritro.pipi.wallpaper.mine.WallpaperList4MineFragment;
import com.dalritro.pipi.wallpaper.mine.userinfo.UserInfoActivity;
import com.vellalia.dddtbz.AppHost;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppConfig2;
import unnamed.ItemRecord;

import static com.vellalia.dddtbz.mine.MineTest.open;
import static com.vellalia.dddtbz.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * LazyApplication ON makes Robolectric create the Application only when a test first needs it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MineAccountAndListsTest {
    /**
     * Runs before every test, so each one starts from the state AppHost.prepare sets up.
     */
    @Before public void host() throws Exception { AppHost.prepare(); }

    /**
     * Runs the tasks already queued on the main looper. Fragment transactions, popup showing and
     * posted UI updates from taps wait there until this is called.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** A view in the activity's window or in the latest dialog window (XPopup hosts popups in either). */
    private static <T extends View> T find(Activity activity, int id) {
        // The activity window is searched first, and the dialog only if this finds nothing.
        T v = activity.getWindow().getDecorView().findViewById(id);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog is used only while it is still showing, so a dismissed dialog's views are
        // never returned. Null comes back when neither window has the id.
        if (v == null && d != null && d.isShowing()) v = d.getWindow().getDecorView().findViewById(id);
        return v;
    }

    private static FragmentActivity host(Fragment fragment) {
        // setup takes the activity through create, start, resume and visible, so the added
        // fragment gets a view with a window to sit in.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow applies the add at once, so requireView works as soon as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Lets the fragment's own posted start-up work run, such as the handling of its first
        // request.
        idle();
        return host;
    }

    private static RecyclerView list(Fragment fragment, int id) {
        // requireView throws if the fragment has no view, so call this only after host.
        return fragment.requireView().findViewById(id);
    }

    private static String info(Activity a, int include) {
        // Each profile row is an included layout with its own R.id.info text, so the include is
        // found first and info is looked up inside it.
        return ((TextView) a.findViewById(include).findViewById(R.id.info)).getText().toString();
    }

    /** The age and gender picked in the profile reach the backend; a reopened profile shows them from it. */
    @Test public void profileAgeAndGenderAreSentAndShown() throws Exception {
        UserInfoActivity profile = open(UserInfoActivity.class);
        // ageDescList is private and only set once the profile has come back. The test reads it by
        // reflection so the age picker is not opened before it has choices.
        java.lang.reflect.Field ages = UserInfoActivity.class.getDeclaredField("ageDescList");
        ages.setAccessible(true);
        // Idling inside the condition lets the response's main-thread handling run between polls.
        // A reflection failure becomes an AssertionError, so the test fails instead of timing out.
        waitFor("profile loaded from the backend", () -> { idle(); try { return ages.get(profile) != null; } catch (Exception e) { throw new AssertionError(e); } });
        profile.findViewById(R.id.userInfoAgeInclude).performClick();
        idle();
        // Confirm is pressed with the picker's selection left as it opened; the row must then read
        // 00s.
        find(profile, R.id.confirm).performClick();
        waitFor("age shown", () -> "00s".equals(info(profile, R.id.userInfoAgeInclude)));

        profile.findViewById(R.id.userInfoGenderInclude).performClick();
        idle();
        // No confirm button is pressed for gender, so this tap alone must send it; the reopened
        // profile below expects Male.
        find(profile, R.id.boysImge).performClick();
        idle();

        // A new activity loads the profile from the backend again. Both values showing here means
        // they were stored there, not only drawn in the first screen.
        UserInfoActivity again = open(UserInfoActivity.class);
        waitFor("profile from the backend", () -> "Male".equals(info(again, R.id.userInfoGenderInclude)));
        assertEquals("00s", info(again, R.id.userInfoAgeInclude));
    }

    /** Clearing the cache empties the cache folder; logging out signs the user out of the mine tab. */
    @Test public void settingsClearCacheAndLogOut() throws Exception {
        MineFragment mine = new MineFragment();
        host(mine);
        // Login info is set before settings opens, and the VISIBLE check on the quit row relies on
        // it.
        AppConfig2.INSTANCE.setLoginInfo(new ItemRecord());
        SettingsActivity settings = open(SettingsActivity.class);
        File cached = new File(settings.getExternalCacheDir(), "old.jpg");
        // A 4096-byte file in the external cache folder gives clearing something to delete; the
        // wait below passes once it is gone.
        Files.write(cached.toPath(), new byte[4096]);

        settings.findViewById(R.id.rlSettingClean).performClick();
        idle();
        // The clean row opens a confirmation popup, and tvGeneralRight is the button that confirms
        // it.
        find(settings, R.id.tvGeneralRight).performClick();
        // Idling inside the poll lets the clearing's main-thread work run between checks.
        waitFor("cache cleared", () -> { idle(); return !cached.exists(); });

        TextView quit = settings.findViewById(R.id.tvSettingQuit);
        assertEquals(View.VISIBLE, quit.getVisibility());
        quit.performClick();
        idle();
        // Logging out asks through the same kind of popup. Only after it is confirmed must the
        // quit row be gone and the login info cleared.
        find(settings, R.id.tvGeneralRight).performClick();
        idle();
        assertEquals(View.GONE, quit.getVisibility());
        assertFalse(AppConfig2.INSTANCE.getHasLoginInfo());
    }

    /** A set-history page lists the wallpapers from the backend (incl. the gravity page; HasSetHistoryActivity itself is blocked). */
    @Test public void setHistoryPageFillsFromBackend() throws Exception {
        // Source type 0 selects which history this page asks the backend for.
        HasSetWallpaperFragment page = new HasSetWallpaperFragment().withSourceType(0);
        host(page);
        RecyclerView rv = list(page, R.id.rcvWallpaperListFrag);
        // The adapter is read without idling here, so waitFor's polling must give the response
        // time to land.
        waitFor("set wallpapers listed", () -> rv.getAdapter().getItemCount() > 1);

        HasSetGravityWallpaperFragment gravity = new HasSetGravityWallpaperFragment();
        host(gravity);
        RecyclerView gv = list(gravity, R.id.rcvWallpaperListFrag);
        waitFor("gravity wallpapers listed", () -> gv.getAdapter().getItemCount() > 1);
    }

    /** A set-history page that the system restores (activity recreated) still loads the list it was made for. */
    @Test public void restoredSetHistoryPageKeepsItsList() throws Exception {
        // The controller is kept so recreate can destroy the activity and rebuild it from saved
        // state, as the system does.
        ActivityController<FragmentActivity> shown = Robolectric.buildActivity(FragmentActivity.class).setup();
        shown.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HasSetWallpaperFragment().withSourceType(1), "page").commitNow();
        // The FragmentManager brings the fragment back as a new instance that never went through
        // withSourceType. A source type of 1 afterwards therefore shows the value travelled
        // through saved state.
        shown.recreate();
        idle();
        assertEquals(1, ((HasSetWallpaperFragment) shown.get().getSupportFragmentManager().findFragmentByTag("page")).getSourceType());
    }

    /** My wallpapers (favourites page and the wallpaper list screen) fill from the backend. */
    @Test public void myWallpapersFillFromBackend() throws Exception {
        // List type 0 picks the favourites list for this page.
        WallpaperList4MineFragment favourites = new WallpaperList4MineFragment().withKeyword("").withListType(0);
        host(favourites);
        RecyclerView rv = list(favourites, R.id.rcvWallpaperListFrag);
        waitFor("favourites listed", () -> rv.getAdapter().getItemCount() > 1);

        // A second screen showing wallpapers, filled by its own request.
        WallPaperListAct act = open(WallPaperListAct.class);
        RecyclerView actList = act.findViewById(R.id.listWallPaperListAct);
        waitFor("wallpaper list screen filled", () -> actList.getAdapter().getItemCount() > 1);
    }

    /** The avatar screen lists its categories' avatars from the backend; a tap opens the download dialog
     *  (its download button is blocked: WallPaperModuleHelper.isAutoSetEnabled reads SharedPreferences key "" as an Int). */
    @Test public void avatarsListAndATapOpensTheDownloadDialog() throws Exception {
        AvatarAct act = open(AvatarAct.class);
        waitFor("avatars listed", () -> {
            idle();
            RecyclerView rv = act.findViewById(R.id.rvAvatar);
            // The list and its adapter may not exist until the avatars arrive, so both are
            // null-checked before counting.
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        });
        RecyclerView rv = act.findViewById(R.id.rvAvatar);
        // The list is measured and laid out by hand at 1080 by 1920 so it creates child views.
        // Without this layout pass getChildCount stays 0 and there is nothing to tap.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertTrue(rv.getChildCount() > 0);
        // Taps the first avatar's item view, whose click listener opens the download popup.
        rv.getChildAt(0).performClick();
        idle();
        // The download popup may sit in the window or in a Dialog, and find covers both.
        View download = find(act, R.id.btnDownload);
        assertNotNull("download dialog shown", download);
    }
}
