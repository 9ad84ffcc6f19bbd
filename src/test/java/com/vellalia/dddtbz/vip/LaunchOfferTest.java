/*
 * Opens the launch VIP offer the way the app starts it. A plain activity asks
 * GrantVipForLaunchAct.launcher to start the page, and the intent Robolectric records is used to
 * build the real activity. After the backend fills the product list, the close button must raise
 * RetainVipDialog and keep the page alive. Closing that dialog must then finish the page and start
 * MainActivity without granting VIP.
 */
package com.vellalia.dddtbz.vip;

import static com.vellalia.dddtbz.vip.GrantVipTest.await;
import static com.vellalia.dddtbz.vip.GrantVipTest.awaitPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.EventHelper;
import com.dalritro.pipi.wallpaper.main.MainActivity;
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct;
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.AppConfig2;

/** The launch VIP offer (GrantVipForLaunchAct): its products, and RetainVipDialog on leaving. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchOfferTest {

    @Before
    public void host() throws Exception {
        // The same preference wipe as the other VIP tests, so no saved flag from an earlier test
        // changes which page or dialog appears.
        GrantVipTest.prepare();
    }

    /** Started as the launcher starts it; not made visible (its product items parse a hidden "" colour). */
    private static GrantVipForLaunchAct open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records the start request on from instead of launching anything, so the
        // intent is read back on the next line.
        GrantVipForLaunchAct.launcher.start(from, new EventHelper());
        Intent started = shadowOf(from).getNextStartedActivity();
        // Building from the recorded intent keeps every extra the launcher put on it.
        return Robolectric.buildActivity(GrantVipForLaunchAct.class, started).create().start().postCreate(null).resume().get();
    }

    @Test
    public void launchOfferListsProductsAndLeavingOffersRetainDialogThenOpensMain() {
        GrantVipForLaunchAct act = open();
        RecyclerView products = act.findViewById(R.id.listVip);
        // Products arrive after an HTTP round trip, so the adapter starts empty and await keeps
        // the main looper running until it has items.
        await(() -> products.getAdapter().getItemCount() > 0);
        assertEquals(2, products.getAdapter().getItemCount());

        act.findViewById(R.id.imgClose).performClick();
        RetainVipDialog retain = awaitPopup(act, RetainVipDialog.class);
        assertNotNull(retain);
        assertFalse(act.isFinishing());

        retain.findViewById(R.id.imgClose).performClick();
        // Finishing follows the dialog's close through posted work, so the test waits for it
        // instead of checking at once.
        await(act::isFinishing);
        assertTrue(act.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppConfig2.INSTANCE.isVip());
    }
}
