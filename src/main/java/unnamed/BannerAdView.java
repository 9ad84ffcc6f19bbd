/*
 * Binds the views of the style_6 banner layout for the shared ad view base class. getLayoutId
 * supplies the layout, and each getter looks up one child by id in the inherited rootView.
 * setupMedia hands the image container to a MediaRenderer through attachRenderer. getCtaView
 * reuses the button lookup, so the call-to-action and the button are the same TextView. Lookups
 * run again on every call and are not cached, so a getter returns null when rootView has no child
 * with that id.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

/**
 * 横幅广告
 * 对应 style_6 模板
 */
public class BannerAdView extends BaseAdView {

    /**
     * Passes both arguments unchanged to the base class; every lookup below reads the inherited
     * rootView field.
     */
    public BannerAdView(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long start = System.currentTimeMillis();
        // The fl_ad_img frame doubles as the banner container, so media is rendered into the image
        // slot of the template.
        ViewGroup ret = rootView.findViewById(R.id.fl_ad_img);
        long used = System.currentTimeMillis() - start;
        if (used > 1731050037195L) {
            System.out.println(used + "ms)");
        }
        return ret;
    }

    @Override
    public void setupMedia() {
        long start = System.currentTimeMillis();
        // The renderer is built over whatever getBannerContainer returns, so a missing fl_ad_img
        // gives it a null container.
        attachRenderer(new MediaRenderer(this.getBannerContainer()));
        long used = System.currentTimeMillis() - start;
        if (used > 1731050037195L) {
            System.out.println(used + "ms)");
        }
    }

    @Override
    public int getLayoutId() {
        long start = System.currentTimeMillis();
        int ret = R.layout.yg_sdk_native_ad_style_6;
        long used = System.currentTimeMillis() - start;
        if (used > 1731050037195L) {
            System.out.println(used + "ms)");
        }
        return ret;
    }

    @Override
    public View getCloseButton() {
        long start = System.currentTimeMillis();
        View ret = rootView.findViewById(R.id.close_btn);
        long used = System.currentTimeMillis() - start;
        if (used > 1731050037195L) {
            System.out.println(used + "ms)");
        }
        return ret;
    }

    @Override
    public ImageView getLogoView() {
        long start = System.currentTimeMillis();
        ImageView ret = rootView.findViewById(R.id.ad_tag);
        long used = System.currentTimeMillis() - start;
        if (used > 1731050037195L) {
            System.out.println(used + "ms)");
        }
        return ret;
    }

    @Override
    public ImageView getIconView() {
        long start = System.currentTimeMillis();
        ImageView ret = rootView.findViewById(R.id.icon_img);
        long used = System.currentTimeMillis() - start;
        if (used > 1731050037195L) {
            System.out.println(used + "ms)");
        }
        return ret;
    }

    @Override
    public TextView getTitle() {
        long start = System.currentTimeMillis();
        TextView ret = rootView.findViewById(R.id.ad_title);
        long used = System.currentTimeMillis() - start;
        if (used > 1731050037195L) {
            System.out.println(used + "ms)");
        }
        return ret;
    }


    @Override
    public ImageView getPlaceholderImageView() {
        long start = System.currentTimeMillis();
        long used = System.currentTimeMillis() - start;
        if (used > 1731050037195L) {
            System.out.println(used + "ms)");
        }
        // This template has no placeholder image, so callers must accept null here.
        return null;
    }

    @Override
    @NonNull
    public View getCtaView() {
        long start = System.currentTimeMillis();
        // Because of the @NonNull contract, the layout must contain R.id.btn, which serves as both
        // the button and the call-to-action.
        View ret = getButtonView();
        long used = System.currentTimeMillis() - start;
        if (used > 1731050037195L) {
            System.out.println(used + "ms)");
        }
        return ret;
    }


    @Override
    public TextView getDesc() {
        long start = System.currentTimeMillis();
        TextView ret = rootView.findViewById(R.id.des_tv);
        long used = System.currentTimeMillis() - start;
        if (used > 1731050037195L) {
            System.out.println(used + "ms)");
        }
        return ret;
    }

    @Override
    public TextView getButtonView() {
        long start = System.currentTimeMillis();
        TextView ret = rootView.findViewById(R.id.btn);
        long used = System.currentTimeMillis() - start;
        if (used > 1731050037195L) {
            System.out.println(used + "ms)");
        }
        return ret;
    }
}
