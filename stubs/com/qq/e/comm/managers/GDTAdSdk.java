// Stand-in for the GDT (Tencent Youlianghui) ad SDK: start succeeds, every load reports no fill.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class GDTAdSdk {
    private static final GDTAdManager MANAGER = new GDTAdManager();

    public interface OnStartListener {
        void onStartSuccess();
        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
    }

    public static void start(OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onStartSuccess);
    }

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }
}
