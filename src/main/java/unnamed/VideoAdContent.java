/*
 * Wraps a Baidu NativeResponse as AdContent, passing the ad and the listener to the base class; an
 * activity can be attached afterwards and is kept in a field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import com.baidu.mobads.sdk.api.NativeResponse;

/** Baidu video feed ad material. */
public class VideoAdContent extends AdContent<NativeResponse> {
    private Activity activity;

    public VideoAdContent(Context context, NativeResponse ad, AdListener listener) {
        super(ad, listener);
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }
}
