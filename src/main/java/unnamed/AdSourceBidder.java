/*
 * Builds a server-to-server bid request for one ad slot and delivers the parsed reply to a
 * ResultCallback2 as a GDTS2SBiddingBean.Resp. requestBid picks one of two transports: a protobuf
 * request, or a JSON POST through a Volley queue whose reply is converted field by field into the
 * same Resp builder. Both bodies carry the same data: app identity, slot tag and screen size,
 * device and network details, identifiers, the WeChat-installed flag and a reflected SDK version.
 * Helper methods for connection type, app name, package presence and SDK version feed both
 * builders. The single instance comes from a lazily loaded holder class.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.qq.e.comm.managers.GDTAdSdk;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final public class AdSourceBidder extends BaseAdSource {
    /**
     * Package checked by isWxInstalled; its presence is reported as wx_installed in both request
     * formats.
     */
    private final static String wxPackageName = StringDecoder.decode("");

    /**
     * Name of the static field that getSdkVersion reads, inside the class named by
     * sdkVersionClassName.
     */
    private static final String sdkVersionFieldName = StringDecoder.decode("");
    private static final String sdkVersionClassName = StringDecoder.decode("");

    /**
     * Private, so the only instance is the one SingletonHolder creates; it is bound to the
     * application context from AppCore.
     */
    private AdSourceBidder() {
        super(AppCore.getAppContext());
    }

    /**
     * The JVM initializes this holder class, and so builds the instance, only on the first
     * getInstance call, and class initialization makes that construction thread-safe without
     * locks.
     */
    public static class SingletonHolder {
        private final static AdSourceBidder instance = new AdSourceBidder();

        private SingletonHolder() {
        }

        public static AdSourceBidder getInstance() {
            return instance;
        }
    }

    public static AdSourceBidder getInstance() {
        return SingletonHolder.getInstance();
    }

    public static boolean isWxInstalled() {
        return isPackageInstalled(wxPackageName);
    }

    /**
     * Returns false for an empty name and for any failure of the lookup, such as a package that is
     * not installed. Otherwise it reports whether the package manager returned info.
     */
    public static boolean isPackageInstalled(String wxPackageName) {
        if (TextUtils.isEmpty(wxPackageName)) {
            return false;
        }
        PackageInfo info;
        try {
            Context context = AppCore.getAppContext();
            // Any Throwable from the package manager, including the not-found exception, is caught
            // below and mapped to false rather than propagated.
            info = context.getPackageManager().getPackageInfo(wxPackageName, 256);
        } catch (Throwable e) {
            return false;
        }

        return info != null;
    }

    // Reads the SDK version from a static field by reflection; empty when unavailable
    public static String getSdkVersion() {
        try {
            Class<?> versionManager = Class.forName(sdkVersionClassName);
            Field verField = versionManager.getDeclaredField(sdkVersionFieldName);
            verField.setAccessible(true);
            // The field is static, so the object passed to get is ignored. A value that is not a
            // String fails the cast below and is caught, giving "".
            Object verStr = verField.get(versionManager);
            if(verStr != null) {
                return (String) verStr;
            }
        } catch (Throwable e) {

        }
        return "";
    }

    // Chooses between the JSON request and the protobuf request according to the ad config
    public void requestBid(final String appid, final String tagId, final String pkgName, String sessionId, String pb_sessionId, final ResultCallback2<GDTS2SBiddingBean.Resp> callback) {
        // Host apps at version code 30500 or newer choose the transport from a config list match.
        // Older hosts choose it from the fallback flag instead.
        if (AppCore.getSdkVersionCode() >= 30500) {
            boolean hit = AdConfigManager.getInstance().matchesList(StringDecoder.decode(""));
            // No list match sends protobuf and a match sends JSON. For example, a host at 30600
            // with no match goes to sendBidRequestProto with pb_sessionId.
            if (hit ? false : true) {
                sendBidRequestProto(appid, tagId, pkgName, pb_sessionId, callback);
            } else {
                sendBidRequestJson(appid, tagId, pkgName, sessionId, callback);
            }
        } else {
            // With fallback enabled, older hosts use JSON. Note that the JSON path receives
            // sessionId while the protobuf path receives pb_sessionId.
            boolean fbEnabled = AdConfigManager.getInstance().isFallbackEnabled();
            if (fbEnabled) {
                sendBidRequestJson(appid, tagId, pkgName, sessionId, callback);
            } else {
                sendBidRequestProto(appid, tagId, pkgName, pb_sessionId, callback);
            }
        }
    }

    private void sendBidRequestProto(final String appid, final String tagId, String pkgName, String sessionId, ResultCallback2<GDTS2SBiddingBean.Resp> callback) {

        // Computed once up front and written into the device message below.
        int connectiontype = getConnectionType();

        // Ext carries the buyer package, WeChat presence, reflected SDK version and the GDT SDK
        // info for this tag. The JSON path sends the same values in its SdkBody.
        GDTS2SBiddingBean.Ext ext = GDTS2SBiddingBean.Ext.newBuilder()
                .setBuyerId(ProtoValue.wrap(pkgName))
                .setWxInstalled(isWxInstalled())
                .setOpensdkVer(getSdkVersion())
                .setSdkInfo(GDTAdSdk.getGDTAdManger().getSDKInfo(tagId))
                .build();

        GDTS2SBiddingBean.App app = GDTS2SBiddingBean.App.newBuilder()
                .setId(ProtoValue.wrap(appid))
                .setBundle(ProtoValue.wrap(AppUtils.getAppPackageName()))
                .setName(ProtoValue.wrap(getAppName(AppCore.getAppContext())))
                .build();

        // The video size uses the app window height and width. The device block below uses the
        // full screen height with the app window width.
        GDTS2SBiddingBean.Imp imp = GDTS2SBiddingBean.Imp.newBuilder()
                .setBidfloorcur(StringDecoder.decode(""))
                .setTagid(ProtoValue.wrap(tagId))
                .setVideo(GDTS2SBiddingBean.Video.newBuilder()
                        .setH(ScreenUtils.getAppScreenHeight())
                        .setW(ScreenUtils.getAppScreenWidth())
                        .build())
                .build();

        GDTS2SBiddingBean.Device device = GDTS2SBiddingBean.Device.newBuilder()
                .setUa(ProtoValue.wrap(DeviceInfoUtil.getUserAgent()))
                .setH(ScreenUtils.getScreenHeight())
                .setW(ScreenUtils.getAppScreenWidth())
                .setConnectiontype(connectiontype)
                .setIfa(ProtoValue.wrap(DeviceInfoUtil.getImei(AppCore.getAppContext())))
                .setMake(ProtoValue.wrap(Build.MANUFACTURER))
                .setModel(ProtoValue.wrap(Build.MODEL))
                .setOsv(ProtoValue.wrap(Build.VERSION.RELEASE))
                .setOs(StringDecoder.decode(""))
                .setDevicetype(StringDecoder.decode(""))
                .setLanguage(StringDecoder.decode(""))
                .setGeo(GDTS2SBiddingBean.Geo.newBuilder().setCountry(StringDecoder.decode("")).build())
                .setExt(GDTS2SBiddingBean.DeviceExt.newBuilder()
                        .setOaid(ProtoValue.wrap(AppCore.getOaid())) //oaid
                        .setAndroidId(ProtoValue.wrap(DeviceInfoHelper.getDeviceIdentifier(AppCore.getAppContext())))
                        .build())
                .build();

        // The default Resp instance tells ProtobufRequest which message type to parse the reply
        // into. The response listener below casts to that type.
        ProtobufRequest.newBuilder(AppCore.getAppContext(), GDTS2SBiddingBean.Resp.getDefaultInstance())
                .setExtraMessage(GDTS2SBiddingBean.Req.newBuilder()
                        .setExt(ext)
                        .setApp(app)
                        .addImp(imp)
                        .setSessionId(ProtoValue.wrap(sessionId))
                        .setDevice(device).build())
                .setUrl(DeviceInfoHelper.concatWithTimestamp(DeviceInfoHelper.getEnvTag(), StringDecoder.decode(""), StringDecoder.decode("")))
                .setMethod(1)
                .setResponseListener(response -> {
                    // The reply is printed as JSON text only when logging is enabled, so building
                    // that string costs nothing otherwise.
                    if (AdLogger.isEnabled()) {
                        AdLogger.logMessage(StringDecoder.decode(""), StringDecoder.decode("") + new JsonFormat().printToString((GDTS2SBiddingBean.Resp) response));
                    }
                    callback.onSuccess((GDTS2SBiddingBean.Resp) response);
                })
                .setErrorListener(error -> {
                    // Transport or parse failures reach the caller only as the error message
                    // string.
                    callback.onFail(error.getMessage());
                })
                .build()
                .send();
    }

    private void sendBidRequestJson(final String appid, final String tagId, String pkgName, String sessionId, final ResultCallback2<GDTS2SBiddingBean.Resp> callback) {
        BidJsonBody requestBody = new BidJsonBody();
        // Both the request id and the impression id take the same value from StatsReporter. The
        // caller's sessionId goes into device.sessionId instead.
        requestBody.id = StatsReporter.getSessionId();

        BidJsonBody.ImpBody imp = new BidJsonBody.ImpBody();
        imp.id = StatsReporter.getSessionId();
        imp.bidfloorcur = StringDecoder.decode("");
        BidJsonBody.ImpBody.VideoBody video = new BidJsonBody.ImpBody.VideoBody();
        video.height = ScreenUtils.getAppScreenHeight();
        video.width = ScreenUtils.getAppScreenWidth();
        imp.video = video;
        imp.tagid = tagId;
        List<BidJsonBody.ImpBody> imps = new ArrayList<>();
        imps.add(imp);
        requestBody.imps = imps;

        BidJsonBody.AppBody app = new BidJsonBody.AppBody();
        app.id = appid;
        app.bundle = AppUtils.getAppPackageName();
        app.name = getAppName(AppCore.getAppContext());
        requestBody.app = app;

        BidJsonBody.DeviceBody device = new BidJsonBody.DeviceBody();
        device.ua = DeviceInfoUtil.getUserAgent();
        device.h = ScreenUtils.getScreenHeight();
        device.w = ScreenUtils.getAppScreenWidth();
        device.connectiontype = getConnectionType();
        String imei = DeviceInfoUtil.getImei(AppCore.getAppContext());
        device.imei = imei;
        // ifa is derived from the IMEI through AdSourceRegistry.toValue, while device.imei keeps
        // the raw value.
        device.ifa = AdSourceRegistry.toValue(imei);
        device.sessionId = sessionId;
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.os = StringDecoder.decode("");
        device.osv = Build.VERSION.RELEASE;
        device.devicetype = StringDecoder.decode("");
        device.language = StringDecoder.decode("");
        BidJsonBody.DeviceBody.GeoBody geo = new BidJsonBody.DeviceBody.GeoBody();
        geo.country = StringDecoder.decode("");
        device.geo = geo;
        BidJsonBody.DeviceBody.ExtBody ext = new BidJsonBody.DeviceBody.ExtBody();
        ext.oaid = AppCore.getOaid(); //oaid
        ext.android_id = DeviceInfoHelper.getDeviceIdentifier(AppCore.getAppContext());
        device.ext = ext;
        requestBody.device = device;

        BidJsonBody.SdkBody sdkBody = new BidJsonBody.SdkBody();
        sdkBody.buyer_id = pkgName;
        sdkBody.wx_installed = isWxInstalled(); //是否有微信
        sdkBody.opensdk_ver = getSdkVersion();

        sdkBody.sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(tagId);
        requestBody.sdk = sdkBody;
        String url = StringDecoder.decode("");

        try {
            // fastjson serializes the bean, and the result is re-parsed into an org.json
            // JSONObject because Volley's JsonObjectRequest takes that type. A parse failure here
            // is caught at the end and reported through onFail, and nothing is queued.
            String jsonStr = JSON.toJSONString(requestBody);
            JSONObject jsonObject = new JSONObject(jsonStr);
            AdLogger.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.logMessage(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger.logMessage(StringDecoder.decode(""), StringDecoder.decode("") + jsonObject.toString());
            AdLogger.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));

            // The request goes onto the shared Volley queue, so both listeners run later, after
            // this method has returned.
            ConfigProvider.getRequestQueue(AppCore.getAppContext()).add(
                    new JsonObjectRequest(
                            Request.Method.POST, url, jsonObject,
                            responseJson -> {
                                AdLogger.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                                AdLogger.logMessage(StringDecoder.decode(""), StringDecoder.decode("") + url);
                                AdLogger.logMessage(StringDecoder.decode(""), StringDecoder.decode("") + responseJson.toString());
                                AdLogger.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));

                                try {
                                    // Each top-level field defaults to "" when absent, so a reply
                                    // with none of them still builds a valid Resp.
                                    GDTS2SBiddingBean.Resp.Builder builder = GDTS2SBiddingBean.Resp.newBuilder()
                                            .setId(responseJson.optString(StringDecoder.decode(""), ""))
                                            .setBidid(responseJson.optString(StringDecoder.decode(""), ""))
                                            .setCur(responseJson.optString(StringDecoder.decode(""), ""))
                                            .setToken(responseJson.optString(StringDecoder.decode(""), ""))
                                            .setNbr(responseJson.optString(StringDecoder.decode(""), ""));

                                    // A missing or empty seatbid array yields a Resp with no seat
                                    // bids, which is still passed to onSuccess.
                                    JSONArray seatbidArray = responseJson.optJSONArray(StringDecoder.decode(""));
                                    if (seatbidArray != null && seatbidArray.length() > 0) {
                                        for (int i = 0; i < seatbidArray.length(); i++) {
                                            JSONObject seatObject = seatbidArray.optJSONObject(i);
                                            // Array entries that are not objects are skipped
                                            // rather than failing the whole reply.
                                            if (seatObject != null) {
                                                GDTS2SBiddingBean.SeatBid.Builder seatBuilder = GDTS2SBiddingBean.SeatBid.newBuilder()
                                                        .setSeat(seatObject.optString(StringDecoder.decode(""), ""));
                                                JSONArray bidArray = seatObject.optJSONArray(StringDecoder.decode(""));
                                                if (bidArray != null && bidArray.length() > 0) {
                                                    for (int j = 0; j < bidArray.length(); j++) {
                                                        JSONObject bidObject = bidArray.optJSONObject(j);
                                                        if (bidObject != null) {
                                                            GDTS2SBiddingBean.Bid.Builder bid = GDTS2SBiddingBean.Bid.newBuilder()
                                                                    .setPrice(Double.parseDouble(bidObject.optString(StringDecoder.decode(""), StringDecoder.decode(""))))
                                                                    .setLurl(bidObject.optString(StringDecoder.decode(""), ""))
                                                                    .setNurl(bidObject.optString(StringDecoder.decode(""), ""))
                                                                    .setId(bidObject.optString(StringDecoder.decode(""), ""))
                                                                    .setImpid(bidObject.optString(StringDecoder.decode(""), ""))
                                                                    .setCid(bidObject.optString(StringDecoder.decode(""), ""))
                                                                    .setCrid(bidObject.optString(StringDecoder.decode(""), ""))
                                                                    .setBundle(bidObject.optString(StringDecoder.decode(""), ""))
                                                                    .setH(bidObject.optInt(StringDecoder.decode(""), requestBody.device.h))//use deviceInfo as default
                                                                    .setW(bidObject.optInt(StringDecoder.decode(""), requestBody.device.w));
                                                            seatBuilder.addBid(bid.build());
                                                        }
                                                    }
                                                }
                                                // A seat is added even when it has no valid bids.
                                                builder.addSeatbid(seatBuilder.build());
                                            }
                                        }
                                    }

                                    callback.onSuccess(builder.build());
                                } catch (Exception e) {
                                    callback.onFail(e.getMessage());
                                }
                            },
                            error -> {
                                // The message starts as a decoded default and is replaced by the
                                // error's own message only when an error object is present.
                                String msg = StringDecoder.decode("");
                                if (error != null) {
                                    msg = error.getMessage();
                                }

                                AdLogger.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                                AdLogger.logMessage(StringDecoder.decode(""), StringDecoder.decode("") + url);
                                AdLogger.logMessage(StringDecoder.decode(""), StringDecoder.decode("") + msg);
                                AdLogger.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                                callback.onFail(msg);
                            }));
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }
    }

    /**
     * Maps the network type to a small integer code: 1 for ethernet, 2 for WiFi, 4 for 2G, 5 for
     * 3G and 6 for 4G. Any other type, or an exception while reading it, leaves 0.
     */
    private int getConnectionType() {
        int connectiontype = 0;
        try {
            NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
            if (type == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
                connectiontype = 1;
            } else if (type == NetworkUtils.NetworkType.NETWORK_WIFI) {
                connectiontype = 2;
            } else if (type == NetworkUtils.NetworkType.NETWORK_2G) {
                connectiontype = 4;
            } else if (type == NetworkUtils.NetworkType.NETWORK_3G) {
                connectiontype = 5;
            } else if (type == NetworkUtils.NetworkType.NETWORK_4G) {
                connectiontype = 6;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return connectiontype;
    }

    /**
     * Tries AppUtils first, then falls back to the label from the application info when the first
     * result is empty or threw. If both fail it returns "", so the request bodies never get null
     * from here.
     */
    private String getAppName(final Context context) {
        String appName = "";

        try {
            appName = AppUtils.getAppName();
        } catch (Exception e) {
        }

        try {
            if (TextUtils.isEmpty(appName)) {
                appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception e) {
        }

        return appName;
    }

    /**
     * Returns null for the BaseAdSource tag.
     */
    @Override
    public String getTag() {
        return null;
    }
}
