/*
 * Universal Image Loader's ImageLoadingListener under this name, with no methods added.
 */
package unnamed;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface ImageLoadListener extends ImageLoadingListener {
}
