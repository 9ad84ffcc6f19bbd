/*
 * Joins the library's empty-bodied SimpleImageLoadingListener base with the app's
 * ImageLoadListener interface.
 */
package unnamed;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class SimpleImageLoadListener extends SimpleImageLoadingListener implements ImageLoadListener {
}
