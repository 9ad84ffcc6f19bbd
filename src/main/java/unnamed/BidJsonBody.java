/*
 * Data holder shaped like an OpenRTB bid request: one request id, its impressions, and app, device
 * and SDK sections as public fields filled directly.
 */
package unnamed;

import java.util.List;

/** JSON body of a server-to-server bid request (OpenRTB style). */
public class BidJsonBody {
    public String id;
    public List<ImpBody> imps;
    public AppBody app;
    public DeviceBody device;
    public SdkBody sdk;

    public static class ImpBody {
        /**
         * bidfloorcur is the floor price's currency and tagid the placement's id, as in OpenRTB.
         */
        public String id, bidfloorcur, tagid;
        public VideoBody video;

        public static class VideoBody {
            public int height, width;
        }
    }

    public static class AppBody {
        public String id, bundle, name;
    }

    public static class DeviceBody {
        public String ua, imei, ifa, sessionId, make, model, os, osv, devicetype, language;
        /**
         * In OpenRTB, h and w are the screen's height and width in pixels, and connectiontype is a
         * numeric network-type code.
         */
        public int h, w, connectiontype;
        public GeoBody geo;
        public ExtBody ext;

        public static class GeoBody {
            public String country;
        }

        public static class ExtBody {
            public String oaid, android_id;
        }
    }

    public static class SdkBody {
        public String buyer_id, opensdk_ver, sdkInfo;
        public boolean wx_installed;
    }
}
