/*
 * Gives a ViewBinding over the layout_widget_wooden_fish_22_kick_once layout that holds just the
 * root FrameLayout, with no child fields. Inflating goes through the three-argument inflate into
 * bind, and bind can also wrap a root that was inflated elsewhere.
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
 * Use the {@code LayoutWidgetWoodenFish22KickOnceBinding.inflate(...)} factory method
 * to inflate {@link com.dalritro.pipi.wallpaper.R.layout#layout_widget_wooden_fish_22_kick_once} layout.
 */
public final class LayoutWidgetWoodenFish22KickOnceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutWidgetWoodenFish22KickOnceBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetWoodenFish22KickOnceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetWoodenFish22KickOnceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root that bind casts,
    // not the parent.
    View root = inflater.inflate(R.layout.layout_widget_wooden_fish_22_kick_once, parent, false);
    if (attachToParent) {
      // parent is @Nullable, yet it must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetWoodenFish22KickOnceBinding bind(@NonNull View rootView) {
    // Rejects a null view explicitly, with a message from StringDecoder.decrypt.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decrypt(""));
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new LayoutWidgetWoodenFish22KickOnceBinding((FrameLayout) rootView);
  }
}
