/*
 * Wraps a TTNativeAd as AdContent. The getters forward to the ad's title, description, source,
 * icon, images and view. registerViews binds the caller's views for interaction and turns the
 * SDK's click and show callbacks into notifyClick and notifyShow. Image URLs are built on first
 * request and cached in imageUrls; the stored AdLoader goes only to the download listener.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adsource.csjsource.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CsjNativeAd extends AdContent<TTNativeAd> {

  /**
   * Used only to build the AdDownloadListener in registerViews.
   */
  private AdLoader adLoader;

  public CsjNativeAd(TTNativeAd tTNativeAd, AdListener adListener, AdLoader adLoader) {
    super(tTNativeAd, adListener);
    this.adLoader = adLoader;
  }

  @Override
  public void registerView(@NonNull ViewGroup root, @NonNull View view) {
    long startTime = System.currentTimeMillis();
    boolean checkMethodExistsResult = false;

    try {
      // getDeclaredMethod checks only methods declared on AdContent itself, not inherited ones. If
      // this lookup throws NoSuchMethodException, the single view is registered through
      // registerViews instead.
      AdContent.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
      checkMethodExistsResult = true;

    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
    if (!checkMethodExistsResult) {
      AdLogger.logWithTag(null, StringDecoder.decode(""));
      // Wraps the one view in a list so registerViews can take it.
      List<View> objects = new ArrayList();
      objects.add(view);
      this.registerViews(root, objects);
    }

    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050038168L) {
      System.out.println(costTime+"");
    }
  }

  @Override
  public View getAdView() {
    long startTime = System.currentTimeMillis();
    View result = ((TTNativeAd)ad).getAdView();
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050038168L) {
      System.out.println(costTime+"");
    }
    return result;
  }

  @Override
  public List<String> getImageUrls() {
    long startTime = System.currentTimeMillis();
    // Built only on the first call; later calls return the same list. It stays empty when the SDK
    // has no image list.
    if (imageUrls == null) {
      imageUrls = new ArrayList<>();
      List<TTImage> imageList = ((TTNativeAd)ad).getImageList();
      if (imageList != null) {
        Iterator imageIterator = imageList.iterator();
        while (imageIterator.hasNext()) {
          TTImage image = (TTImage) imageIterator.next();
          imageUrls.add(image.getImageUrl());
        }
      }
    }
    List<String> result = imageUrls;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050038168L) {
      System.out.println(costTime+"");
    }
    return result;
  }

  @Override
  public String getSource() {
    long startTime = System.currentTimeMillis();
    String result = ((TTNativeAd)ad).getSource();
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050038168L) {
      System.out.println(costTime+"");
    }
    return result;
  }

  @Override
  public String getDescription() {
    long startTime = System.currentTimeMillis();
    String result = ((TTNativeAd)ad).getDescription();
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050038168L) {
      System.out.println(costTime+"");
    }
    return result;
  }

  @Override
  public String getIconUrl() {
    long startTime = System.currentTimeMillis();
    TTImage iconImage = ((TTNativeAd)ad).getIcon();
    // Returns null when the SDK supplies no icon.
    if (iconImage != null) {
      String imageUrl = iconImage.getImageUrl();
      long costTime = System.currentTimeMillis() - startTime;
      if (costTime > 1731050038168L) {
        System.out.println(costTime+"");
      }
      return imageUrl;
    } else {
      long costTime = System.currentTimeMillis() - startTime;
      if (costTime > 1731050038168L) {
        System.out.println(costTime+"");
      }
      return null;
    }
  }

  @Override
  public String getMediaExtra() {
    long startTime = System.currentTimeMillis();
    String mediaExtra = "";
    Map<String, Object> mediaExtraInfo = ((TTNativeAd)ad).getMediaExtraInfo();
    if (mediaExtraInfo != null) {
      try {
        // Any failure here, such as a missing entry or a value that is not a JSONObject, is
        // swallowed and the empty string is returned. optString also yields an empty string when
        // the field is absent.
        JSONObject jsonObject = (JSONObject)mediaExtraInfo.get(StringDecoder.decode(""));
        mediaExtra = jsonObject.optString(StringDecoder.decode(""));
      } catch (Exception e) {
      }
    }

    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050038168L) {
      System.out.println(costTime+"");
    }
    return mediaExtra;
  }

  @Override
  public void destroy() {
    long startTime = System.currentTimeMillis();
    try {
      // Exceptions from the SDK's destroy are ignored, so destroy never throws.
      ad.destroy();
    } catch (Exception e) {
    }
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050038168L) {
      System.out.println(costTime+"");
    }
  }

  @Override
  public String getTitle() {
    long startTime = System.currentTimeMillis();
    String result = ((TTNativeAd)ad).getTitle();
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050038168L) {
      System.out.println(costTime+"");
    }
    return result;
  }

  @Override
  public String getButtonText() {
    long startTime = System.currentTimeMillis();
    String buttonText = ((TTNativeAd)ad).getButtonText();
    // Both null and empty SDK text are replaced by a fixed fallback label.
    if (TextUtils.isEmpty(buttonText)) {
      buttonText = StringDecoder.decode("");
    }
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050038168L) {
      System.out.println(costTime+"");
    }
    return buttonText;
  }

  @Override
  public void registerViews(@NonNull ViewGroup viewGroup, @NonNull List<View> list) {
    long startTime = System.currentTimeMillis();
    // Nothing is registered when the ad is null or the view list is empty.
    if (ad != null && list != null && list.size() > 0) {
      ViewGroup currentViewGroup = viewGroup;
      // With no root given, the first view is used if it is a ViewGroup, otherwise its parent,
      // otherwise null.
      if (viewGroup == null) {
        View firstView = list.get(0);
        if (firstView instanceof ViewGroup) {
          currentViewGroup = (ViewGroup)firstView;
        } else if (firstView.getParent() != null) {
          currentViewGroup = (ViewGroup)firstView.getParent();
        } else {
          currentViewGroup = null;
        }
      }

      // Two separate copies of the caller's list, so every given view appears in both registration
      // lists and the caller's list is not handed to the SDK.
      ArrayList<View> bottomViews = new ArrayList<>(list);
      ArrayList<View> clickViews = new ArrayList<>(list);
      // Attached before registration, so download events go through the stored loader.
      ad.setDownloadListener(new AdDownloadListener(adLoader));
      ((TTNativeAd)ad).registerViewForInteraction(currentViewGroup, bottomViews, clickViews, new TTNativeAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, TTNativeAd ttNativeAd) {
          long startTime = System.currentTimeMillis();
          notifyClick();
          long costTime = System.currentTimeMillis() - startTime;
          if (costTime > 1731050038167L) {
            System.out.println(costTime+"");
          }
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
          long startTime = System.currentTimeMillis();
          notifyClick();
          long costTime = System.currentTimeMillis() - startTime;
          if (costTime > 1731050038168L) {
            System.out.println(costTime+"");
          }
        }

        @Override
        public void onAdShow(TTNativeAd ttNativeAd) {
          long startTime = System.currentTimeMillis();
          notifyShow();
          long costTime = System.currentTimeMillis() - startTime;
          if (costTime > 1731050038168L) {
            System.out.println(costTime+"");
          }
        }
      });
    }
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050038168L) {
      System.out.println(costTime+"");
    }
  }

  @Override
  public String getAdLabel() {
    long startTime = System.currentTimeMillis();
    String result = StringDecoder.decode("");
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050038168L) {
      System.out.println(costTime+"");
    }
    return result;
  }

  @Override
  public int getAdTagResId() {
    long startTime = System.currentTimeMillis();
    int result = R.drawable.ygsdk_csj_ad_tag;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050038168L) {
      System.out.println(costTime+"");
    }
    return result;
  }

  @Override
  public boolean isAppAd() {
    long startTime = System.currentTimeMillis();
    TTNativeAd ttNativeAd = (TTNativeAd)ad;
    // Only interaction type 4 counts as an app ad.
    boolean isDownloadAd = ttNativeAd.getInteractionType() == 4;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1731050038168L) {
      System.out.println(costTime+"");
    }
    return isDownloadAd;
  }
}
