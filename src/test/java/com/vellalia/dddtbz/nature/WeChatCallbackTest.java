/*
 * Checks that sign-in and payment answers from WeChat reach the callback the app registers with
 * AppCore. deliver() writes a response into a Bundle and sends it through the WeChat SDK's
 * MMessageActV2 channel to one of the app's wxapi activities. It then takes the intent Robolectric
 * recorded as started and launches that activity with it. The test first registers a WxApiCallback
 * that records each answer. It then delivers a SendAuth and a PayResp, and checks their order,
 * their fields, and that both entry activities finish.
 */
package com.vellalia.dddtbz.nature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import com.talratra.guang.base.beans.UserInfo;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.vellalia.dddtbz.AppHost;
import com.vellalia.dddtbz.wxapi.WXEntryActivity;
import com.vellalia.dddtbz.wxapi.WXPayEntryActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.AppCore;
import unnamed.ItemRecord;
import unnamed.WxApiCallback;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WeChatCallbackTest {
    @Before public void prepare() throws Exception { AppHost.prepare(); }

    /** WeChat answers through the served SDK's channel: the intent it starts on the app's wxapi activity. */
    private static <T extends Activity> T deliver(Class<T> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The response's fields are written into the bundle that the entry activity reads back.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        // send() starts an activity; under Robolectric the start is only recorded, so the intent
        // is fetched from the application's shadow next.
        MMessageActV2.send(app, args);
        Intent sent = shadowOf(app).getNextStartedActivity();
        sent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG); // WeChat marks its own answers
        // setup() runs the full lifecycle with the recorded intent, so the entry activity handles
        // it as if WeChat had started it.
        return Robolectric.buildActivity(entry, sent).setup().get();
    }

    @Test public void signInAndPayAnswersReachTheAppsWeChatCallback() {
        List<BaseResp> got = new ArrayList<>();
        // Registered before either delivery; answers are stored in arrival order, so index 0 is
        // the sign-in and index 1 the payment.
        AppCore.setWxCallback(new WxApiCallback() {
            @Override public void onAccountUpdate(ItemRecord userAccount) {}
            @Override public void onUserInfo(UserInfo userInfo) {}
            @Override public void onResp(BaseResp baseResp) { got.add(baseResp); }
        });
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "auth-code";
        WXEntryActivity signIn = deliver(WXEntryActivity.class, auth);
        PayResp pay = new PayResp();
        // A cancelled payment must still reach onResp, with its error code passed through
        // unchanged.
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        pay.prepayId = "prepay-1";
        WXPayEntryActivity payEntry = deliver(WXPayEntryActivity.class, pay);

        // Exactly two answers: if either entry activity dispatched twice, the count would be
        // higher.
        assertEquals(2, got.size());
        assertEquals("auth-code", ((SendAuth.Resp) got.get(0)).code);
        assertEquals("prepay-1", ((PayResp) got.get(1)).prepayId);
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, got.get(1).errCode);
        // Each entry activity closes itself after passing its answer on.
        assertTrue(signIn.isFinishing() && payEntry.isFinishing());
    }
}
