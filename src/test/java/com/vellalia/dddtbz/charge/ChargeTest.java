/*
 * Covers the charging-animation flow. ShadowSettings.setCanDrawOverlays sets what the
 * overlay-permission check reports. PermissionForChargeActivity shows either its granted mark or
 * its grant prompt, and the other view is GONE. With the permission granted, applying a charging
 * wallpaper through ChargeManager then leaves a bound service reference.
 */
package com.vellalia.dddtbz.charge;

import android.os.Looper;
import android.view.View;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.charge.ChargeManager;
import com.dalritro.pipi.wallpaper.charge.PermissionForChargeActivity;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.vellalia.dddtbz.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Charging animation: the overlay permission page, then setting a charging wallpaper binds ChargeAnimServices. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChargeTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    @Test public void grantedOverlayIsMarkedAndAChargeWallpaperBindsTheAnimationService() {
        ShadowSettings.setCanDrawOverlays(true);
        PermissionForChargeActivity page = Robolectric.buildActivity(PermissionForChargeActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgOpenFloatOk).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tvOpenFloatPermission).getVisibility());

        // Clearing the binder reference first means a non-null reference afterwards must come from
        // this applyWallpaper call.
        ChargeManager.INSTANCE.setServiceBinderRef(null);
        ChargeManager.INSTANCE.applyWallpaper(page, new WallPaperBean(0));
        // Idling the main looper runs the work posted to it, such as a service-connection
        // callback, before the reference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ChargeManager.INSTANCE.getServiceBinderRef().get());
    }

    @Test public void withoutTheOverlayPermissionItStaysToBeGranted() {
        // Without the permission, the page keeps asking for it.
        ShadowSettings.setCanDrawOverlays(false);
        PermissionForChargeActivity page = Robolectric.buildActivity(PermissionForChargeActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvOpenFloatPermission).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.imgOpenFloatOk).getVisibility());
    }
}
