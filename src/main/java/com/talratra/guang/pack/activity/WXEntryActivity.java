/*
 * Receives WeChat's intents, lets the WeChat SDK decode them, and forwards any response to the
 * callback held by AppCore, finishing itself afterwards.
 */
package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.AppCore;
import unnamed.WxApiCallback;

/** WeChat's callback screen: hands WeChat's answer (sign-in or pay) to the app's pending WeChat callback, then closes. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent when the running activity is
        // reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // handleIntent returns false for an intent it can't read; the activity then closes at once
        // instead of waiting for onReq or onResp.
        if (!WXAPIFactory.createWXAPI(this, null, false).handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WxApiCallback callback = AppCore.getWxCallback();
        // With no callback registered the response is dropped, but the activity still finishes.
        if (callback != null) callback.onResp(baseResp);
        finish();
    }
}
