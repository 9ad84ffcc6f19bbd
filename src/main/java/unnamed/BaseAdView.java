package unnamed;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import com.talratra.guang.adcore.ad.data.*;
import com.talratra.guang.adcore.ad.loader.*;
import com.talratra.guang.adcore.ad.loader.config.*;
import com.talratra.guang.adcore.global.*;
import com.talratra.guang.base.beans.*;
import com.talratra.guang.base.net.*;

public class BaseAdView {
    public BaseAdView(Context a0, ViewGroup a1) { }
    public BaseAdView() { }
    public ViewGroup getBannerContainer() { return null; }
    public void loadAd() { }
    public int getLayoutId() { return 0; }
    public View getCloseButton() { return null; }
    public ImageView getLogoView() { return null; }
    public ImageView getIconView() { return null; }
    public TextView getTitle() { return null; }
    public ImageView getPlaceholderImageView() { return null; }
    public View getCtaView() { return null; }
    public TextView getDesc() { return null; }
    public TextView getButtonView() { return null; }
    public void setupMedia() { }
    public ImageView getAdTagView() { return null; }
    public TextView getInfoView() { return null; }
    public View getSubtitleView() { return null; }
    public TextView getTitleView() { return null; }
    public TextView getDownloadView() { return null; }
}
