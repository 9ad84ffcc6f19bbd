// View binding of layout dudu_layout_pay_type.xml, in the form of the bindings Android generates.
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.R;

/**
 * Wraps the RelativeLayout root of dudu_layout_pay_type with no child fields.
 * DuduActivityVipBinding binds it for its rlPayType view.
 */
public final class DuduLayoutPayTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private DuduLayoutPayTypeBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so root layout attributes have no parent to resolve against.
   */
  @NonNull
  public static DuduLayoutPayTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent without attaching gives the root matching layout params. addView runs
   * only when attachToParent is true.
   */
  @NonNull
  public static DuduLayoutPayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dudu_layout_pay_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only checks for null and casts, so the view passed in must be a RelativeLayout.
   */
  @NonNull
  public static DuduLayoutPayTypeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DuduLayoutPayTypeBinding((RelativeLayout) rootView);
  }
}
