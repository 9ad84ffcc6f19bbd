// View binding of layout dudu_fragment_wallpaper_make.xml, in the form of the bindings Android generates.
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dalritro.pipi.wallpaper.R;

/**
 * Wraps the LinearLayout root of dudu_fragment_wallpaper_make and three required TextViews.
 */
public final class DuduFragmentWallpaperMakeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView duduMakeChargeoBtn;

  @NonNull
  public final TextView duduMakeLocalBtn;

  @NonNull
  public final TextView duduMakePictureBtn;

  /**
   * Called only from bind, once all three TextViews are found.
   */
  private DuduFragmentWallpaperMakeBinding(@NonNull LinearLayout rootView, @NonNull TextView duduMakeChargeoBtn, @NonNull TextView duduMakeLocalBtn, @NonNull TextView duduMakePictureBtn) {
    this.rootView = rootView;
    this.duduMakeChargeoBtn = duduMakeChargeoBtn;
    this.duduMakeLocalBtn = duduMakeLocalBtn;
    this.duduMakePictureBtn = duduMakePictureBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false.
   */
  @NonNull
  public static DuduFragmentWallpaperMakeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses parent for layout params only. The view joins parent through addView when
   * attachToParent is true.
   */
  @NonNull
  public static DuduFragmentWallpaperMakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dudu_fragment_wallpaper_make, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the three ids in order among rootView's descendants. Any id that is absent stops binding
   * with an exception naming it.
   */
  @NonNull
  public static DuduFragmentWallpaperMakeBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the error below can report it.
    int id;
    missingId: {
      id = R.id.duduMakeChargeoBtn;
      TextView duduMakeChargeoBtn = ViewBindings.findChildViewById(rootView, id);
      if (duduMakeChargeoBtn == null) {
        break missingId;
      }

      id = R.id.duduMakeLocalBtn;
      TextView duduMakeLocalBtn = ViewBindings.findChildViewById(rootView, id);
      if (duduMakeLocalBtn == null) {
        break missingId;
      }

      id = R.id.duduMakePictureBtn;
      TextView duduMakePictureBtn = ViewBindings.findChildViewById(rootView, id);
      if (duduMakePictureBtn == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails at this cast with ClassCastException.
      return new DuduFragmentWallpaperMakeBinding((LinearLayout) rootView, duduMakeChargeoBtn, duduMakeLocalBtn, duduMakePictureBtn);
    }
    // For example, if duduMakeLocalBtn is absent, duduMakeChargeoBtn was already found and
    // duduMakePictureBtn is never searched. The message then ends with id/duduMakeLocalBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
