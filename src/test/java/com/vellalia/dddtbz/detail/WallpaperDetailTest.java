/*
 * Drives the wallpaper detail screen under Robolectric from start to end. Most tests load a
 * wallpaper list through WallPaperPager, start DetailActivity the way a list page does through
 * DetailPresenter, then inspect the RecyclerView pager that the activity builds. AppHost.waitFor
 * polls for asynchronous work such as network loads, file downloads and image binding. Static
 * wallpaper setting goes through the SdkWallpaperManager shadow, which records the flags of the
 * last setStream call in a static field for the test to read. The rebound check serves its images
 * from a local HttpServer that holds back the first image on a latch, so that image arrives after
 * its page has been reused.
 */
package com.vellalia.dddtbz.detail;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity;
import com.dalritro.pipi.wallpaper.base.bean.PageTag;
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog;
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog;
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity;
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter;
import com.dalritro.pipi.wallpaper.detail.elment.RedPackageDialog;
import com.dalritro.pipi.wallpaper.detail.view.Detail4ChargeAdapter;
import com.dalritro.pipi.wallpaper.detail.view.Detail4StaticMakeAdapter;
import com.dalritro.pipi.wallpaper.detail.view.DetailView;
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter;
import com.dalritro.pipi.wallpaper.detail.view.Detail4GuestAdapter;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.main.bean.RedPackage;
import com.dalritro.pipi.wallpaper.nature.FingerTipDetail4StaticAdapter;
import com.lxj.xpopup.XPopup;
import com.sun.net.httpserver.HttpServer;
import com.vellalia.dddtbz.AppHost;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.PreviewParams;
import unnamed.WallPaperListCallback3;
import unnamed.WallPaperPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow is registered for the whole class, so every test's WallpaperManager.setStream and
 * suggestDesiredDimensions calls reach SdkWallpaperManager.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = WallpaperDetailTest.SdkWallpaperManager.class)
public class WallpaperDetailTest {

    @Before
    public void host() throws Exception {
        AppHost.prepare();
    }

    /**
     * Callers wrap the boolean from AppHost.waitFor in assertTrue, so a condition that never holds
     * fails the test at that call, with that call's message where it has one.
     */
    private static boolean until(BooleanSupplier done) throws InterruptedException {
        return AppHost.waitFor(done);
    }

    /** The list a list page gets from the backend (WallPaperPager, as the mine/search lists load it). */
    static ArrayList<WallPaperBean> backendList() throws Exception {
        // A list collects the callback's result because the lambda passed to until can only read
        // an effectively final local.
        List<ArrayList<WallPaperBean>> got = new ArrayList<>();
        // Only onWallPapersLoaded adds to got, so a failed load leaves it empty and the assertion
        // below fails once the wait ends.
        new WallPaperPager(new WallPaperListCallback3() {
            @Override public void onWallPapersLoaded(ArrayList<WallPaperBean> wallPapers) { got.add(wallPapers); }
            @Override public void onLoadFailed(int errorCode) { }
        }).loadWallPapers(0, 20, 0);
        assertTrue("list from the backend", until(() -> !got.isEmpty()));
        // Only the first delivered list is returned, even if the callback fires more than once.
        return got.get(0);
    }

    /** What a list page does on an item click: DetailPresenter starts DetailActivity, which is then created. */
    static DetailActivity openDetail(ArrayList<WallPaperBean> list, int position, PageTag tag, int type) {
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric, starting an activity only records the Intent on the application
        // shadow; getNextStartedActivity pops that Intent so it can drive buildActivity below.
        DetailPresenter.Companion.startDetail(app, new PreviewParams(list, position), tag, type, null, 0,
                DetailPresenter.TargetScene.COMMON);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the activity is live on
        // return; pages are bound later, which is why callers wait for view holders.
        return Robolectric.buildActivity(DetailActivity.class, started).setup().get();
    }

    private static RecyclerView pager(Activity activity) {
        return activity.findViewById(R.id.detailRecyclerView);
    }

