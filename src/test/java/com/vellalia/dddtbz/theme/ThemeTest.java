/*
 * Exercises the theme tab, the theme detail screen, the shortcut name dialog and the two set-icon
 * tabs against the local backend. Helper methods open activities, walk view trees depth first to
 * collect views of one class, look up a popup in the decor view or in any shown dialog, and count
 * the themes in the largest theme list on screen. Tests that depend on network replies either wait
 * through AppHost.waitFor or run a fixed sleep-and-idle loop, so that background threads and the
 * main looper both make progress.
 */
package com.vellalia.dddtbz.theme;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconItemFragment;
import com.dalritro.pipi.wallpaper.theme.AppInfoBean;
import com.dalritro.pipi.wallpaper.theme.ThemeBean;
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct;
import com.dalritro.pipi.wallpaper.theme.ThemeFragment;
import com.dalritro.pipi.wallpaper.theme.ThemeSetDialog;
import com.dalritro.pipi.wallpaper.theme.ThemeSetIconItemFragment;
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager;
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.EditAppNameDialog;
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity;
import com.vellalia.dddtbz.AppHost;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowShortcutManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ThemeTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    /**
     * Builds the activity with the given intent, takes it through setup to resumed and returns the
     * instance.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Opens the detail screen for the theme id passed under ThemeDetailAct.themeIdKey.
     */
    private static ThemeDetailAct detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailAct.class)
                .putExtra(ThemeDetailAct.themeIdKey, id);
        return open(ThemeDetailAct.class, intent);
    }

    /**
     * Depth-first walk that adds root and every descendant that is an instance of cls to found,
     * parent before children, and returns that same list. A leaf view adds at most itself.
     */
    private static <V> List<V> views(View root, Class<V> cls, List<V> found) {
        if (cls.isInstance(root)) found.add(cls.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), cls, found);
        }
        return found;
    }

    /** A popup of the given class shown over the activity (XPopup puts it in the decor view or in its own dialog). */
    private static <V> V popup(Activity activity, Class<V> cls) {
        // The activity's own window is searched first and then each shown dialog that has a
        // window, so a match in the decor view comes before one in a dialog. The method returns
        // null when neither holds a match.
        List<V> found = views(activity.getWindow().getDecorView(), cls, new ArrayList<>());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null) views(d.getWindow().getDecorView(), cls, found);
        }
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Returns the largest item count among RecyclerViews with id rcvThemeList that have an
     * adapter, or 0 when there are none. For example, two such lists with 0 and 4 items give 4.
     */
    private static int themesListed(Activity activity) {
        int n = 0;
        for (RecyclerView list : views(activity.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>())) {
            if (list.getId() == R.id.rcvThemeList && list.getAdapter() != null) n = Math.max(n, list.getAdapter().getItemCount());
        }
        return n;
    }

    @Test public void themeTabListsItsCategoriesAndTheirThemes() throws Exception {
        // ThemeFragment is hosted in a plain AppCompatActivity and committed at once with
        // commitNow, so the fragment is attached before the waits begin.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        ThemeFragment theme = new ThemeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, theme).commitNow();
        // The tab layout must end with two category tabs, and then at least one theme must be
        // listed.
        assertTrue(AppHost.waitFor(() -> theme.getView() != null
                && ((com.google.android.material.tabs.TabLayout) theme.requireView().findViewById(R.id.tbTheme)).getTabCount() == 2));
        assertTrue(AppHost.waitFor(() -> themesListed(host) >= 1));
    }

    /** A theme the backend does not know: the page stays empty and applying does nothing. */
    @Test public void anUnknownThemeLoadsNothing() throws Exception {
        ThemeDetailAct screen = detail("999");
        // Twenty rounds of a 50 ms real sleep plus 100 ms of looper time (about 1 s and 2 s in
        // all) give the request thread time to answer and its callbacks time to run. There is no
        // condition to wait on, because nothing should change.
        for (int i = 0; i < 20; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }
        // An unknown id must leave the title empty.
        assertEquals("", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        screen.findViewById(R.id.tvSetTheme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Applying with nothing loaded must show no ThemeSetDialog, either in the window or in any
        // dialog.
        assertNull(popup(screen, ThemeSetDialog.class));
    }

    /** Customize icons: the name dialog refuses an empty name and passes a valid one on. */
    @Test public void anEmptyShortcutNameIsRefused() throws Exception {
        UserCustomizeQuickIconActivity screen = open(UserCustomizeQuickIconActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCustomizeQuickIconActivity.class));
        // A one-element array lets the lambda record the name, and it stays null until the dialog
        // passes a name on.
        String[] named = {null};
        EditAppNameDialog dialog = new EditAppNameDialog(screen, 0, "Mail", (position, name) -> named[0] = name);
        // The dialog is shown through DialogBuilder and the looper idled before its views are
        // looked up.
        new unnamed.DialogBuilder.Builder(screen).asCustom(dialog).show();
        shadowOf(Looper.getMainLooper()).idle();
        EditText edit = dialog.findViewById(R.id.editAppNameEditText);
        // An empty name must not reach the callback, and the valid name typed next must.
        edit.setText("");
        dialog.findViewById(R.id.editAppNameSure).performClick();
        assertNull(named[0]);
        edit.setText("Post");
        dialog.findViewById(R.id.editAppNameSure).performClick();
        assertEquals("Post", named[0]);
    }

    /** Set icons (the theme's and the assorted set's tab), two apps on the device, one icon link broken:
     *  the icon that loads is still pinned. */
    @Test public void anIconThatFailsToLoadLeavesTheOthersPinned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each app's icon URL sits under the stub server's media path. none.png is the link that
        // fails, and blue.png, Mail's icon, is the one that loads.
        String media = backend.StubServer.start() + "/media/";
        ThemeBean theme = new ThemeBean(0);
        theme.setApps(new ArrayList<>());
        // Both packages are installed on the shadow package manager, so the tabs find the apps on
        // the device.
        for (String[] given : new String[][] {{"Post", "a.post", "none.png"}, {"Mail", "a.mail", "blue.png"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = given[1];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = given[1];
            shadowOf(app.getPackageManager()).installPackage(info);
            theme.getApps().add(new AppInfoBean(given[0], given[1], 0L, null, media + given[2], false, false));
        }
        // The theme tab and the assorted tab share one theme and its app list.
        ThemeSetIconItemFragment themeTab = new ThemeSetIconItemFragment();
        themeTab.setThemeBean(theme);
        AssortedThemeSetIconItemFragment assortedTab = new AssortedThemeSetIconItemFragment();
        assortedTab.setTheme(theme);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShortcutsManager.INSTANCE.register(host); // as the screens that offer the icons register it
        for (Fragment tab : List.of(themeTab, assortedTab)) {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            // Waits until the tab's list shows both apps and the second one, Mail, is selected,
            // before the install button is pressed.
            AppHost.waitFor("both apps listed and selected", () -> tab.getView() != null
                    && ((RecyclerView) tab.requireView().findViewById(R.id.rcvList)).getAdapter().getItemCount() == 2
                    && theme.getApps().get(1).getSelect());
            tab.requireView().findViewById(R.id.tvInstallIcon).performClick();
            // Success means Mail appears among the pinned shortcuts even though Post's icon fails.
            // The tab's class name labels the wait.
            AppHost.waitFor(tab.getClass().getSimpleName(), () -> {
                for (ShortcutInfo s : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
                    if (s.getShortLabel().toString().equals("Mail")) return true;
                }
                return false;
            });
            ShadowShortcutManager.reset(); // the next tab starts with nothing pinned
        }
    }
}
