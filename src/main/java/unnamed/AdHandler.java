package unnamed;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat pay of an order (found through {@link ServiceLocator}): the order's pay parameters go to the WeChat app
 * through its SDK, whose answer comes back through the wxapi entry activity. Without the app it fails at once.
 */
public class AdHandler {
    public void show(Context context, String payInfo, PayListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        if (!api.isWXAppInstalled()) {
            listener.onFailure(-2, null);
            return;
        }
        try {
            JSONObject json = new JSONObject(payInfo);
            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            api.registerApp(req.appId);
            if (api.sendReq(req)) return;
        } catch (JSONException ignored) {
        }
        listener.onFailure(-1, null);
    }
}
