/*
 * Creates the DuDu variant's helper classes directly and checks what they hand out. One test
 * checks the tab helper's five fragments in order, and that the last tab's switch entry starts
 * AppSwitchActivity. The other checks the type of adapter the detail helper builds for an
 * activity.
 */
package com.vellalia.dddtbz.nature;

import static com.vellalia.dddtbz.nature.Hosts.host;
import static com.vellalia.dddtbz.nature.Hosts.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity;
import com.vellalia.dddtbz.AppHost;
import com.vellalia.dddtbz.nature.DuDuMineFragment;
import com.vellalia.dddtbz.nature.DuDuWallpaperMakeFragment;
import com.vellalia.dddtbz.nature.helper.DuDuDetailAdapterHelper;
import com.vellalia.dddtbz.nature.helper.DuDuTabHelper;
import com.vellalia.dddtbz.nature.home.DuDuNatureHomeFragment;
import com.vellalia.dddtbz.nature.home.adapter.DuDuNatureDetail4DynamicAdapter;
import com.vellalia.dddtbz.nature.widget.DuDuWidgetFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.TabBean;
import unnamed.WallpaperVideoManager;

/** The DuDu variant's ARouter providers, created as ARouter hands them out (their paths are hidden: ARouter.build("") throws). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DuDuVariantTest {
    @Before public void prepare() throws Exception { AppHost.prepare(); }

    @Test public void tabHelperGivesFiveTabsWhoseMineTabOpensAppSwitch() throws Exception {
        ArrayList<TabBean> tabs = new DuDuTabHelper().getTabs();
        List<Class<?>> kinds = new ArrayList<>();
        for (TabBean tab : tabs) kinds.add(tab.getFragment().getClass());
        // Comparing the classes as one list checks both order and count; the home fragment comes
        // twice, once for each of the first two tabs.
        assertEquals(List.of(DuDuNatureHomeFragment.class, DuDuNatureHomeFragment.class, DuDuWallpaperMakeFragment.class,
                DuDuWidgetFragment.class, DuDuMineFragment.class), kinds);

        // Hosted shown (laid out) because its view is tapped. started reads the application's
        // shadow, so the start is seen whichever context issued it.
        host(tabs.get(4).getFragment(), true);
        tabs.get(4).getFragment().requireView().findViewById(R.id.switchEntry).performClick();
        assertEquals(AppSwitchActivity.class.getName(), started());
    }

    @Test public void detailAdapterHelperGivesTheDynamicAdapter() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The activity, the string home and a new WallpaperVideoManager are passed only to build
        // the adapter; only its runtime type is checked.
        assertTrue(new DuDuDetailAdapterHelper().getDynamicAdapter(activity, "home", new WallpaperVideoManager())
                instanceof DuDuNatureDetail4DynamicAdapter);
    }
}
