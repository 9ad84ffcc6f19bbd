package com.vellalia.dddtbz.ads;

import static org.junit.Assert.assertEquals;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.vellalia.dddtbz.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.AdCounter;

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
}
