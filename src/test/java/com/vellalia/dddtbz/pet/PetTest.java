/*
 * Checks two pet pages against the backend data: the pet shop and the My pets page. Both tests
 * wait for three items in the page's adapter. In the shop, the open button must start PetDetailAct
 * with the first pet as the companion's current bean. After a manual layout, a tap on row 1 must
 * start it with that row's pet. The My pets page must hide its no-network view once loaded.
 */
package com.vellalia.dddtbz.pet;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.pet.MyPetAct;
import com.dalritro.pipi.wallpaper.pet.MyPetAdapter;
import com.dalritro.pipi.wallpaper.pet.PetAct;
import com.dalritro.pipi.wallpaper.pet.PetDetailAct;
import com.dalritro.pipi.wallpaper.pet.PetListAdapter;
import com.vellalia.dddtbz.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PetTest {

    @Before
    public void host() throws Exception {
        AppHost.prepare();
    }

    /** Pet shop: the list comes from the backend; with no pet added yet "open" previews the first, a tap the chosen one. */
    @Test
    public void petShopListsPetsFromBackendAndOpensTheirDetail() throws Exception {
        PetAct shop = Robolectric.buildActivity(PetAct.class).setup().get();
        RecyclerView list = shop.findViewById(R.id.petList);
        PetListAdapter adapter = (PetListAdapter) list.getAdapter();
        // The later row positions rely on this count of three.
        assertTrue(AppHost.waitFor(() -> adapter.getData().size() == 3));

        // The chosen pet is checked through the companion's current bean, which each open
        // replaces.
        shop.findViewById(R.id.imgOpenPet).performClick();
        assertEquals(PetDetailAct.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Orange Cat", PetDetailAct.Companion.getCurrentBean().getWallpaperName());

        // The list is laid out by hand so that the view holder for row 1 exists before it is
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity removes each start it returns, so this reads the second start,
        // not the first again.
        assertEquals(PetDetailAct.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Blue Bird", PetDetailAct.Companion.getCurrentBean().getWallpaperName());
    }

    /** My pets page: lists the pets from the backend to add or cancel. */
    @Test
    public void myPetsPageListsPetsFromBackend() throws Exception {
        MyPetAct page = Robolectric.buildActivity(MyPetAct.class).setup().get();
        MyPetAdapter adapter = page.getAdapter();
        assertTrue(AppHost.waitFor(() -> adapter.getData().size() == 3));
        // Once data has loaded, the no-network view is GONE.
        assertEquals(View.GONE, page.findViewById(R.id.clNoNetRoot).getVisibility());
    }
}
