package com.vellalia.dddtbz.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import com.blankj.utilcode.util.GsonUtils;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo;
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog;
import com.dalritro.pipi.wallpaper.main.MainActivity;
import com.dalritro.pipi.wallpaper.vip.GrantVipAct;
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct;
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog;
import com.talratra.guang.adsource.baidusource.BaiduInitializer;
import com.talratra.guang.adsource.csjsource.CsjInitializer;
import com.talratra.guang.adsource.gdtsource.GdtInitializer;
import com.talratra.guang.adsource.kuaishousource.KuaishouInitializer;
import com.vellalia.dddtbz.AppHost;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.AdConfigLoader;
import unnamed.AdContent;
import unnamed.MediaRenderer;
import unnamed.AppConfig2;
import unnamed.ItemRecord;
import static com.vellalia.dddtbz.AppHost.find;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AdsTest {

    @Before
    public void host() throws Exception {
        AppHost.prepare();
    }



    static Intent startedOf(Activity act) {
        return shadowOf(act).peekNextStartedActivity();
    }

    /** The mediation engine's config loader, made by the first slot request that reaches the engine. */
    static Field engine() throws Exception {
        Field f = AdConfigLoader.class.getDeclaredField("instance");
        f.setAccessible(true);
        return f;
    }

    /** The launch VIP offer (LauncherPresenter.launchVipPage), closed twice: retain dialog first, then the launch slot AD_11003 and the main screen. */
    static GrantVipForLaunchAct closeLaunchVipPage() throws Exception {
        engine().set(null, null);
        GrantVipForLaunchAct act = Robolectric.buildActivity(GrantVipForLaunchAct.class).create().start().postCreate(null).resume().get();
        act.onBackPressed();
        View decor = act.getWindow().getDecorView();
        AppHost.waitFor(() -> find(decor, RetainVipDialog.class) != null);
        assertNotNull(find(decor, RetainVipDialog.class));
        act.onBackPressed();
        AppHost.waitFor(() -> startedOf(act) != null);
        assertEquals(MainActivity.class.getName(), startedOf(act).getComponent().getClassName());
        assertTrue(act.isFinishing());
        return act;
    }

    /** The slot runs into the mediation engine, no ad comes back, the page goes on to the main screen. */
    @Test
    public void launchSlotWithoutFillGoesOnToMain() throws Exception {
        closeLaunchVipPage();
        assertNotNull(engine().get(null));
    }

    /** The VIP rule of InterstitialAd.canShow: a VIP user, set by test code, goes on without any ad request. */
    @Test
    public void vipUserGetsNoAd() throws Exception {
        AppConfig2.INSTANCE.saveUserInfo(GsonUtils.fromJson("{\"wallpaperVipDto\":{\"wallpaperVipList\":[{\"vipType\":1}]}}", DevicesUserInfo.class));
        closeLaunchVipPage();
        assertNull(engine().get(null));
    }

    /** The manifest's InitializationProvider, started as the system starts it, runs the four platform initializers. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void platformsRegisteredAtStart() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.vellalia.dddtbz.androidx-startup");
        AppInitializer init = AppInitializer.getInstance(RuntimeEnvironment.getApplication());
        for (Class c : new Class[] {CsjInitializer.class, GdtInitializer.class, KuaishouInitializer.class, BaiduInitializer.class}) {
            assertTrue(c.getName(), init.isEagerlyInitialized(c));
        }
    }

    /** A signed-in user (set by test code) pays on the VIP page; InnerBuyServiceImpl's WeChat pay finds no WeChat: pay-failed dialog. */
    @Test
    public void vipPagePayEndsUnpaidWithPayFailedDialog() throws Exception {
        AppConfig2.INSTANCE.setLoginInfo(new ItemRecord());
        GrantVipAct act = Robolectric.buildActivity(GrantVipAct.class).create().start().postCreate(null).resume().get();
        AppHost.waitFor(() -> act.getAdapter().getData().size() > 0);
        act.findViewById(R.id.tvVipGrant).performClick();
        View decor = act.getWindow().getDecorView();
        AppHost.waitFor(() -> find(decor, PayFailedDialog.class) != null);
        assertNotNull(find(decor, PayFailedDialog.class));
        assertFalse(AppConfig2.INSTANCE.isVip());
    }

    /** MediaRenderer (as BannerAdView uses it) shows a video ad in a slot still hidden: once the slot shows, it is fitted to 16:9. */
    @Test
    public void videoAdShownInAHiddenSlotIsFittedOnceTheSlotShows() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout slot = new FrameLayout(act);
        slot.setVisibility(View.GONE);
        act.setContentView(slot);
        View video = new View(act);
        new MediaRenderer(slot).displayItem(new AdContent<Object>(null, null) {
            @Override public View getVideoView() { return video; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        slot.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(slot.getWidth() * 9 / 16, slot.getHeight(), 1);
    }
}
