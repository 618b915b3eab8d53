/*
 * Binds one row of the QR-code wallpaper list: the cover image and the name text. Inflating goes
 * through bind, which finds both views by id. bind throws a NullPointerException naming the first
 * id it does not find, and otherwise builds the binding through the private constructor.
 */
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

import com.dalritro.pipi.wallpaper.R;

/** View binding of layout item_activity_qrcode_wp_list (written by hand: the build has no view-binding generator). */
public final class ItemActivityQrcodeWpListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView nameText;

  private ItemActivityQrcodeWpListBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverImage, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so a parent only gives layout params. Passing attachToParent as true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_activity_qrcode_wp_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityQrcodeWpListBinding bind(@NonNull View rootView) {
    // The generic findViewById casts on assignment, so a view of another type under coverImage or
    // nameText throws ClassCastException.
    ImageView coverImage = rootView.findViewById(R.id.coverImage);
    if (coverImage == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.coverImage));
    }
    TextView nameText = rootView.findViewById(R.id.nameText);
    if (nameText == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.nameText));
    }
    // The row's root must be a LinearLayout for this cast.
    return new ItemActivityQrcodeWpListBinding((LinearLayout) rootView, coverImage, nameText);
  }
}
