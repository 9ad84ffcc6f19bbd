package unnamed;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import com.talratra.guang.adcore.ad.data.*;
import com.talratra.guang.adcore.ad.loader.*;
import com.talratra.guang.adcore.ad.loader.config.*;
import com.talratra.guang.adcore.global.*;
import com.talratra.guang.base.beans.*;
import com.talratra.guang.base.net.*;

public class AdLoaderBase {
    public AdLoaderBase(AdLoaderManager2 a0, PositionConfigBean a1, ViewState2 a2, boolean a3) { }
    public AdLoaderBase() { }
    public List filterAds(List ads) { return null; }
    public void requestAds(PositionConfigBean bean) { }
    public void logEvent(String event, String message) { }
    public void loadAd(AdCandidate ad, AdLoader loader) { }
    public void handleResult(AdResultCallback callback) { }
    public List sortAds(List ads, Comparator comparator) { return null; }
    public List<AdCandidate> buildAdList() { return null; }
    public void onAdsLoaded(List<AdCandidate> successfulAds) { }
    public List prepareAds(List successfulAds) { return null; }
}
