/*
 * Holds the close icon and the confirm button of the QR-code set-success dialog's layout, found
 * once by id. Both inflate methods end in bind. bind looks up each view, throws a
 * NullPointerException naming the first id it cannot find, and otherwise passes the views to the
 * private constructor.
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

/** View binding of layout dialog_qr_code_set_successful (written by hand: the build has no view-binding generator). */
public final class DialogQrCodeSetSuccessfulBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView btnOK;

  private DialogQrCodeSetSuccessfulBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView btnOK) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.btnOK = btnOK;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrCodeSetSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrCodeSetSuccessfulBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so a non-null parent only supplies layout params. Attaching happens
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_qr_code_set_successful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrCodeSetSuccessfulBinding bind(@NonNull View rootView) {
    // The generic result of findViewById is assigned straight to ImageView, so a view of another
    // type under this id throws ClassCastException.
    ImageView ivClose = rootView.findViewById(R.id.ivClose);
    if (ivClose == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivClose));
    }
    TextView btnOK = rootView.findViewById(R.id.btnOK);
    if (btnOK == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnOK));
    }
    // The root itself must be a LinearLayout.
    return new DialogQrCodeSetSuccessfulBinding((LinearLayout) rootView, ivClose, btnOK);
  }
}
