package unnamed;

import com.baidu.mobads.sdk.api.NativeResponse;

/** Baidu image feed ad material. */
public class ImageAdContent extends AdContent<NativeResponse> {
    public ImageAdContent(NativeResponse ad, AdListener listener) {
        super(ad, listener);
    }
}