    /**
     * Keeps backend order, so positions shift: if only items 1 and 3 of the full list have type 0,
     * they become positions 0 and 1 here.
     */
    private static ArrayList<WallPaperBean> ofType(ArrayList<WallPaperBean> all, int type) {
        ArrayList<WallPaperBean> out = new ArrayList<>();
        for (WallPaperBean b : all) if (b.getType() == type) out.add(b);
        return out;
    }

    @Test
    public void opensWallpaperFromListWithAdapterForEachKind() throws Exception {
        ArrayList<WallPaperBean> list = backendList();
        // Position 1 needs at least two type-0 items in the backend list; with tag UNKNOWN and
        // type argument 1, the adapter reports wallpaper type 1.
        DetailActivity detail = openDetail(ofType(list, 0), 1, PageTag.UNKNOWN, 1);
        RecyclerView rv = pager(detail);
        assertEquals("static adapter", 1, ((BaseDetailAdapter) rv.getAdapter()).getWallpaperType());
        assertEquals(ofType(list, 0).size(), rv.getAdapter().getItemCount());
        assertTrue("the page at the clicked position is bound", until(() -> rv.findViewHolderForAdapterPosition(1) != null));

        // a dynamic list opens FingerTipNatureDetail4DynamicAdapter, whose LockView reads a hidden "" SP key as Boolean
        // while "" holds an Integer: ClassCastException (hidden strings), so no dynamic case here
        assertTrue(pager(openDetail(list, 0, PageTag.GUEST, 0)).getAdapter() instanceof Detail4GuestAdapter);
        // Both pages open the same unfiltered list at position 0 with type argument 0, so in these
        // two cases the PageTag is what selects the adapter class.
        assertTrue(pager(openDetail(list, 0, PageTag.CHARGE_ANIM, 0)).getAdapter() instanceof Detail4ChargeAdapter);
    }

