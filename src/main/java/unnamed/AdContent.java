/*
 * Serves as the base class for an ad's material. Every getter returns an empty default (null, an
 * empty list, 0 or false), and the registration and destroy hooks do nothing, so a subclass
 * overrides only what its platform supplies. Click and show events reach the listener through the
 * protected notify methods.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import java.util.Collections;
import java.util.List;

/** The material of a native ad (title, images, the view) that a platform loader hands to the renderers. */
public class AdContent<T> {
    protected final T ad;
    protected AdListener adListener;
    protected List<String> imageUrls;

    public AdContent(T ad, AdListener adListener) {
        this.ad = ad;
        this.adListener = adListener;
    }

    public T getAd() { return ad; }
    public String getTitle() { return null; }
    public String getDescription() { return null; }
    public String getIconUrl() { return null; }
    /**
     * Collections.emptyList is immutable, so adding to the returned list throws
     * UnsupportedOperationException.
     */
    public List<String> getImageUrls() { return Collections.emptyList(); }
    public String getButtonText() { return null; }
    public String getSource() { return null; }
    public String getAdLabel() { return null; }
    public int getAdTagResId() { return 0; }
    public String getMediaExtra() { return null; }
    public boolean isAppAd() { return false; }
    public View getAdView() { return null; }
    public View getVideoView() { return null; }
    public void registerView(ViewGroup root, View view) {}
    public void registerViews(ViewGroup root, List<View> views) {}
    public void onChildViewChanged(ViewGroup root, View old) {}
    public void destroy() {}
    public void setEventListener(AdListener listener) { adListener = listener; }

    /**
     * The listener may be null from the constructor or from setEventListener; in that case the
     * event is dropped.
     */
    protected void notifyClick() {
        if (adListener != null) adListener.onAdClicked();
    }

    protected void notifyShow() {
        if (adListener != null) adListener.onAdShowed();
    }
}
