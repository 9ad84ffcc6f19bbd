/*
 * Single-image ad view that supplies BaseAdView with its layout resource and looks up its child
 * views by id in rootView. Media renders into the news_single_img container, the info view also
 * serves as the subtitle, and the logo and download views are absent and returned as null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class SingleImageBannerView extends BaseAdView {
    public SingleImageBannerView(Context mContext, ViewGroup container) {
        super(mContext, container);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long currentTimeMillis1 = System.currentTimeMillis();
        // The cast assumes the element with this id in the layout is a ViewGroup; it becomes the
        // media container.
        ViewGroup viewGroup = (ViewGroup)rootView.findViewById(R.id.news_single_img);
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037194L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"ms)");
        }
        return viewGroup;
    }

    @Override
    public void setupMedia() {
        long currentTimeMillis1 = System.currentTimeMillis();
        // Each call creates and attaches a new MediaRenderer for the banner container.
        attachRenderer(new MediaRenderer(getBannerContainer()));
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037194L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"ms)");
        }
    }

    @Override
    public int getLayoutId() {
        long currentTimeMillis1 = System.currentTimeMillis();
        // The layout id that BaseAdView uses for this style; every lookup below needs an element
        // with the matching id in it.
        int layoutId = R.layout.yg_sdk_native_ad_style_3;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037194L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"ms)");
        }
        return layoutId;
    }

    @Override
    public View getCloseButton() {
        long currentTimeMillis1 = System.currentTimeMillis();
        View findViewById = rootView.findViewById(R.id.close_btn);
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037194L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"ms)");
        }
        return findViewById;
    }

    @Override
    public ImageView getAdTagView() {
        long currentTimeMillis1 = System.currentTimeMillis();
        // The casts here and in the other lookups assume the element types in the layout; a
        // missing id gives null.
        ImageView imageView = (ImageView)rootView.findViewById(R.id.ad_tag);
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037194L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"ms)");
        }
        return imageView;
    }

    @Override
    public TextView getInfoView() {
        long currentTimeMillis1 = System.currentTimeMillis();
        TextView textView = (TextView)rootView.findViewById(R.id.news_info);
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037193L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"ms)");
        }
        return textView;
    }

    @Override
    public ImageView getLogoView() {
        long currentTimeMillis1 = System.currentTimeMillis();
        // No logo view in this style, so null is returned.
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037194L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"ms)");
        }
        return null;
    }

    @Override
    public @NonNull
    View getSubtitleView() {
        long currentTimeMillis1 = System.currentTimeMillis();
        // The subtitle and info lookups return the same TextView, so text set on one shows on the
        // other.
        View infoView = this.getInfoView();
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037194L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"ms)");
        }
        return infoView;
    }

    @Override
    public TextView getTitleView() {
        long currentTimeMillis1 = System.currentTimeMillis();
        TextView textView = (TextView)rootView.findViewById(R.id.news_title);
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037194L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"ms)");
        }
        return textView;
    }

    @Override
    public TextView getDownloadView() {
        long currentTimeMillis1 = System.currentTimeMillis();
        // This style has no download view, so null is returned.
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2-currentTimeMillis1>1731050037194L) {
            System.out.println(currentTimeMillis2-currentTimeMillis1+"ms)");
        }
        return null;
    }
}
