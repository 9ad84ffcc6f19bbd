package com.vellalia.dddtbz.detail;

import android.app.Application;
import android.content.Intent;
import com.dalritro.pipi.wallpaper.base.EventHelper;
import com.dalritro.pipi.wallpaper.base.bean.BeanType;
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo;
import com.dalritro.pipi.wallpaper.base.bean.PageTag;
import com.dalritro.pipi.wallpaper.base.bean.WallpaperVipDto;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity;
import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog;
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper;
import com.vellalia.dddtbz.AppHost;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.AppConfig2;
import unnamed.PreviewParams;
import unnamed.ResultCallback4;
import unnamed.WallPaperListCallback3;
import unnamed.WallPaperPager;

import static com.vellalia.dddtbz.AppHost.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A locked (VIP-feature) static wallpaper on its detail page, checked the way the set button does
 * (BaseDetailAdapter.onApplyWallpaperClick -> WallPaperModuleHelper.checkSetPermission). The button's own handler
 * first reads AppConfig.getSex() under a hidden "" SP key, so the check is called as its next step.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LockedItemTest {

    @Before
    public void host() throws Exception {
        AppHost.prepare();
    }

    private DetailActivity detail;
    private WallPaperBean locked;

    private void openLockedItem() throws Exception {
        List<ArrayList<WallPaperBean>> got = new ArrayList<>();
        new WallPaperPager(new WallPaperListCallback3() {
            @Override public void onWallPapersLoaded(ArrayList<WallPaperBean> wallPapers) { got.add(wallPapers); }
            @Override public void onLoadFailed(int errorCode) { }
        }).loadWallPapers(0, 20, 0);
        assertTrue(AppHost.waitFor(() -> !got.isEmpty()));
        ArrayList<WallPaperBean> statics = new ArrayList<>();
        for (WallPaperBean b : got.get(0)) if (b.getType() == 0) statics.add(b);
        for (WallPaperBean b : statics) if (b.getVipFeatures() == 1) locked = b;
        Application app = RuntimeEnvironment.getApplication();
        DetailPresenter.Companion.startDetail(app, new PreviewParams(statics, statics.indexOf(locked)), PageTag.UNKNOWN, 1, null, 0,
                DetailPresenter.TargetScene.COMMON);
        Intent started = shadowOf(app).getNextStartedActivity();
        detail = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
    }

    private AtomicReference<String> checkLockedItem() {

        locked.setBeanType(BeanType.WALLPAPER_STATIC);
        EventHelper helper = new EventHelper();
        helper.setBean(locked);
        helper.setActionType(1);
        AtomicReference<String> result = new AtomicReference<>();
        WallPaperModuleHelper.INSTANCE.checkSetPermission(detail, helper, new ResultCallback4<Integer, Integer>() {
            @Override public void onSuccess(Integer r) { result.set("set"); }
            @Override public void onFailure(Integer e) { result.set("ad"); }
        });
        return result;
    }

    @Test
    public void lockedItemGoesToRewardAdAndStaysLockedForUserWhoIsNotVip() throws Exception {
        openLockedItem();
        // the server's user info (not VIP), as the app fetches it
        java.util.concurrent.atomic.AtomicBoolean fetched = new java.util.concurrent.atomic.AtomicBoolean();
        AppConfig2.INSTANCE.fetchVipInfoWithCallback(value -> fetched.set(true));
        assertTrue(AppHost.waitFor(fetched::get));
        AtomicReference<String> result = checkLockedItem();
        // ads are allowed for this user: the caller's reward-ad route (BaseDetailAdapter.setStaticWithAd), not a set
        assertEquals("ad", result.get());
        assertNull(find(detail.getWindow().getDecorView(), OpenVipDialog.class));
        assertFalse(FreeVipHelper.INSTANCE.isExecUnlocked(locked));
        assertFalse(AppConfig2.INSTANCE.isVip());
    }

    @Test
    public void vipUserFromServerSetsLockedItemAtOnce() throws Exception {
        openLockedItem();
        // the server's user info for a VIP (test-only paid state)
        DevicesUserInfo user = new DevicesUserInfo();
        WallpaperVipDto dto = new WallpaperVipDto();
        WallpaperVipDto.WallpaperVip vip = new WallpaperVipDto.WallpaperVip();
        vip.setVipType(1);
        dto.setWallpaperVipList(new ArrayList<>(List.of(vip)));
        user.setWallpaperVipDto(dto);
        AppConfig2.INSTANCE.saveUserInfo(user);

        AtomicReference<String> result = checkLockedItem();
        assertEquals("set", result.get());
        assertNull(find(detail.getWindow().getDecorView(), OpenVipDialog.class));
    }
}
