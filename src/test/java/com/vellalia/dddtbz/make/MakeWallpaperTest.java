/*
 * Tests wallpaper making from picked media: pick drives the picker as MakeSelectorActivity would
 * and hands back one fake LocalMedia, then returns the maker intent it started. The tests then
 * build the maker from that intent, press set, and check either that the file is copied and a live
 * wallpaper chooser for VideoWallpaperService is started, or that an oversized video is neither
 * saved nor set. Started intents are drained from the Robolectric shadow queue, so each helper
 * consumes what it reads.
 */
package com.vellalia.dddtbz.make;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity;
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters;
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity;
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.vellalia.dddtbz.AppHost;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.PictureHelper;
import com.vellalia.dddtbz.NoLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = NoLiveWallpaper.class)
public class MakeWallpaperTest {

    @Before
    public void host() throws Exception {
        AppHost.prepare();
    }

    private static File media(String name, boolean image) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An image is a real 40 by 80 PNG; a video is 256 zero bytes, enough to have a length
            // and a path to copy.
            if (image) Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            else out.write(new byte[256]);
        }
        return f;
    }

    /** The selector's picker step (what its onGranted runs), with the gallery's answer handed back; returns the started maker. */
    private static Intent pick(Class<?> maker, File file, String mime) throws Exception {
        // the picker's double-click guard keeps its last time in a static across tests
        java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Half of Long.MIN_VALUE keeps the current time minus the stored time positive, at about
        // 4.6e18; with Long.MIN_VALUE itself that subtraction overflows and turns negative.
        last.setLong(null, Long.MIN_VALUE / 2);
        MakeSelectorActivity selector = Robolectric.buildActivity(MakeSelectorActivity.class).setup().get();
        PictureHelper.INSTANCE.selectPictures("", selector, maker, selector.new SelectionCallback());
        LocalMedia m = new LocalMedia();
        m.setId(7);
        m.setPath(file.getAbsolutePath());
        m.setMimeType(mime);
        m.setSize(file.length());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(m);
        // Calls the picker's stored result listener directly, as if the gallery had returned the
        // single item picked.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        Intent started;
        // Skips any other started activities and returns the first one aimed at the maker, or null
        // once the queue is empty.
        while ((started = shadowOf(selector).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(maker.getName())) return started;
        }
        return null;
    }

    private static MakeWallpaperParameters params(Intent intent) {
        // Returns the first extra of type MakeWallpaperParameters under whatever key; an intent
        // without extras throws here.
        for (String k : intent.getExtras().keySet())
            if (intent.getExtras().get(k) instanceof MakeWallpaperParameters) return (MakeWallpaperParameters) intent.getExtras().get(k);
        return null;
    }

    private static Intent nextWith(Activity activity, Class<?> service) {
        Intent started;
        // An intent matches when one of its extras equals the service's ComponentName; intents
        // read on the way are consumed.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null)
            for (String k : started.getExtras() == null ? new java.util.HashSet<String>() : started.getExtras().keySet())
                if (new ComponentName(activity, service).equals(started.getExtras().get(k))) return started;
        return null;
    }

    @Test
    public void pickedMediaOpensItsMaker() throws Exception {
        File photo = media("photo.png", true);
        Intent maker = pick(MakeVideoActivity.class, photo, "image/png");
        assertNotNull("the picked media opens the maker", maker);
        MakeWallpaperParameters p = params(maker);
        assertEquals(photo.getAbsolutePath(), p.getPath());
        // The numeric id 7 is passed on as the string "7".
        assertEquals("7", p.getId());
        assertEquals(photo.length(), p.getSize());
    }

    @Test
    public void makesVideoWallpaperThroughVideoWallpaperService() throws Exception {
        Intent intent = pick(MakeVideoActivity.class, media("clip.mp4", false), "video/mp4");
        MakeVideoActivity make = Robolectric.buildActivity(MakeVideoActivity.class, intent).setup().get();
        make.findViewById(R.id.tvSetWallpaper).performClick();
        File saved = new File(make.getExternalFilesDir(""), make.getFileName());
        // The copy happens asynchronously, so the test polls until the file exists.
        assertTrue("video copied into the app's files", AppHost.waitFor(saved::exists));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("live wallpaper chooser for VideoWallpaperService", nextWith(make, VideoWallpaperService.class));
        // what VideoWallpaperService's engine plays (loadSingleWallpaper)
        WallPaperBean played = WallPaperModuleHelper.INSTANCE.loadSavedWallpaperBean();
        assertTrue(played.getUserMakeWallpaper());
        assertEquals(saved.getAbsolutePath(), played.getLocalPathBean().getPath());
    }

    @Test
    public void tooLargeVideoIsNotSaved() throws Exception {
        Intent intent = pick(MakeVideoActivity.class, media("big.mp4", false), "video/mp4");
        // 51 MiB is 53,477,376 bytes; the size is changed in the intent's parameters before the
        // maker is built from it.
        params(intent).setSize(1024L * 1024 * 51);
        MakeVideoActivity make = Robolectric.buildActivity(MakeVideoActivity.class, intent).setup().get();
        make.findViewById(R.id.tvSetWallpaper).performClick();
        // The absence of a file cannot be polled for, so a short sleep gives any background copy
        // the chance to run before the check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!new File(make.getExternalFilesDir(""), make.getFileName()).exists());
        // No chooser for VideoWallpaperService may have been started.
        assertNull(nextWith(make, VideoWallpaperService.class));
    }
}
