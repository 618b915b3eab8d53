/*
 * Wraps the root FrameLayout of the layout_widget_vertical_photo_album_44_1_preview layout in a
 * ViewBinding that exposes no child views. The one-argument inflate calls the three-argument
 * inflate with no parent. That method inflates the layout, optionally attaches it, and hands the
 * root to bind, and getRoot returns whatever bind stored.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

/**
 * Use the {@code LayoutWidgetVerticalPhotoAlbum441PreviewBinding.inflate(...)} factory method
 * to inflate {@link com.dalritro.pipi.wallpaper.R.layout#layout_widget_vertical_photo_album_44_1_preview} layout.
 */
public final class LayoutWidgetVerticalPhotoAlbum441PreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutWidgetVerticalPhotoAlbum441PreviewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetVerticalPhotoAlbum441PreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetVerticalPhotoAlbum441PreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than the parent, which bind then
    // casts.
    View root = inflater.inflate(R.layout.layout_widget_vertical_photo_album_44_1_preview, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetVerticalPhotoAlbum441PreviewBinding bind(@NonNull View rootView) {
    // Explicit check for callers that pass null despite @NonNull; the message comes from
    // StringDecoder.decrypt.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decrypt(""));
    }

    // The cast throws ClassCastException unless the given view is a FrameLayout.
    return new LayoutWidgetVerticalPhotoAlbum441PreviewBinding((FrameLayout) rootView);
  }
}
