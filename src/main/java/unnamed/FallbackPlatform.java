package unnamed;

import android.content.Context;

/** A platform that is not registered: it never starts, so its ad units do not load. */
public class FallbackPlatform extends AdRequestParams {
    private final String name;

    public FallbackPlatform(String name) {
        this.name = name;
    }

    @Override
    public void startAdSdk(Context context, AdConfig3 config, PrivacyCallback callback) {
        if (callback != null) callback.onResult(false, name);
    }

    @Override
    public String getSdkName() {
        return name;
    }
}
