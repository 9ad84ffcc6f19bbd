// View binding of layout dudu_activity_vip.xml, in the form of the bindings Android generates.
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dalritro.pipi.wallpaper.R;

/**
 * References the eight id'd views of dudu_activity_vip, plus a nested binding for the pay type
 * section. All of them are resolved once in bind.
 */
public final class DuduActivityVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnPurchase;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView ivAvatarLogo;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView join;

  /**
   * Nested binding built from the view with id rlPayType, which must be a RelativeLayout.
   */
  @NonNull
  public final DuduLayoutPayTypeBinding rlPayType;

  @NonNull
  public final RecyclerView switchList;

  @NonNull
  public final TextView tvNickname;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private DuduActivityVipBinding(@NonNull LinearLayout rootView, @NonNull TextView btnPurchase, @NonNull TextView description, @NonNull ImageView ivAvatarLogo, @NonNull ImageView ivBack, @NonNull TextView join, @NonNull DuduLayoutPayTypeBinding rlPayType, @NonNull RecyclerView switchList, @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.btnPurchase = btnPurchase;
    this.description = description;
    this.ivAvatarLogo = ivAvatarLogo;
    this.ivBack = ivBack;
    this.join = join;
    this.rlPayType = rlPayType;
    this.switchList = switchList;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching.
   */
  @NonNull
  public static DuduActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so its layout params apply. The view is added only if attachToParent
   * is true, then it is bound.
   */
  @NonNull
  public static DuduActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dudu_activity_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view among rootView's descendants in declaration order. The first one
   * that is absent aborts the whole bind.
   */
  @NonNull
  public static DuduActivityVipBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the missing view.
    int id;
    // A break from this labelled block skips the constructor and falls through to the error below.
    missingId: {
      id = R.id.btnPurchase;
      TextView btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.ivAvatarLogo;
      ImageView ivAvatarLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarLogo == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.join;
      TextView join = ViewBindings.findChildViewById(rootView, id);
      if (join == null) {
        break missingId;
      }

      id = R.id.rlPayType;
      View rlPayType = ViewBindings.findChildViewById(rootView, id);
      if (rlPayType == null) {
        break missingId;
      }
      // The nested section is bound before the remaining lookups. A wrong root type there throws
      // ClassCastException even if later views are absent.
      DuduLayoutPayTypeBinding binding_rlPayType = DuduLayoutPayTypeBinding.bind(rlPayType);

      id = R.id.switchList;
      RecyclerView switchList = ViewBindings.findChildViewById(rootView, id);
      if (switchList == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      return new DuduActivityVipBinding((LinearLayout) rootView, btnPurchase, description, ivAvatarLogo, ivBack, join, binding_rlPayType, switchList, tvNickname);
    }
    // getResourceName gives the full package:type/entry name. For example, if only join is absent,
    // the first four lookups pass and the message ends with id/join.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
