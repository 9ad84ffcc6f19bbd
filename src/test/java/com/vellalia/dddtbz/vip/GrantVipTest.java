package com.vellalia.dddtbz.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.blankj.utilcode.util.SPUtils;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog;
import com.dalritro.pipi.wallpaper.vip.GrantVipAct;
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog;
import com.vellalia.dddtbz.AppHost;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.AppConfig2;
import unnamed.ItemRecord;
import static com.vellalia.dddtbz.AppHost.find;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GrantVipTest {

    @Before
    public void host() throws Exception {
        prepare();
    }

    /** AppHost, with no preferences kept from an earlier test (every key the app uses is "", hidden: types clash). */
    @SuppressWarnings("unchecked")
    static void prepare() throws Exception {
        AppHost.prepare();
        Field cache = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        cache.setAccessible(true);
        for (SPUtils sp : ((Map<String, SPUtils>) cache.get(null)).values()) sp.clear(true);
        Field cached = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache");
        cached.setAccessible(true);
        Map<?, Map<?, SharedPreferences>> all = (Map<?, Map<?, SharedPreferences>>) cached.get(null);
        if (all != null) for (Map<?, SharedPreferences> files : all.values()) for (SharedPreferences p : files.values()) p.edit().clear().commit();
    }

    /** Backend answers come after a real HTTP round trip: runs the main looper for up to ~10 s of real time. */
    static void await(BooleanSupplier done) {
        try {
            AppHost.waitFor(done);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }


    static <T> T awaitPopup(Activity activity, Class<T> cls) {
        View decor = activity.getWindow().getDecorView();
        await(() -> find(decor, cls) != null);
        return find(decor, cls);
    }

    /**
     * The VIP page, started but not made visible: its product items set their colours with
     * Color.parseColor(StringDecoder.decode("")) (hidden, "" at run time), which throws once the list is laid out.
     */
    static GrantVipAct openVipPage() {
        return Robolectric.buildActivity(GrantVipAct.class).create().start().postCreate(null).resume().get();
    }

    @Test
    public void vipPageListsProductsAndGrantAsksSignInFirst() throws Exception {
        GrantVipAct act = openVipPage();
        await(() -> act.getAdapter().getData().size() > 0);
        assertEquals(2, act.getAdapter().getData().size()); // signed (Alipay) products left out: Alipay is not installed
        assertEquals("g-year", act.getAdapter().getData().get(0).getShowGoodsId());

        int before = Orders.count();
        act.findViewById(R.id.tvVipGrant).performClick();
        assertNotNull(awaitPopup(act, LoginDialog.class));
        assertEquals(before, Orders.count());
        assertFalse(AppConfig2.INSTANCE.isVip());
    }

    @Test
    public void backOnVipPageOffersRetainDialog() throws Exception {
        GrantVipAct act = openVipPage();
        act.onBackPressed();
        RetainVipDialog retain = awaitPopup(act, RetainVipDialog.class);
        assertNotNull(retain);
        assertFalse(act.isFinishing());
        assertFalse(AppConfig2.INSTANCE.isVip());
    }

    /** A signed-in user whose profile has a name and no avatar: the VIP page shows the name. */
    @Test
    public void vipPageShowsTheNameOfAUserWithNoAvatar() throws Exception {
        ItemRecord.ItemSpec profile = new ItemRecord.ItemSpec();
        profile.setRegion("Ann");
        ItemRecord user = new ItemRecord();
        user.setPayload(profile);
        AppConfig2.INSTANCE.setLoginInfo(user);
        GrantVipAct act = openVipPage();
        assertEquals("Ann", ((TextView) act.findViewById(R.id.tvName)).getText().toString());
    }
}
