/*
 * Checks the mine tab and its pages. The tests cover taps that must start another activity, the
 * followed-subjects list filling from the backend, sign-in with the agreement unticked, and VIP
 * info arriving through EventBus after the tab's view was rebuilt. open and vipEvent are static
 * and package- or public-visible so the other mine and nature tests reuse them. started reads the
 * next activity launched from a given activity.
 */
package com.vellalia.dddtbz.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo;
import com.dalritro.pipi.wallpaper.mine.elment.ConfirmAgreementDialog;
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog;
import com.dalritro.pipi.wallpaper.mine.AboutAct;
import com.dalritro.pipi.wallpaper.mine.MineFragment;
import com.dalritro.pipi.wallpaper.mine.MyAttentionSubjectAct;
import com.dalritro.pipi.wallpaper.mine.SettingsActivity;
import com.vellalia.dddtbz.AppHost;
import org.greenrobot.eventbus.EventBus;
import unnamed.UserInfoEvent;
import unnamed.AppConfig2;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.vellalia.dddtbz.AppHost.find;
import static com.vellalia.dddtbz.AppHost.waitFor;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MineTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    /**
     * Builds the activity with an Intent naming cls, so getIntent returns it. setup runs it
     * through create, start, resume and visible, and the live activity is returned.
     */
    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }


    static String started(Activity from) {
        // Idles first so a click whose startActivity was posted to the looper has run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // and null once none is left.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Returns null when nothing started, so assertEquals reports a plain mismatch instead of a
        // NullPointerException.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test public void mineTabOpensItsPages() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View root = mine.requireView();
        root.findViewById(R.id.imgMineSet).performClick();
        // The fragment starts the page from its host activity, so the started intent is read from
        // host's shadow.
        assertEquals(SettingsActivity.class.getName(), started(host));
        root.findViewById(R.id.tvMineAttention).performClick();
        // The first start was already taken by the previous call, so only this tap's start is
        // compared.
        assertEquals(MyAttentionSubjectAct.class.getName(), started(host));
    }

    @Test public void settingsOpensAbout() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.rlSettingAbout).performClick();
        assertEquals(AboutAct.class.getName(), started(settings));
        open(AboutAct.class);
    }

    @Test public void followedSubjectsFillFromBackend() throws Exception {
        MyAttentionSubjectAct act = open(MyAttentionSubjectAct.class);
        RecyclerView list = act.findViewById(R.id.rcvList);
        // Polls until the subjects request has answered and the adapter holds at least one item.
        waitFor("subjects listed", () -> list.getAdapter().getItemCount() > 0);
    }


    /** Sign-in with the agreement not ticked asks for the agreement first and leaves the user signed out. */
    @Test public void signInWithoutTheAgreementAsksForIt() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // The name is tapped straight after commitNow; the popup it asks for appears only once the
        // looper is drained below.
        mine.requireView().findViewById(R.id.tvMineName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = host.getWindow().getDecorView();
        // AppHost.find looks up a view of the given class in the decor view, where the login popup
        // is attached.
        LoginDialog login = find(decor, LoginDialog.class);
        assertNotNull("login dialog shown", login);
        // The box must start unticked for this path to ask for the agreement.
        assertFalse(((android.widget.CheckBox) login.findViewById(R.id.cbAgree)).isChecked());
        login.findViewById(R.id.vLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmAgreementDialog confirm = find(decor, ConfirmAgreementDialog.class);
        assertNotNull("agreement asked for", confirm);
        // Only the agreement popup has appeared, so no login info may have been stored.
        assertFalse(AppConfig2.INSTANCE.getHasLoginInfo());
    }

    /** The mine tab's view goes and comes back while the fragment stays (detach, attach); the VIP info that arrives
     *  while it is gone is not drawn, and the view that comes back shows the next one. */
    @Test public void vipInfoReachesTheViewThatCameBack() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // Detaching destroys the fragment's view but keeps the fragment, so the post below finds
        // no view to draw on.
        host.getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
        UserInfoEvent event = vipEvent("VIP until May");
        // The event sent while detached may be received, but there is no view to show it in.
        EventBus.getDefault().post(event);
        host.getSupportFragmentManager().beginTransaction().attach(mine).commitNow();
        // The same event is posted again once the new view exists; only this post can reach it.
        EventBus.getDefault().post(event);
        // requireView now returns the view created on attach, not the one destroyed on detach.
        assertEquals("VIP until May", ((TextView) mine.requireView().findViewById(R.id.tvVipInfo)).getText().toString());
    }

    /** The user-info event that the backend's answer for a VIP user posts. */
    public static UserInfoEvent vipEvent(String vipDoc) {
        DevicesUserInfo vip = new DevicesUserInfo();
        // A vip of 1 marks the user as VIP, and vipDoc is the text that both VIP tests expect in
        // tvVipInfo.
        vip.setVip(1);
        vip.setVipDoc(vipDoc);
        UserInfoEvent event = new UserInfoEvent();
        event.setUserInfo(vip);
        return event;
    }
}
