/*
 * Drives the nature VIP page under Robolectric and checks that a grant tap ends in a LoginDialog,
 * not a purchase. open() builds the activity through create, start, postCreate and resume. The
 * test waits until the product adapter holds data, taps the grant button, and expects the popup
 * while AppConfig2 still reports no VIP. AppHost.prepare() runs before each test.
 */
package com.vellalia.dddtbz.nature;

import static com.vellalia.dddtbz.AppHost.awaitPopup;
import static com.vellalia.dddtbz.AppHost.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog;
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct;
import com.vellalia.dddtbz.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.AppConfig2;

/**
 * The nature VIP page, started but not made visible: its product items set their colours with
 * Color.parseColor(StringDecoder.decode("")) (hidden, "" at run time), which throws once the list is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NatureVipTest {
    @Before public void prepare() throws Exception { AppHost.prepare(); }

    private static <T extends Activity> T open(Class<T> cls) {
        // The chain stops after resume and never calls visible(), so the window is not attached
        // and the product list is never laid out.
        return Robolectric.buildActivity(cls).create().start().postCreate(null).resume().get();
    }

    @Test public void natureVipPageListsProductsAndGrantEndsUnpaid() throws Exception {
        NatureGrantVipAct act = open(NatureGrantVipAct.class);
        // The grant tap is made only after the adapter holds at least one product, so it acts on a
        // loaded page.
        waitFor("products", () -> act.getProductAdapter().getData().size() > 0);
        act.findViewById(R.id.tvVipGrant).performClick();
        assertNotNull(awaitPopup(act, LoginDialog.class));
        // Together with the popup, this shows the grant ends unpaid: the VIP flag stays false.
        assertFalse(AppConfig2.INSTANCE.isVip());
    }
}
