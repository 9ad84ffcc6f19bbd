// View binding of layout dudu_item_vip_commodity.xml, in the form of the bindings Android generates.
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dalritro.pipi.wallpaper.R;

/**
 * Wraps dudu_item_vip_commodity, whose ConstraintLayout root is exposed both through getRoot and
 * as cslRoot, plus three required TextViews.
 */
public final class DuduItemVipCommodityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root view. It is cast, not looked up.
   */
  @NonNull
  public final ConstraintLayout cslRoot;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, with all four views non-null.
   */
  private DuduItemVipCommodityBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cslRoot, @NonNull TextView tvPrice, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cslRoot = cslRoot;
    this.tvPrice = tvPrice;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DuduItemVipCommodityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout params and attaches by addView only when attachToParent is
   * true.
   */
  @NonNull
  public static DuduItemVipCommodityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dudu_item_vip_commodity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up tv_price, tv_subtitle and tv_title in that order among rootView's descendants. Each
   * field name is the camel-case form of its id.
   */
  @NonNull
  public static DuduItemVipCommodityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all three TextViews exist. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout cslRoot = (ConstraintLayout) rootView;

      return new DuduItemVipCommodityBinding((ConstraintLayout) rootView, cslRoot, tvPrice, tvSubtitle, tvTitle);
    }
    // For example, a missing tv_subtitle after tv_price was found yields a message ending with
    // id/tv_subtitle, and tv_title is not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
