package unnamed;

import android.content.Context;

import com.talratra.guang.base.utils.MiitHelper;

/**
 * Reads the device's OAID through the MSA SDK with the app's certificate config. That SDK is not in this build,
 * so every lookup answers its "device not supported" code.
 */
public class OaidSdkHelper {
    private final Callback callback;

    public interface Callback {
        void onOaid(String oaid);

        void onError(int code);
    }

    public OaidSdkHelper(Callback callback) {
        this.callback = callback;
    }

    public void fetchOaid(Context context, String config) {
        callback.onError(MiitHelper.ERROR_DEVICE_NOT_SUPPORTED);
    }
}
