package com.vellalia.dddtbz.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.vellalia.dddtbz.AppHost;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.AdCounter;
import unnamed.AdEntry;
import unnamed.AdLoaderRegistry2;
import unnamed.SessionTimer;

/** The mediation engine's bookkeeping of loaded ads: the daily load counts and the pools of cached loaders. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AdCountingTest {

    @Before
    public void host() throws Exception {
        AppHost.prepare();
    }

    /** A loaded ad of the unit, as a platform that fills would report it. */
    static AdLoader loaded(String positionId, String unitId, double ecpm) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPositionID(positionId);
        item.setAdId(unitId);
        item.setThirdEcpm(ecpm);
        AdLoader loader = new AdLoader(RuntimeEnvironment.getApplication(), null, item, null, null, "") {
            @Override public void loadAd() { adListener.onAdLoaded(); }
        };
        loader.load();
        return loader;
    }

    /** AdCounter.recordLoad: a load whose loader has no request source is counted like any other. */
    @Test
    public void loadWithoutRequestSourceIsCounted() {
        AdLoader loader = loaded("p1", "u1", 1);
        AdCounter counter = AdCounter.getInstance();
        int type = loader.getPosType();
        int today = counter.getPageIntCount(type);
        int counted = counter.getIntCount(type);
        counter.recordLoad(loader);
        assertEquals(today + 1, counter.getPageIntCount(type));
        assertEquals(counted + 1, counter.getIntCount(type));
    }

    /** AdLoaderCache.pruneLoaders: a dropped loader at the head of the pool takes no other loader of the unit with it. */
    @Test
    public void poolKeepsLoadersAfterADroppedOne() {
        AdLoader dropped = loaded("p2", "u2", 2);
        dropped.setFlagBits(16); // as AdLoadDispatcher marks a loader
        AdLoader kept = loaded("p2", "u2", 1);
        AdLoaderRegistry2 pool = new AdLoaderRegistry2("");
        Set<AdEntry> entries = new HashSet<>();
        entries.add(AdEntry.of(dropped));
        entries.add(AdEntry.of(kept));
        pool.mergeLoaders("p2", entries);
        assertEquals(1, pool.count("p2", true));
        assertEquals(kept, pool.loaders("p2").iterator().next().loader);
    }

    /** ViewState2.copy: a loader's state with a bid price set copies with that price. */
    @Test
    public void stateCopyKeepsBidPrice() {
        AdLoader loader = loaded("p3", "u3", 1);
        loader.getConfig().setBidPrice(-1.0); // as AdLoaderCache marks a loader
        assertEquals(-1.0, loader.getConfig().copy().bidPrice, 0);
    }

    /** SessionTimer: after the first resume of its activity the session task runs and saves the day's count. */
    @Test
    public void sessionTaskRunsAfterFirstResume() {
        Activity act = Robolectric.buildActivity(Activity.class).get();
        new SessionTimer(Activity.class.getCanonicalName()).onResume(act, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(act.getSharedPreferences("", 0).contains(""));
    }
}
