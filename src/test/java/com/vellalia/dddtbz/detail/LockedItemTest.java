/*
 * Opens a backend static wallpaper marked as a VIP feature on its detail page. The test then runs
 * WallPaperModuleHelper.checkSetPermission on it directly, recording "set" for onSuccess and "ad"
 * for onFailure. A user fetched from the server as not VIP must get "ad", with no VIP dialog and
 * the item still locked. A user saved locally with a VIP entry must get "set". The detail and
 * locked fields are filled by openLockedItem before each check.
 */
package com.vellalia.dddtbz.detail;

import com.dalritro.pipi.wallpaper.base.EventHelper;
import com.dalritro.pipi.wallpaper.base.bean.BeanType;
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo;
import com.dalritro.pipi.wallpaper.base.bean.PageTag;
import com.dalritro.pipi.wallpaper.base.bean.WallpaperVipDto;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity;
import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper;
import com.vellalia.dddtbz.AppHost;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.AppConfig2;
import unnamed.ResultCallback4;

import static com.vellalia.dddtbz.AppHost.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
        ArrayList<WallPaperBean> statics = new ArrayList<>();
        // Only type-0 entries count as static. The last one with vipFeatures 1 becomes the locked
        // item, so the backend list must hold at least one.
        for (WallPaperBean b : WallpaperDetailTest.backendList()) if (b.getType() == 0) statics.add(b);
        for (WallPaperBean b : statics) if (b.getVipFeatures() == 1) locked = b;
        detail = WallpaperDetailTest.openDetail(statics, statics.indexOf(locked), PageTag.UNKNOWN, 1);
    }

    private AtomicReference<String> checkLockedItem() {

        // The bean type and action type 1 are set as the set button would set them, since the
        // check reads them from the EventHelper.
        locked.setBeanType(BeanType.WALLPAPER_STATIC);
        EventHelper helper = new EventHelper();
        helper.setBean(locked);
        helper.setActionType(1);
        AtomicReference<String> result = new AtomicReference<>();
        // The result is read as soon as this call returns, so the test expects the callback to run
        // before checkSetPermission returns. If it ran later, the result would still be null.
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
        // The fetch must finish first, so the VIP decision uses the server's user info and not an
        // earlier state.
        AppConfig2.INSTANCE.fetchVipInfoWithCallback(value -> fetched.set(true));
        assertTrue(AppHost.waitFor(fetched::get));
        AtomicReference<String> result = checkLockedItem();
        // ads are allowed for this user: the caller's reward-ad route (BaseDetailAdapter.setStaticWithAd), not a set
        assertEquals("ad", result.get());
        assertNull(find(detail.getWindow().getDecorView(), OpenVipDialog.class));
        // The reward-ad route must leave the item locked: the check alone does not unlock it.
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
        // A saved user whose VIP list holds a vipType 1 entry is treated as VIP, so the check
        // answers at once.
        AppConfig2.INSTANCE.saveUserInfo(user);

        AtomicReference<String> result = checkLockedItem();
        assertEquals("set", result.get());
        assertNull(find(detail.getWindow().getDecorView(), OpenVipDialog.class));
    }
}
