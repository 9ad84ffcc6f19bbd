/*
 * Opens the 4K, charging and day-recommendation screens and checks that their lists fill from the
 * backend, using row counts from Screens.items. A last test points the API base at an address
 * where requests fail and expects the 4K screen's empty view to appear.
 */
package com.vellalia.dddtbz.home;

import android.app.Activity;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.act.WallPaperList44KActivity;
import com.dalritro.pipi.wallpaper.home.act.Wallpaper4ChargeActivity;
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity;
import com.vellalia.dddtbz.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WallpaperListsTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    @Test public void fourKAndChargingListsFillFromTheBackend() throws Exception {
        WallPaperList44KActivity fourK = Screens.open(WallPaperList44KActivity.class);
        // Two or more rows are required, so a single non-data row alone does not pass.
        AppHost.waitFor("4K list filled", () -> Screens.items(fourK, R.id.listWallPaperListAct) >= 2);
        Wallpaper4ChargeActivity charge = Screens.open(Wallpaper4ChargeActivity.class);
        AppHost.waitFor("charging list filled", () -> Screens.items(charge, R.id.listWallPaperListAct) >= 2);
    }

    @Test public void dayRecommendationListsItsDays() throws Exception {
        DayRecommendActivity day = Screens.open(DayRecommendActivity.class);
        AppHost.waitFor("days listed", () -> Screens.items(day, R.id.timeRecyclerView) >= 2);
    }

    @Test public void aFailedRequestLeavesTheEmptyView() throws Exception {
        String base = System.getProperty("app.api.base");
        // The base property is swapped before the screen opens, so that the requests the screen
        // makes fail.
        System.setProperty("app.api.base", "http://127.0.0.1:1");
        try {
            Activity screen = Screens.open(WallPaperList44KActivity.class);
            // findViewById returns null until the empty view is in the hierarchy, so its presence
            // is what is polled.
            AppHost.waitFor("empty view shown", () -> screen.findViewById(R.id.tvEmptyForWallpaperList) != null);
        } finally {
            // Restoring in finally gives later tests in the same JVM the original base even when
            // the wait fails.
            System.setProperty("app.api.base", base);
        }
    }
}
