/*
 * Opens the desk page under Robolectric and checks that its web view has loaded a page. It then
 * calls the page's JavaScript bridge directly: the VIP callback must start NatureGrantVipAct, and
 * the close callback must finish the activity.
 */
package com.vellalia.dddtbz.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.act.DeskAct;
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.JsBridge;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeskActTest {

    @Before
    public void host() throws Exception {
        GrantVipTest.prepare();
    }

    @Test
    public void deskPageLoadsAndItsPageOpensVipAndCloses() {
        DeskAct act = Robolectric.buildActivity(DeskAct.class).setup().get();
        // Draining the main looper runs work posted during setup before the loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = act.findViewById(R.id.seahorseWebview);
        assertNotNull(shadowOf(web).getLastLoadedUrl());
        // The bridge object registered on the web view is called directly in place of script in
        // the page.
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("");

        bridge.onVipClick();
        assertEquals(NatureGrantVipAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        bridge.onClose();
        // A true isFinishing here means onClose called finish().
        assertTrue(act.isFinishing());
    }
}
