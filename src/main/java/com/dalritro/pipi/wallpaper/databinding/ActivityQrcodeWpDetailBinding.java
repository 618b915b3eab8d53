/*
 * Binds one layout's views: inflate builds the view tree, bind finds the seven named views by ID
 * and checks each one, and the private constructor stores them with the root. A missing view stops
 * binding with a NullPointerException that carries its resource name, so every public field is
 * non-null once an instance exists. The root must be a FrameLayout, because bind casts it.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

/** View binding of layout activity_qrcode_wp_detail (written by hand: the build has no view-binding generator). */
public final class ActivityQrcodeWpDetailBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot; bind stores here the view it was given, after
   * casting it to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WallpaperQRContainer qrContainer;

  @NonNull
  public final LinearLayout controlPanel;

  @NonNull
  public final TextView btnSelectImage;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView btnSetWallpaper;

  /**
   * Private, so instances come only from bind, after all seven lookups have succeeded.
   */
  private ActivityQrcodeWpDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack, @NonNull TextView tvTitle, @NonNull WallpaperQRContainer qrContainer, @NonNull LinearLayout controlPanel, @NonNull TextView btnSelectImage, @NonNull TextView btnSave, @NonNull TextView btnSetWallpaper) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.qrContainer = qrContainer;
    this.controlPanel = controlPanel;
    this.btnSelectImage = btnSelectImage;
    this.btnSave = btnSave;
    this.btnSetWallpaper = btnSetWallpaper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout params from the XML are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, so the inflater uses parent only for layout
    // params; the root is added by hand below when asked, and bind runs on it either way.
    View root = inflater.inflate(R.layout.activity_qrcode_wp_detail, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent; passing null together with true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeWpDetailBinding bind(@NonNull View rootView) {
    // Each lookup searches rootView's whole tree by ID and takes the first match; the checks run
    // in field order, so the error names the first view that is missing.
    ImageView btnBack = rootView.findViewById(R.id.btnBack);
    if (btnBack == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnBack));
    }
    TextView tvTitle = rootView.findViewById(R.id.tvTitle);
    if (tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTitle));
    }
    WallpaperQRContainer qrContainer = rootView.findViewById(R.id.qrContainer);
    if (qrContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.qrContainer));
    }
    LinearLayout controlPanel = rootView.findViewById(R.id.controlPanel);
    if (controlPanel == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.controlPanel));
    }
    TextView btnSelectImage = rootView.findViewById(R.id.btnSelectImage);
    if (btnSelectImage == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnSelectImage));
    }
    TextView btnSave = rootView.findViewById(R.id.btnSave);
    if (btnSave == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnSave));
    }
    TextView btnSetWallpaper = rootView.findViewById(R.id.btnSetWallpaper);
    if (btnSetWallpaper == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnSetWallpaper));
    }
    return new ActivityQrcodeWpDetailBinding((FrameLayout) rootView, btnBack, tvTitle, qrContainer, controlPanel, btnSelectImage, btnSave, btnSetWallpaper);
  }
}
