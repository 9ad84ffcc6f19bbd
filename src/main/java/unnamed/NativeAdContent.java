/*
 * Wraps a Baidu NativeResponse as ad content.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import com.baidu.mobads.sdk.api.NativeResponse;

/** Baidu feed ad material. */
public class NativeAdContent extends AdContent<NativeResponse> {

    public NativeAdContent(Context context, NativeResponse ad, AdListener listener) {
        super(ad, listener);
    }

    /**
     * Reports onAdShowed to the listener when one is set and draws nothing itself.
     */
    public void show(Activity activity) {
        if (adListener != null) adListener.onAdShowed();
    }
}
