package unnamed;

import android.content.Context;

/** Starts the Kuaishou SDK; the SDK needs no set-up call here, so it is ready at once. */
public class KuaishouSdkInitializer extends AdRequestParams {
    @Override
    public void startAdSdk(Context context, AdConfig3 config, PrivacyCallback callback) {
        notifyStarted();
        if (callback != null) callback.onResult(true, null);
    }
}
