package com.vellalia.dddtbz.home;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment;
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity;
import com.vellalia.dddtbz.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class InteractPagesTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    /** Job 2: the interact tab's magic page (as InteractFragment makes it; switching its tabs is blocked)
     *  lists its wallpapers, and a tap opens the wallpaper's preview. */
    @Test public void theMagicPageListsAndOpensAPreview() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MagicItemFragment page = new MagicItemFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.requireView().findViewById(R.id.recyclerViewMagic);
        AppHost.waitFor("magic wallpapers listed", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MagicPreviewActicity.class.getName(), next.getComponent().getClassName());
    }
}