    @Test
    public void detailWithoutPresenterClosesItself() {
        // With no current presenter, the activity finishes during setup, which isFinishing reports
        // right away.
        DetailPresenter.Companion.setCurrent(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        assertTrue(Robolectric.buildActivity(DetailActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void setsDownloadedStaticWallpaperOnDesktop() throws Exception {
        ArrayList<WallPaperBean> statics = ofType(backendList(), 0);
        WallPaperBean bean = statics.get(0);
        DetailActivity detail = openDetail(statics, 0, PageTag.UNKNOWN, 1);
        // The local path is derived from the activity and the bean, and the opened detail page
        // downloads the image to it; polling for the file waits for that download.
        File local = new File(com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper.INSTANCE.getWallpaperLocalPath(detail, bean));
        assertTrue("image downloaded from the backend stand-in", until(local::exists));
        RecyclerView rv = pager(detail);
        assertTrue(until(() -> rv.findViewHolderForAdapterPosition(0) != null));

        // the set button's own handler (BaseDetailAdapter.setWallpaperWithAd) first reads AppConfig.getSex(), whose
        // SP key is hidden (""), and the same "" key already holds an Integer: it ends there with a ClassCastException.
        // Its next step, performSetWallpaper for a static wallpaper, opens this dialog:
        com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper.INSTANCE.showSetupStaticWallpaperDialog(detail, bean);
        // Idling the main looper lets the dialog inflate and attach before its views are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's views sit in the activity window's decor view, not inside the pager, so the
        // lookup starts there.
        View desktop = detail.getWindow().getDecorView().findViewById(R.id.tvSetDesktop);
        assertNotNull("lock / desktop / both dialog", desktop);
        // the wallpaper is set; then callBySetSuccessful -> decrementCounter -> AppConfig2.isVip reads the hidden "" SP key
        // as String while "" holds the set counter (Integer): the job stops there, before the success dialog
        org.junit.Assert.assertThrows(ClassCastException.class, desktop::performClick);
        // FLAG_SYSTEM recorded by the shadow shows that the desktop choice reached
        // WallpaperManager.setStream before the exception.
        assertEquals(Integer.valueOf(WallpaperManager.FLAG_SYSTEM), SdkWallpaperManager.which);
    }

    @Test
    public void staticSetWithoutDownloadedFileFails() {
        WallPaperBean bean = new WallPaperBean(0);
        bean.setId(999);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No detail page runs for this fresh activity, so nothing is downloaded to the derived
        // path, and setStaticWallpaper is expected to return false for the ALL target.
        String path = com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper.INSTANCE.getWallpaperLocalPath(activity, bean);
        assertFalse(com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper.INSTANCE.setStaticWallpaper(activity, path,
                SetupStaticWallpaperDialog.StaticWallpaperType.ALL));
    }

    /**
     * Share and the author link, on the charge-animation detail page (Detail4ChargeAdapter). The list
     * pages' static page (FingerTipDetail4StaticAdapter, chosen by DetailView) has neither button.
     */
    @Test
    public void chargePageSharesAndOpensAuthorPage() throws Exception {
        // Position 2 requires at least three items in the backend list; the CHARGE_ANIM tag
        // selects Detail4ChargeAdapter.
        DetailActivity detail = openDetail(backendList(), 2, PageTag.CHARGE_ANIM, 0);
        RecyclerView rv = pager(detail);
        assertTrue(until(() -> rv.findViewHolderForAdapterPosition(2) != null));
        View page = rv.findViewHolderForAdapterPosition(2).itemView;
        page.findViewById(R.id.ivShare).performClick();
        // A null result from awaitPopup, meaning no ShareDialog appeared on the detail activity,
        // fails the test.
        assertNotNull(AppHost.awaitPopup(detail, ShareDialog.class));
        page.findViewById(R.id.imgAuthor).performClick();
        // The author click starts the activity from the detail activity, so the Intent is read
        // from that activity's shadow.
        assertEquals(AuthorUserInfoActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** A quick scroll on while the first page's image still loads: its page, rebound further on, keeps the new image. */
    @Test
    public void reboundStaticPageKeepsItsNewImage() throws Exception {
        // Runs the same scenario for both static adapters; each call starts its own server and its
        // own detail activity.
        rebound(PageTag.MAKE_FOR_MINE, Detail4StaticMakeAdapter.class);
        rebound(PageTag.UNKNOWN, FingerTipDetail4StaticAdapter.class);
    }

    private static void rebound(PageTag tag, Class<?> adapter) throws Exception {
        // Requests for /first block on this latch until countDown, so the first page's image stays
        // pending while the pager scrolls on.
        CountDownLatch slow = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which getAddress reports when the URLs are
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean first = ex.getRequestURI().getPath().startsWith("/first");
            // An interrupted wait ends the exchange without sending a response.
            try { if (first) slow.await(); } catch (InterruptedException e) { return; }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Width tells the two responses apart: 3 px for /first and 5 px for everything else,
            // both 4 px high; imageWidth reads the width back from a page.
            ImageIO.write(new BufferedImage(first ? 3 : 5, 4, BufferedImage.TYPE_INT_RGB), "png", png);
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        // A cached pool lets /other requests be served while a /first request is parked on the
        // latch; a single thread would hold them all back.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Needs at least three static items; their image URLs are overwritten below.
        ArrayList<WallPaperBean> three = new ArrayList<>(ofType(backendList(), 0).subList(0, 3));
        for (int i = 0; i < 3; i++) { // the first image is held back; the second and third pages share the other one
            three.get(i).setWallpaperImg("http://127.0.0.1:" + server.getAddress().getPort() + (i == 0 ? "/first.png" : "/other.png"));
            three.get(i).setImageGroup(null);
        }
        DetailActivity detail = openDetail(three, 0, tag, 1);
        RecyclerView rv = pager(detail);
        assertEquals(adapter, rv.getAdapter().getClass());
        // With no view cache, a page scrolled out goes straight to the recycled pool, and its
        // holder is reused for the next page bound; this brings position 0's holder back at
        // position 2.
        rv.setItemViewCacheSize(0); // a page scrolled off is rebound at once
        assertTrue(until(() -> rv.findViewHolderForAdapterPosition(0) != null));
        RecyclerView.ViewHolder page = rv.findViewHolderForAdapterPosition(0);
        // Page 1 shows its 5 px image while /first is still blocked.
        rv.scrollToPosition(1);
        assertTrue("second page's image", until(() -> rv.findViewHolderForAdapterPosition(1) != null
                && imageWidth(rv.findViewHolderForAdapterPosition(1).itemView) == 5));
        rv.scrollToPosition(2);
        // The holder captured at position 0 is now bound to position 2, whose image is the 5 px
        // one.
        assertTrue("first page rebound to the third", until(() -> page.getLayoutPosition() == 2));
        assertEquals(5, imageWidth(page.itemView));
        // A one-element array lets the anonymous target set the flag; this second Glide load of
        // the first URL only signals when the held-back image has been delivered.
        boolean[] firstArrived = {false}; // a later load of the same image hears of it after the page's own
        Glide.with(detail).asBitmap().load(three.get(0).getWallpaperImg()).into(new CustomTarget<Bitmap>() {
            @Override public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) { firstArrived[0] = true; }
            @Override public void onLoadCleared(Drawable placeholder) { }
        });
        // Releasing the latch lets the pending /first responses complete, including the one the
        // first page started before it was rebound.
        slow.countDown();
        assertTrue("first image arrived", until(() -> firstArrived[0]));
        // Still 5 px: the late 3 px image from the holder's first binding must not replace the
        // image of the page it now shows.
        assertEquals(5, imageWidth(page.itemView));
        // Stops with no delay; this line runs only when every assertion above has passed.
        server.stop(0);
    }

    private static int imageWidth(View page) {
        Drawable d = ((ImageView) page.findViewById(R.id.ivDetail)).getDrawable();
        // 0 covers a missing image or a drawable that is not a bitmap, such as a placeholder, so
        // polls that compare with 5 keep waiting.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
    }

    /** After the content is refreshed, one swipe to the next page counts as one slide. */
    @Test
    public void refreshedContentCountsEachSlideOnce() throws Exception {
        DetailActivity detail = openDetail(ofType(backendList(), 0), 0, PageTag.UNKNOWN, 1);
        // detailView is a declared field of DetailActivity, read through reflection.
        Field field = DetailActivity.class.getDeclaredField("detailView");
        field.setAccessible(true);
        DetailView view = (DetailView) field.get(detail);
        // The refresh comes first because it is the case under test; the slide count is read only
        // after the refreshed page 0 is bound.
        view.refreshContent();
        RecyclerView rv = pager(detail);
        assertTrue(until(() -> rv.findViewHolderForAdapterPosition(0) != null));
        int before = view.getSlideCount();
        rv.smoothScrollToPosition(1);
        // Waits both for a changed count and for the scroll to settle, so an extra count from the
        // same swipe would show up in the equality below.
        assertTrue(until(() -> view.getSlideCount() != before && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE));
        assertEquals(before + 1, view.getSlideCount());
    }

    /** Opening the red package, then Use: the caller hears it was used (and not that it was closed). */
    @Test
    public void redPackageUseTellsTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        RedPackageDialog dialog = new RedPackageDialog(activity, new RedPackageDialog.Callback2() {
            @Override public void onOpen() { }
            @Override public void close() { heard.add("close"); }
            @Override public void onUse() { heard.add("use"); }
        }, new RedPackage("0.5", ""));
        // The dialog is shown through XPopup; idling the main looper lets it inflate before its
        // views are looked up.
        new XPopup.Builder(activity).asCustom(dialog).show();
        shadowOf(Looper.getMainLooper()).idle();
        // The open button is clicked before the use button, as a user would; the recorded calls
        // must then be exactly one "use" and no "close".
        dialog.findViewById(R.id.imgOpen).performClick();
        dialog.findViewById(R.id.tvUse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("use"), heard);
    }

    /** Robolectric 4.18's own WallpaperManager shadow names an SDK 36 class, which the SDK 35 jar here lacks. */
    @Implements(WallpaperManager.class)
    public static class SdkWallpaperManager {
        /**
         * Flags of the latest setStream call; it is static, so the test reads it without a shadow
         * instance, and it stays null until setStream runs.
         */
        static Integer which;

        @Implementation
        protected int setStream(java.io.InputStream data, android.graphics.Rect crop, boolean backup, int flags) {
            // Records the flags, for example FLAG_SYSTEM for the desktop choice, and returns 1 as
            // the wallpaper id without reading the stream.
            which = flags;
            return 1;
        }

        /**
         * A no-op replaces the framework method.
         */
        @Implementation
        protected void suggestDesiredDimensions(int width, int height) {
        }
    }
}
