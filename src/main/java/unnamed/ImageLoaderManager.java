/*
 * Returns Universal Image Loader's singleton. On first use it is initialised with the default
 * configuration built from the app context; later calls skip init through the isInited check.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderManager {
    public static ImageLoader getInstance() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(AppCore.getAppContext()));
        }
        return loader;
    }
}
