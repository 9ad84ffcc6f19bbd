/*
 * Runs the app's backend client against the local stub server (backend.StubServer) and, for the
 * failure paths, against a throwaway HttpServer or an address with no listener. The base URL is
 * switched through the StubServer.BASE_PROPERTY system property. Each test that switches it calls
 * StubServer.start() in a finally block, so the next test talks to the stub again. Answers come
 * over real HTTP, so every test polls AppHost.waitFor on atomics that the callbacks set.
 */
package com.vellalia.dddtbz.backend;

import com.dalritro.pipi.wallpaper.home.HomePresenter;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.vellalia.dddtbz.AppHost;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.AppConfig2;
import unnamed.UserInfoManager;
import unnamed.WallPaperListView2;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Requests of the app's backend client (ApiRequestClient / BaseApiClient) answered by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BackendTest {

    @Before
    public void host() throws Exception {
        AppHost.prepare();
    }

    /** Waits (real time, the answer comes over HTTP) while the main looper runs, until the condition holds or ~10 s. */

    /** A view of the home list: what the presenter shows (a list) or that it failed (the error code). */
    private static final class ListView implements WallPaperListView2 {
        /**
         * Atomics make a value written in a callback visible to the polling test thread, whichever
         * thread runs the callback. The -1 in failed means no failure, because 0 is itself a real
         * error code.
         */
        final AtomicReference<ArrayList<WallPaperBean>> shown = new AtomicReference<>();
        final AtomicInteger failed = new AtomicInteger(-1);

        @Override public void showWallPapers(ArrayList<WallPaperBean> wallPapers) { shown.set(wallPapers); }

        @Override public void onLoadFailed(int errorCode) { failed.set(errorCode); }
    }

    @Test
    public void homeListShowsTheServedWallpapers() throws Exception {
        ListView view = new ListView();
        new HomePresenter(view).loadWallpapersPage(0, 20);
        AppHost.waitFor(() -> view.shown.get() != null);

        // The expected ids come from the stub's own data file, in file order: only kinds 0 and 1,
        // and at most 20 of them, matching the requested page size. With 25 such entries, only the
        // first 20 are kept.
        List<Integer> served = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(Files.readString(Paths.get("stubs/backend/data/wallpapers.json"))).getAsJsonArray()) {
            int kind = e.getAsJsonObject().get("kind").getAsInt();
            if ((kind == 0 || kind == 1) && served.size() < 20) served.add(e.getAsJsonObject().get("id").getAsInt());
        }
        List<Integer> shown = new ArrayList<>();
        view.shown.get().forEach(w -> shown.add(w.getId()));
        assertEquals(served, shown);
        assertEquals("Morning Lake", view.shown.get().get(0).getWallpaperName());
        // The value returned by StubServer.start() is the base URL, and the image path is expected
        // to be resolved against it.
        assertEquals(backend.StubServer.start() + "/media/red.png", view.shown.get().get(0).getWallpaperImg());
        assertEquals(-1, view.failed.get());
    }

    @Test
    public void vipInfoKeepsTheServedInsertTag() throws Exception {
        AtomicInteger result = new AtomicInteger(-1);
        // Clearing the insert tag first means a non-null tag afterwards can only come from this
        // request.
        AppConfig2.INSTANCE.setInsertTagBean(null);
        AppConfig2.INSTANCE.requestVipInfo(result::set);
        AppHost.waitFor(() -> result.get() != -1);

        assertEquals(1, result.get());
        assertNotNull(AppConfig2.INSTANCE.getInsertTagBeanValue());
    }

    @Test
    public void vipInfoWithoutDataStillAnswers() throws Exception {
        // a server that answers the request with success but no data
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // This points the client at the throwaway server. The finally block stops the server at
        // once and calls StubServer.start() even when the assert fails.
        System.setProperty(backend.StubServer.BASE_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            AtomicInteger result = new AtomicInteger(-1);
            AppConfig2.INSTANCE.requestVipInfo(result::set);
            AppHost.waitFor(() -> result.get() != -1);
            assertEquals(1, result.get());
        } finally {
            server.stop(0);
            backend.StubServer.start();
        }
    }

    @Test
    public void failedRequestsReachOnFailure() throws Exception {
        // the server answers 404 for a topic it does not have
        AtomicInteger failed = new AtomicInteger();
        // The stub has no topic "999" and answers 404. The success callback throws, so any
        // reported load fails the test, while the failure callback only counts.
        new HomePresenter().loadTopicWallpapers(0, 20, "0", "999",
                () -> { failed.incrementAndGet(); return Unit.INSTANCE; },
                beans -> { throw new AssertionError("loaded " + beans); });
        AppHost.waitFor(() -> failed.get() > 0);
        // Exactly one failure call is expected for one request.
        assertEquals(1, failed.get());

        // no server at the address: the call fails before any answer
        System.setProperty(backend.StubServer.BASE_PROPERTY, "http://127.0.0.1:1");
        try {
            ListView view = new ListView();
            // Nothing listens on port 1, so the connection is refused. The presenter reports error
            // code 0 and never shows a list.
            new HomePresenter(view).loadWallpapersPage(0, 20);
            AppHost.waitFor(() -> view.failed.get() != -1);
            assertEquals(0, view.failed.get());
            assertTrue(view.shown.get() == null);
        } finally {
            backend.StubServer.start();
        }
    }

    @Test
    public void failedUserInfoRefreshTellsOnlyTheFailureCallback() throws Exception {
        System.setProperty(backend.StubServer.BASE_PROPERTY, "http://127.0.0.1:1"); // no server: the request fails
        try {
            UserInfoManager manager = new UserInfoManager(unnamed.AppCore.getAppContext());
            AtomicInteger failed = new AtomicInteger();
            // Each call gets only one callback. The first call's success callback throws, so a
            // failed refresh that reported success would fail the test. The second call's failure
            // callback ends the wait.
            manager.refreshUserInfo(user -> { throw new AssertionError("refreshed " + user); }, null);
            manager.refreshUserInfo(null, error -> failed.incrementAndGet());
            AppHost.waitFor("the failure callback told", () -> failed.get() > 0);
        } finally {
            backend.StubServer.start();
        }
    }
}
