/*
 * Shows KuYinDialog over the video community list and drives it from the page's side, through
 * calls on the JavaScript interface object bound to its WebView and through back-key events passed
 * to KuYinWebView. The callback records each outcome in the results list, so a test can assert
 * both which result came and that only one did.
 */
package com.vellalia.dddtbz.video;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject;
import com.dalritro.pipi.wallpaper.ky.KuYinWebView;
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog;
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct;
import com.vellalia.dddtbz.AppHost;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.DialogBuilder;
import unnamed.KuYinCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** KuYinDialog as MainPopHelper.showKuYinDialog shows it: the page's script answers through KuYinJsInject. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KuYinDialogTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    /**
     * Filled in order by the dialog's callback. It starts empty in each test because JUnit builds
     * a new instance for each test method.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Builds the host activity, shows the dialog through DialogBuilder with a callback that logs
     * into results, and checks that it is showing before returning it.
     */
    private KuYinDialog show() {
        VideoCommunityListAct host = Robolectric.buildActivity(VideoCommunityListAct.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoCommunityListAct.class)).setup().get();
        KuYinDialog dialog = new KuYinDialog(host, new KuYinCallback() {
            @Override public void cancel() { results.add("cancel"); }
            @Override public void success() { results.add("success"); }
            @Override public void fail() { results.add("fail"); }
        });
        new DialogBuilder.Builder(host).content(dialog).show();
        idle();
        assertTrue(dialog.isShow());
        return dialog;
    }

    private static void idle() {
        // Ten steps of 100 ms of looper time, one second in all, so that delayed posts run as well
        // as those already due.
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static KuYinJsInject page(KuYinDialog dialog) {
        WebView web = dialog.findViewById(R.id.mWebView);
        // Returns the interface object the dialog bound to its WebView, cast to KuYinJsInject, so
        // the tests can call the page's methods on it directly.
        return (KuYinJsInject) shadowOf(web).getJavascriptInterface("");
    }

    @Test public void anUnknownResultFromThePageCountsAsFailed() {
        KuYinDialog dialog = show();
        // A result value the dialog does not recognise must yield exactly one fail and close the
        // dialog.
        page(dialog).subscribeResult("{\"result\":\"unexpected\"}");
        idle();
        assertEquals(List.of("fail"), results);
        assertFalse(dialog.isShow());
    }

    @Test public void closeFromThePageDismissesWithoutAResult() {
        KuYinDialog dialog = show();
        // closeWebView must dismiss the dialog without reporting any result.
        page(dialog).closeWebView();
        idle();
        assertTrue(results.isEmpty());
        assertFalse(dialog.isShow());
    }

    /** One back press after following two links (the system hands its down and its up to KuYinWebView as unhandled
     *  keys) goes one page back. */
    @Test public void backGoesOnePageBack() {
        KuYinDialog dialog = show();
        KuYinWebView<?> page = dialog.findViewById(R.id.kyWb);
        WebView web = dialog.findViewById(R.id.mWebView);
        // Three history entries leave the list page one step behind the current song page.
        for (String url : List.of("https://ring.example/", "https://ring.example/list", "https://ring.example/song")) {
            shadowOf(web).pushEntryToHistory(url);
        }
        // Both the down and the up event are delivered, as the system hands them over as unhandled
        // keys. Together they count as one back press and must land on the list page, not two
        // pages back.
        page.onUnhandledKeyEvent(page, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.onUnhandledKeyEvent(page, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("https://ring.example/list", web.getUrl());
    }
}
