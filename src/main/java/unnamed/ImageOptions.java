/*
 * Option presets: build makes Glide cache all data on disk, circleOptions adds circle cropping to
 * that, and defaultOptions makes Universal Image Loader cache in memory and on disk.
 */
package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptions {
    public RequestOptions build() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public RequestOptions circleOptions() {
        return build().circleCrop();
    }

    public static DisplayImageOptions defaultOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
