// Stand-in for the shuzilm device-id SDK (cn.shuzilm.core.Main): no such SDK here, so every query answers no id (null).
package cn.shuzilm.core;

import android.content.Context;

public class Main {
    public interface Listener {
        void handler(String id);
    }

    public static void init(Context context, String key) {
    }

    public static void setConfig(String key, String value) {
    }

    public static void getQueryID(Context context, String channel, String message, int option, Listener listener) {
        listener.handler(null);
    }

    public static void getDeviceLabel(int option, Listener listener) {
        listener.handler(null);
    }
}
