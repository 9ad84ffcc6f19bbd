// View binding of layout dudu_fragment_mine.xml, in the form of the bindings Android generates.
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dalritro.pipi.wallpaper.R;

/**
 * References nine views of dudu_fragment_mine. Each is required, found once in bind and kept in a
 * public final field.
 */
public final class DuduFragmentMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView navEntry;

  @NonNull
  public final TextView qqEntry;

  @NonNull
  public final TextView switchEntry;

  @NonNull
  public final ImageView vipBadge;

  @NonNull
  public final TextView vipEntry;

  @NonNull
  public final TextView vipHintText;

  /**
   * Private, so instances come only from bind, which passes every view non-null.
   */
  private DuduFragmentMineBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarView, @NonNull TextView loginButton, @NonNull TextView nameText, @NonNull TextView navEntry, @NonNull TextView qqEntry, @NonNull TextView switchEntry, @NonNull ImageView vipBadge, @NonNull TextView vipEntry, @NonNull TextView vipHintText) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.loginButton = loginButton;
    this.nameText = nameText;
    this.navEntry = navEntry;
    this.qqEntry = qqEntry;
    this.switchEntry = switchEntry;
    this.vipBadge = vipBadge;
    this.vipEntry = vipEntry;
    this.vipHintText = vipHintText;
  }

  /**
   * Returns the LinearLayout that bind was given, which is the inflated root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the view detached.
   */
  @NonNull
  public static DuduFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflation for layout params only. addView attaches the view only when
   * attachToParent is true.
   */
  @NonNull
  public static DuduFragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dudu_fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's descendants for the nine ids in field order and stops at the first one not
   * found.
   */
  @NonNull
  public static DuduFragmentMineBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it names whichever view was not found.
    int id;
    // Leaving this block by break means a lookup failed. Returning from inside it means all nine
    // views were found.
    missingId: {
      id = R.id.avatarView;
      ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.loginButton;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.navEntry;
      TextView navEntry = ViewBindings.findChildViewById(rootView, id);
      if (navEntry == null) {
        break missingId;
      }

      id = R.id.qqEntry;
      TextView qqEntry = ViewBindings.findChildViewById(rootView, id);
      if (qqEntry == null) {
        break missingId;
      }

      id = R.id.switchEntry;
      TextView switchEntry = ViewBindings.findChildViewById(rootView, id);
      if (switchEntry == null) {
        break missingId;
      }

      id = R.id.vipBadge;
      ImageView vipBadge = ViewBindings.findChildViewById(rootView, id);
      if (vipBadge == null) {
        break missingId;
      }

      id = R.id.vipEntry;
      TextView vipEntry = ViewBindings.findChildViewById(rootView, id);
      if (vipEntry == null) {
        break missingId;
      }

      id = R.id.vipHintText;
      TextView vipHintText = ViewBindings.findChildViewById(rootView, id);
      if (vipHintText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a LinearLayout
      // throws ClassCastException here.
      return new DuduFragmentMineBinding((LinearLayout) rootView, avatarView, loginButton, nameText, navEntry, qqEntry, switchEntry, vipBadge, vipEntry, vipHintText);
    }
    // For example, if vipBadge is absent, the six earlier lookups pass and vipEntry and
    // vipHintText are never searched. The message then ends with id/vipBadge.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null returned, so callers get either a binding
    // or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
