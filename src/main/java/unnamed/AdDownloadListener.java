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

public class AdDownloadListener {
    public AdDownloadListener(BiddingNativeAdController a0) { }
    public AdDownloadListener() { }
    public AdDownloadListener(AdLoader a0) { }
    public AdDownloadListener(FullScreenVideoAdapter a0) { }
    public AdDownloadListener(FullScreenVideoAdapter2 a0) { }
    public AdDownloadListener(RewardVideoAdController a0) { }
    public AdDownloadListener(SplashAd2 a0) { }
    public AdDownloadListener(TtFullScreenVideoAdapter a0) { }
}
