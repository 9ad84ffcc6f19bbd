/*
 * Tests adding and cancelling pets from the My pets page, with PetService bound by hand.
 * startPetService builds the service, registers its binder for the service's component,
 * initialises PetManager and idles the main looper. listed() waits for three pets in the page's
 * adapter, then lays the list out at 1080 by 1920 so its rows exist. The test adds the first pet,
 * expects AddPet4SingleDialog on the second tap, and then cancels the pet from the first row of a
 * fresh page.
 */
package com.vellalia.dddtbz.pet;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.pet.AddPet4SingleDialog;
import com.dalritro.pipi.wallpaper.pet.MyPetAct;
import com.dalritro.pipi.wallpaper.pet.PetService;
import com.vellalia.dddtbz.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSettings;
import unnamed.PetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PetAddTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    /** PetService as the system creates it, with its context (AppHost's early binder is made before there is one), bound as at start. */
    private static void startPetService() {
        Application app = RuntimeEnvironment.getApplication();
        // create() runs onCreate, so the binder comes from a service with its context attached.
        PetService service = Robolectric.buildService(PetService.class).create().get();
        Intent intent = new Intent().setComponent(new ComponentName(app.getPackageName(), PetService.class.getName()));
        // Any bindService for this component now gets this binder back.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        // Comes after the binder is registered, so a bind made during init finds the live service.
        PetManager.INSTANCE.init(app);
        // Robolectric posts service-connection callbacks to the main looper, so they are delivered
        // only when it idles.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView listed(MyPetAct page) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.rcvMyPetList);
        assertTrue("pets listed", AppHost.waitFor(() -> page.getAdapter().getData().size() == 3));
        // Without measure and layout, a RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** My pets: a tap adds the pet to PetService; with one out, the next asks (AddPet4SingleDialog); "cancel" removes it. */
    @Test public void aPetIsAddedThenTheNextAsksAndCancelRemovesIt() throws Exception {
        // The add path runs with the draw-over-other-apps permission reported as granted.
        ShadowSettings.setCanDrawOverlays(true);
        startPetService();
        MyPetAct page = Robolectric.buildActivity(MyPetAct.class).setup().get();
        RecyclerView list = listed(page);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue("pet added", AppHost.waitFor(() -> PetManager.INSTANCE.getPetViews().size() == 1));
        // The first row holds the pet whose id is 1, so that is the pet expected out.
        assertEquals(1, PetManager.INSTANCE.getPetViews().get(0).getPetBean().getId());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNotNull("one pet out: AddPet4SingleDialog", AppHost.awaitPopup(page, AddPet4SingleDialog.class));

        // A new page is built so its rows reflect the pet already out, including the visible
        // cancel button.
        MyPetAct again = Robolectric.buildActivity(MyPetAct.class).setup().get();
        View cancel = listed(again).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCancelOpenPet);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        // The cancel click removes the pet at once; no wait is made before this check.
        assertEquals(0, PetManager.INSTANCE.getPetViews().size());
    }
}
