package com.vellalia.dddtbz.detail;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.detail.activity.MultiWallpaperDetailAct;
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct;
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperListAct;
import com.dalritro.pipi.wallpaper.detail.elment.RecommendWallpaperDialog;
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo;
import com.dalritro.pipi.wallpaper.base.bean.WallpaperVipDto;
import unnamed.AppConfig2;
import unnamed.WallPaperListHolder;
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper;
import com.vellalia.dddtbz.AppHost;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import com.vellalia.dddtbz.NoLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.vellalia.dddtbz.AppHost.find;

/** Multi-wallpaper sets: MulticlassWallpaperAct with the recommendations and the live-wallpaper set it ends in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = NoLiveWallpaper.class)
public class MulticlassWallpaperTest {

    @Before
    public void host() throws Exception {
        AppHost.prepare();
    }

    private static ArrayList<WallPaperBean> backendStatics(int n) throws Exception {
        ArrayList<WallPaperBean> out = new ArrayList<>();
        for (WallPaperBean b : WallpaperDetailTest.backendList()) if (b.getType() == 0 && out.size() < n) out.add(b);
        return out;
    }

    /**
     * What the detail page's multi-wallpaper button does (MulticlassWallpaperAct.startWithBean). (startWithList puts
     * the page tag and the list under the same hidden "" extra key, so the list is lost: not used here.)
     * Not made visible: its auto-mode list binds Color.parseColor(StringDecoder.decode("")) ("" at run time).
     */
    private static MulticlassWallpaperAct open(WallPaperBean bean) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MulticlassWallpaperAct.Launcher.startWithBean(from, bean, com.dalritro.pipi.wallpaper.base.bean.PageTag.UNKNOWN);
        Intent started = shadowOf(from).getNextStartedActivity();
        while (shadowOf(from).getNextStartedActivityForResult() != null) { }
        return Robolectric.buildActivity(MulticlassWallpaperAct.class, started).create().start().postCreate(null).resume().get();
    }


    /** The page isn't drawn (see open), so a list is measured and laid out by hand before a user's click. */
    private static void layOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    @Test
    public void addsRecommendedWallpaperThenSetsTheSetAsVideoWallpaper() throws Exception {
        MulticlassWallpaperAct act = open(backendStatics(1).get(0));
        assertEquals("the wallpaper + the add placeholder", 2, act.getAdapter().getItemCount());
        assertTrue(act.getAdapter().getData().get(1).isOccupy());

        RecyclerView pages = act.findViewById(R.id.rcvList);
        layOut(pages);
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        View decor = act.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> find(decor, RecommendWallpaperDialog.class) != null));
        RecommendWallpaperDialog recommend = find(decor, RecommendWallpaperDialog.class);
        assertTrue("recommendations from the backend", AppHost.waitFor(() -> recommend.getAdapter().getData().size() > 0));
        RecyclerView rv = recommend.findViewById(R.id.rcvList);
        layOut(rv);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAdd).performClick();
        assertTrue("added before the placeholder", AppHost.waitFor(() -> act.getAdapter().getItemCount() == 3));
        assertEquals(recommend.getAdapter().getData().get(0).getId(), act.getAdapter().getData().get(1).getId());

        // a VIP user (server state; test-only paid state) skips the support-the-author ad step. For a user who isn't
        // VIP that dialog comes first, and it parses a hidden "" colour once the backend's red packet arrives
        // (SupportAuthorDialog.kt:270): blocked there.
        DevicesUserInfo user = new DevicesUserInfo();
        WallpaperVipDto dto = new WallpaperVipDto();
        WallpaperVipDto.WallpaperVip vip = new WallpaperVipDto.WallpaperVip();
        vip.setVipType(1);
        dto.setWallpaperVipList(new ArrayList<>(List.of(vip)));
        user.setWallpaperVipDto(dto);
        AppConfig2.INSTANCE.saveUserInfo(user);
        act.findViewById(R.id.tvSet).performClick();
        ShadowActivity shadow = shadowOf(act);
        assertTrue("files downloaded, then the live wallpaper chooser",
                AppHost.waitFor(() -> shadow.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(50005, chooser.requestCode);
        ComponentName service = null;
        for (String key : chooser.intent.getExtras().keySet()) {
            Object v = chooser.intent.getExtras().get(key);
            if (v instanceof ComponentName) service = (ComponentName) v;
        }
        assertEquals("com.dalritro.pipi.wallpaper.core.VideoWallpaperService", service.getClassName());
    }

    /** The set page with a second wallpaper added from the recommendations, as a user adds it. */
    private static MulticlassWallpaperAct openWithTwo() throws Exception {
        MulticlassWallpaperAct act = open(backendStatics(1).get(0));
        RecyclerView pages = act.findViewById(R.id.rcvList);
        layOut(pages);
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecommendWallpaperDialog recommend = AppHost.awaitPopup(act, RecommendWallpaperDialog.class);
        assertTrue(AppHost.waitFor(() -> recommend.getAdapter().getData().size() > 0));
        RecyclerView rv = recommend.findViewById(R.id.rcvList);
        layOut(rv);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAdd).performClick();
        assertTrue(AppHost.waitFor(() -> act.getAdapter().getItemCount() == 3));
        return act;
    }

    /** A user who isn't VIP closes the support-the-author step that Set opens (checked before the backend's red
     *  packet arrives: the dialog then parses a hidden "" colour, SupportAuthorDialog.kt:270). */
    @Test
    public void supportAuthorStepClosesOnClose() throws Exception {
        MulticlassWallpaperAct act = openWithTwo();
        act.findViewById(R.id.tvSet).performClick();
        SupportAuthorDialog step = find(act.getWindow().getDecorView(), SupportAuthorDialog.class);
        step.findViewById(R.id.imgClose).performClick();
        assertFalse("closing", step.isShow());
    }

    /** Not VIP, the backend out of reach (no red packet, no ad): the ad step's progress goes and the set goes on,
     *  also the second time, when the files are at hand. */
    @Test
    public void confirmedAdStepWithoutAdClearsItsProgress() throws Exception {
        MulticlassWallpaperAct act = openWithTwo();
        View decor = act.getWindow().getDecorView();
        ShadowActivity shadow = shadowOf(act);
        String base = System.clearProperty("app.api.base");
        try {
            for (int i = 0; i < 2; i++) {
                act.findViewById(R.id.tvSet).performClick();
                find(decor, SupportAuthorDialog.class).findViewById(R.id.llPlayAd).performClick();
                assertTrue("the live wallpaper chooser", AppHost.waitFor(() -> shadow.peekNextStartedActivityForResult() != null));
                shadow.getNextStartedActivityForResult();
            }
        } finally {
            System.setProperty("app.api.base", base);
        }
        assertNull(decor.findViewById(R.id.clProgressRoot));
    }

    @Test
    public void setWithOneWallpaperStartsNothing() throws Exception {
        MulticlassWallpaperAct act = open(backendStatics(1).get(0));
        act.findViewById(R.id.tvSet).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(act).peekNextStartedActivityForResult());
        assertNull(find(act.getWindow().getDecorView(), SupportAuthorDialog.class));
    }

    /** The set page's collected list, loaded from the backend, opens a wallpaper in MultiWallpaperDetailAct. */
    @Test
    public void collectedListOpensMultiWallpaperDetail() throws Exception {
        MulticlassWallpaperAct act = open(backendStatics(1).get(0));
        act.findViewById(R.id.imgCol).performClick();
        Intent list = shadowOf(act).getNextStartedActivity();
        assertEquals(MulticlassWallpaperListAct.class.getName(), list.getComponent().getClassName());
        MulticlassWallpaperListAct page = Robolectric.buildActivity(MulticlassWallpaperListAct.class, list).setup().get();
        RecyclerView rv = page.findViewById(R.id.rcvList);
        assertTrue("collected wallpapers from the backend", AppHost.waitFor(() -> rv.getAdapter().getItemCount() > 0));
        layOut(rv);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(MultiWallpaperDetailAct.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A wallpaper of the set whose file can't be downloaded: the download's progress goes away. */
    @Test
    public void failedDownloadClearsItsProgress() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        WallPaperBean bean = backendStatics(1).get(0);
        bean.setDownloadUrl(backend.StubServer.start() + "/media/none.png"); // answered 404
        WallPaperListHolder sx = new WallPaperListHolder();
        sx.setWallPapers(new ArrayList<>(List.of(bean)));
        MulticlassWallpaperSetHelper.INSTANCE.setMulticlassWallpaper(act, sx);
        View decor = act.getWindow().getDecorView();
        assertTrue(decor.findViewById(R.id.clProgressRoot) != null);
        AppHost.waitFor("the progress goes", () -> decor.findViewById(R.id.clProgressRoot) == null);
    }
}
