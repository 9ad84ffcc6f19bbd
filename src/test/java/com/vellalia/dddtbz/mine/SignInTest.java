/*
 * Walks the sign-in path from the mine tab with the agreement ticked. The test waits for the login
 * popup, ticks its box in code and taps login. It then waits for the popup to leave the window.
 * After that it checks that no agreement popup was added and that AppConfig2 still holds no login
 * info.
 */
package com.vellalia.dddtbz.mine;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import androidx.fragment.app.FragmentActivity;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.mine.MineFragment;
import com.dalritro.pipi.wallpaper.mine.elment.ConfirmAgreementDialog;
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog;
import com.vellalia.dddtbz.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.AppConfig2;

import static com.vellalia.dddtbz.AppHost.find;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignInTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    /** With the agreement ticked sign-in starts at once (no agreement asked); with no WeChat app the user stays signed out. */
    @Test public void signInWithTheAgreementTickedAndNoWeChatLeavesTheUserSignedOut() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.requireView().findViewById(R.id.tvMineName).performClick();
        // AppHost.awaitPopup returns the LoginDialog shown in host's window, replacing MineTest's
        // single idle and lookup.
        LoginDialog login = AppHost.awaitPopup(host, LoginDialog.class);
        assertNotNull("login dialog shown", login);
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        // With the box ticked, this tap goes straight to sign-in rather than to the agreement
        // request MineTest sees.
        login.findViewById(R.id.vLogin).performClick();
        // The popup leaving the window shows the tap was handled; the checks below run only after
        // that.
        AppHost.waitFor("login dialog closed", () -> find(host.getWindow().getDecorView(), LoginDialog.class) == null);
        View decor = host.getWindow().getDecorView();
        assertNull("no agreement asked for", find(decor, ConfirmAgreementDialog.class));
        assertFalse(AppConfig2.INSTANCE.getHasLoginInfo());
    }
}
