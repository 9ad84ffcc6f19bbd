package com.talratra.guang.base.utils;

import android.content.Context;

/**
 * Reads the device's OAID through the MSA (MIIT) identifier SDK. That SDK is not in this build (it can't be had),
 * so every lookup answers the SDK's "device not supported" code.
 */
public class MiitHelper {
    public static final int ERROR_DEVICE_NOT_SUPPORTED = 1008612;
    private final Callback callback;

    public interface Callback {
        void onOaid(String oaid);

        void onError(int code);
    }

    public MiitHelper(Callback callback) {
        this.callback = callback;
    }

    public void fetchOaid(Context context) {
        callback.onError(ERROR_DEVICE_NOT_SUPPORTED);
    }
}
