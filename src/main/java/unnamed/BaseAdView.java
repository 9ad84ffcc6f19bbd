/*
 * Base of native ad templates. A subclass names its layout, the constructor inflates it, and a
 * renderer attached later fills the views the getters return. Every view getter defaults to null,
 * so a template overrides only the views its layout has.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** Native ad template: inflates getLayoutId() and names the views an ad is bound to. */
public abstract class BaseAdView {
    protected final Context context;
    protected final View rootView;
    protected BaseRenderer renderer;

    public BaseAdView(Context context, ViewGroup container) {
        this.context = context;
        // getLayoutId() runs inside the constructor, before the subclass's own fields are set, so
        // it must not rely on subclass state. attachToRoot false leaves adding rootView to the
        // caller.
        this.rootView = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
    }

    public abstract int getLayoutId();

    public abstract ViewGroup getBannerContainer();

    public abstract void setupMedia();

    /**
     * No renderer is set until this is called.
     */
    public void attachRenderer(BaseRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * A null result means the template has no such view, so callers check before binding to it.
     */
    public View getCloseButton() { return null; }
    public ImageView getLogoView() { return null; }
    public ImageView getIconView() { return null; }
    public TextView getTitle() { return null; }
    public ImageView getPlaceholderImageView() { return null; }
    public View getCtaView() { return null; }
    public TextView getDesc() { return null; }
    public TextView getButtonView() { return null; }
    public ImageView getAdTagView() { return null; }
    public TextView getInfoView() { return null; }
    public View getSubtitleView() { return null; }
    public TextView getTitleView() { return null; }
    public TextView getDownloadView() { return null; }
}
